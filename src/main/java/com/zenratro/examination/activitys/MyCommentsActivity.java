/*
 * Shows the user's comments in two swipeable fragment tabs, with title texts that switch pages and
 * an underline view that slides under the selected title. Swipes and title clicks both reach
 * onPageSelected. That method animates the underline from currentIndex to the new position and
 * recolours the titles.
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
import com.zenratro.examination.fragment.Mine_Comments_Card_Fragment;
import com.zenratro.examination.fragment.Mine_Comments_Question_Fragment;

import java.util.ArrayList;
import java.util.List;

/*************
 * 我的评论界面
 * 
 *
 */
public class MyCommentsActivity extends BaseActivity implements OnClickListener,OnPageChangeListener {
	private ImageView mBack;
	private TextView mTv_Card, mTv_Ask, mTv_Msg_Sub_Line;
	private ViewPager mComments_ViewPager;
	private List<Fragment> mCardFragmentList;
	private FragmentManager fragmentManager;
	/**
	 * currentIndex tracks where the underline sits. lineW, the underline's width in pixels, is the
	 * distance between two tab positions.
	 */
	private int currentIndex = 0,lineW;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comments_layout);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.my_comments_back);
		mTv_Card = (TextView) findViewById(R.id.comments_tv_card_msg);
		mTv_Ask = (TextView) findViewById(R.id.comments_tv_ask_msg);
		mComments_ViewPager = (ViewPager) findViewById(R.id.comments_viewPager);
		mTv_Msg_Sub_Line = (TextView) findViewById(R.id.tv_comments_sub_line);
		// Highlights the first title at start, matching the pager's initial page 0.
		changeTabTextColor(currentIndex);
	}

	@Override
	protected void initValue() {
		mCardFragmentList = new ArrayList<Fragment>();
		Mine_Comments_Card_Fragment card = new Mine_Comments_Card_Fragment();
		Mine_Comments_Question_Fragment ask = new Mine_Comments_Question_Fragment();
		// Fragments are added in page order: the card fragment at 0 and the question fragment at
		// 1.
		mCardFragmentList.add(card);
		mCardFragmentList.add(ask);
		fragmentManager = getSupportFragmentManager();
		mComments_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mTv_Card.setOnClickListener(this);
		mTv_Ask.setOnClickListener(this);
		mComments_ViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_comments_back:
			finish();
			break;
		case R.id.comments_tv_card_msg:
			// The smooth scroll fires onPageSelected, where the underline and the colours change.
			mComments_ViewPager.setCurrentItem(0, true);
			break;
		case R.id.comments_tv_ask_msg:
			mComments_ViewPager.setCurrentItem(1, true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (lineW == 0) {
			// Measured on first use, because the width is 0 until layout. While it stays 0, every
			// animation covers zero distance.
			lineW = mTv_Msg_Sub_Line.getWidth();
		}
		/*
		 * 动画效果
		 */
		Animation animation;
		if (position == currentIndex) {
			animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
		} else {
			// Moves between tab offsets. For example, going from page 1 back to page 0 with lineW
			// 250 slides the underline from 250 to 0.
			animation = new TranslateAnimation(currentIndex * lineW,lineW * position, 0, 0);
		}
		// currentIndex must be updated only after the animation is built, since the start offset
		// uses the old value.
		currentIndex = position;
		// Keeps the underline at its end offset after the 100 ms animation, because the view's
		// layout position itself never moves.
		animation.setFillAfter(true);
		animation.setDuration(100);
		mTv_Msg_Sub_Line.startAnimation(animation);
		changeTabTextColor(position);
	}

	private void changeTabTextColor(int index) {
		switch (index) {
		case 0:
			changeTabTextColor(getResources().getColor(R.color.main_bg),getResources().getColor(R.color.smal_gray));
			break;
		case 1:
			// Page 1 colours the question title main_bg and the card title smal_gray. An index
			// other than 0 or 1 changes nothing.
			changeTabTextColor(getResources().getColor(R.color.smal_gray),getResources().getColor(R.color.main_bg));
			break;
		}
	}

	/**
	 * The arguments are colour values already resolved from resources.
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
			// The pages are the two fragment instances built in initValue, so getCount returns 2.
			return mCardFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mCardFragmentList.size();
		}
	}
}
