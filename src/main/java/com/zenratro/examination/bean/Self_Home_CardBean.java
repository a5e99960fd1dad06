/*
 * Holds one card shown on a user's home page: poster details (image, name, city, type, identity),
 * send time, title, content, a content image string, a circle flag, four count values, and a
 * like-state value. Every field is a String, and the class does no conversion or checking. Callers
 * fill it through the sixteen-argument constructor or through setters on an empty instance.
 */
package com.zenratro.examination.bean;

public class Self_Home_CardBean {
	private String id;
	private String userImg;
	private String userName;
	private String userCity;
	private String usertype;
	private String useridentity;
	private String sendTime;
	private String title;
	private String content;
	private String contentimage;
	/**
	 * The flag is plain text, so any comparison against expected values happens in calling code.
	 */
	private String CircleFlag;
	/**
	 * This count and the three after it are text, so summing or comparing them needs parsing;
	 * compared as strings, "100" sorts before "99".
	 */
	private String ZanNum;
	private String MsgNum;
	private String eyeNum;
	private String imgNum;
	/**
	 * Kept as text like the other fields, so callers compare strings rather than booleans.
	 */
	private String isZan;
	/**
	 * Sixteen String parameters are assigned one-to-one in the listed order; because they all
	 * share one type, a misordered call compiles and stores values in the wrong fields.
	 */
	public Self_Home_CardBean(String id, String userImg, String userName,
			String userCity, String usertype, String useridentity, String sendTime,
			String title, String content, String contentimage, 
			String circleFlag, String zanNum, String msgNum,
			String eyeNum, String imgNum, String isZan) {
		super();
		this.id = id;
		this.userImg = userImg;
		this.userName = userName;
		this.userCity = userCity;
		this.usertype = usertype;
		this.useridentity = useridentity;
		this.sendTime = sendTime;
		this.title = title;
		this.content = content;
		this.contentimage = contentimage;
		CircleFlag = circleFlag;
		ZanNum = zanNum;
		MsgNum = msgNum;
		this.eyeNum = eyeNum;
		this.imgNum = imgNum;
		this.isZan = isZan;
	}
	/**
	 * All sixteen fields start null here.
	 */
	public Self_Home_CardBean() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserCity() {
		return userCity;
	}
	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}
	/**
	 * The accessor pairs appear in a different order from the fields, which has no effect on
	 * behaviour.
	 */
	public String getUsertype() {
		return usertype;
	}
	public String getUseridentity() {
		return useridentity;
	}
	public void setUseridentity(String useridentity) {
		this.useridentity = useridentity;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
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
	public String getContentimage() {
		return contentimage;
	}
	public void setContentimage(String contentimage) {
		this.contentimage = contentimage;
	}
	public String getCircleFlag() {
		return CircleFlag;
	}
	public void setCircleFlag(String circleFlag) {
		CircleFlag = circleFlag;
	}
	public String getZanNum() {
		return ZanNum;
	}
	public void setZanNum(String zanNum) {
		ZanNum = zanNum;
	}
	public String getMsgNum() {
		return MsgNum;
	}
	public void setMsgNum(String msgNum) {
		MsgNum = msgNum;
	}
	public String getEyeNum() {
		return eyeNum;
	}
	public void setEyeNum(String eyeNum) {
		this.eyeNum = eyeNum;
	}
	public String getImgNum() {
		return imgNum;
	}
	public void setImgNum(String imgNum) {
		this.imgNum = imgNum;
	}
	public String getIsZan() {
		return isZan;
	}
	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
	/**
	 * Prints all sixteen fields in declaration order, showing "null" for any never set.
	 */
	@Override
	public String toString() {
		return "Home_RecommendBean [id=" + id + ", userImg=" + userImg
				+ ", userName=" + userName + ", userCity=" + userCity
				+ ", usertype=" + usertype + ", useridentity=" + useridentity + ", sendTime=" + sendTime
				+ ", title=" + title + ", content=" + content
				+ ", contentimage=" + contentimage + ", CircleFlag="
				+ CircleFlag + ", ZanNum=" + ZanNum + ", MsgNum=" + MsgNum
				+ ", eyeNum=" + eyeNum + ", imgNum=" + imgNum + ", isZan="
				+ isZan + "]";
	}
	
	
	
	
	
	
	
}
