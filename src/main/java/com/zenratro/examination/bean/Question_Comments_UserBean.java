package com.zenratro.examination.bean;

/**
 * The user who wrote an answer on a question: the fields of a post's replier, and a status.
 */
public class Question_Comments_UserBean extends Comments_UserBean {
	private String status;
	public Question_Comments_UserBean(String id, String nick, String prov_id, String subject, String sex, String img, String integral, String status, String type, String prov_name) {
		super(id, nick, prov_id, subject, sex, img, integral, type, prov_name);
		this.status = status;
	}
}
