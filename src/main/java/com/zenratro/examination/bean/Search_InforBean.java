/*
 * Holds one article found by a search as four strings, each with a getter and a setter.
 */
package com.zenratro.examination.bean;

/**
 * One article found by a search.
 */
public class Search_InforBean {
	private String id;
	private String title;
	private String content;
	/**
	 * Plain text that is never parsed here, so its format is whatever the caller supplied.
	 */
	private String time;
	public Search_InforBean(String id, String title, String content, String time) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
