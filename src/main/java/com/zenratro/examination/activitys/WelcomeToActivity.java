/*
 * Shows a four-page swipe guide on first launch, or on later launches bumps a stored launch
 * counter and hands off to the Animation activity; either way it then forwards any "examination"
 * deep link to a detail screen. The guide path builds the page images, the indicator dots, the
 * adapter and the page listener, all sharing the views list and the mImageViews array, so
 * initViews must finish before any page event arrives. The experience button, shown only on the
 * last page, clears the first-run flag, opens MainTabActivity, may open a detail screen named by
 * the clipboard text, and finishes this activity.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.utils.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WelcomeToActivity extends BaseActivity {
	/**
	 * Guide page images; the adapter holds this same list, the dot count is taken from its size,
	 * and onDestroy clears it.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private TextView mExperience;
	private LinearLayout indicatorLayout;
	private MyPagerAdapter myPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * One indicator dot per guide page; the array index equals the ViewPager page position.
	 */
	private ImageView[] mImageViews;
	private Context mContext;
	private String UserId;

	private boolean IsFirstLogin;

	private Bitmap bitmap;
	private Drawable drawable;
	/**
	 * Written by the Runnable in GetClipBoardContent; keeps its previous value, null at first,
	 * when the clipboard has no text.
	 */
	private String tempStr;

	int currentVersion;
	PackageInfo pi;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome_to);
		mContext = this;

		// Defaults to "0" when nothing is stored; only the flag 3 deep link uses it.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");

		// Defaults to true so a fresh install sees the guide; only the experience button sets it
		// to false.
		IsFirstLogin = PreferenceUtils.getPrefBoolean(mContext, "isFirstExa",
				true);

		// The first run resets Start to 1 and Contrast to 9; later runs add one to Start, so a
		// stored 4 becomes 5, and a missing value becomes 2.
		if (IsFirstLogin) {
			PreferenceUtils.setPrefInt(mContext, "Start", 1);
			PreferenceUtils.setPrefInt(mContext, "Contrast", 9);
			initViews();
		} else {
			int CommentPosition = PreferenceUtils.getPrefInt(mContext, "Start",
					1);
			PreferenceUtils.setPrefInt(mContext, "Start", CommentPosition + 1);
			// finish() inside initAnimation does not return from onCreate, so the deep link below
			// is still handled on this path.
			initAnimation();
		}

		selectAction();
	}
	
	
	private void selectAction() {
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		Uri uri = intent.getData();

		// These empty strings survive only when there is no URI; with a URI, each missing query
		// parameter becomes null.
		String mFlag = "";
		String InId = "";
		String InTitle = "";
		String InContent = "";
		if (uri != null) {

			mFlag = uri.getQueryParameter("flag");
			InId = uri.getQueryParameter("id");
			InTitle = uri.getQueryParameter("title");
			InContent = uri.getQueryParameter("content");

		}
		if (scheme != null && scheme.equals("examination") && mFlag != null) {

			if (mFlag.equals("1")) {// 跳转到资讯
				Bundle mBundle = new Bundle();
				mBundle.putString("Infor_Id", InId);
				mBundle.putString("Infor_Title", InTitle);
				mBundle.putString("Infor_Content", InContent);
				launchActivity(Information_DeatilsActivity.class, mBundle);

			} else if (mFlag.equals("2")) {// 跳转到卡网
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", InId);
				mBundle.putString("Article_Title", InTitle);
				mBundle.putString("Article_Content", InContent);
				launchActivity(Card_DeatilsActivity.class, mBundle);

			} else if (mFlag.equals("3")) {// 跳转到高校专业库这里的id是高校的
				// The title is built from the link's title, and the stored UserId is passed
				// instead of anything taken from the link.
				String SchoolTitle = "高考升学帮-" + InTitle + "高考录取分数线";
				String SchoolContent = "大学及专业历年分数线查询。下载文案：来测测你被这所大学录取的概率有多少！";
				Bundle mBundle = new Bundle();
				mBundle.putString("userId", UserId);
				mBundle.putString("schoolId", InId);
				mBundle.putString("schoolTitle", SchoolTitle);
				mBundle.putString("schoolContent", SchoolContent);
				launchActivity(School_DeatilsActivity.class, mBundle);

			} else if (mFlag.equals("4")) {// 跳转到高校专业库这里的id是专业的
				Bundle mBundle = new Bundle();
				mBundle.putString("majorId", InId);
				mBundle.putString("majorTitle", InTitle);
				launchActivity(Major_DeatilsActivity.class, mBundle);

			} else if (mFlag.equals("5")) {// 跳转到录取分数线查询
				// Flags 5 and 8 ignore the link's id and use the stored city and subject ids, each
				// defaulting to "1".
				String CityId = PreferenceUtils.getPrefString(mContext,
						"UserCityNameId", "1");// 城市
				String SubjectId = PreferenceUtils.getPrefString(mContext,
						"UserSubjectId", "1");// 科目
				Bundle mbundle = new Bundle();
				mbundle.putString("CityId", CityId);
				mbundle.putString("SubjectId", SubjectId);
				launchActivity(Batch_Line_Activity.class, mbundle);

			} else if (mFlag.equals("6")) {// 跳转到学校分数线查询
				launchActivity(School_Line_Select_Activity.class, null);

			} else if (mFlag.equals("7")) {// 跳转到专业分数线查询
				launchActivity(Major_Line_Select_Activity.class, null);

			} else if (mFlag.equals("8")) {// 跳转到学校批次线
				String CityId = PreferenceUtils.getPrefString(mContext,
						"UserCityNameId", "1");
				String SubjectId = PreferenceUtils.getPrefString(mContext,
						"UserSubjectId", "1");
				Bundle mBundle = new Bundle();
				mBundle.putString("CityId", CityId);
				mBundle.putString("SubjectId", SubjectId);
				launchActivity(Surface_DeatilsActivity.class, mBundle);

			} else if (mFlag.equals("9")) {// 跳转到问答详情
				Bundle mBundle = new Bundle();
				mBundle.putString("AskId", InId);
				launchActivity(AskDetails_Activity.class, mBundle);

			} else if (mFlag.equals("10")) {// 跳转到专家解答
				Bundle mBundle = new Bundle();
				mBundle.putString("AnswerId", InId);
				mBundle.putString("Answer_Title", InTitle);
				mBundle.putString("Answer_Content", InContent);
				launchActivity(Answer_DeatilsActivity.class, mBundle);

			} else if (mFlag.equals("11")) {// 跳转到优惠活动
				launchActivity(Campaign_Activity.class, null);
			}

		}
	}

	private void initAnimation() {
		Intent intent = new Intent(WelcomeToActivity.this, Animation.class);
		startActivity(intent);
		finish();
	}

	// 初始化组件
	private void initViews() {
		mExperience = (TextView) findViewById(R.id.experience);
		mViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		indicatorLayout = (LinearLayout) findViewById(R.id.linearlayout);
		LayoutInflater.from(this);

		// 初始化引导图片列表
		ImageView one = new ImageView(this);
		// Each page is decoded through readBitMap; the bitmap and drawable fields are overwritten
		// per page, so only the fourth image stays in them.
		bitmap = readBitMap(this, R.drawable.welcome_one);
		drawable = new BitmapDrawable(bitmap);
		one.setBackgroundDrawable(drawable);
		ImageView two = new ImageView(this);
		bitmap = readBitMap(this, R.drawable.welcome_two);
		drawable = new BitmapDrawable(bitmap);
		two.setBackgroundDrawable(drawable);
		ImageView three = new ImageView(this);
		bitmap = readBitMap(this, R.drawable.welcome_three);
		drawable = new BitmapDrawable(bitmap);
		three.setBackgroundDrawable(drawable);
		ImageView four = new ImageView(this);
		bitmap = readBitMap(this, R.drawable.welcome_four);
		drawable = new BitmapDrawable(bitmap);
		four.setBackgroundDrawable(drawable);

		views.add(one);
		views.add(two);
		views.add(three);
		views.add(four);

		// The adapter keeps a reference to this list, not a copy, so clearing views in onDestroy
		// empties the adapter too.
		myPagerAdapter = new MyPagerAdapter(WelcomeToActivity.this, views);

		// 设置指示器
		mImageViews = new ImageView[views.size()];
		drawCircl();
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 */

	private Bitmap readBitMap(Context context, int resId) {
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1080x1920 image takes
		// 4,147,200 bytes instead of 8,294,400. The purgeable flags let older platforms reclaim
		// pixel memory, and the finally block closes the stream even if decoding throws, ignoring
		// close errors.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	// 实现一个PagerAdapter
	class MyPagerAdapter extends PagerAdapter {
		private List<ImageView> mViews;
		private Activity mContext;

		public MyPagerAdapter(Activity context, List<ImageView> views) {
			this.mViews = views;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so an identity check
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Only detaches the view; it stays in mViews so the same page can be added again when
		 * swiped back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position), 0);
			// Reassigned on every page instantiation with an identical listener, so the latest one
			// wins with no change in behaviour.
			mExperience.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String title = "高考升学帮，报考众人帮";
					String Content = "最强高考神器出世社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";

					// Cleared before navigating so the next launch takes the counter and animation
					// path.
					PreferenceUtils.setPrefBoolean(mContext, "isFirstExa",
							false);
					Intent intent = new Intent(WelcomeToActivity.this,
							MainTabActivity.class);
					startActivity(intent);

					// Read after MainTabActivity is started, so any detail screen opens on top of
					// it.
					String getstr = GetClipBoardContent();

					if (getstr != null && !getstr.equals("")) {
						// Keywords are tested in the order card, infor, school, so text holding
						// several goes to the first match. The id is everything after the first
						// comma, e.g. "card,123" gives "123"; with no comma indexOf returns -1, so
						// the whole text is used.
						if (getstr.contains("card")) {
							String ArticleId = getstr.substring(getstr
									.indexOf(",") + 1);
							Bundle mBundle = new Bundle();
							mBundle.putString("ArticleId", ArticleId);
							mBundle.putString("Article_Title", title);
							mBundle.putString("Article_Content", Content);
							mBundle.putString("reply", "0");
							launchActivity(Card_DeatilsActivity.class, mBundle);

						} else if (getstr.contains("infor")) {
							String Infor_Id = getstr.substring(getstr
									.indexOf(",") + 1);
							Bundle mBundle = new Bundle();
							mBundle.putString("Infor_Id", Infor_Id);
							mBundle.putString("Infor_Title", title);
							mBundle.putString("Infor_Content", Content);
							launchActivity(Information_DeatilsActivity.class,
									mBundle);

						} else if (getstr.contains("school")) {
							String SchoolId = getstr.substring(getstr
									.indexOf(",") + 1);
							String SchoolTitle = "高考升学帮-高考录取分数线";
							String SchoolContent = "大学及专业历年分数线查询。下载文案：来测测你被这所大学录取的概率有多少！";
							Bundle mBundle = new Bundle();
							// A fixed "0" user id is sent here rather than the stored UserId used
							// by the deep-link path.
							mBundle.putString("userId", "0");
							mBundle.putString("schoolId", SchoolId);
							mBundle.putString("schoolTitle", SchoolTitle);
							mBundle.putString("schoolContent", SchoolContent);
							launchActivity(School_DeatilsActivity.class,
									mBundle);
						}
					}

					// Finishing means Back from the new screens does not return to the guide.
					finish();
				}
			});
			return mViews.get(position);
		}
	}

	// 绘制指示器页数
	private void drawCircl() {
		// Adds one dot per page to the indicator layout, with the first dot highlighted to match
		// the initial page 0.
		int num = views.size();
		for (int i = 0; i < num; i++) {
			mImageViews[i] = new ImageView(this);
			if (i == 0) {
				// 默认选中第一张图片
				mImageViews[i].setImageResource(R.drawable.press);
			} else {
				mImageViews[i].setImageResource(R.drawable.unpress);
			}
			// Padding and margins are raw pixels, so dot spacing varies with screen density.
			mImageViews[i].setPadding(7, 7, 7, 7);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(17, 0, 17, 0);
			params.gravity = Gravity.CENTER_VERTICAL;
			indicatorLayout.addView(mImageViews[i], params);
		}
	}

	private class GuidePageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Highlights only the dot at the selected position; position 3, the fourth and last
			// page, shows the experience button and hides the dots.
			for (int i = 0; i < mImageViews.length; i++) {
				if (position != i) {
					mImageViews[i].setImageResource(R.drawable.unpress);
				} else {
					mImageViews[position].setImageResource(R.drawable.press);
				}
				if (position == 3) {
					mExperience.setVisibility(View.VISIBLE);
					indicatorLayout.setVisibility(View.GONE);
				} else {
					mExperience.setVisibility(View.GONE);
					indicatorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the list, dots, layout and adapter references once the activity is destroyed.
		if (views.size() > 0 && views != null) {
			views.clear();
			views = null;
			mImageViews = null;
			indicatorLayout = null;
			myPagerAdapter = null;
		}
	}

	// 获取剪贴板内容
	private String GetClipBoardContent() {
		// Called from a click handler on the UI thread, where runOnUiThread runs the Runnable at
		// once, so tempStr is already updated when returned.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboardManager == null) {
					Log.i("dx", "clipboardManager==null");
				}
				if (clipboardManager.getText() != null)
					tempStr = clipboardManager.getText().toString();
			}

		});
		return tempStr;
	}

	/**
	 * Holds the clipboard service fetched inside GetClipBoardContent.
	 */
	private ClipboardManager clipboardManager;

	/**
	 * Left empty because all setup runs from onCreate through initViews and selectAction.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initListener() {
	}

}
