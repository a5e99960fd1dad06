/*
 * Plays a fade animation on the launch screen and opens the next screen when it ends. If the
 * launching intent carried extras, onResume treats them as push parameters. tagId picks the target
 * screen, and msg, Title and Content fill that screen's extras. Without extras, the main tab
 * screen opens. After a push route is taken, isPush and bundle are cleared, so a later resume
 * opens the main screen instead of repeating the push target.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;

/**
 * 启动动画页，动画结束后根据推送参数跳转到对应界面
 */
public class Animation extends BaseActivity {
	private ImageView image;
	private android.view.animation.Animation anim;
	private final String ACTION_NAME = "资讯分类列表";
	/**
	 * Becomes true once push extras are read in onResume, and selects push routing when the
	 * animation ends.
	 */
	private boolean isPush = false;
	private Bundle bundle;
	
	// 确定点击推送的跳转地址
	private String tagId = "0";
	/**
	 * Payload for the chosen route: a URL, a circle id, an article or post id, a special id, or
	 * for tag "9" a position number.
	 */
	private String msg = "";
	/**
	 * 设定Title和Content，通知标题内容
	 */
	private String Title="";
	private String Content="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation);
		bundle = this.getIntent().getExtras();
		init();
	}

	@Override
	protected void initView() {
		image = (ImageView) findViewById(R.id.animation_image);
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 读取推送参数
		if (bundle != null) {
			// Keys are read as written, including "meassage"; a key that is absent yields null.
			tagId = bundle.getString("tagId");
			msg = bundle.getString("meassage");
			Title = bundle.getString("Title");
			Content = bundle.getString("Content");
			isPush = true;
		}
		
		// 透明渐变动画效果
		anim = AnimationUtils.loadAnimation(this, R.anim.algha_text);
		// 启动动画
		image.setAnimation(anim);
		// 注册监听
		anim.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {

			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				// Routes on tagId values "0" to "10"; any other value launches nothing and leaves
				// isPush true.
				if (isPush) {
					if (tagId.equals("0")) {
						// 跳转首页
						launchActivity(MainTabActivity.class, null);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("1")) {
						// 跳转内部Url地址
						Bundle mBundle = new Bundle();
						mBundle.putString("intentUrl", msg);
						launchActivity(Url_Activity.class, mBundle);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("2")) {
						// 跳转圈子模块
						Bundle mBundle = new Bundle();
						mBundle.putString("tagId", "1");
						launchActivity(Circle_List_Activity.class, mBundle);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("3")) {
						// 跳转圈子APP内部详情界面
						Bundle mBundle = new Bundle();
						mBundle.putString("Circle_Id", msg);
						launchActivity(Circle_Home_Activity.class, mBundle);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("4")) {
						// 考情播报
						Bundle mBundle = new Bundle();
						// Tags "4", "6" and "7" all open the main tab screen and differ only in
						// the isPush extra they pass: "3", "2" and "4".
						mBundle.putString("isPush", "3");
						launchActivity(MainTabActivity.class, mBundle);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("5")) {
						// 资讯详情
						Bundle mBundle = new Bundle();
						mBundle.putString("Infor_Id", msg);
						mBundle.putString("Infor_Title", Title);
						mBundle.putString("Infor_Content", Content);
						launchActivity(Information_DeatilsActivity.class,
								mBundle);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("6")) {
						// 社区开放
						Bundle mBundle = new Bundle();
						mBundle.putString("isPush", "2");
						launchActivity(MainTabActivity.class, mBundle);	
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("7")) {
						// 社区
						Bundle mBundle = new Bundle();
						mBundle.putString("isPush", "4");
						launchActivity(MainTabActivity.class, mBundle);	
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("8")) {
						// 帖子详情
						Bundle mBundle = new Bundle();
						mBundle.putString("ArticleId", msg);
						mBundle.putString("Article_Title", Title);
						mBundle.putString("Article_Content", Content);
						//通知详情
						mBundle.putString("reply", "0");
						launchActivity(Card_DeatilsActivity.class, mBundle);	
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("9")) {
						// 资讯
						int InforPosition = Integer.parseInt(msg);
						DSApplication.data=InforPosition;
						Bundle mBundle = new Bundle();
						mBundle.putString("isPush", "3");
						launchActivity(MainTabActivity.class, mBundle);	
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} else if (tagId.equals("10")) {
						// 专题详情界面跳转
						Bundle mBundle = new Bundle();
						mBundle.putString("SpecialId", msg);
						launchActivity(Special_Activity.class, mBundle);
						// 置空状态，防止重复跳转
						isPush = false;
						bundle = null;
					} 
				} else {
					launchActivity(MainTabActivity.class, null);
					// If the listener fires again while tagId is still its default "0", this flag
					// makes it take the tag "0" route, which opens the main screen and clears the
					// flag.
					isPush = true;
				}

			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {

			}
		});
	}

	@Override
	protected void initListener() {

	}

}
