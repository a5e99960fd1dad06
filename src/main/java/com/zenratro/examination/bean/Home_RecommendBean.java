package com.zenratro.examination.bean;

import java.util.List;

/**
 * One recommended post on the home page: a circle post, whose thumbnail list the home adapter
 * reads as getSmllImageList.
 */
public class Home_RecommendBean extends Circle_LookListBean {
	public Home_RecommendBean(String id, String title, String circle_id, String add_time, String last_time, String collect, List<String> imgList, String content, String user_Id, String very, String top, String reply, String assess, String laud, String circle_Name, Circle_UserBean userMsg, String is_laud, String is_collect, List<String> smllImageList) {
		super(id, title, circle_id, add_time, last_time, collect, imgList, content, user_Id, very, top, reply, assess, laud, circle_Name, userMsg, is_laud, is_collect, smllImageList);
	}
	public List<String> getSmllImageList() {
		return getSmllImgList();
	}
}
