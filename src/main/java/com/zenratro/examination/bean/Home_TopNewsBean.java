package com.zenratro.examination.bean;

/**
 * One headline of the home ticker.
 */
public class Home_TopNewsBean {
	private String topid;
	private String inforId;
	private String typeId;
	private String title;
	private String tagid;
	private String tagName;
	public Home_TopNewsBean(String topid, String inforId, String typeId, String title, String tagid, String tagName) {
		super();
		this.topid = topid;
		this.inforId = inforId;
		this.typeId = typeId;
		this.title = title;
		this.tagid = tagid;
		this.tagName = tagName;
	}
	public String getTopid() {
		return topid;
	}
	public void setTopid(String topid) {
		this.topid = topid;
	}
	public String getInforId() {
		return inforId;
	}
	public void setInforId(String inforId) {
		this.inforId = inforId;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
