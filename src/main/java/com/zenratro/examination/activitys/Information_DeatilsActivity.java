/*
 * Shows one information item in a WebView loaded from a bundled HTML page, and lets that page call
 * back into the app. onCreate reads the item id, title and content from the launching extras, and
 * the user id, nickname and image from preferences. onResume reads the user preferences again,
 * builds the share helper from the item fields and a public share link, and then calls init().
 * initValue enables JavaScript, registers a JavaScriptObject as myObj, and loads the page with the
 * item and user passed as query parameters, after which the page's script drives navigation, login
 * and sharing through myObj.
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

public class Information_DeatilsActivity extends BaseActivity implements View.OnClickListener{
	private WebView mInfor_webView;
	private String InforId,InforTitle,InforContent;
	private Bundle bundle;
	private String UserId,UserName,UserImg;
	private UmengShare_utils umengShareUtils;
	private String shareUrl;
	
	/**
	 * Share service obtained under the descriptor "com.umeng.share"; every Share* method that
	 * names a platform posts through this one instance.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_details_layout);
		// Falls back to "0" when no user id is stored; the nickname and image fall back to empty
		// strings.
		UserId =  PreferenceUtils.getPrefString(this, "UserId", "0");
		UserName =  PreferenceUtils.getPrefString(this, "UserNick", "");
		UserImg =  PreferenceUtils.getPrefString(this, "image", "");
		
		// Without extras the three item fields stay null, and string concatenation then writes the
		// text "null" into the page and share URLs.
		bundle = getIntent().getExtras();
        if(bundle!=null){
        	InforId = bundle.getString("Infor_Id");
        	InforTitle = bundle.getString("Infor_Title");
        	InforContent = bundle.getString("Infor_Content");
        }
	}

	@Override
	protected void initView() {
		mInfor_webView = (WebView) findViewById(R.id.infor_webView);
	}

	
	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings settings = mInfor_webView.getSettings();
	    // Text zoom is pinned at 100 percent while pinch zoom and the built-in controls stay
	    // available.
	    settings.setTextZoom(100);
		settings.setSupportZoom(true);          //支持缩放
		settings.setBuiltInZoomControls(true);  //设置内置的缩放控件。
		settings.setJavaScriptEnabled(true); 
		// Script on the page reaches the JavaScriptObject under the name myObj; it is registered
		// before loadUrl so the page being loaded already sees it.
		mInfor_webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		// Only the nickname and image are percent-encoded; the item and user ids go in as they
		// are, so a nickname "a b" is sent as user_name=a%20b.
		String SchoolUrl = "file:///android_asset/communit/information_details.html"+"?inform_id="+InforId+"&user_id="+UserId+"&user_name="+Uri.encode(UserName)+"&user_img="+Uri.encode(UserImg);
		mInfor_webView.loadUrl(SchoolUrl);	
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Bridge exposed to the page script; each method acts on the enclosing activity rather than on
	 * the stored context.
	 */
	public class JavaScriptObject{
		Context mContxt;
		public  JavaScriptObject(Context c){
			this.mContxt=c;
		}
		@JavascriptInterface
		public void goBack(){    //返回
			finish();
		}
		@JavascriptInterface
		public void inUrlActivity(String getUrl){    //跳转到链接
			// An empty URL is ignored; otherwise Url_Activity opens with the URL under the key
			// intentUrl.
			if(!getUrl.equals("")){
				Bundle mBundle = new Bundle();
				mBundle.putString("intentUrl", getUrl);
				launchActivity(Url_Activity.class,mBundle);
			}
		}
		@JavascriptInterface
		public void toLogin(){    //要登陆
			launchActivity(Login_Activity.class,null);
		}
		@JavascriptInterface
		public void Share(){
			umengShareUtils.share();
		}
		@JavascriptInterface
		public void IntentSelfCenter(String userId){    //跳转到个人中心
			// An empty id only logs an error; otherwise Self_Home_Page_Activity opens with the id
			// under the key userId.
			if(!userId.equals("")){
				Intent  intent = new Intent();
				intent.setClass(Information_DeatilsActivity.this, Self_Home_Page_Activity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}else{
				Log.e("dx", "用户id为空！");
			}
		}
		/*************************  友盟分享  ****************************/
		@JavascriptInterface
		public void ShareWeixin(){
			// Posts the share to the named platform; onComplete records an analytics event
			// whatever stCode reports, and the other Share* methods below follow the same pattern
			// with their own platform and event name.
			mController.postShare(Information_DeatilsActivity.this,SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {  
	            @Override
	            public void onStart() {
	            }  

	            @Override
	            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	            	MobclickAgent.onEvent( Information_DeatilsActivity.this, "ShareWeixin");
	            }  
	        });
		}
		@JavascriptInterface
		public void ShareWeixinCircle(){
			mController.postShare(Information_DeatilsActivity.this,SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {  
	            @Override
	            public void onStart() {
	            }  

	            @Override
	            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	            	MobclickAgent.onEvent( Information_DeatilsActivity.this, "ShareWeixin");
	            }  
	        });
		}
		@JavascriptInterface
		public void ShareSina(){
			mController.postShare(Information_DeatilsActivity.this,SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {  
	            @Override
	            public void onStart() {
	            }  

	            @Override
	            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	            	MobclickAgent.onEvent( Information_DeatilsActivity.this, "ShareSina");
	            }  
	        });
		}
		@JavascriptInterface
		public void ShareZone(){
			mController.postShare(Information_DeatilsActivity.this,SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {  
	            @Override
	            public void onStart() {
	            }  

	            @Override
	            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	            	MobclickAgent.onEvent( Information_DeatilsActivity.this, "ShareQQ");
	            }  
	        });
		}
		@JavascriptInterface
		public void ShareQQ(){
			mController.postShare(Information_DeatilsActivity.this,SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {  
	            @Override
	            public void onStart() {
	            }  

	            @Override
	            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
	            	MobclickAgent.onEvent( Information_DeatilsActivity.this, "ShareQQ");
	            }  
	        });
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The shared public link carries only the item id, unlike the local page URL, which also
		// carries the user fields.
		shareUrl = "http://exam.site.example/Share/inform_details.html"+"?inform_id="+InforId;
		umengShareUtils = new UmengShare_utils(this, InforContent, shareUrl, InforTitle);
		// Preferences are read again on every resume, so user values changed while another
		// activity was in front are the ones used when init() runs.
		UserId =  PreferenceUtils.getPrefString(this, "UserId", "0");
		UserName =  PreferenceUtils.getPrefString(this, "UserNick", "");
		UserImg =  PreferenceUtils.getPrefString(this, "image", "");
		init();
	}
}
