/*
 * Shows a bundled HTML major-selection page in a WebView and returns the chosen major id to
 * whichever activity started this one, using result code 3 and a "majorid" extra. The id arrives
 * in one of two ways. The page's script can call toMajorList through the "myObj" bridge.
 * Alternatively, the search icon opens Major_Search_Activity, and its result code 4 is relayed
 * here under code 3. Either path sets the result and then finishes this activity.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenratro.examination.R;

/***********
 * 专业选择列表搜索
 * 
 *
 */
public class Major_OpendList_Search_Activity extends BaseActivity implements OnClickListener{
	private ImageView mBack,mIv_search_icon;
	private WebView mWebview;
	private int requestCode;
	/**
	 * This result code goes back to the caller on both paths. The onActivityResult parameter of
	 * the same name shadows it, which is why that method writes this.resultCode.
	 */
	private int resultCode = 3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marjor_opendlist_search_layout);
		init();
	}
	@Override
	protected void initView() {
		mBack=(ImageView) findViewById(R.id.opendList_finish);
		mIv_search_icon=(ImageView) findViewById(R.id.Iv_search_icon);
		mWebview=(WebView) findViewById(R.id.opendList_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings settings = mWebview.getSettings();
		settings.setTextZoom(100);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// JavaScript must be enabled for the page's script to call the "myObj" bridge object
		// registered on the next line.
		settings.setJavaScriptEnabled(true);
		//和JavaScript关联
		mWebview.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		String SchoolUrl = "file:///android_asset/communit/major_complete.html?isSearch=1";
        mWebview.loadUrl(SchoolUrl);
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mIv_search_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.opendList_finish:
			finish();
			break;
		case R.id.Iv_search_icon:
			mIntent = new Intent(this,Major_Search_Activity.class);
			requestCode = 8;
			startActivityForResult(mIntent, requestCode);
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not request code 8. Code 4 is the value
		// Major_Search_Activity sets when a row is tapped.
		if(resultCode == 4){
			String Major_Id = data.getStringExtra("majorid");
			Intent mIntent = new Intent(this,Major_Line_Select_Activity.class);
			mIntent.putExtra("majorid", Major_Id);
			setResult(this.resultCode,mIntent);
			finish();
		}
	}
	
	public class JavaScriptObject{
		
		Context mContxt;
		
		public JavaScriptObject(Context mContxt) {
			this.mContxt=mContxt;
		}
		
		/**
		 * The page's script calls this as myObj.toMajorList(id). The annotation is required for
		 * the method to be callable from JavaScript on API 17 and later.
		 */
		@JavascriptInterface
		public void toMajorList(String majorId){	
			Intent mIntent=new Intent(Major_OpendList_Search_Activity.this,Major_Line_Select_Activity.class);
			mIntent.putExtra("majorid", majorId);
			setResult(resultCode,mIntent);
			finish();
		}
	}
	
}
