/*
 * Shows a bundled HTML asset page for the province and subject ids in the launching bundle, with
 * script callbacks for choosing a region and for returning the user's choice. It follows the same
 * round trip as the batch-line screen. The city selector starts with request code 7 and typeTag
 * "2", and a result code of 7 reloads CityId from "BatchCityId" and calls init() again. The page's
 * answer is stored under "UserPrecedence" before the screen finishes.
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

public class Select_Before_PrecedenceActivity extends BaseActivity implements View.OnClickListener {
	private Bundle mBundle;
	private int requestCode = 7;
	private String CityId;// 2阶段城市ID
	private String SubjectId;//2阶段学科
	private ImageView mBack;
	private WebView mSurface_details_webview;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_before_precedence_layout);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			CityId = mBundle.getString("CityId");
			SubjectId = mBundle.getString("SubjectId");
		}
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.select_before_back);
		mSurface_details_webview = (WebView) findViewById(R.id.select_before_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings webSettings = mSurface_details_webview.getSettings();

		//设置WebView字体大小，也可以称作“网页字体自动调整“，默认为100%，
		webSettings.setTextZoom(100);

		webSettings.setSupportZoom(false);//设置是否支持捏合缩放

		webSettings.setBuiltInZoomControls(true);//是否启用缩放功能（默认为false）

		//启用JavaScript
		webSettings.setJavaScriptEnabled(true);

		//添加WebView支持的JavaScript接口
		mSurface_details_webview.addJavascriptInterface(new JavaScriptObject(Select_Before_PrecedenceActivity.this), "myObj");

		// The query carries the province as prov_id and the subject as wl; for example, CityId 3
		// and SubjectId 1 give prov_id=3&wl=1.
		String SchoolUrl = "file:///android_asset/communit/UnidbOneMinute.html?prov_id="+ CityId+"&wl=" +SubjectId;

		mSurface_details_webview.loadUrl(SchoolUrl);
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_before_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested; the stored city, defaulting to "1", replaces the one
		// from the bundle, while SubjectId is kept.
		if (resultCode == 7) {
			CityId = PreferenceUtils.getPrefString(Select_Before_PrecedenceActivity.this, "BatchCityId",
					"1");
			init();
		}
	}

	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		//一分钟模拟选择地区
		@JavascriptInterface
		public void selectCity() {
			Intent it = new Intent(Select_Before_PrecedenceActivity.this,
					Select_City_Activity.class);
			it.putExtra("typeTag", "2");
			// The reply from the city selector arrives in onActivityResult, where only its result
			// code is checked.
			startActivityForResult(it, requestCode);
		}

		//用户优先
		@JavascriptInterface
		public void backMsg(String CahngeType) {
			// The page's choice is handed back through the "UserPrecedence" preference, and the
			// screen then closes without setting a result.
			PreferenceUtils.setPrefString(Select_Before_PrecedenceActivity.this, "UserPrecedence",CahngeType);
			finish();
		}
	}
}
