/*
 * Shows a bundled HTML page of admission score lines for a province and subject in a WebView.
 * CityId and SubjectId come from intent extras and go into the page URL. The page can ask for the
 * city picker through a JavaScript bridge; when the picker returns result code 7, the new city id
 * is read from preferences and init() runs again. The share button builds a public link from the
 * current CityId and passes it to UmengShare_utils.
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

public class Batch_Line_Activity extends BaseActivity implements View.OnClickListener{
	private 	ImageView mBatch_finish,mShare;
	private 	WebView mBatch_line_webview;
	private 	int requestCode=7;
	private 	String SubjectId,CityId;
	private Bundle mBundle;
	private  UmengShare_utils umengShareUtils;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String  BatchUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batch_line_layout);
		// Extras are read before init() so CityId and SubjectId are already set when the page URL
		// is built; with no extras both stay null.
		mBundle= this.getIntent().getExtras();
		if(mBundle!=null){
			CityId = mBundle.getString("CityId");
			SubjectId = mBundle.getString("SubjectId");
		}
		init();
	}

	@Override
	protected void initView() {
		mBatch_finish=(ImageView) findViewById(R.id.batch_finish);
		mShare=(ImageView) findViewById(R.id.iv_share);
		mBatch_line_webview = (WebView) findViewById(R.id.batch_line_webview);//WebView控件
	
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void initValue() {
		WebSettings settings = mBatch_line_webview.getSettings();
   	    settings.setTextZoom(100);
	    settings.setSupportZoom(true);          //支持缩放(页面上的缩放图标)
	    settings.setBuiltInZoomControls(true);  //显示放大缩小的按钮(webview自带的缩放按钮)
	    settings.setJavaScriptEnabled(true);  // 设置与Js交互的权限
		mBatch_line_webview.addJavascriptInterface(new JavaScriptObject(this), "myObj");
 		String SchoolUrl="file:///android_asset/communit/batch-line.html?prov_id="+CityId+"&wl="+SubjectId;
 		mBatch_line_webview.loadUrl(SchoolUrl);
	}
	/**
	 * 点击事件
	 */

	@Override
	protected void initListener() {
		mBatch_finish.setOnClickListener(this);
		mShare.setOnClickListener(this);
	}

	public class JavaScriptObject{
		Context mContxt;
		public JavaScriptObject(Context mContxt){
			this.mContxt=mContxt;
		}
		   //选择城市
		@JavascriptInterface
		 public void selectCity(){
		    Intent it=new Intent(Batch_Line_Activity.this, Select_City_Activity.class);//跳转界面
			it.putExtra("typeTag", "3");
			startActivityForResult(it, requestCode);//从跳转界面  返回时会  自动执行  重写的 onActivityResult()  方法
		} 
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.batch_finish:
			finish();
			break;
		case R.id.iv_share:
			// Built at click time, so the shared link follows any city picked after the first
			// load; only the province id goes into it, not SubjectId.
			BatchUrl ="http://share.example/Share/batch-line.html?prov_id="+CityId;
			umengShareUtils= new UmengShare_utils(this, BatchContent, BatchUrl, BatchTitle);
			umengShareUtils.share();
			break;
		default:
			break;
		}
	}
	private  String  BatchTitle="查一查：我们省往年一本二本的录取分数线是";
	private  String  BatchContent="一键查询自己所在省市近5年的所有批次录取分数线！";
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 if(resultCode==7){   //判断返回值的是否为7
			  // The chosen city is read from the BatchCityId preference, with "1" as the fallback,
			  // and init() runs again with it while SubjectId stays unchanged.
			  CityId = PreferenceUtils.getPrefString(this, "BatchCityId", "1");
				init();
		 }
	}
}
