/*
 * Holds one article of an information list: its counts as text and the reader's own like and
 * collect state. All thirteen values come through the constructor. Afterwards id, title, content
 * and is_laud can be changed, while type_id, collect and is_collect cannot be read back.
 */
package com.zenratro.examination.bean;

import java.util.List;

/**
 * One article of an information list; flag is its label ("" = none), topic_Id its topic ("0" = none).
 */
public class Infor_NewBean {
	private String id;
	private String type_id;
	/**
	 * The empty string "" means no label; this class gives null no separate meaning.
	 */
	private String flag;
	private String title;
	private String content;
	/**
	 * The list reference is stored and returned as it is, not copied, so a change made through
	 * getImageList shows up in this bean.
	 */
	private List<String> imageList;
	private String add_time;
	private String collect;
	private String reply;
	private String assess;
	private String is_laud;
	private String is_collect;
	/**
	 * "0" means the article has no topic. The row's topic link passes the whole bean on through
	 * InformationAdapterInterface.inforSpecialCallback.inSpecial.
	 */
	private String topic_Id;
	/**
	 * Thirteen arguments, twelve of them strings, so a swapped pair such as reply and assess still
	 * compiles.
	 */
	public Infor_NewBean(String id, String type_id, String flag, String title, String content, List<String> imageList, String add_time, String collect, String reply, String assess, String is_laud, String is_collect, String topic_Id) {
		super();
		this.id = id;
		this.type_id = type_id;
		this.flag = flag;
		this.title = title;
		this.content = content;
		this.imageList = imageList;
		this.add_time = add_time;
		this.collect = collect;
		this.reply = reply;
		this.assess = assess;
		this.is_laud = is_laud;
		this.is_collect = is_collect;
		this.topic_Id = topic_Id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFlag() {
		return flag;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<String> getImageList() {
		return imageList;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getReply() {
		return reply;
	}
	public String getAssess() {
		return assess;
	}
	public String getIs_laud() {
		return is_laud;
	}
	/**
	 * Among the like and collect fields, only is_laud has a setter. Changing it leaves assess and
	 * the other counts as they were loaded.
	 */
	public void setIs_laud(String is_laud) {
		this.is_laud = is_laud;
	}
	public String getTopic_Id() {
		return topic_Id;
	}
}
