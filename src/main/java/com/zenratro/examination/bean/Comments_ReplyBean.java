/*
 * Holds one reply as three strings set by the constructor. The id and content fields have setters;
 * add_time is read-only.
 */
package com.zenratro.examination.bean;

/**
 * One reply the user wrote on a post.
 */
public class Comments_ReplyBean {
	private String id;
	private String content;
	private String add_time;
	/**
	 * Stores the arguments as given, with no check for null or empty text.
	 */
	public Comments_ReplyBean(String id, String content, String add_time) {
		super();
		this.id = id;
		this.content = content;
		this.add_time = add_time;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
}
