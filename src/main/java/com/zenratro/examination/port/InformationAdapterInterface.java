package com.zenratro.examination.port;

import com.zenratro.examination.bean.Infor_NewBean;

/**
 * The topic link of an Infor_New_Adapter row.
 */
public interface InformationAdapterInterface {
	public interface inforSpecialCallback {
		public void inSpecial(Infor_NewBean bean);
	}
}
