/*
 * Shows one school's details from a bundled HTML asset in a WebView and lets the page's script
 * call back into the app. onCreate only reads the school id, title and share text from the
 * launching bundle. onResume then reloads the user id from preferences, rebuilds the share helper
 * with the school id in its link, and calls init(). The toolbar's more icon opens a popup whose
 * two rows share onClick with the toolbar and lead to sharing or to the feedback screen. Script
 * calls through "myObj" open a major's details, the target-setting screen or the login screen.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenratro.examination.R;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class School_DeatilsActivity extends BaseActivity implements View.OnClickListener {
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private WebView mSchool_details_webview;
	private String SchoolId;//学校ID
	/**
	 * Set from the bundle in onCreate but replaced in onResume by the stored value, which is "0"
	 * when no user is saved; toSetMark treats "0" as not logged in.
	 */
	private String UserId;//用户ID   
	private Bundle bundle;

	private ImageView mBack;//返回键
	private ImageView mCorrection;
	private String SchoolContent;
	private String SchoolTitle;
	private String shareUrl;
	private UmengShare_utils umengShareUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_details_layout);

		//获取传递过来的bundle
		bundle = getIntent().getExtras();
		if (bundle != null) {
			SchoolId = bundle.getString("schoolId");
			UserId = bundle.getString("userId");
			SchoolTitle = bundle.getString("schoolTitle");
			SchoolContent = bundle.getString("schoolContent");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		//获取Userid
		UserId = PreferenceUtils.getPrefString(School_DeatilsActivity.this, "UserId", "0");

		//初始化ShareUrl
		shareUrl = "http://edu-portal.example/Share/school_details.html?school_id=" + SchoolId;
		//加载分享内容
		umengShareUtils = new UmengShare_utils(School_DeatilsActivity.this, SchoolContent, shareUrl, SchoolTitle);
		// init() is called from onResume, not onCreate, so each return to the foreground calls it
		// again after UserId and the share helper are refreshed.
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.school_details_back);
		mSchool_details_webview = (WebView) findViewById(R.id.school_details_webview);
		mCorrection = (ImageView) findViewById(R.id.school_more);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings webSettings = mSchool_details_webview.getSettings();

		//设置WebView字体大小，也可以称作“网页字体自动调整“，默认为100%，
		webSettings.setTextZoom(100);

		webSettings.setSupportZoom(false);//设置是否支持捏合缩放

		webSettings.setBuiltInZoomControls(true);//是否启用缩放功能（默认为false）

		//启用JavaScript
		webSettings.setJavaScriptEnabled(true);

		//添加WebView支持的JavaScript接口
		mSchool_details_webview.addJavascriptInterface(new JavaScriptObject(School_DeatilsActivity.this), "myObj");

		// The query carries both ids for the page's script; for example school 12 with no saved
		// user gives school_id=12&user_id=0.
		String SchoolUrl = "file:///android_asset/communit/school_details.html?school_id=" + SchoolId + "&user_id=" +
				UserId;
		mSchool_details_webview.loadUrl(SchoolUrl);
	}

	//设置点击事件
	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mCorrection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Also receives clicks from the popup rows, because showPopupWindow registers this
		// activity as their listener; those cases close the popup before acting.
		switch (v.getId()) {
			case R.id.school_details_back:
				finish();
				break;
			case R.id.school_more:
				showPopupWindow(v);
				break;
			case R.id.click_shape://分享
				popupWindow.dismiss();
				umengShareUtils.share();
				break;
			case R.id.click_update://报错纠正
				popupWindow.dismiss();
				launchActivity(FeedBack_Activity.class, null);
				break;
			default:
				break;
		}
	}

	PopupWindow popupWindow;// popupwindow对象
	private LinearLayout mClick_shape;//分享
	private LinearLayout mClick_update;//报错纠正

	/**
	 * Builds a new popup on each tap of the more icon and stores it in popupWindow, which the
	 * share and correction cases dismiss. The window is full width and focusable, and it is
	 * anchored 5 pixels below the tapped view.
	 */
	private void showPopupWindow(View mview) {
		View contentView =
				LayoutInflater.from(School_DeatilsActivity.this)
						.inflate(R.layout.item_fragment_main_community_more, null);


		mClick_shape = (LinearLayout) contentView.findViewById(R.id.click_shape);//分享
		mClick_shape.setOnClickListener(this);

		mClick_update = (LinearLayout) contentView.findViewById(R.id.click_update);//报错纠正
		mClick_update.setOnClickListener(this);

		// 设置PopupWindow的View
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		//设置popupwindow的显示动画
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setTouchable(true);//设置PopupWindow可触摸
		// Returning false leaves each touch unconsumed, so it reaches the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bac));
		//设置popupwindow位置
		popupWindow.showAsDropDown(mview, 0, 5);
	}

	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		//招生专业跳转的专业详情
		@JavascriptInterface
		public void toMajor(String majorId) {
			// An empty id from the page is ignored, and no details screen opens.
			if (!majorId.equals("")) {
				Bundle mBundle = new Bundle();
				mBundle.putString("majorId", majorId);
				launchActivity(Major_DeatilsActivity.class, mBundle);
			}
		}

		//学校设为目标
		@JavascriptInterface
		public void toSetMark() {
			// "0" is the default read when no user is saved, so that case goes to login instead.
			if (!UserId.equals("0")) {
				launchActivity(Set_Mark_Activity.class, null);
			} else {
				launchActivity(Login_Activity.class, null);
			}
		}

		//设置目标时跳转至登录页
		@JavascriptInterface
		public void toLogin() {
			launchActivity(Login_Activity.class, null);
		}
	}
}
