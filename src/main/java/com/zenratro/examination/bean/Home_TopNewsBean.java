package com.zenratro.examination.bean;

/**
 * One headline of the home page ticker: the article it opens and the tag shown beside it.
 */
public class Home_TopNewsBean {
	private String topId;
	private String inforId;
	private String typeId;
	private String title;
	private String tagId;
	private String tagName;

	public Home_TopNewsBean(String topId, String inforId, String typeId, String title, String tagId, String tagName) {
		this.topId = topId;
		this.inforId = inforId;
		this.typeId = typeId;
		this.title = title;
		this.tagId = tagId;
		this.tagName = tagName;
	}

	public String getInforId() {
		return inforId;
	}

	public String getTitle() {
		return title;
	}

	public String getTagName() {
		return tagName;
	}
}
