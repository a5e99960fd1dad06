/*
 * Shows an answer's detail page from a bundled HTML asset in a WebView, and lets that page call
 * back into the activity through a JavaScript bridge named "myObj". onCreate reads the answer id
 * and the share title and content from the extras. onResume then reads the signed-in user's id,
 * nickname and avatar from preferences, rebuilds the share helper and runs init(), so each load of
 * the page URL carries the current user. Bridge methods close the screen, open login or a user's
 * home page, and share through the Umeng controller, whose login results are forwarded in
 * onActivityResult.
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

public class Answer_DeatilsActivity extends BaseActivity implements View.OnClickListener{

	private WebView mAnswer_details_webview;
	private Bundle bundle;
	/**
	 * UserId, UserName and UserImg are filled in onResume and go into the asset page's query
	 * string.
	 */
	private String AnswerId,UserId,UserName,UserImg;//传递用户id
	//友盟分享类
	private UmengShare_utils umengShareUtils;
	//分享支持
	private String mShareUrl;
	//整个分享内容
	private String mSharetitle = "";// titlte参数
	//要分享的文本数据
	private String mSharecontent = "";
	//友盟分享控制器
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anwser_details_layout);
		//获取传值
		bundle = this.getIntent().getExtras();
		// Without extras, AnswerId stays null and the share title and content keep their empty
		// defaults.
		if(bundle != null){
			AnswerId = bundle.getString("AnswerId");
			mSharetitle = bundle.getString("Answer_Title");
			mSharecontent = bundle.getString("Answer_Content");
		}
	}
	
	@Override
	protected void initView() {
		mAnswer_details_webview = (WebView) findViewById(R.id.answer_details_webview);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void initValue() {
		// Text zoom is fixed at 100% so page text ignores the system font-size setting.
		WebSettings webSettings = mAnswer_details_webview.getSettings();
		// 文字太小更改字体
		webSettings.setTextZoom(100);
		// 初始化支持缩放
		webSettings.setSupportZoom(true);
		// 显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		//让Webview支持javascript
		webSettings.setJavaScriptEnabled(true);
		//允许JS拦截器交互
		mAnswer_details_webview.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		//加载网站
		String SchoolUrl = "file:///android_asset/communit/AandR_details.html?answer_id="+AnswerId+"&user_id="+UserId+"&user_name="+Uri.encode(UserName)
				+"&user_img="+Uri.encode(UserImg);
		// Name and avatar URL are percent-encoded so characters such as a space (%20) or & cannot
		// break the query string; the answer and user ids are inserted unencoded.
		mAnswer_details_webview.loadUrl(SchoolUrl);
	}
	
	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These reads come before init() because initValue builds the page URL from them. With
		// nobody signed in, the id defaults to "0" and the name and avatar to empty.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		//初始化加载页面
		mShareUrl = "http://share.example/Share/AandR_details.html?answer_id="+AnswerId;
		// The share helper is rebuilt on each resume with the share text and a public URL for this
		// answer.
		umengShareUtils = new UmengShare_utils(Answer_DeatilsActivity.this,
				mSharecontent, mShareUrl, mSharetitle);
		
		UserName = PreferenceUtils.getPrefString(this, "UserNick", "");
		UserImg = PreferenceUtils.getPrefString(this, "image", "");	
		// init() runs here rather than in onCreate, so the page is set up and loaded again on
		// every resume with the latest user data.
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	public class JavaScriptObject {

		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		/**
		 * 用于点击返回activity退出功能
		 */
		@JavascriptInterface
		public void goBack() {
			finish();
		}
		
		/**
		 * 用于点击回答跳转登录
		 */
		@JavascriptInterface
		public void toLogin() {
			launchActivity(Login_Activity.class,null);
		}
		
		/**
		 * 用于点击弹出友盟分享弹窗
		 */
		@JavascriptInterface
		public void Share() {
			umengShareUtils.share();
		}
		
		/**
		 * 用于跳转到用户个人界面
		 */
		@JavascriptInterface
		public void IntentSelfCenter(String userId) {
			// An empty id only logs; a non-empty id opens that user's home page with the id in the
			// "userId" extra.
			if(!userId.equals("")){
				Intent intent = new Intent();
				intent.setClass(Answer_DeatilsActivity.this, Self_Home_Page_Activity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}else{
				Log.e("dx", "用户id为空！");
			}
		}
		
		/**
		 * 友盟分享微信接口
		 */
		@JavascriptInterface
		public void ShareWeixin() {
			// Each share method posts the controller's content to one platform and logs a Umeng
			// event when the post completes.
			mController.postShare(Answer_DeatilsActivity.this, SHARE_MEDIA.WEIXIN,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							MobclickAgent.onEvent(Answer_DeatilsActivity.this, "ShareWeixin");
						}
					});
		}
		
		/**
		 * 友盟分享微信朋友圈接口
		 */
		@JavascriptInterface
		public void ShareWeixinCircle() {
			mController.postShare(Answer_DeatilsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							// Moments shares log under "ShareWeixin", the same event as WeChat
							// chat shares, so the two are counted together.
							MobclickAgent.onEvent(Answer_DeatilsActivity.this, "ShareWeixin");
						}
					});
		}
		
		/**
		 * 友盟分享新浪微博接口
		 */
		@JavascriptInterface
		public void ShareSina() {
			mController.postShare(Answer_DeatilsActivity.this, SHARE_MEDIA.SINA,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							MobclickAgent.onEvent(Answer_DeatilsActivity.this, "ShareSina");
						}
					});
		}
		
		/**
		 * 友盟分享QQ空间接口
		 */
		@JavascriptInterface
		public void ShareZone() {
			
			mController.postShare(Answer_DeatilsActivity.this, SHARE_MEDIA.QZONE,
				new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							// QZone shares log under "ShareQQ", the same event as QQ shares.
							MobclickAgent.onEvent(Answer_DeatilsActivity.this,
									"ShareQQ");
						}
					});
		}
		
		/**
		 * 友盟分享QQ接口
		 */
		@JavascriptInterface
		public void ShareQQ() {
			mController.postShare(Answer_DeatilsActivity.this, SHARE_MEDIA.QQ,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onComplete(SHARE_MEDIA arg0, int arg1,
								SocializeEntity arg2) {
							MobclickAgent.onEvent(Answer_DeatilsActivity.this, "ShareQQ");
						}
					});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-null handler means the result belongs to a platform login started by sharing, and
		// it is passed on so authorization can finish.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
