/*
 * Carries one circle post as eighteen strings: the author's image, name, city, type and identity,
 * the send time, title, content and one image field. It also holds a tag, the like, message, view
 * and image counts, a liked marker, and the pin and highlight markers. Values enter through the
 * eighteen-argument constructor or the setters and leave through the getters; toString prints them
 * all.
 */
package com.zenratro.examination.bean;

public class Circle_Home_Bean {

	private String id;// 主键id
	private String userImg;// 用户头像
	private String userName;// 用户名
	private String userCity;// 用户所在城市
	/**
	 * usertype has no note of its own. Both it and useridentity are stored exactly as given.
	 */
	private String usertype;
	private String useridentity;// 用户身份
	private String sendTime;// 发布时间
	private String title;// 标题
	private String content;// 内容
	/**
	 * contentimage is a single string, and imgNum is stored separately and is not computed from
	 * it.
	 */
	private String contentimage;// 图片
	private String CircleFlag;// 标签
	/**
	 * Like, message, view and image counts are strings, so a value such as "12" must be parsed
	 * before it can be compared or added.
	 */
	private String ZanNum;// 赞的数量
	private String MsgNum;// 消息的数量
	private String eyeNum;// 查看的次数
	private String imgNum;// 图片的数量
	/**
	 * isZan is a string, and nothing here limits which values it may hold.
	 */
	private String isZan;// 是否赞 加号
	/**
	 * The pin and highlight markers are strings as well, with no checks on their values.
	 */
	private String ding;// 置顶标志
	private String jing;// 精华标志

	/**
	 * Leaves all eighteen fields null until the setters run.
	 */
	public Circle_Home_Bean() {
		super();
	}

	/**
	 * Parameters follow the field order from id to jing. circleFlag, zanNum and msgNum go into the
	 * capitalised fields CircleFlag, ZanNum and MsgNum without this. because the names differ in
	 * case.
	 */
	public Circle_Home_Bean(String id, String userImg, String userName, String userCity, String usertype,
			String useridentity, String sendTime, String title, String content, String contentimage, String circleFlag,
			String zanNum, String msgNum, String eyeNum, String imgNum, String isZan, String ding, String jing) {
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
		this.ding = ding;
		this.jing = jing;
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

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUseridentity() {
		return useridentity;
	}

	public void setUseridentity(String useridentity) {
		this.useridentity = useridentity;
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
	 * Assigns the capitalised field directly, since the lower-case parameter does not shadow it;
	 * setZanNum and setMsgNum work the same way.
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

	/**
	 * Returns isZan exactly as it was stored, with no conversion to a boolean.
	 */
	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

	public String getDing() {
		return ding;
	}

	public void setDing(String ding) {
		this.ding = ding;
	}

	public String getJing() {
		return jing;
	}

	public void setJing(String jing) {
		this.jing = jing;
	}

	/**
	 * Lists every field in declaration order, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "Circle_Home_Bean [id=" + id + ", userImg=" + userImg + ", userName=" + userName + ", userCity="
				+ userCity + ", usertype=" + usertype + ", useridentity=" + useridentity + ", sendTime=" + sendTime
				+ ", title=" + title + ", content=" + content + ", contentimage=" + contentimage + ", CircleFlag="
				+ CircleFlag + ", ZanNum=" + ZanNum + ", MsgNum=" + MsgNum + ", eyeNum=" + eyeNum + ", imgNum=" + imgNum
				+ ", isZan=" + isZan + ", ding=" + ding + ", jing=" + jing + "]";
	}

}
