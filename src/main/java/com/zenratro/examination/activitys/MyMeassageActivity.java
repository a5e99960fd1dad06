/*
 * Shows two message pages, a card list and a question list, in a swipeable pager with a tab row
 * and a sliding underline bar. The two fragments are created once in initValue and served to the
 * pager from the shared list by the inner adapter. Both swipes and tab taps that change the page
 * reach onPageSelected. That method slides the underline from the old index to the new one and
 * recolors the tab labels. currentIndex carries the last selected page between calls.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.fragment.Mine_Meassage_Card_Fragment;
import com.zenratro.examination.fragment.Mine_Meassage_Question_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class MyMeassageActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView mBack;// 返回
	private TextView mTv_Card;                     // 平面图消息
	private TextView mTv_Question;                 // 问答
	private ViewPager mMsg_ViewPager;
	private TextView mTv_Msg_Sub_Line;
	private List<Fragment> mCardFragmentList;
	private FragmentManager fragmentManager;
	/**
	 * Also serves as the start offset of the next underline slide, so it must only change after
	 * that slide is built.
	 */
	private int currentIndex = 0;       // 当前视图位置
	/**
	 * Width in pixels of the underline bar, cached on first use; 0 means it has not been measured
	 * yet.
	 */
	private int lineW;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init() so any view lookups made from there can resolve their
		// ids.
		setContentView(R.layout.my_meassage_layout);
	
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.my_msg_back);                            // 返回
		mTv_Card = (TextView) findViewById(R.id.tv_msg_card_msg);                      // 平面图消息
		mTv_Question = (TextView) findViewById(R.id.tv_msg_question_msg);              // 问答
		mMsg_ViewPager = (ViewPager) findViewById(R.id.msg_viewPager);
		mTv_Msg_Sub_Line = (TextView) findViewById(R.id.tv_msg_sub_line);              // 滚动条
		// Colors the first tab as active at startup, since currentIndex begins at 0 and no page
		// has been selected yet.
		changeTabTextColor(currentIndex);

	}

	@Override
	protected void initValue() {
		// The order of adds fixes the page indices: 0 is the card page and 1 the question page,
		// matching the indices used in onClick and changeTabTextColor.
		mCardFragmentList = new ArrayList<Fragment>();
		// 创建fragment
		Mine_Meassage_Card_Fragment card = new Mine_Meassage_Card_Fragment();
		Mine_Meassage_Question_Fragment question = new Mine_Meassage_Question_Fragment();
		mCardFragmentList.add(card);
		mCardFragmentList.add(question);
		fragmentManager = getSupportFragmentManager();
		mMsg_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));

	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mTv_Card.setOnClickListener(this);
		mTv_Question.setOnClickListener(this);
		mMsg_ViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Pages come straight from mCardFragmentList and the count is its size. A fragment added there
	 * adds a page, but it also needs a tab, a click case and a color case.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mCardFragmentList.get(position);
		}
		@Override
		public int getCount() {
			return mCardFragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_msg_back:                  // 返回
			finish();

			break;
		case R.id.tv_msg_card_msg:              // 平面图消息
			// Only moves the pager; the underline and label colors are updated in onPageSelected
			// when the page actually changes.
			mMsg_ViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_msg_question_msg:          // 问答
			mMsg_ViewPager.setCurrentItem(1, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// getWidth() returns 0 before layout, so the width is read lazily on the first selection
		// and read again while it is still 0.
		if (lineW == 0)
			lineW = mTv_Msg_Sub_Line.getWidth();
		Animation animation;
		// TranslateAnimation deltas are offsets from the bar's laid-out spot, so page n sits at n
		// * lineW. With lineW 180, going from page 0 to 1 slides from 0 to 180. If the page equals
		// currentIndex, the bar slides from 0 to its current offset.
		if (arg0 == currentIndex) {
			animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
		} else {
			animation = new TranslateAnimation(currentIndex * lineW, lineW
					* arg0, 0, 0);
		}
		// Updated only after the animation is built, because the start offset above needs the old
		// index.
		currentIndex = arg0;
		// Keeps the bar at the end offset once the 100 ms slide ends; without it the bar would
		// snap back to page 0's position.
		animation.setFillAfter(true);
		animation.setDuration(100);
		mTv_Msg_Sub_Line.startAnimation(animation);
		changeTabTextColor(arg0);
	}

	/**
	 * The active tab gets main_bg and the other gets smal_gray; positions other than 0 and 1 leave
	 * both colors as they were.
	 */
	private void changeTabTextColor(int position) {
		switch (position) {
		case 0:
			changeTabTextColor(getResources().getColor(R.color.main_bg),
					getResources().getColor(R.color.smal_gray));
			break;
		case 1:
			changeTabTextColor(getResources().getColor(R.color.smal_gray),
					getResources().getColor(R.color.main_bg));

			break;

		}
	}

	/**
	 * Both arguments are resolved color values from getColor, not resource ids, applied to the
	 * card label and then the question label.
	 */
	private void changeTabTextColor(int semdColorId, int deleteColorId) {
		mTv_Card.setTextColor(semdColorId);
		mTv_Question.setTextColor(deleteColorId);
	}
}
