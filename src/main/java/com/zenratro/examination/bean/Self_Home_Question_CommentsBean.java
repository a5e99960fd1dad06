/*
 * Has the same shape as Self_Home_CommentsBean, but its user, article and reply parts use the
 * Question_Comments bean types. It stores references to those three objects plus a type string.
 * Since it does not override toString, printing an instance shows only the class name and hash
 * code, not its contents.
 */
package com.zenratro.examination.bean;

public class Self_Home_Question_CommentsBean {
	private Question_Comments_UserBean userMsg;
	private Question_Comments_ArticleBean articleMsg;
	private Question_Comments_ReplyBean replyMsg;
	private String type;
	/**
	 * Keeps the passed objects themselves rather than copies, so edits made elsewhere stay visible
	 * through the getters.
	 */
	public Self_Home_Question_CommentsBean(
			Question_Comments_UserBean userMsg,
			Question_Comments_ArticleBean articleMsg,
			Question_Comments_ReplyBean replyMsg, String type) {
		super();
		this.userMsg = userMsg;
		this.articleMsg = articleMsg;
		this.replyMsg = replyMsg;
		this.type = type;
	}
	/**
	 * Every field is null until its setter runs.
	 */
	public Self_Home_Question_CommentsBean() {
		super();
	}
	public Question_Comments_UserBean getUserMsg() {
		return userMsg;
	}
	public void setUserMsg(Question_Comments_UserBean userMsg) {
		this.userMsg = userMsg;
	}
	public Question_Comments_ArticleBean getArticleMsg() {
		return articleMsg;
	}
	public void setArticleMsg(Question_Comments_ArticleBean articleMsg) {
		this.articleMsg = articleMsg;
	}
	public Question_Comments_ReplyBean getReplyMsg() {
		return replyMsg;
	}
	public void setReplyMsg(Question_Comments_ReplyBean replyMsg) {
		this.replyMsg = replyMsg;
	}
	/**
	 * Returns whatever text was last stored; the class places no limit on its values.
	 */
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
