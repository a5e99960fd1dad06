/*
 * Declares the callbacks that a community post row uses to report taps; each passes the row's
 * Circle_LookListBean.
 */
package com.zenratro.examination.port;

import com.zenratro.examination.bean.Circle_LookListBean;

/**
 * Row clicks of Com_Circle_Adapter (community posts).
 */
public interface ComCardAdapterInterface {
	public interface comCardCallback {
		public void inSelfHome(Circle_LookListBean bean);
		public void enterCircle(Circle_LookListBean bean);
		public void clickPraise(Circle_LookListBean bean);
		/**
		 * Also takes the row's position in the list, unlike the other three callbacks.
		 */
		public void clickReply(Circle_LookListBean bean, int position);
	}
}
