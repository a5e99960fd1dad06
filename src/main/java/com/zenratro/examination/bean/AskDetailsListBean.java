/*
 * Holds one reply-style record as strings: its id, creation time, content, the replying user's id
 * and that user's nested Circle_UserBean. It also keeps reply, comment, collect and like counts
 * and the like and collect states. Values come in through either constructor or the setters and go
 * out through the getters and toString.
 */
package com.zenratro.examination.bean;

public class AskDetailsListBean {

	private String id;// 主键id
	private String createTime;// 添加时间
	private String content;// 内容
	private String UserId;// 回复用户的id
	/**
	 * Counts such as reply, assess, collect and laud are stored as strings, so callers must parse
	 * them before doing arithmetic.
	 */
	private String reply;// 回复数量
	private String assess;// 评论数量
	private String collect;// 收藏数量
	private String laud;// 赞
	/**
	 * The like and collect states are plain strings too, and this class sets no rule on which
	 * values mean yes.
	 */
	private String is_laud;// 是否赞
	private String is_collect;// 是否收藏
	/**
	 * Nested user data for the reply; toString embeds that object's own toString output.
	 */
	private Circle_UserBean UserMsg;// 用户信息

	/**
	 * Takes values in field order. userId and userMsg are assigned without this. because the
	 * capitalised fields UserId and UserMsg are not shadowed by the lower-case parameters.
	 */
	public AskDetailsListBean(String id, String createTime, String content, String userId, String reply, String assess,
			String collect, String laud, String is_laud, String is_collect, Circle_UserBean userMsg) {
		super();
		this.id = id;
		this.createTime = createTime;
		this.content = content;
		UserId = userId;
		this.reply = reply;
		this.assess = assess;
		this.collect = collect;
		this.laud = laud;
		this.is_laud = is_laud;
		this.is_collect = is_collect;
		UserMsg = userMsg;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public AskDetailsListBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	/**
	 * Assigns the capitalised field directly, since the parameter name differs from the field
	 * name.
	 */
	public void setUserId(String userId) {
		UserId = userId;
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

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getIs_laud() {
		return is_laud;
	}

	public void setIs_laud(String is_laud) {
		this.is_laud = is_laud;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public Circle_UserBean getUserMsg() {
		return UserMsg;
	}

	public void setUserMsg(Circle_UserBean userMsg) {
		UserMsg = userMsg;
	}

	/**
	 * Prints every field in declaration order, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "AskDetailsListBean [id=" + id + ", createTime=" + createTime + ", content=" + content + ", UserId="
				+ UserId + ", reply=" + reply + ", assess=" + assess + ", collect=" + collect + ", laud=" + laud
				+ ", is_laud=" + is_laud + ", is_collect=" + is_collect + ", UserMsg=" + UserMsg + "]";
	}

}
