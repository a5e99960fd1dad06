/*
 * Holds one card search result: card id, title, content text, send time, and a nested
 * Search_Card_UserBean. It only stores the values given to the constructor or setters.
 */
package com.zenratro.examination.bean;

public class Search_CardBean {
	private String cardId;
	private String cardTitle;
	private String cardConten; 
	private String sendTime;
	/**
	 * Stored by reference, so edits to the passed object later show through getUserMsg.
	 */
	private Search_Card_UserBean UserMsg;
	/**
	 * The first four parameters are all Strings in field order; swapping two of them compiles and
	 * stores them in each other's fields.
	 */
	public Search_CardBean(String cardId, String cardTitle, String cardConten,
			String sendTime, Search_Card_UserBean userMsg) {
		super();
		this.cardId = cardId;
		this.cardTitle = cardTitle;
		this.cardConten = cardConten;
		this.sendTime = sendTime;
		UserMsg = userMsg;
	}
	/**
	 * Every field starts null, including the nested object.
	 */
	public Search_CardBean() {
		super();
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardTitle() {
		return cardTitle;
	}
	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}
	public String getCardConten() {
		return cardConten;
	}
	public void setCardConten(String cardConten) {
		this.cardConten = cardConten;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public Search_Card_UserBean getUserMsg() {
		return UserMsg;
	}
	public void setUserMsg(Search_Card_UserBean userMsg) {
		UserMsg = userMsg;
	}
	/**
	 * The nested object prints through its own toString, and an unset field prints as "null".
	 */
	@Override
	public String toString() {
		return "Search_CardBean [cardId=" + cardId + ", cardTitle=" + cardTitle
				+ ", cardConten=" + cardConten + ", sendTime=" + sendTime
				+ ", UserMsg=" + UserMsg + "]";
	}
	
	
}
