package com.zenratro.examination.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetAndDialogTest {

	/** The manifest's receiver tells every registered screen about a connectivity change. */
	@Test
	public void connectivityChangeReachesListeners() {
		final int[] calls = new int[1];
		NetBroadcastReceiver.netEventHandler handler = new NetBroadcastReceiver.netEventHandler() {
			@Override
			public void onNetChange() {
				calls[0]++;
			}
		};
		NetBroadcastReceiver.mListeners.add(handler);
		try {
			Application app = RuntimeEnvironment.getApplication();
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, calls[0]);
		} finally {
			NetBroadcastReceiver.mListeners.remove(handler);
		}
	}

	/** One loading dialog: a second start replaces the first, stop closes it. */
	@Test
	public void progressDialogStartsAndStops() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShowUtils.startProgressDialog(activity, "正在加载...");
		Dialog first = ShadowDialog.getLatestDialog();
		ShowUtils.startProgressDialog(activity, "正在登录...");
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		ShowUtils.stopProgressDialog();
		assertFalse(second.isShowing());
	}
}
