package com.zenratro.examination.bean;

/**
 * One score range of the score filter: low and high bounds ("*" = open) and whether it is chosen.
 */
public class MarkBean {
	private String id;
	private String title;
	private String mLow;
	private String mHigh;
	private boolean ischeck;
	public MarkBean(String id, String title, String mLow, String mHigh, boolean ischeck) {
		super();
		this.id = id;
		this.title = title;
		this.mLow = mLow;
		this.mHigh = mHigh;
		this.ischeck = ischeck;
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
	public String getmLow() {
		return mLow;
	}
	public String getmHigh() {
		return mHigh;
	}
	public boolean isIscheck() {
		return ischeck;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
