/*
 * Shows the local major list page in a WebView. Page scripts call toDetails on the "myObj" bridge,
 * which opens Major_DeatilsActivity with the chosen major's id and title; an empty id only shows a
 * toast.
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

import com.zenratro.examination.R;

/**
 * 专业信息Activity
 */
public class Major_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mMajor_back;

    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major);
        init();
    }

    @Override
    protected void initView() {
        mWebview = (WebView) findViewById(R.id.major_webview);
        mMajor_back = (ImageView) findViewById(R.id.major_back);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initValue() {

        // 获取webSettings
        WebSettings settings = mWebview.getSettings();
        // 设置文字大小
        settings.setTextZoom(100);
        // 设置是否支持缩放
        settings.setSupportZoom(true);
        // 设置是否添加控制按钮
        settings.setBuiltInZoomControls(true);
        // 如果访问的页面中要于Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // 调用addJavascriptInterface
        mWebview.addJavascriptInterface(new JavaScriptObject(Major_Activity.this), "myObj");
        // 设定加载位置
        String SchoolUrl = "file:///android_asset/communit/major_complete.html?";
        // Loads an asset bundled in the APK, so the list page needs no network to appear.
        mWebview.loadUrl(SchoolUrl);

    }

    @Override
    protected void initListener() {
        mMajor_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.major_back:
                finish();
                break;
            default:
                break;
        }
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface
        public void toDetails(String majorId, String majorTitle) {

            // The extras keys "majorId" and "majorTitle" are the ones Major_DeatilsActivity reads
            // in initView.
            if (!majorId.equals("")) {
                Bundle mBundle = new Bundle();
                mBundle.putString("majorId", majorId);
                mBundle.putString("majorTitle", majorTitle);
                launchActivity(Major_DeatilsActivity.class, mBundle);
            } else {
                showToast("专业不存在");
            }

        }
    }

}
