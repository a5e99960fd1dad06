package com.zenratro.examination.bean;

/**
 * One home banner: id, image url, title, type (1..8, what a click opens) and its parameter.
 */
public class ADInfo {
	private String id;
	private String ing;
	private String title;
	private String type;
	private String praram;

	public ADInfo() {
	}

	public ADInfo(String id, String ing, String title, String type, String praram) {
		this.id = id;
		this.ing = ing;
		this.title = title;
		this.type = type;
		this.praram = praram;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIng() {
		return ing;
	}

	public void setIng(String ing) {
		this.ing = ing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPraram() {
		return praram;
	}

	public void setPraram(String praram) {
		this.praram = praram;
	}
}
