package com.zenratro.examination.bean;

/**
 * A search term shown as a tag: a hot search from the server, or a stored search history row
 * (id is its primary key there).
 */
public class Tag {
	private int id;
	private String title;

	public Tag() {
	}

	public Tag(String title) {
		this.title = title;
	}

	public Tag(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
