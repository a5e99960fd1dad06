/*
 * Static wrappers over the default SharedPreferences. Each getter returns the given default when
 * the key is absent, and each setter writes one key and commits it before returning.
 */
package com.zenratro.examination.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default SharedPreferences.
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context ctx) {
		// Going through the application context means any Context from this app reaches the same
		// preferences file.
		return PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
	}

	public static String getPrefString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void setPrefString(Context ctx, String key, String value) {
		// commit() writes on the calling thread, and its boolean result is not used.
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context ctx, String key, boolean defValue) {
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static int getPrefInt(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setPrefInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}
}
