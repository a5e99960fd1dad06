/*
 * Holds a replier's profile as nine strings passed to one constructor. Only id, nick, img and type
 * can be read back, and only id and type can be changed afterwards. Question_Comments_UserBean
 * extends it and adds a status.
 */
package com.zenratro.examination.bean;

/**
 * The user who wrote a reply on a post.
 */
public class Comments_UserBean {
	private String id;
	private String nick;
	private String prov_id;
	private String subject;
	private String sex;
	private String img;
	private String integral;
	private String type;
	private String prov_name;
	/**
	 * Mind the argument order: integral comes before type, and prov_name is last. All nine are
	 * strings, so swapping two of them still compiles.
	 */
	public Comments_UserBean(String id, String nick, String prov_id, String subject, String sex, String img, String integral, String type, String prov_name) {
		super();
		this.id = id;
		this.nick = nick;
		this.prov_id = prov_id;
		this.subject = subject;
		this.sex = sex;
		this.img = img;
		this.integral = integral;
		this.type = type;
		this.prov_name = prov_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNick() {
		return nick;
	}
	public String getImg() {
		return img;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
