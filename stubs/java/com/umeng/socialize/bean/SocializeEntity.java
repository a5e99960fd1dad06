package com.umeng.socialize.bean;

/**
 * Stand-in for the share content of Umeng's social SDK (an outside service that no registry here
 * serves). UMSocialService.getEntity() holds the title and link the app set (text and image are
 * dropped: nothing reads them back); each share is a copy of it with the platform it went to
 * (null for the share board), kept in UMSocialService.getShared().
 */
public class SocializeEntity {

	private String mTitle;
	private String mTargetUrl;
	private SHARE_MEDIA mPlatform;

	public SocializeEntity() {
	}

	public SocializeEntity(SocializeEntity content, SHARE_MEDIA platform) {
		mTitle = content.mTitle;
		mTargetUrl = content.mTargetUrl;
		mPlatform = platform;
	}

	public void setShareContent(String shareContent) {
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public void setShareImage(int shareImage) {
	}

	public SHARE_MEDIA getPlatform() {
		return mPlatform;
	}
}
