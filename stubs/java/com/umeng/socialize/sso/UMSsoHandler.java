package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for an SSO handler of Umeng's social SDK (an outside service that no registry here
 * serves). A real one ends a sign-in that went through the platform's own app and came back as
 * an activity result. Here sign-in answers at once (UMSocialService.doOauthVerify) and no
 * platform app is started, so no sign-in ever waits for authorizeCallBack.
 */
public class UMSsoHandler {

	private final int mRequestCode;

	protected UMSsoHandler(int requestCode) {
		mRequestCode = requestCode;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
