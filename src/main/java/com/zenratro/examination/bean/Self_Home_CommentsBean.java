/*
 * Groups one comment entry from three nested parts (user, article and reply beans) plus a type
 * string. The class only holds references to those objects and reads or replaces them through
 * accessors. Which of the three parts a given type value uses is decided outside this class.
 */
package com.zenratro.examination.bean;

public class Self_Home_CommentsBean {
	private Comments_UserBean userMsg;
	private Comments_ArticleBean articleMsg;
	private Comments_ReplyBean replyMsg;
	/**
	 * Plain text with no fixed set of values enforced here.
	 */
	private String type;
	/**
	 * Stores the three objects by reference, so later changes made through the caller's references
	 * show up in this bean.
	 */
	public Self_Home_CommentsBean(Comments_UserBean userMsg,
			Comments_ArticleBean articleMsg, Comments_ReplyBean replyMsg,
			String type) {
		super();
		this.userMsg = userMsg;
		this.articleMsg = articleMsg;
		this.replyMsg = replyMsg;
		this.type = type;
	}
	/**
	 * All three nested parts and the type start null, so each getter may return null until set.
	 */
	public Self_Home_CommentsBean() {
		super();
	}
	public Comments_UserBean getUserMsg() {
		return userMsg;
	}
	public void setUserMsg(Comments_UserBean userMsg) {
		this.userMsg = userMsg;
	}
	public Comments_ArticleBean getArticleMsg() {
		return articleMsg;
	}
	public void setArticleMsg(Comments_ArticleBean articleMsg) {
		this.articleMsg = articleMsg;
	}
	public Comments_ReplyBean getReplyMsg() {
		return replyMsg;
	}
	public void setReplyMsg(Comments_ReplyBean replyMsg) {
		this.replyMsg = replyMsg;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		return "Self_Home_CommentsBean [userMsg=" + userMsg + ", articleMsg="
				+ articleMsg + ", replyMsg=" + replyMsg + ", type=" + type
				+ "]";
	}
	
	
}
