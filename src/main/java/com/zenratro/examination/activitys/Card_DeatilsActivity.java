/*
 * Shows one knowledge-card post from a bundled HTML page in a WebView and handles the page's
 * JavaScript calls for navigation and social sharing. The article id, title, content and reply
 * flag come from intent extras in onCreate. onResume then reads the user id, nickname and avatar
 * from preferences, rebuilds the share helper and calls init(), so the page URL always carries the
 * current user. Share buttons in the page call bridge methods that either open the general share
 * panel or post straight to one platform through the shared Umeng controller. onActivityResult
 * passes single sign-on results to the controller's handler.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenratro.examination.R;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

@SuppressLint("SetJavaScriptEnabled")
public class Card_DeatilsActivity extends BaseActivity implements View.OnClickListener{

	private WebView mCard_details_webview;
	private Bundle bundle;
	private String ArticleId, UserId, UserName, UserImg,Reply;
	private String shareUrl;
	private UmengShare_utils umengShareUtils;
	private String title = "";
	private String content = "";

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_details_layout);
		bundle = this.getIntent().getExtras();
		// Defaults to "0" when no extras are passed; when extras exist it takes the "reply" extra,
		// which is null if that key is absent.
		Reply="0";
		if (bundle != null) {
			ArticleId = bundle.getString("ArticleId");
			title = bundle.getString("Article_Title");
			content = bundle.getString("Article_Content");
			Reply = bundle.getString("reply");
		}
	}

	@Override
	protected void initView() {
		mCard_details_webview = (WebView) findViewById(R.id.card_details_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings settings = mCard_details_webview.getSettings();
		settings.setTextZoom(100);
		settings.setSupportZoom(true); // 支持缩放(页面上的缩放图标)
		settings.setBuiltInZoomControls(true); // 显示放大缩小的按钮(webview自带的缩放按钮)
		settings.setJavaScriptEnabled(true); // 设置与Js交互的权限
		mCard_details_webview.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		// Nickname and avatar go through Uri.encode so spaces or non-ASCII text do not break the
		// query; the ids and Reply go in as they are. Example: ArticleId "12", UserId "0", empty
		// name and image, and Reply "0" give
		// post_details.html?article_id=12&user_id=0&user_name=&user_img=&reply=0.
		String SchoolUrl = "file:///android_asset/communit/post_details.html?article_id=" + ArticleId + "&user_id="
				+ UserId + "&user_name=" + Uri.encode(UserName) + "&user_img=" + Uri.encode(UserImg) + "&reply=" + Reply;
		mCard_details_webview.loadUrl(SchoolUrl);
		// Reset after the first load, so later reloads from onResume pass "0" and not the incoming
		// reply flag.
		Reply="0";
	}

	/**
	 * 创建JavaScriptObject监听，与JS交互
	 */
	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}
		
		@JavascriptInterface
		public void goBack() {
			finish();
		}
		
		@JavascriptInterface
		public void toLogin() {
			launchActivity(Login_Activity.class, null);
		}
		
		@JavascriptInterface
		public void Share() {
			umengShareUtils.share();
		}
		
		@JavascriptInterface
		public void toCircleHome(String circleId) {
			// An empty circle id from the page opens nothing.
			if (!circleId.equals("")) {
				Intent it = new Intent(Card_DeatilsActivity.this, Circle_Home_Activity.class);
				it.putExtra("Circle_Id", circleId);
				startActivity(it);
			}
		}
		@JavascriptInterface
		public void IntentSelfCenter(String userId) {
			if(!userId.equals("")){
				Intent intent = new Intent();
				intent.setClass(Card_DeatilsActivity.this, Self_Home_Page_Activity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}else{
				Log.e("dx", "用户id为空！");
			}
		}
		@JavascriptInterface
		public void ShareWeixin() {
			// postShare sends straight to WeChat without the share panel; the listener only
			// records a ShareWeixin analytics event on completion, whatever stCode reports.
			mController.postShare(Card_DeatilsActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					MobclickAgent.onEvent(Card_DeatilsActivity.this, "ShareWeixin");
				}
			});
		}

		@JavascriptInterface
		public void ShareWeixinCircle() {
			mController.postShare(Card_DeatilsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					// The moments share logs the same ShareWeixin event as the chat share, so the
					// two are counted together.
					MobclickAgent.onEvent(Card_DeatilsActivity.this, "ShareWeixin");
				}
			});
		}

		@JavascriptInterface
		public void ShareSina() {
			mController.postShare(Card_DeatilsActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					MobclickAgent.onEvent(Card_DeatilsActivity.this, "ShareSina");
				}
			});
		}

		@JavascriptInterface
		public void ShareZone() {
			mController.postShare(Card_DeatilsActivity.this, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					// Qzone shares are counted under the ShareQQ event, the same event the QQ
					// share below uses.
					MobclickAgent.onEvent(Card_DeatilsActivity.this, "ShareQQ");
				}
			});
		}

		@JavascriptInterface
		public void ShareQQ() {
			mController.postShare(Card_DeatilsActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					MobclickAgent.onEvent(Card_DeatilsActivity.this, "ShareQQ");
				}
			});
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilt on each resume from the current ArticleId, title and content; the page's Share()
		// call uses this helper, so it needs onResume to have run.
		shareUrl = "http://share.example/Share/post_details.html?article_id=" + ArticleId;
		umengShareUtils = new UmengShare_utils(this, content, shareUrl, title);

		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		UserName = PreferenceUtils.getPrefString(this, "UserNick", "");
		UserImg = PreferenceUtils.getPrefString(this, "image", "");
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_details_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Single sign-on logins from share platforms come back here; the handler registered for
		// requestCode completes the authorization before the superclass sees the result.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
