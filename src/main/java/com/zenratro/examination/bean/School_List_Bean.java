/*
 * Holds one school of the school list. The id, title and isCollection can be changed, while the
 * image, the address and the three type fields are read-only.
 */
package com.zenratro.examination.bean;

/**
 * One school in the school list; isCollection is "1" when the user collected it.
 */
public class School_List_Bean {
	private String id;
	private String title;
	private String image;
	private String type211;
	private String type985;
	private String type3;
	/**
	 * "1" means the user collected the school. It is a string, so any comparison must use equals
	 * rather than ==.
	 */
	private String isCollection;
	private String address;
	/**
	 * isCollection comes between type3 and address. All eight arguments are strings, so the
	 * compiler does not check their order.
	 */
	public School_List_Bean(String id, String title, String image, String type211, String type985, String type3, String isCollection, String address) {
		super();
		this.id = id;
		this.title = title;
		this.image = image;
		this.type211 = type211;
		this.type985 = type985;
		this.type3 = type3;
		this.isCollection = isCollection;
		this.address = address;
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
	public String getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}
	public String getAddress() {
		return address;
	}
}
