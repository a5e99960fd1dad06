package com.umeng.socialize.bean;

/**
 * Stand-in for the share content of Umeng's social SDK (an outside service that no registry here
 * serves). UMSocialService.getEntity() holds the content the app set (text, title, image, link);
 * each share is a copy of it with the platform it went to (null for the share board), kept in
 * UMSocialService.getShared().
 */
public class SocializeEntity {

	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;
	private int mShareImage;
	private SHARE_MEDIA mPlatform;

	public SocializeEntity() {
	}

	public SocializeEntity(SocializeEntity content, SHARE_MEDIA platform) {
		mShareContent = content.mShareContent;
		mTitle = content.mTitle;
		mTargetUrl = content.mTargetUrl;
		mShareImage = content.mShareImage;
		mPlatform = platform;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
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

	/** A drawable resource id. */
	public int getShareImage() {
		return mShareImage;
	}

	public void setShareImage(int shareImage) {
		mShareImage = shareImage;
	}

	public SHARE_MEDIA getPlatform() {
		return mPlatform;
	}
}
