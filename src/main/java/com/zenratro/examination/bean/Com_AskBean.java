/*
 * Holds one question post: its id, title and creation time, a small-image list and a large-image
 * list of strings, its content and the poster's id. It also keeps the very, top, reply and assess
 * strings and the poster's Circle_UserBean. The constructor, getters and setters pass the lists by
 * reference, so changing a list returned by a getter changes the bean.
 */
package com.zenratro.examination.bean;

import java.util.List;

public class Com_AskBean {
	private String id;
	private String title;
	private String createTime;
	/**
	 * The small and large image lists are independent, and nothing here keeps them the same length
	 * or in the same order.
	 */
	private List<String> SmllImageList;// 小图片列表
	private List<String> ImgList;// 大图片列表
	private String content;
	private String UserId;
	private String very;
	private String top;
	private String reply;
	/**
	 * reply and assess are counts kept as strings and must be parsed before any arithmetic.
	 */
	private String assess;
	private Circle_UserBean UserMsg;
	/**
	 * Stores both lists as given without copying them, so a null list stays null.
	 */
	public Com_AskBean(String id, String title, String createTime, List<String> smllImageList, List<String> imgList,
			String content, String userId, String very, String top, String reply, String assess,
			Circle_UserBean userMsg) {
		super();
		this.id = id;
		this.title = title;
		this.createTime = createTime;
		this.SmllImageList = smllImageList;
		this.ImgList = imgList;
		this.content = content;
		this.UserId = userId;
		this.very = very;
		this.top = top;
		this.reply = reply;
		this.assess = assess;
		this.UserMsg = userMsg;
	}
	/**
	 * Leaves every field null, including both lists.
	 */
	public Com_AskBean() {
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
	/**
	 * Returns the stored list itself rather than a copy.
	 */
	public List<String> getSmllImageList() {
		return SmllImageList;
	}
	public void setSmllImageList(List<String> smllImageList) {
		this.SmllImageList = smllImageList;
	}
	public List<String> getImgList() {
		return ImgList;
	}
	/**
	 * Replaces the large-image list reference and leaves the small-image list untouched.
	 */
	public void setImgList(List<String> imgList) {
		this.ImgList = imgList;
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
		this.UserId = userId;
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
		this.UserMsg = userMsg;
	}
	/**
	 * Lists are printed through their own toString, so two entries appear as [a, b].
	 */
	@Override
	public String toString() {
		return "Com_AskBean [id=" + id + ", title=" + title + ", createTime=" + createTime + ", SmllImageList="
				+ SmllImageList + ", ImgList=" + ImgList + ", content=" + content + ", UserId=" + UserId + ", very="
				+ very + ", top=" + top + ", reply=" + reply + ", assess=" + assess + ", UserMsg=" + UserMsg + "]";
	}

	
}
