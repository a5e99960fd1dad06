/*
 * Holds four strings for one collected article. The field names do not match what the values mean,
 * so callers must go by the constructor order rather than the names. Only date has no setter.
 */
package com.zenratro.examination.bean;

/**
 * One collected article: date holds the article's content, time its add time.
 */
public class Collection_Information_Bean {
	private String id;
	private String title;
	private String date;
	private String time;
	public Collection_Information_Bean(String id, String title, String date, String time) {
		super();
		this.id = id;
		this.title = title;
		this.date = date;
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
	public String getDate() {
		return date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
