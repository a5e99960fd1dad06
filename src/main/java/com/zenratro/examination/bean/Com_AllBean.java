/*
 * Holds one circle's eight strings. Only id, title, follow, image and isfollow have getters, and
 * isfollow can be changed after construction. The article_num, introduce and suggest values are
 * stored but cannot be read back.
 */
package com.zenratro.examination.bean;

/**
 * One circle in a circle list, with its follower count and whether the user follows it.
 */
public class Com_AllBean {
	private String id;
	private String title;
	private String follow;
	private String article_num;
	private String image;
	private String introduce;
	private String suggest;
	private String isfollow;
	public Com_AllBean(String id, String title, String follow, String article_num, String image, String introduce, String suggest, String isfollow) {
		super();
		this.id = id;
		this.title = title;
		this.follow = follow;
		this.article_num = article_num;
		this.image = image;
		this.introduce = introduce;
		this.suggest = suggest;
		this.isfollow = isfollow;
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
	public String getFollow() {
		return follow;
	}
	public String getImage() {
		return image;
	}
	public String getIsfollow() {
		return isfollow;
	}
	/**
	 * The follow flag can change on its own, while the follow count has no setter, so the two can
	 * drift apart after a change here.
	 */
	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}
}
