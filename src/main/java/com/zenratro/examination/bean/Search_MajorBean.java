/*
 * Holds one major found by a search. The id and title can be read and changed; remark is set only
 * through the constructor.
 */
package com.zenratro.examination.bean;

/**
 * One major found by a search.
 */
public class Search_MajorBean {
	private String id;
	private String title;
	private String remark;
	public Search_MajorBean(String id, String title, String remark) {
		super();
		this.id = id;
		this.title = title;
		this.remark = remark;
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
