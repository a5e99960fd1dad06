/*
 * Holds one home-page function entry as five strings set by the constructor. The title and type
 * can be changed afterwards, while param and imgPath are read-only.
 */
package com.zenratro.examination.bean;

/**
 * One function entry on the home page: title, parameter, icon address and jump type.
 */
public class FunctionBean {
	private String id;
	private String title;
	private String param;
	private String imgPath;
	/**
	 * The jump type as text. This class gives no meaning to its values; the code that reads it
	 * decides what each one does.
	 */
	private String type;
	public FunctionBean(String id, String title, String param, String imgPath, String type) {
		super();
		this.id = id;
		this.title = title;
		this.param = param;
		this.imgPath = imgPath;
		this.type = type;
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
	public String getParam() {
		return param;
	}
	public String getImgPath() {
		return imgPath;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
