/*
 * Has only an empty constructor, and only title and content have setters. The other nine getters
 * read fields that no constructor or setter in this class assigns, so on an instance built here
 * they return null.
 */
package com.zenratro.examination.bean;

/**
 * One recommended community post as Com_Recommend_Adapter shows it.
 */
public class Com_RecommendBean {
	private String title;
	private String content;
	private String userName;
	private String userCity;
	private String usertype;
	private String sendTime;
	private String circleFlag;
	private String ding;
	private String jing;
	private String msgNum;
	private String zanNum;
	public Com_RecommendBean() {
		super();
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
	public String getUserName() {
		return userName;
	}
	public String getUserCity() {
		return userCity;
	}
	public String getUsertype() {
		return usertype;
	}
	public String getSendTime() {
		return sendTime;
	}
	public String getCircleFlag() {
		return circleFlag;
	}
	public String getDing() {
		return ding;
	}
	public String getJing() {
		return jing;
	}
	public String getMsgNum() {
		return msgNum;
	}
	public String getZanNum() {
		return zanNum;
	}
}
