/*
 * Stores nine text values for one circle entry: id, name, follower count, article count, image,
 * introduction, suggestion, follow state and a flag. The class only stores them and does no
 * checking. Build it in one step with the nine-argument constructor, or create it empty and fill
 * each field through its setter. Getters return exactly what was stored.
 */
package com.zenratro.examination.bean;

public class Com_MyCirlceBean {
	private String id;
	private String circleName;
	private String circleFollow;
	/**
	 * Counts are kept as text, so callers must parse them before doing arithmetic or sorting by
	 * value; compared as strings, "9" sorts after "12".
	 */
	private String article_Num;
	private String circleImg;
	private String introduce;
	private String suggest;
	private String isFollow;
	private String flag;
	/**
	 * Every parameter is a String, so passing two arguments in the wrong order still compiles and
	 * quietly stores each value in the other's field.
	 */
	public Com_MyCirlceBean(String id, String circleName,
			String circleFollow, String article_Num, String circleImg,
			String introduce, String suggest, String isFollow,
			String flag) {
		super();
		this.id = id;
		this.circleName = circleName;
		this.circleFollow = circleFollow;
		this.article_Num = article_Num;
		this.circleImg = circleImg;
		this.introduce = introduce;
		this.suggest = suggest;
		this.isFollow = isFollow;
		this.flag = flag;
	}
	/**
	 * Leaves every field null until its setter is called, so readers must allow for null on any
	 * getter.
	 */
	public Com_MyCirlceBean() {
		super();
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCircleName() {
		return circleName;
	}
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	public String getCircleFollow() {
		return circleFollow;
	}
	public void setCircleFollow(String circleFollow) {
		this.circleFollow = circleFollow;
	}
	public String getArticle_Num() {
		return article_Num;
	}
	public void setArticle_Num(String article_Num) {
		this.article_Num = article_Num;
	}
	public String getCircleImg() {
		return circleImg;
	}
	public void setCircleImg(String circleImg) {
		this.circleImg = circleImg;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getSuggest() {
		return suggest;
	}
	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * Joins all nine fields in declaration order; a field that was never set prints as the text
	 * "null" rather than failing.
	 */
	@Override
	public String toString() {
		return "Com_MyCirlceBean [id=" + id + ", circleName=" + circleName
				+ ", circleFollow=" + circleFollow + ", article_Num="
				+ article_Num + ", circleImg=" + circleImg + ", introduce="
				+ introduce + ", suggest=" + suggest + ", isFollow=" + isFollow
				+ ", flag=" + flag + "]";
	}
	
	
	
	
}
