package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng's push click handler (an outside service that no registry here serves).
 * The app overrides dealWithCustomAction; PushAgent.deliver calls it with each opened message.
 */
public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
