/*
 * Maps the active network to one of three int codes from ConnectivityManager, and callers compare
 * the result with the constants below.
 */
package com.zenratro.examination.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the current network: NETWORN_NONE (0), NETWORN_WIFI or NETWORN_MOBILE.
 */
public class NetUtil {

	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;

	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing manager, no active network, or a network that is present but not connected all
		// give NETWORN_NONE.
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORN_WIFI;
		}
		// Every connected type other than Wi-Fi falls through to this code.
		return NETWORN_MOBILE;
	}
}
