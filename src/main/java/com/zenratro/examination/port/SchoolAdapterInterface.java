package com.zenratro.examination.port;

import com.zenratro.examination.bean.School_List_Bean;

/**
 * The collect button of a School_List_Adapter row.
 */
public interface SchoolAdapterInterface {
	public interface schoolCallback {
		public void clickCollection(School_List_Bean bean);
	}
}
