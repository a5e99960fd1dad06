package com.zenratro.examination.bean;

/**
 * A province in the city pickers: id, name, whether it is checked, and the sort letter that
 * orders the list.
 */
public class School_City_Bean {
	private String id;
	private String name;
	private boolean ischecked;
	private String sortLetters;

	public School_City_Bean() {
	}

	public School_City_Bean(String id, String name, boolean ischecked) {
		this.id = id;
		this.name = name;
		this.ischecked = ischecked;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
