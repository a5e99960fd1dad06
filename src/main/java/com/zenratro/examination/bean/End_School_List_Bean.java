/*
 * Holds one row of the score or rank result list as strings passed to one constructor. Only id and
 * title can be changed later; the rest are read-only.
 */
package com.zenratro.examination.bean;

/**
 * One school in the score or rank result list; markNum holds the average score (or rank) and probability the admission chance in percent.
 */
public class End_School_List_Bean {
	private String id;
	private String title;
	private String image;
	private String type211;
	private String type985;
	private String type3;
	/**
	 * Kept as text, so it must be parsed before two schools can be compared. By the class comment
	 * it is the average score or the rank, depending on the list.
	 */
	private String markNum;
	private String address;
	/**
	 * The admission chance in percent, kept as text; nothing here computes it or checks its range.
	 */
	private String probability;
	/**
	 * All nine arguments are strings, so the compiler cannot catch a swapped pair such as markNum
	 * and probability.
	 */
	public End_School_List_Bean(String id, String title, String image, String type211, String type985, String type3, String markNum, String address, String probability) {
		super();
		this.id = id;
		this.title = title;
		this.image = image;
		this.type211 = type211;
		this.type985 = type985;
		this.type3 = type3;
		this.markNum = markNum;
		this.address = address;
		this.probability = probability;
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
	public String getMarkNum() {
		return markNum;
	}
	public String getAddress() {
		return address;
	}
	public String getProbability() {
		return probability;
	}
}
