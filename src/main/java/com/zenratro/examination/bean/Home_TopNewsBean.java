/*
 * Holds one headline of the home ticker. Of its six fields, only inforId, title and tagName can be
 * read, and only title can be changed.
 */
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
	/**
	 * Takes topid first and tagName last. All six are strings, so the compiler does not check
	 * their order.
	 */
	public Home_TopNewsBean(String topid, String inforId, String typeId, String title, String tagid, String tagName) {
		super();
		this.topid = topid;
		this.inforId = inforId;
		this.typeId = typeId;
		this.title = title;
		this.tagid = tagid;
		this.tagName = tagName;
	}
	public String getInforId() {
		return inforId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTagName() {
		return tagName;
	}
}
