package com.zenratro.examination.bean;

/**
 * One choice in a wheel dialog: its id and the text shown.
 */
public class Dialog_Bean {
	private String id;
	private String title;
	public Dialog_Bean(String id, String title) {
		super();
		this.id = id;
		this.title = title;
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
}
