/*
 * Hosts a bundled activity-list HTML page in a WebView and routes the page's JavaScript calls to
 * native screens. Each bridge method packs its arguments into a Bundle and opens a target screen
 * with launchActivity. toInforList and toCardList also close this screen after opening
 * MainTabActivity with an isPush code. onResume refreshes UserId from preferences and calls
 * init(), so the page reloads and the login state is current each time the screen comes back to
 * the foreground. The share button reuses the UmengShare_utils helper built in initValue, which
 * has a fixed title, text and public URL.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

@SuppressWarnings("deprecation")
@SuppressLint("SetJavaScriptEnabled")
public class Campaign_Activity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mBack,mIv_sharp;
	private WebView mWebview; 
	private String UserId;
 
	private String shareUrl;
	private  UmengShare_utils umengShareUtils;
	/**
	 * Fixed share title and text, passed to UmengShare_utils in initValue.
	 */
	private  String title="升学帮帮团";
	private  String content="热门直播讲座、大师课堂信息，新鲜发布，汇总直达，我们一起努力备战高考！";
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_layout);
	}

	@Override
	protected void initView() {
		mBack=(ImageView) findViewById(R.id.campaign_back);
		mIv_sharp=(ImageView)findViewById(R.id.iv_sharp);
		mWebview=(WebView) findViewById(R.id.campaign_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings settings = mWebview.getSettings();
  	    settings.setTextZoom(100);
	    settings.setSupportZoom(true);          //支持缩放(页面上的缩放图标)
	    settings.setBuiltInZoomControls(true);  //显示放大缩小的按钮(webview自带的缩放按钮)
	    settings.setJavaScriptEnabled(true);  // 设置与Js交互的权限
	    mWebview.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		String SchoolUrl="file:///android_asset/communit/activity_list.html?";
		mWebview.loadUrl(SchoolUrl);
		shareUrl ="http://share.example/Share/activity_list.html";
		 // The helper is created here and not on click, so the iv_sharp handler needs initValue to
		 // have run first.
		 umengShareUtils= new UmengShare_utils(this, content, shareUrl, title);
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mIv_sharp.setOnClickListener(this);
	}
	public class JavaScriptObject{
		Context mContxt;
		public JavaScriptObject(Context mContxt){
			this.mContxt=mContxt;
		}
		@JavascriptInterface
		public void toLogin(){
			launchActivity(Login_Activity.class, null);
		}
		 //传递   URL  界面跳转
		@JavascriptInterface
		public void toUrl(String strUrl){
			Bundle mBundle=new Bundle();
			// The page's URL is passed on unchanged under intentUrl, with an empty UrlTitle.
			mBundle.putString("intentUrl", strUrl); 
			mBundle.putString("UrlTitle", "");  //标题
			launchActivity(Url_Activity.class, mBundle);
		}
		/**
		 * 跳转到资讯详情界面
		 * @param inforId
		 * @param title
		 * @param content
		 */
		@JavascriptInterface
		public void toInforDetails(String inforId,String title,String content ){
			Bundle mBundle=new Bundle();
			mBundle.putString("Infor_Id", inforId); //资讯id
			mBundle.putString("Infor_Title", title); //资讯标题
			mBundle.putString("Infor_Content", content);//内容
			launchActivity(Information_DeatilsActivity.class, mBundle);
		}
		@JavascriptInterface
		public void toInforList(String inforType ){
			// inforType must be a decimal integer string. For example, "2" stores 2 in the shared
			// DSApplication.data before MainTabActivity starts with isPush "3". A value that is
			// not a number makes parseInt throw NumberFormatException before anything is launched.
			int InforPosition= Integer.parseInt(inforType);
			DSApplication.data=InforPosition;
			Bundle mBundle=new Bundle();
			mBundle.putString("isPush", "3");
			launchActivity(MainTabActivity.class, mBundle); 
			finish();
		}
		/**
		 * 跳转到知识卡详情界面
		 * @param cardId
		 * @param cardTitle
		 * @param cardContent
		 */
		@JavascriptInterface
		public void toCardDetails(String cardId,String cardTitle,String cardContent){
			Bundle mCarBundle=new Bundle();
			mCarBundle.putString("ArticleId", cardId);
			mCarBundle.putString("Article_Title", cardTitle);
			mCarBundle.putString("Article_Content", cardContent);
			launchActivity(Card_DeatilsActivity.class, mCarBundle);
		}
		
		@JavascriptInterface
		public void toCardList(String strUrl) {
			Bundle bunld=new Bundle();
			bunld.putString("isPush", "1");
			launchActivity(MainTabActivity.class, bunld); 
			finish();
		}

		@JavascriptInterface
		public void toAskList(String strUrl) {
			Bundle bunld=new Bundle();
			bunld.putString("isPush", "5");
			launchActivity(MainTabActivity.class, bunld); 
		}
		
		@JavascriptInterface
		public void toAnswerDetails(String askId){
			Bundle mBundle=new Bundle();
			mBundle.putString("AskId", askId);
			launchActivity(AskDetails_Activity.class, mBundle);
		}
		
		@JavascriptInterface
		public void toTypeInfor(String SpecId){
			// "0" is the preference default, so it stands for no stored user; in that case the
			// login screen opens instead of Special_Activity.
			if (!UserId.equals("0")) {
				Bundle mBundle=new Bundle();
				mBundle.putString("SpecialId", SpecId);
				launchActivity(Special_Activity.class, mBundle);
			}
			else{
				launchActivity(Login_Activity.class, null);
			}
		}
		
		@JavascriptInterface
		public void toUpdate(String strUrl) {
			showToast("当前版本太低不支持此功能，请下载最新版本！");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login finished in Login_Activity is seen by toTypeInfor when
		// the user comes back.
		UserId=PreferenceUtils.getPrefString(this, "UserId", "0");
		init();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.campaign_back:
				finish();
				break;
			case R.id.iv_sharp:
				umengShareUtils.share();
			break;
			default:
				break;
		}
		
	}
}
