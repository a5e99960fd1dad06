package com.zenratro.examination.port;

import com.zenratro.examination.bean.Circle_LookListBean;

/**
 * Row clicks of Self_Home_Card_Adapter (a user's own posts).
 */
public interface AdapterInterface {
	public interface selfHomeCardCallback {
		public void enterCircle(Circle_LookListBean bean);
		public void clickPraise(Circle_LookListBean bean);
		public void clickReply(Circle_LookListBean bean, int position);
	}
}
