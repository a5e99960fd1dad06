/*
 * Carries the post a reply was written on, as plain strings filled in by the one constructor. The
 * id, title and content fields can be changed later, while add_time and user_nick can only be
 * read.
 */
package com.zenratro.examination.bean;

/**
 * The post a comment was written on.
 */
public class Comments_ArticleBean {
	private String id;
	private String title;
	private String content;
	private String add_time;
	private String user_nick;
	private String user_id;
	/**
	 * Stores every argument as given, with no check for null or empty strings.
	 */
	public Comments_ArticleBean(String id, String title, String content, String add_time, String user_nick, String user_id) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.add_time = add_time;
		this.user_nick = user_nick;
		this.user_id = user_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getUser_nick() {
		return user_nick;
	}
}
