package com.zenratro.examination.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, filled by init() when the application starts.
 */
public class Mobile {

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	public static void init(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}
}
