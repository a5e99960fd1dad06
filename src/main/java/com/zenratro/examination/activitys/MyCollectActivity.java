/*
 * Shows two swipeable tabs of collected items, each backed by a fragment, with clickable tab
 * titles and an underline view that slides under the selected tab. Tab clicks and swipes both end
 * in onPageSelected. That method moves the underline from currentIndex to the new position and
 * recolours the two titles.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.fragment.Mine_Collect_Ask_Fragment;
import com.zenratro.examination.fragment.Mine_Collect_Car_Fragment;

import java.util.ArrayList;
import java.util.List;

/**************
 * 收藏界面
 * 
 *
 */
public class MyCollectActivity extends BaseActivity implements OnClickListener,OnPageChangeListener {
	private ImageView mBack;
	private TextView mTv_Card, mTv_Ask, mTv_Msg_Sub_Line;
	private ViewPager mMeassage_ViewPager;
	private List<Fragment> mCardFragmentList;
	private FragmentManager fragmentManager;
	/**
	 * currentIndex is the tab the underline sits under. lineW is the underline's width in pixels,
	 * measured on the first page selection and used as the step from one tab to the next.
	 */
	private int currentIndex = 0,lineW;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_layout);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.my_collection_back);
		mTv_Card = (TextView) findViewById(R.id.tv_card_msg);
		mTv_Ask = (TextView) findViewById(R.id.tv_ask_msg);
		mMeassage_ViewPager = (ViewPager) findViewById(R.id.card_and_ask_viewPager);
		mTv_Msg_Sub_Line = (TextView) findViewById(R.id.tv_coll_sub_line);
		// Colours the titles for tab 0 before any page is selected, so the first tab starts
		// highlighted.
		changeTabTextColor(currentIndex);
	}

	@Override
	protected void initValue() {
		mCardFragmentList = new ArrayList<Fragment>();
		Mine_Collect_Car_Fragment card = new Mine_Collect_Car_Fragment();
		Mine_Collect_Ask_Fragment ask = new Mine_Collect_Ask_Fragment();
		// List order sets page order: the card fragment is page 0 and the ask fragment is page 1,
		// matching the title clicks.
		mCardFragmentList.add(card);
		mCardFragmentList.add(ask);
		fragmentManager = getSupportFragmentManager();
		mMeassage_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mTv_Card.setOnClickListener(this);
		mTv_Ask.setOnClickListener(this);
		mMeassage_ViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_collection_back:
			finish();
			break;
		case R.id.tv_card_msg:
			mMeassage_ViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_ask_msg:
			mMeassage_ViewPager.setCurrentItem(1, true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The width is read lazily because a view has no width before layout. A result of 0 is
		// read again on the next selection.
		if (lineW == 0) {
			lineW = mTv_Msg_Sub_Line.getWidth();
		}
		Animation animation;
		if (position == currentIndex) {
			 // Selecting the current index starts the move from 0. For example, with lineW 300 and
			 // currentIndex 1, the underline slides from 0 to 300.
			 animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
		} else {
			 // Otherwise the underline moves between tab offsets. For example, going from tab 0 to
			 // tab 1 with lineW 300 slides it from 0 to 300 pixels.
			 animation = new TranslateAnimation(currentIndex * lineW, lineW * position, 0, 0);
		}
		currentIndex = position;
		// fillAfter keeps the underline drawn at its end offset, because a TranslateAnimation does
		// not move the view's layout position.
		animation.setFillAfter(true);
		animation.setDuration(100);
		mTv_Msg_Sub_Line.startAnimation(animation);
		changeTabTextColor(position);
	}

	private void changeTabTextColor(int index) {
		switch (index) {
		case 0:
			// Index 0 gives the card title main_bg and the ask title smal_gray. Index 1 swaps
			// them, and any other index leaves the colours unchanged.
			changeTabTextColor(getResources().getColor(R.color.main_bg),getResources().getColor(R.color.smal_gray));
			break;
		case 1:
			changeTabTextColor(getResources().getColor(R.color.smal_gray),getResources().getColor(R.color.main_bg));
			break;
		default:
			break;
		}
	}

	/**
	 * Both arguments are resolved colour values, not resource ids.
	 */
	private void changeTabTextColor(int semdColorId, int deleteColorId) {
		mTv_Card.setTextColor(semdColorId);
		mTv_Ask.setTextColor(deleteColorId);
	}

	class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragments from mCardFragmentList, so page count and order
			// follow that list.
			return mCardFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mCardFragmentList.size();
		}
	}
}
