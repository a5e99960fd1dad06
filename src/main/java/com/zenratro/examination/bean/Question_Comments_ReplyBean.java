/*
 * Holds one answer as its text and creation time; only the text can be changed after construction.
 */
package com.zenratro.examination.bean;

/**
 * One answer the user wrote on a question.
 */
public class Question_Comments_ReplyBean {
	private String content;
	/**
	 * Named createTime here, where Comments_ReplyBean uses add_time for the same role.
	 */
	private String createTime;
	public Question_Comments_ReplyBean(String content, String createTime) {
		super();
		this.content = content;
		this.createTime = createTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
}
