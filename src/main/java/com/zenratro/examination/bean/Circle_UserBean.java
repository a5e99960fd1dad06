/*
 * Holds nine user values from one positional constructor. Only nick, userimg and type can be read
 * back, and type is the only one that can be changed afterwards.
 */
package com.zenratro.examination.bean;

/**
 * The details of the user who wrote a post, question or answer.
 */
public class Circle_UserBean {
	private String nick;
	private String prov_id;
	private String subject;
	private String sex;
	private String userimg;
	private String integral;
	private String status;
	private String type;
	private String prov_name;
	/**
	 * All nine arguments are Strings in a fixed order, so a swapped pair compiles silently.
	 */
	public Circle_UserBean(String nick, String prov_id, String subject, String sex, String userimg, String integral, String status, String type, String prov_name) {
		super();
		this.nick = nick;
		this.prov_id = prov_id;
		this.subject = subject;
		this.sex = sex;
		this.userimg = userimg;
		this.integral = integral;
		this.status = status;
		this.type = type;
		this.prov_name = prov_name;
	}
	public String getNick() {
		return nick;
	}
	public String getUserimg() {
		return userimg;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
