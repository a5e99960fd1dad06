package com.zenratro.examination.bean;

/**
 * One choice in a popup list (years, types) and whether it is chosen.
 */
public class School_PopwindowBean {
	private String id;
	private String name;
	private boolean ischecked;
	public School_PopwindowBean(String id, String name, boolean ischecked) {
		super();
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
}
