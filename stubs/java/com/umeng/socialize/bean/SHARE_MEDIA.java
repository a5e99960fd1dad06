package com.umeng.socialize.bean;

import java.util.Locale;

/**
 * Stand-in for the platforms of Umeng's social SDK (an outside service that no registry here
 * serves): the ones the app shares to and signs in with.
 */
public enum SHARE_MEDIA {
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE;

	/**
	 * The name in lower case ("qq", "weixin", "sina"): sign-in keeps it as the "platform"
	 * preference, and signing out reads it back in that form.
	 */
	@Override
	public String toString() {
		return name().toLowerCase(Locale.ROOT);
	}
}
