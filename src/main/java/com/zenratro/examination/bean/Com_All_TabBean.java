/*
 * Holds one tab's six strings. Only id, tabName and choiceId can be read back, and choiceId can be
 * reset later so that the selected tab can move without building new beans.
 */
package com.zenratro.examination.bean;

/**
 * One circle type tab; choiceId marks the selected tab.
 */
public class Com_All_TabBean {
	private String id;
	private String tabName;
	private String circle_num;
	private String icon;
	private String introduce;
	private String choiceId;
	public Com_All_TabBean(String id, String tabName, String circle_num, String icon, String introduce, String choiceId) {
		super();
		this.id = id;
		this.tabName = tabName;
		this.circle_num = circle_num;
		this.icon = icon;
		this.introduce = introduce;
		this.choiceId = choiceId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTabName() {
		return tabName;
	}
	public String getChoiceId() {
		return choiceId;
	}
	public void setChoiceId(String choiceId) {
		this.choiceId = choiceId;
	}
}
