/*
 * Shows the batch-line page from a bundled HTML asset for the province and subject ids passed in
 * the launching bundle, and lets the page's script pick a region or return a chosen batch. Picking
 * a region starts the city selector with request code 7. When a result comes back with result code
 * 7, the city id is read again from the "BatchCityId" preference and init() is called again, while
 * SubjectId keeps its bundle value. Choosing a batch stores its id under "Batch" and closes the
 * screen.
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

public class Select_Before_Batch_Line_Activity extends BaseActivity implements View.OnClickListener {
	private WebView mBatch_line_webview;
	private Bundle mBundle;
	private int requestCode = 7;
	private String CityId;// 2阶段城市ID
	private String SubjectId;//2阶段学科
	private ImageView mBatch_finish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_befor_batch_line_layout);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			CityId = mBundle.getString("CityId");
			SubjectId = mBundle.getString("SubjectId");
		}
		init();
	}

	@Override
	protected void initView() {
		mBatch_finish = (ImageView) findViewById(R.id.select_before_batch_finish);
		mBatch_line_webview = (WebView) findViewById(R.id.select_before_batch_line_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings webSettings = mBatch_line_webview.getSettings();

		//设置WebView字体大小，也可以称作“网页字体自动调整“，默认为100%，
		webSettings.setTextZoom(100);

		webSettings.setSupportZoom(true);//设置是否支持捏合缩放

		webSettings.setBuiltInZoomControls(true);//是否启用缩放功能（默认为false）

		//启用JavaScript
		webSettings.setJavaScriptEnabled(true);

		//添加WebView支持的JavaScript接口
		mBatch_line_webview.addJavascriptInterface(new JavaScriptObject(Select_Before_Batch_Line_Activity.this), "myObj");

		// For example, CityId 3 and SubjectId 1 give the query prov_id=3&wl=1; without a bundle
		// both stay null and are written as the text null.
		String SchoolUrl = "file:///android_asset/communit/batch-line.html?prov_id=" + CityId + "&wl=" + SubjectId;

		mBatch_line_webview.loadUrl(SchoolUrl);

	}

	@Override
	protected void initListener() {
		mBatch_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_before_batch_finish:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code; "1" is used when the preference
		// was never written.
		if (resultCode == 7) {
			CityId = PreferenceUtils.getPrefString(Select_Before_Batch_Line_Activity.this, "BatchCityId", "1");
			init();
		}
	}

	public class JavaScriptObject {
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		//选择地区
		@JavascriptInterface
		public void selectCity() {
			Intent it = new Intent(Select_Before_Batch_Line_Activity.this,
					Select_City_Activity.class);
			// typeTag "4" is passed to the city selector as given, and its reply arrives in
			// onActivityResult.
			it.putExtra("typeTag", "4");
			startActivityForResult(it, requestCode);
		}

		//保存批次并返回
		@JavascriptInterface
		public void backMsg(String strId) {
			// The chosen batch is handed back through preferences rather than a result intent, and
			// then the screen closes.
			PreferenceUtils.setPrefString(Select_Before_Batch_Line_Activity.this, "Batch", strId);
			finish();
		}
	}
}
