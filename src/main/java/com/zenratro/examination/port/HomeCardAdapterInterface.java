package com.zenratro.examination.port;

import com.zenratro.examination.bean.Home_RecommendBean;

/**
 * Row clicks of Home_Card_Adapter (recommended posts).
 */
public interface HomeCardAdapterInterface {
	/**
	 * Declares the callbacks that a recommended-post row uses to report taps; each passes the
	 * row's Home_RecommendBean.
	 */
	public interface homeCardCallback {
		public void inSelfHome(Home_RecommendBean bean);
		public void enterCircle(Home_RecommendBean bean);
		public void clickPraise(Home_RecommendBean bean);
		/**
		 * Also takes the row's position in the list, unlike the other three callbacks.
		 */
		public void clickReply(Home_RecommendBean bean, int position);
	}
}
