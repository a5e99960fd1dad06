package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the controller of Umeng's social SDK, share and third-party sign-in (an outside
 * service that no registry here serves). No platform, platform app or server is reached, and
 * every listener is answered at once, on the caller's thread.
 * - Share: getEntity() holds the content the app set (text, title, image, link). openShare (the
 *   share board, no platform) and postShare (one platform) each add a copy of it, with the
 *   platform, to getShared(); postShare answers its listener with status 200.
 * - Sign-in: doOauthVerify, getPlatformInfo and deleteOauth answer with the one account set on
 *   this machine by the system properties examination.oauth.uid, examination.oauth.nick and
 *   examination.oauth.avatar (an image URL); nick and avatar default to "". The same account
 *   stands for every platform. With no examination.oauth.uid they answer with an error:
 *   doOauthVerify through onError, the others with a status other than 200.
 */
public class UMSocialService {

	private static final int OK = 200;
	private static final int FAILED = -1;

	private final SocializeConfig mConfig = new SocializeConfig();
	private final SocializeEntity mEntity = new SocializeEntity();
	private final List<SocializeEntity> mShared = new ArrayList<SocializeEntity>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/** The content the next share sends. */
	public SocializeEntity getEntity() {
		return mEntity;
	}

	/** What was shared, oldest first. */
	public synchronized List<SocializeEntity> getShared() {
		return new ArrayList<SocializeEntity>(mShared);
	}

	/** The share board, over activity; no platform is picked on it here. */
	public void openShare(Activity activity) {
		share(null);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, OK, share(platform));
	}

	private synchronized SocializeEntity share(SHARE_MEDIA platform) {
		SocializeEntity sent = new SocializeEntity(mEntity, platform);
		mShared.add(sent);
		return sent;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String uid = account("uid");
		if (uid.length() == 0) {
			listener.onError(new SocializeException("no account on this machine: examination.oauth.uid is not set"), platform);
			return;
		}
		Bundle value = new Bundle();
		value.putString("uid", uid);
		listener.onComplete(value, platform);
	}

	/** WeChat answers "nickname" and "headimgurl"; QQ and Sina "screen_name" and "profile_image_url". */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		if (account("uid").length() == 0) {
			listener.onComplete(FAILED, null);
			return;
		}
		boolean weixin = platform == SHARE_MEDIA.WEIXIN;
		Map<String, Object> info = new HashMap<String, Object>();
		info.put(weixin ? "nickname" : "screen_name", account("nick"));
		info.put(weixin ? "headimgurl" : "profile_image_url", account("avatar"));
		listener.onComplete(OK, info);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(account("uid").length() == 0 ? FAILED : OK, mEntity);
	}

	private static String account(String field) {
		return System.getProperty("examination.oauth." + field, "");
	}
}
