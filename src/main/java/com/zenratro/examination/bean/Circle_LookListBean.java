/*
 * Carries one post exactly as given to its single constructor, including the poster's
 * Circle_UserBean and two image lists. Only id, title, content, laud and is_laud can change after
 * construction. The other fields are read-only.
 */
package com.zenratro.examination.bean;

import java.util.List;

/**
 * One circle post, with its full-size and thumbnail image lists and the poster's details.
 */
public class Circle_LookListBean {
	private String id;
	private String title;
	private String circle_id;
	private String add_time;
	private String last_time;
	private String collect;
	/**
	 * Full-size and thumbnail addresses come in as separate lists. Nothing here keeps them the
	 * same length or order.
	 */
	private List<String> imgList;
	private String content;
	private String user_Id;
	private String very;
	private String top;
	private String reply;
	private String assess;
	private String laud;
	private String circle_Name;
	private Circle_UserBean userMsg;
	/**
	 * Kept as strings like every other count and flag here, so callers compare text rather than
	 * booleans or numbers.
	 */
	private String is_laud;
	private String is_collect;
	private List<String> smllImgList;
	/**
	 * Nineteen positional arguments, seventeen of them Strings, so a misplaced argument still
	 * compiles. The lists and userMsg are stored as the same objects that were passed in, and
	 * their getters return those same objects.
	 */
	public Circle_LookListBean(String id, String title, String circle_id, String add_time, String last_time, String collect, List<String> imgList, String content, String user_Id, String very, String top, String reply, String assess, String laud, String circle_Name, Circle_UserBean userMsg, String is_laud, String is_collect, List<String> smllImgList) {
		super();
		this.id = id;
		this.title = title;
		this.circle_id = circle_id;
		this.add_time = add_time;
		this.last_time = last_time;
		this.collect = collect;
		this.imgList = imgList;
		this.content = content;
		this.user_Id = user_Id;
		this.very = very;
		this.top = top;
		this.reply = reply;
		this.assess = assess;
		this.laud = laud;
		this.circle_Name = circle_Name;
		this.userMsg = userMsg;
		this.is_laud = is_laud;
		this.is_collect = is_collect;
		this.smllImgList = smllImgList;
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
	public String getCircle_id() {
		return circle_id;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getLast_time() {
		return last_time;
	}
	public List<String> getImgList() {
		return imgList;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUser_Id() {
		return user_Id;
	}
	public String getVery() {
		return very;
	}
	public String getTop() {
		return top;
	}
	public String getReply() {
		return reply;
	}
	public String getAssess() {
		return assess;
	}
	public String getLaud() {
		return laud;
	}
	public void setLaud(String laud) {
		this.laud = laud;
	}
	public String getCircle_Name() {
		return circle_Name;
	}
	public Circle_UserBean getUserMsg() {
		return userMsg;
	}
	public String getIs_laud() {
		return is_laud;
	}
	public void setIs_laud(String is_laud) {
		this.is_laud = is_laud;
	}
	public List<String> getSmllImgList() {
		return smllImgList;
	}
}
