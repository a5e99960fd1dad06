package com.zenratro.examination.bean;

/**
 * One school found by a search; getName and getTitle both give its name.
 */
public class Search_SchoolBean {
	private String id;
	private String title;
	private String img;
	private String remark;
	public Search_SchoolBean(String id, String title, String img, String remark) {
		super();
		this.id = id;
		this.title = title;
		this.img = img;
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
	public String getImg() {
		return img;
	}
	public String getName() {
		return title;
	}
}
