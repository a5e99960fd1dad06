/*
 * Holds one school of the score line list as ten strings from one constructor. Every field has a
 * getter, and only id and title can be changed.
 */
package com.zenratro.examination.bean;

/**
 * One school in the score line list: lineNumber holds the average score, ranking its place.
 */
public class School_Line_Select_Bean {
	private String id;
	private String title;
	private String image;
	private String type211;
	private String type985;
	private String type3;
	/**
	 * The average score as text; it must be parsed before two schools can be compared.
	 */
	private String lineNumber;
	private String address;
	private String ranking;
	private String precedence;
	/**
	 * Compared with End_School_List_Bean, lineNumber takes the place of markNum, and ranking and
	 * precedence come after address instead of probability.
	 */
	public School_Line_Select_Bean(String id, String title, String image, String type211, String type985, String type3, String lineNumber, String address, String ranking, String precedence) {
		super();
		this.id = id;
		this.title = title;
		this.image = image;
		this.type211 = type211;
		this.type985 = type985;
		this.type3 = type3;
		this.lineNumber = lineNumber;
		this.address = address;
		this.ranking = ranking;
		this.precedence = precedence;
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
	public String getImage() {
		return image;
	}
	public String getType211() {
		return type211;
	}
	public String getType985() {
		return type985;
	}
	public String getType3() {
		return type3;
	}
	public String getLineNumber() {
		return lineNumber;
	}
	public String getAddress() {
		return address;
	}
	public String getRanking() {
		return ranking;
	}
	public String getPrecedence() {
		return precedence;
	}
}
