/*
 * Holds the author of a post found by a search as six strings. Every field but userid has a
 * getter, and none can be changed after construction.
 */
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
	/**
	 * Stores each argument as given, with no check for null or empty values.
	 */
	public Search_Card_UserBean(String userid, String userName, String userImg, String usercity, String userSubject, String userType) {
		super();
		this.userid = userid;
		this.userName = userName;
		this.userImg = userImg;
		this.usercity = usercity;
		this.userSubject = userSubject;
		this.userType = userType;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserImg() {
		return userImg;
	}
	public String getUsercity() {
		return usercity;
	}
	public String getUserSubject() {
		return userSubject;
	}
	public String getUserType() {
		return userType;
	}
}
