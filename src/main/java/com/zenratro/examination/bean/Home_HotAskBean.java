/*
 * Holds one hot question for the home page. The id, title and content can be changed, while flag,
 * img_count and more keep the values they were built with.
 */
package com.zenratro.examination.bean;

/**
 * One hot question on the home page; flag (1..5) picks its background, more marks the trailing "more" cell.
 */
public class Home_HotAskBean {
	private String id;
	private String title;
	private String content;
	/**
	 * Expected to be in 1..5 by the class comment, but the constructor accepts any int.
	 */
	private int flag;
	private String img_count;
	/**
	 * True for the trailing "more" cell, which Home_Hot_Ask_Adapter reports through
	 * Ask_AdapterInterface.askCallback.inAsk.
	 */
	private boolean more;
	public Home_HotAskBean(String id, String title, String content, int flag, String img_count, boolean more) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.flag = flag;
		this.img_count = img_count;
		this.more = more;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getFlag() {
		return flag;
	}
	public boolean isMore() {
		return more;
	}
}
