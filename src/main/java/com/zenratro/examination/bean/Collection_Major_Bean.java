/*
 * Holds a collected major's id and title, both settable after construction.
 */
package com.zenratro.examination.bean;

/**
 * One collected major.
 */
public class Collection_Major_Bean {
	private String id;
	private String title;
	public Collection_Major_Bean(String id, String title) {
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
