package com.umeng.socialize.sso;

/**
 * Stand-in for the Sina Weibo SSO handler of Umeng's social SDK (an outside service that no
 * registry here serves); see UMSsoHandler.
 */
public class SinaSsoHandler extends UMSsoHandler {

	/** A request code of its own, used by no screen of the app. */
	public static final int REQUEST_CODE = 5700;

	public SinaSsoHandler() {
		super(REQUEST_CODE);
	}
}
