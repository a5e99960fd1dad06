package com.zenratro.examination.port;

import com.zenratro.examination.bean.Circle_LookListBean;

/**
 * Row clicks of Circle_Home_Card_Adapter (the posts of one circle).
 */
public interface Circle_HomeAdapterInterface {
	public interface circleCardCallback {
		public void clickPraise(Circle_LookListBean bean);
		public void clickReply(Circle_LookListBean bean, int position);
		public void inSelfHome(Circle_LookListBean bean);
	}
}
