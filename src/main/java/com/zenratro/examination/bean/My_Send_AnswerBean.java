package com.zenratro.examination.bean;

/**
 * One question the user answered, with its author's details: the same row as a collected one.
 */
public class My_Send_AnswerBean extends My_Collection_AnswerBean {
	public My_Send_AnswerBean(String id, String title, String createTime, String content, String user_id, String reply, String assess, Circle_UserBean userMsg) {
		super(id, title, createTime, content, user_id, reply, assess, userMsg);
	}
}
