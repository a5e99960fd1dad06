/*
 * Holds one collected question with its author's details; My_Send_AnswerBean reuses it unchanged
 * for questions the user answered. The id, title and content can be changed, while the time,
 * counts and author are read-only.
 */
package com.zenratro.examination.bean;

/**
 * One collected question, with its author's details.
 */
public class My_Collection_AnswerBean {
	private String id;
	private String title;
	private String createTime;
	private String content;
	private String user_id;
	/**
	 * The reply and assess counts are kept as text, so they must be parsed before any arithmetic.
	 */
	private String reply;
	private String assess;
	/**
	 * The author is stored as the reference passed in, not copied, so a null author stays null and
	 * getUserMsg returns null.
	 */
	private Circle_UserBean userMsg;
	public My_Collection_AnswerBean(String id, String title, String createTime, String content, String user_id, String reply, String assess, Circle_UserBean userMsg) {
		super();
		this.id = id;
		this.title = title;
		this.createTime = createTime;
		this.content = content;
		this.user_id = user_id;
		this.reply = reply;
		this.assess = assess;
		this.userMsg = userMsg;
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
	public String getCreateTime() {
		return createTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getReply() {
		return reply;
	}
	public String getAssess() {
		return assess;
	}
	public Circle_UserBean getUserMsg() {
		return userMsg;
	}
}
