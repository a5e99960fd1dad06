/*
 * Shows a page bundled in the app's assets in a WebView with JavaScript enabled, and exposes a
 * JavaScriptObject to that page under the name myObj. When the page calls myObj.showMsg(), the
 * call is handed to mHandler so that the page's index.init function is invoked back on the main
 * thread.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenratro.examination.R;

public class Encyclopedias_Activity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mBack;
	private WebView mEncyclopedias_webview;
	private WebSettings settings;
	/**
	 * Created on the main thread, so work posted to it runs where WebView calls are allowed.
	 */
	private Handler mHandler = new Handler();
	private String loadUrl = "file:///android_asset/communit/csdashi.html?";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedias);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.encyclopedias_back);
		mEncyclopedias_webview = (WebView) findViewById(R.id.encyclopedias_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initValue() {
		settings = mEncyclopedias_webview.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// Registered before loadUrl so the object is in place when the page's scripts first run.
		mEncyclopedias_webview.addJavascriptInterface(new JavaScriptObject(Encyclopedias_Activity.this),"myObj");
		mEncyclopedias_webview.loadUrl(loadUrl);
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mEncyclopedias_webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bundled pages open in this same WebView, which exposes myObj; any other page
				// is handed to an outside browser.
				if (url.startsWith("file:///android_asset/")) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true tells the WebView the navigation was handled here, so it does not
				// also load the URL itself.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.encyclopedias_back:
			finish();
			break;
		default:
			break;
		}
	}

	public class JavaScriptObject{
		
		Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}
		@JavascriptInterface
		public void showMsg(){
			Log.e("dx", "显示下<----------------");
			// JavascriptInterface methods run on a WebView background thread, while WebView
			// methods must be called on the main thread, hence the post.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mEncyclopedias_webview.loadUrl("javascript:index.init('呜呜呜呜')");
				}
			});
		}
	}
}
