/*
 * Shows a score-ranking table for one province and subject in a WebView, loading a bundled HTML
 * asset with both ids as query parameters. The page can call into the activity through a
 * JavaScript bridge named myObj to open city selection. When that returns with result code 7, the
 * city id is reread from preferences and init() runs again. The share button builds a web link for
 * the current city and passes it, with a fixed title and text, to the Umeng share helper.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenratro.examination.R;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class Surface_DeatilsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mBack; // 一分一档表详情-返回
	private ImageView mShare; // 一分一档表详情-分享

	private WebView mSurface_details_webview; // 一分一档表详情-webview

	private String CityId; // 城市ID
	private String SubjectId; // 科目ID
	private Bundle mBundle;

	/**
	 * Request code for the city picker. onActivityResult compares the result code, not this value,
	 * against 7.
	 */
	private int requestCode = 7;

	private UmengShare_utils umengShareUtils;

	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share");

	private String SurfaceUrl; // 一分一档表-分享URl
	private String SurfaceTitle = "各地区一分一档表查询-高考升学帮";
	private String SurfaceContent = "来看看你的高考成绩能排多少名？";

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surface_details_layout);

		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			CityId = mBundle.getString("CityId"); // 城市ID
			SubjectId = mBundle.getString("SubjectId"); // 科目ID
		}

		init();
	}

	@Override
	protected void initView() {

		mBack = (ImageView) findViewById(R.id.surface_details_back);
		mShare = (ImageView) findViewById(R.id.surface_share);

		mSurface_details_webview = (WebView) findViewById(R.id.surface_details_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {

		WebSettings settings = mSurface_details_webview.getSettings();
		settings.setTextZoom(100);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);

		// Exposes JavaScriptObject to page scripts as myObj; on API 17 and above only its
		// @JavascriptInterface methods are callable.
		mSurface_details_webview.addJavascriptInterface(
				new JavaScriptObject(this), "myObj");

		// Both ids are concatenated without encoding; a missing extra leaves the field null, which
		// appears in the query as the text null.
		String SchoolUrl = "file:///android_asset/communit/UnidbOneMinute.html?"
				+ "prov_id=" + CityId + "&wl=" + SubjectId;
		mSurface_details_webview.loadUrl(SchoolUrl);
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.surface_details_back:
			finish();
			break;
		case R.id.surface_share:

			// Only the city id goes into the shared link; the subject id is not included.
			SurfaceUrl = "http://exam-service.example/Share/UnidbOneMinute.html?"
					+ "prov_id=" + CityId;
			umengShareUtils = new UmengShare_utils(
					Surface_DeatilsActivity.this, SurfaceContent, SurfaceUrl,
					SurfaceTitle);

			umengShareUtils.share();

			break;

		default:
			break;
		}
	}

	// ----------------------------------和网页交互------------------------------------------------------
	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context c) {
			mContxt = c;
		}

		@JavascriptInterface
		public void selectCity() {
			// Called from page JavaScript. It passes typeTag 1 to the picker, and the picker's
			// reply arrives in onActivityResult.
			Intent it = new Intent(Surface_DeatilsActivity.this,
					Select_City_Activity.class);
			it.putExtra("typeTag", "1");
			startActivityForResult(it, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any reply with result code 7 triggers the reload. The new city comes from the
		// BatchCityId preference, defaulting to 1, rather than from data, so SubjectId stays as
		// the intent set it.
		if (resultCode == 7) {
			CityId = PreferenceUtils.getPrefString(
					Surface_DeatilsActivity.this, "BatchCityId", "1");
			init();
		}
	}
}
