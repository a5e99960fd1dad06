/*
 * Shows a web page inside the app's WebView, taking the page address and title from the launching
 * Intent's extras under "intentUrl" and "UrlTitle". initView looks up the views, initValue
 * configures the WebView, and initListener wires the back button and the navigation handler.
 * onResume reads the extras again each time it runs, so the page and title are reloaded whenever
 * the screen returns to the foreground. The back button finishes the activity.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;

/**
 * 推送公告页面
 */
public class Url_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView mUrl_back;
    private WebView mUrl_webview;
    private TextView mTitle;
    private String loadUrl;
    private Bundle bundle;
    private String Title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url);
        init();
    }

    /**
     * Looks up the back button, WebView and title. initValue and initListener use these fields, so
     * this lookup has to happen before them.
     */
    @Override
    protected void initView() {
        mUrl_back = (ImageView) findViewById(R.id.URL_back);
        mUrl_webview = (WebView) findViewById(R.id.Url_webview);
        mTitle = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void initValue() {
        WebSettings webSettings = mUrl_webview.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);// 启用WebView内置的缩放功能
        webSettings.setJavaScriptEnabled(true);// 启用JavaScript支持
        mUrl_webview.loadUrl(loadUrl);
    }

    @Override
    protected void initListener() {
        mUrl_back.setOnClickListener(this);
        mUrl_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                // Loading the clicked address into the same WebView and returning true keeps link
                // navigation on this screen instead of handing it to another app.
                view.loadUrl(urlStr);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        bundle = getIntent().getExtras();
        if (null != bundle) {
            loadUrl = bundle.getString("intentUrl");
            Title = bundle.getString("UrlTitle");
        }
        // A missing or empty address leaves the WebView as it was and only logs an error. A
        // missing title shows as empty text rather than "null".
        if (loadUrl != null && !loadUrl.equals("")) {
            mUrl_webview.loadUrl(loadUrl);
            mTitle.setText(Title == null ? "" : Title);
        } else {
            Log.e("dx", "推送路径为空");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.URL_back:
                finish();
                break;
        }
    }
}
