package com.zenratro.examination.bean;

/**
 * The author of a post found by a search.
 */
public class Search_Card_UserBean {
	private String userid;
	private String userName;
	private String userImg;
	private String usercity;
	private String userSubject;
	private String userType;
	public Search_Card_UserBean(String userid, String userName, String userImg, String usercity, String userSubject, String userType) {
		super();
		this.userid = userid;
		this.userName = userName;
		this.userImg = userImg;
		this.usercity = usercity;
		this.userSubject = userSubject;
		this.userType = userType;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUsercity() {
		return usercity;
	}
	public void setUsercity(String usercity) {
		this.usercity = usercity;
	}
	public String getUserSubject() {
		return userSubject;
	}
	public void setUserSubject(String userSubject) {
		this.userSubject = userSubject;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
