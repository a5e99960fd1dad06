/*
 * Holds the question an answer was written on. The title and content can be changed, while
 * questionId, add_time and user_nick are read-only.
 */
package com.zenratro.examination.bean;

/**
 * The question an answer was written on.
 */
public class Question_Comments_ArticleBean {
	private String questionId;
	private String add_time;
	private String title;
	private String content;
	private String user_nick;
	/**
	 * Mind the order: questionId, then add_time before title. Comments_ArticleBean instead takes
	 * id, title and content first and add_time after them.
	 */
	public Question_Comments_ArticleBean(String questionId, String add_time, String title, String content, String user_nick) {
		super();
		this.questionId = questionId;
		this.add_time = add_time;
		this.title = title;
		this.content = content;
		this.user_nick = user_nick;
	}
	public String getQuestionId() {
		return questionId;
	}
	public String getAdd_time() {
		return add_time;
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
	public String getUser_nick() {
		return user_nick;
	}
}
