package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Umeng's push SDK (an outside service that no registry here serves).
 * No push server is reached. enable() and disable() keep whether messages reach the app;
 * deliver(String) stands for a message that arrives and that the user opens: while push is
 * enabled it goes to the click handler that setNotificationClickHandler set.
 */
public class PushAgent {

	private static PushAgent sInstance;

	private final Context mContext;
	private boolean mEnabled;
	private UmengNotificationClickHandler mClickHandler;

	private PushAgent(Context context) {
		mContext = context;
	}

	/** One agent per application. */
	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new PushAgent(app);
		}
		return sInstance;
	}

	public void enable() {
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
	}

	/** There is no push log to switch. */
	public void setDebugMode(boolean debug) {
	}

	/** The push service counts app starts; there is no service here to count them. */
	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	/**
	 * A message arrives and is opened. raw is the message's JSON, e.g.
	 * {"body":{"title":"..","text":"..","custom":"http://..","after_open":"go_custom"},"extra":{"param":"链接"}}.
	 * Returns false, and drops the message, while push is disabled or no click handler is set.
	 */
	public boolean deliver(String raw) throws JSONException {
		if (!mEnabled || mClickHandler == null) {
			return false;
		}
		mClickHandler.dealWithCustomAction(mContext, new UMessage(new JSONObject(raw)));
		return true;
	}
}
