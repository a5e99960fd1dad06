package com.zenratro.examination.utils;

import android.app.Activity;

import com.zenratro.examination.R;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享工具: puts a screen's share content (text, title, link, the app's icon) on the share
 * controller "com.umeng.share", where share() and the screens' own postShare calls send it from.
 */
public class UmengShare_utils {

	private final Activity mActivity;
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	public UmengShare_utils(Activity activity, String content, String url, String title) {
		mActivity = activity;
		SocializeEntity entity = mController.getEntity();
		entity.setShareContent(content);
		entity.setTitle(title);
		entity.setTargetUrl(url);
		entity.setShareImage(R.drawable.ic_launcher);
	}

	/** Opens the share board. */
	public void share() {
		mController.openShare(mActivity);
	}
}
