/*
 * Holds one information type as an id and the title shown on its tab; both can be changed after
 * construction.
 */
package com.zenratro.examination.bean;

/**
 * One information type, shown as a tab.
 */
public class Infor_TypeBean {
	private String id;
	private String title;
	public Infor_TypeBean(String id, String title) {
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
