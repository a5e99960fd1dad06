/*
 * Holds one circle post as sixteen strings: the same fields as Circle_Home_Bean without the ding
 * and jing markers. Nothing here converts between the two classes. Values enter through the
 * sixteen-argument constructor or the setters and leave through the getters, and toString prints
 * all of them.
 */
package com.zenratro.examination.bean;

public class Com_MyCircle_Bean {
	private String id;// 主键id
	private String userImg;// 用户头像
	private String userName;// 用户名
	private String userCity;// 用户所在城市
	/**
	 * usertype and useridentity have no notes and are stored exactly as given.
	 */
	private String usertype;
	private String useridentity;
	private String sendTime;// 发布时间
	private String title;// 标题
	private String content;// 内容
	/**
	 * contentimage is one string, and imgNum is stored separately rather than computed from it.
	 */
	private String contentimage;// 图片
	private String CircleFlag;// 标签
	/**
	 * Like, message, view and image counts are strings, so a value such as "5" must be parsed
	 * before use as a number.
	 */
	private String ZanNum;// 赞的数量
	private String MsgNum;// 消息的数量
	private String eyeNum;// 查看的次数
	private String imgNum;// 图片的数量
	private String isZan;// 是否赞 加号
	/**
	 * Parameters follow the field order from id to isZan. circleFlag, zanNum and msgNum reach the
	 * capitalised fields without this. because the names differ in case.
	 */
	public Com_MyCircle_Bean(String id, String userImg, String userName, String userCity, String usertype,
			String useridentity, String sendTime, String title, String content, String contentimage, String circleFlag,
			String zanNum, String msgNum, String eyeNum, String imgNum, String isZan) {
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
	 * Leaves all sixteen fields null until the setters fill them.
	 */
	public Com_MyCircle_Bean() {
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
	public String getUsertype() {
		return usertype;
	}
	/**
	 * The accessors for usertype and useridentity are interleaved, so match them by name rather
	 * than by position.
	 */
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
	/**
	 * Assigns the capitalised field directly, since the lower-case parameter does not shadow it.
	 */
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
	/**
	 * This parameter shares the field's exact name MsgNum, so this. is needed to write the field
	 * instead of the parameter.
	 */
	public void setMsgNum(String MsgNum) {
		this.MsgNum = MsgNum;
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
	/**
	 * Returns isZan exactly as it was stored, with no conversion to a boolean.
	 */
	public String getIsZan() {
		return isZan;
	}
	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
	/**
	 * Prints all sixteen fields in declaration order, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "Com_MyCircle_Bean [id=" + id + ", userImg=" + userImg + ", userName=" + userName + ", userCity="
				+ userCity + ", usertype=" + usertype + ", useridentity=" + useridentity + ", sendTime=" + sendTime
				+ ", title=" + title + ", content=" + content + ", contentimage=" + contentimage + ", CircleFlag="
				+ CircleFlag + ", ZanNum=" + ZanNum + ", MsgNum=" + MsgNum + ", eyeNum=" + eyeNum + ", imgNum="
				+ imgNum + ", isZan=" + isZan + "]";
	}

 
}
