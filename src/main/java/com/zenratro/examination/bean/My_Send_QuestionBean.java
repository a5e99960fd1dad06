/*
 * Carries one posted question: id, title, creation time, two lists of image strings, body text,
 * poster id, four further text values, and a nested Circle_UserBean. Callers fill it through the
 * twelve-argument constructor or through setters on an empty instance. The lists and the nested
 * bean are held by reference, not copied.
 */
package com.zenratro.examination.bean;

import java.util.List;

public class My_Send_QuestionBean {
	private String id;
	private String title;
	private String createTime;
	/**
	 * The constructor, getter and setter all pass this same list object around, so a change made
	 * through the caller's reference or the returned list shows up in the bean.
	 */
	private List<String> SmllImageList ;
	/**
	 * Shared by reference in the same way as the other image list; a null list stays null and is
	 * not replaced with an empty one.
	 */
	private List<String> ImgList ;
	private String content;
	private String UserId;
	private String very;
	private String top;
	private String reply;
	private String assess;
	/**
	 * Holds the nested object itself, so later changes to that object are visible through
	 * getUserMsg.
	 */
	private Circle_UserBean UserMsg;
	/**
	 * Ten of the twelve parameters are Strings, so their order must match the field order; a swap
	 * compiles without error.
	 */
	public My_Send_QuestionBean(String id, String title, String createTime,
			List<String> smllImageList, List<String> imgList, String content,
			String userId, String very, String top, String reply,
			String assess, Circle_UserBean userMsg) {
		super();
		this.id = id;
		this.title = title;
		this.createTime = createTime;
		SmllImageList = smllImageList;
		ImgList = imgList;
		this.content = content;
		UserId = userId;
		this.very = very;
		this.top = top;
		this.reply = reply;
		this.assess = assess;
		UserMsg = userMsg;
	}
	/**
	 * All fields, including both lists and the nested bean, start as null here.
	 */
	public My_Send_QuestionBean() {
		super();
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
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public List<String> getSmllImageList() {
		return SmllImageList;
	}
	public void setSmllImageList(List<String> smllImageList) {
		SmllImageList = smllImageList;
	}
	public List<String> getImgList() {
		return ImgList;
	}
	public void setImgList(List<String> imgList) {
		ImgList = imgList;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getVery() {
		return very;
	}
	public void setVery(String very) {
		this.very = very;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getAssess() {
		return assess;
	}
	public void setAssess(String assess) {
		this.assess = assess;
	}
	public Circle_UserBean getUserMsg() {
		return UserMsg;
	}
	public void setUserMsg(Circle_UserBean userMsg) {
		UserMsg = userMsg;
	}
	/**
	 * The lists print through their own toString, such as "[a, b]", and a null list or nested bean
	 * prints as "null".
	 */
	@Override
	public String toString() {
		return "Com_AskBean [id=" + id + ", title=" + title + ", createTime="
				+ createTime + ", SmllImageList=" + SmllImageList
				+ ", ImgList=" + ImgList + ", content=" + content + ", UserId="
				+ UserId + ", very=" + very + ", top=" + top + ", reply="
				+ reply + ", assess=" + assess + ", UserMsg=" + UserMsg + "]";
	}
	
	
	
}
