package com.zenratro.examination.bean;

/**
 * One search word: a hot search, or one of the history that DbUtils keeps (id is its key).
 */
public class Tag {
	private int id;
	private String title;
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}
	public Tag() {
		super();
	}
	public Tag(String title) {
		super();
		this.title = title;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
