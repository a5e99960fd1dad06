package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Umeng's push registration (an outside service that no registry here serves).
 * No push server hands out an id: the registration id is made at random the first time it is
 * asked for on this device and kept in the SharedPreferences file "umeng_push".
 */
public class UmengRegistrar {

	private UmengRegistrar() {
	}

	public static synchronized String getRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
