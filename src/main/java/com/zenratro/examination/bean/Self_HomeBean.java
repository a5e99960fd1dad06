/*
 * Stores the same nine text fields as Com_MyCirlceBean, in the same order, but as a separate type
 * with no shared parent. A value of one type cannot be used where the other is expected, so moving
 * data between them means copying it field by field. Callers use either the full constructor or
 * the empty constructor followed by setters.
 */
package com.zenratro.examination.bean;

public class Self_HomeBean {
	private String id;
	private String circleName;
	private String circleFollow;
	/**
	 * The article count is text, so callers must parse it before using it as a number.
	 */
	private String article_Num;
	private String circleImg;
	private String introduce;
	private String suggest;
	private String isFollow;
	private String flag;
	/**
	 * All nine parameters are Strings, so the argument order must follow the field order exactly;
	 * the compiler cannot catch a swap.
	 */
	public Self_HomeBean(String id, String circleName,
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
	 * Every field stays null until it is set.
	 */
	public Self_HomeBean() {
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
	 * Prints the nine fields in declaration order, and unset ones appear as "null".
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
