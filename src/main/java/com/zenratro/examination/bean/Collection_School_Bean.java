/*
 * Holds one collected school's seven strings from a positional constructor. The three type flags
 * stay text, so readers decide how each value counts. Only id and title can change after
 * construction.
 */
package com.zenratro.examination.bean;

/**
 * One collected school: image base address, the 211/985/direct-admission flags and its province.
 */
public class Collection_School_Bean {
	private String id;
	private String img;
	private String title;
	private String type211;
	private String type985;
	private String type3;
	private String address;
	/**
	 * Seven String arguments in a fixed order. The three flag values sit next to each other and
	 * are easy to swap without any compile error.
	 */
	public Collection_School_Bean(String id, String img, String title, String type211, String type985, String type3, String address) {
		super();
		this.id = id;
		this.img = img;
		this.title = title;
		this.type211 = type211;
		this.type985 = type985;
		this.type3 = type3;
		this.address = address;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getAddress() {
		return address;
	}
}
