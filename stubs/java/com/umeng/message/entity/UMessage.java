package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * Stand-in for Umeng's push message (an outside service that no registry here serves).
 * It only keeps the message's JSON as it came (PushAgent.deliver); the app reads its fields from
 * getRaw() ("body" and "extra").
 */
public class UMessage {

	private final JSONObject mRaw;

	public UMessage(JSONObject raw) {
		mRaw = raw;
	}

	public JSONObject getRaw() {
		return mRaw;
	}
}
