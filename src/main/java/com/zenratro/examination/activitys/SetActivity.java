/*
 * Runs the settings screen. initValue loads the push flag, the image disk-cache size, the
 * installed versionName and a silent version check. Clicks handle clearing the cache, opening the
 * help, feedback and about screens, a manual version check, and logout. The toggle listener saves
 * the push flag under "ExaMsgSwitch" and turns PushAgent on or off to match. A single getNewVision
 * method serves both the silent check at start and the manual check. Its prompt flag decides
 * whether the user sees the update dialog or the up-to-date toast.
 */
package com.zenratro.examination.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.fragment.MainHomeFragment;
import com.zenratro.examination.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：消息推送开关、清除缓存、帮助中心、意见反馈、版本检测、关于我们、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mSet_back, mIv_new_vison;
	private ToggleButton mTog_btn;
	private LinearLayout mLay_clear_cache, mLay_help_center, mLay_feedback, mLay_now_version, mLay_about;
	private TextView mCache_Num, mVersion_Num, mOut_login;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_layout);
		init();
	}

	@Override
	protected void initView() {
		mSet_back = (ImageView) findViewById(R.id.set_back);
		mTog_btn = (ToggleButton) findViewById(R.id.Tog_btn);
		mLay_clear_cache = (LinearLayout) findViewById(R.id.lay_clear_cache);
		mCache_Num = (TextView) findViewById(R.id.cache_Num);
		mLay_help_center = (LinearLayout) findViewById(R.id.lay_help_center);
		mLay_feedback = (LinearLayout) findViewById(R.id.lay_feedback);
		mLay_now_version = (LinearLayout) findViewById(R.id.lay_now_version);
		mIv_new_vison = (ImageView) findViewById(R.id.iv_new_vison);
		mVersion_Num = (TextView) findViewById(R.id.version_Num);
		mLay_about = (LinearLayout) findViewById(R.id.lay_about);
		mOut_login = (TextView) findViewById(R.id.out_login);
	}

	@Override
	protected void initValue() {
		// The same preference and default that DSApplication.umPush() reads at start.
		mTog_btn.setChecked(PreferenceUtils.getPrefBoolean(this, "ExaMsgSwitch", true));
		// The size comes from the files on disk, so it reflects the ImageLoader disk cache only
		// and not the memory cache.
		mCache_Num.setText(getCacheSize());
		try {
			// The label shows versionName, while getNewVision compares against versionCode, so the
			// two numbers can differ.
			mVersion_Num.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// At start a newer version only shows the mark; the row itself shows the update dialog.
		getNewVision(false);
	}

	@Override
	protected void initListener() {
		mSet_back.setOnClickListener(this);
		mLay_clear_cache.setOnClickListener(this);
		mLay_help_center.setOnClickListener(this);
		mLay_feedback.setOnClickListener(this);
		mLay_now_version.setOnClickListener(this);
		mLay_about.setOnClickListener(this);
		mOut_login.setOnClickListener(this);
		mTog_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceUtils.setPrefBoolean(SetActivity.this, "ExaMsgSwitch", isChecked);
				if (isChecked) {
					PushAgent.getInstance(SetActivity.this).enable();
				} else {
					PushAgent.getInstance(SetActivity.this).disable();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		case R.id.lay_clear_cache:
			// Both caches are cleared before the size is read again, so the label drops to the
			// size of whatever is left on disk.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			mCache_Num.setText(getCacheSize());
			showToast("清除成功");
			break;
		case R.id.lay_help_center:
			launchActivity(Help_Center_Activity.class, null);
			break;
		case R.id.lay_feedback:
			launchActivity(FeedBack_Activity.class, null);
			break;
		case R.id.lay_now_version:
			getNewVision(true);
			break;
		case R.id.lay_about:
			launchActivity(About_Activity.class, null);
			break;
		case R.id.out_login:
			Consummate_Information_Activity.justOut(this);
			break;
		default:
			break;
		}
	}

	/** 图片磁盘缓存的大小 **/
	private String getCacheSize() {
		// Adds up the lengths of the files directly inside the cache directory without descending
		// into subfolders. A missing or unreadable directory makes listFiles return null and gives
		// 0.00M.
		long size = 0;
		File[] files = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		// Bytes become megabytes with two decimals. For example, 3145728 bytes / 1024 / 1024 =
		// 3.00M, and 524288 bytes gives 0.50M.
		return String.format("%.2fM", size / 1024f / 1024f);
	}

	/** 检测新版本，更新框与首页相同 **/
	private void getNewVision(final boolean prompt) {
		// A POST with no body parameters. Its callbacks run later, so the mark and any prompt
		// appear after initValue or the click has returned.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL + NetUtils.VERSION_UPDATE,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request is only logged, so even a manual check gives the user
						// no message.
						Log.e("dx", "检测新版本失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							// A code other than "0" is dropped silently, with no mark and no
							// toast.
							if (jsonObject2.optString("code").equals("0")) {
								JSONObject jsonObject3 = jsonObject2.optJSONObject("data");
								int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
								// A newer build exists only when the server's version number is
								// strictly greater than the installed versionCode. For example,
								// server 12 against installed 11 shows the mark, while 11 against
								// 11 counts as up to date.
								if (Integer.parseInt(jsonObject3.optString("version")) > version) {
									mIv_new_vison.setVisibility(View.VISIBLE);
									if (prompt) {
										MainHomeFragment.showUpdate(SetActivity.this, jsonObject3.optString("content"));
									}
								} else if (prompt) {
									showToast("已是最新版本");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
