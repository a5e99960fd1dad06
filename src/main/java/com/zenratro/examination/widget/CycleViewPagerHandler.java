/*
 * A Handler subclass that only keeps the context passed to its constructor.
 */
package com.zenratro.examination.widget;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
