/*
 * Holds one message shown to the user as ten strings set by the constructor: who replied, to whom,
 * the reply text, when, and the item it refers to. Only id, title, time, type and content have
 * setters. The names, the image, the reply text and typeflag keep the values they were built with.
 */
package com.zenratro.examination.bean;

/**
 * One message to the user: who replied, to whom, what, when, and the article or question it points to (type, typeflag).
 */
public class Mine_Meassage_Bean {
	private String id;
	private String title;
	private String userName;
	private String userImg;
	private String rpleyName;
	private String replyContent;
	private String time;
	/**
	 * Together with typeflag, it points at the article or question the message is about. Both are
	 * plain text, and this class gives no meaning to their values.
	 */
	private String type;
	private String typeflag;
	private String content;
	/**
	 * Ten string arguments in a fixed order: id, title, userName, userImg, rpleyName,
	 * replyContent, time, type, typeflag, content. A swapped pair compiles without warning.
	 */
	public Mine_Meassage_Bean(String id, String title, String userName, String userImg, String rpleyName, String replyContent, String time, String type, String typeflag, String content) {
		super();
		this.id = id;
		this.title = title;
		this.userName = userName;
		this.userImg = userImg;
		this.rpleyName = rpleyName;
		this.replyContent = replyContent;
		this.time = time;
		this.type = type;
		this.typeflag = typeflag;
		this.content = content;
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
	public String getUserName() {
		return userName;
	}
	public String getUserImg() {
		return userImg;
	}
	public String getRpleyName() {
		return rpleyName;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTypeflag() {
		return typeflag;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
