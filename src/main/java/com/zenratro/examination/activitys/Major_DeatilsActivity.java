/*
 * Shows one major's detail page, a bundled HTML asset, in a WebView whose scripts call back
 * through the "myObj" bridge to close the screen, open login or open a school's detail screen.
 * init() runs on every resume, after the user id is read, and the share helper is built there from
 * the major id and title. A "more" button opens a popup whose share and feedback entries go to the
 * same onClick handler as the other buttons.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenratro.examination.R;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 专业详情Activity
 */
public class Major_DeatilsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack, mMajor_more;

    private WebView mMajor_details_webview;

    private Bundle bundle;

    /**
     * MajorId and Title come from the extras sent by Major_Activity. UserId is refreshed from
     * preferences on every resume.
     */
    private String Title, MajorId, UserId, SchoolTitle, SchoolContent;

    private UmengShare_utils umengShareUtils;

    private LinearLayout mClick_shape,  //分享
            mClick_update;      // 意见反馈

    private PopupWindow popupWindow;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private String ShareTitle, MajorUrl, MajorTitle = "专业培养目标、开始课程及学科排名", MajorContent = "查询各专业培养目标、培养要求、学生能力、开设院校及学科排名信息。";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.major_details_layout);
    }

    @Override
    protected void initView() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The keys must match those that Major_Activity.toDetails puts in the bundle.
            MajorId = bundle.getString("majorId");
            Title = bundle.getString("majorTitle");
        }
        mBack = (ImageView) findViewById(R.id.major_details_back);
        mMajor_more = (ImageView) findViewById(R.id.major_more);
        mMajor_details_webview = (WebView) findViewById(R.id.major_details_webview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initValue() {
        // 获取webSettings
        WebSettings settings = mMajor_details_webview.getSettings();
        // 设置文字大小
        settings.setTextZoom(100);
        // 设置是否支持缩放
        settings.setSupportZoom(true);
        // 设置是否添加控制按钮
        settings.setBuiltInZoomControls(true);
        // 如果访问的页面中要于Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        // 调用addJavascriptInterface
        mMajor_details_webview.addJavascriptInterface(new JavaScriptObject(Major_DeatilsActivity.this), "myObj");
        // 设定加载位置
        String SchoolUrl = "file:///android_asset/communit/major_details.html?major_id=" + MajorId + "&user_id=" + UserId;
        mMajor_details_webview.loadUrl(SchoolUrl);
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
        mMajor_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.major_details_back:
                finish();
                break;
            case R.id.major_more:

                showPopupWindow(v);

                break;
            // click_shape and click_update live in the popup layout; showPopupWindow sets this
            // activity as their listener, so they arrive here too.
            case R.id.click_shape:  //分享
                popupWindow.dismiss();
                // umengShareUtils is built in onResume, so it exists before the popup can be
                // opened.
                umengShareUtils.share();
                break;
            case R.id.click_update:   //意见反馈
                popupWindow.dismiss();
                launchActivity(FeedBack_Activity.class, null);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics page timing
        // opens and closes.
        MobclickAgent.onPageStart("专业详情页"); // 统计页面

        // UserId is read before init() is called, and initValue appends it to the page URL.
        UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
        init();

        // The shared link points at a web copy of the page for this major. The share title is the
        // major's title followed by the fixed MajorTitle text.
        MajorUrl = "http://app.example/Share/major_details.html?major_id=" + MajorId;
        ShareTitle = Title + MajorTitle;
        umengShareUtils = new UmengShare_utils(Major_DeatilsActivity.this, MajorContent, MajorUrl,
                ShareTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("专业详情页"); // 统计页面
    }

    /**
     * 显示分享和意见反馈菜单
     */

    private void showPopupWindow(View view) {
        // A new popup and content view are built on each tap of the more button, and popupWindow
        // always refers to the latest one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_fragment_main_community_more, null);

        mClick_shape = (LinearLayout) contentView.findViewById(R.id.click_shape);  //分享

        mClick_shape.setOnClickListener(this);

        mClick_update = (LinearLayout) contentView.findViewById(R.id.click_update);  //意见反馈

        mClick_update.setOnClickListener(this);

        // 设置PopupWindow的View
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setTouchable(true);

        // 设置PopupWindow点击外部可以消失
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the popup handle the touch itself, which is what dismisses
                // it on an outside tap.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 设置PopupWindow背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bac));

        // Anchors the popup below the more button, shifted 5 pixels down.
        popupWindow.showAsDropDown(view, 0, 5);
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface
        public void goBack() {
            finish();
        }

        @JavascriptInterface
        public void toLogin() {
            launchActivity(Login_Activity.class, null);
        }

        @JavascriptInterface
        public void goSchool(String schoolId, String SchoolName) {
            // This local SchoolContent hides the field of the same name; only the local text goes
            // into the bundle.
            String SchoolContent = "大学及专业历年分数线查询。";

            // An empty school name falls back to a title without a school name.
            if (!SchoolName.equals("")) {
                SchoolTitle = "高考升学帮-" + SchoolName + "高考录取分数线";
            } else {
                SchoolTitle = "高考升学帮-高考录取分数线";
            }
            // With an empty schoolId nothing opens, but SchoolTitle has already been updated.
            if (!schoolId.equals("")) {
                Bundle mBundle = new Bundle();
                mBundle.putString("userId", UserId);
                mBundle.putString("schoolId", schoolId);
                mBundle.putString("schoolTitle", SchoolTitle);
                mBundle.putString("schoolContent", SchoolContent);
                launchActivity(School_DeatilsActivity.class, mBundle);
            }
        }
    }

}
