/*
 * Holds one collected post's six strings. user_id is stored but has no getter, so it cannot be
 * read outside the class. Title, content and id can be changed later, while add_time and nick are
 * read-only.
 */
package com.zenratro.examination.bean;

/**
 * One collected post.
 */
public class Collection_Card_Bean {
	private String id;
	private String title;
	private String content;
	private String add_time;
	private String user_id;
	private String nick;
	public Collection_Card_Bean(String id, String title, String content, String add_time, String user_id, String nick) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.add_time = add_time;
		this.user_id = user_id;
		this.nick = nick;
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
	public String getNick() {
		return nick;
	}
}
