/*
 * Shows the app's version name on an about screen, with a back button that closes it.
 */
package com.zenratro.examination.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;

public class About_Activity extends BaseActivity implements View.OnClickListener{

	private ImageView mAbout_back;
	private TextView mVer_num;
	private PackageManager manager;
	private PackageInfo info = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		//初始化
		manager = getPackageManager();
		// manager is set just before this call so that the version lookup made from initValue can
		// use it.
		init();
	}
	@Override
	protected void initView() {
		mAbout_back = (ImageView) findViewById(R.id.about_back);
		mVer_num = (TextView) findViewById(R.id.ver_num);
	}

	@Override
	protected void initValue() {
		// If the package lookup fails, the exception is only printed and the version text keeps
		// its layout default.
		try {
			String VersionCode = getVersionName();
			mVer_num.setText(VersionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		mAbout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	//获取版本名称
	private String getVersionName() throws PackageManager.NameNotFoundException {
		//通过包名，获取信息
		info = manager.getPackageInfo(this.getPackageName(), 0);
		// Flags 0 requests basic package info, which already includes versionName.
		return info.versionName;
	}

}
