package com.zenratro.examination.bean;

/**
 * One choice of a picker wheel: an id and the title shown.
 */
public class Dialog_Bean {
	private String id;
	private String title;

	public Dialog_Bean(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
