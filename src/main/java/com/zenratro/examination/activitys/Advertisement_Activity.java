/*
 * Opens the URL passed in the "Param" extra in an in-app WebView with zoom and JavaScript enabled.
 * It also reports page start and end to Umeng analytics while the screen is visible.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenratro.examination.R;
import com.umeng.analytics.MobclickAgent;

public class Advertisement_Activity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mAdver_back;
	private WebView mLoad_WebView;
	private String loadUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_advertisement_layout);
		Bundle bundle = this.getIntent().getExtras();
		// The URL comes from the "Param" extra and is read before init() so that initValue can
		// load it.
		loadUrl = bundle.getString("Param");
		Log.e("dx", "获取"+loadUrl);
		//初始化
		init();
	}

	@Override
	protected void initView() {
		mAdver_back = (ImageView) findViewById(R.id.home_adver_back);
		mLoad_WebView = (WebView) findViewById(R.id.load_WebView);
	}

	@Override
	protected void initValue() {
		WebSettings webSettings = mLoad_WebView.getSettings();
		//初始化支持缩放
		webSettings.setSupportZoom(true);
		//显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		//让Webview支持javascript
		webSettings.setJavaScriptEnabled(true);
		// An empty URL leaves the WebView blank.
		if(!loadUrl.equals("")){
			//加载url内容
			mLoad_WebView.loadUrl(loadUrl); 
		}
	}

	@Override
	protected void initListener() {
		mAdver_back.setOnClickListener(this);
		
		mLoad_WebView.setWebViewClient(new WebViewClient() {
			@Override
			//在当前WebView中加载网页
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps followed links inside
				// this screen instead of handing them to an external browser.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_adver_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Start and end use the same page label, so Umeng can pair them into a page-view duration.
		MobclickAgent.onPageStart("广告推荐页"); //统计页面
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("广告推荐页"); 
	}
}
