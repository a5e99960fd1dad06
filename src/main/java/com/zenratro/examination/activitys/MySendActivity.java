/*
 * Shows three pages in a swipeable pager: sent cards, sent questions and people who asked the
 * user. A tab row and an underline bar sit above the pager. The three fragments are built once in
 * initValue and handed to the pager by the inner adapter from the shared list. Tab taps call
 * setCurrentItem, and both those taps and swipes reach onPageSelected once the page really
 * changes. That method slides the underline by whole bar widths and recolors the three labels.
 * currentIndex keeps the last selected page as the start point for the next slide.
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
import com.zenratro.examination.fragment.Mine_Send_Ask_Fragment;
import com.zenratro.examination.fragment.Mine_Send_Card_Fragment;
import com.zenratro.examination.fragment.Mine_Send_Question_Fragment;

import java.util.ArrayList;
import java.util.List;

public class MySendActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView mBack;                      // 返回
	private TextView mTv_Card;                    // 发送的平面图
	private TextView mTv_Question;                // 发送的问答
	private TextView mTv_Ask;                     // 向我提问的人
	private TextView mTv_Msg_Sub_Line;            // 滚动条
	private ViewPager mViewPager;                 // viewPager
	private List<Fragment> mCardFragmentList;     // 显示三栏的容器
	private FragmentManager fragmentManager;      // fragmentManager
	/**
	 * Read as the start offset of the next slide, so it is overwritten only after that animation
	 * exists.
	 */
	private int currentIndex = 0;                 // 当前视图位置
	/**
	 * Measured lazily because a view reports width 0 until it has been laid out.
	 */
	private int lineW;                            // 滚动条的宽度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_send_layout);
		// setContentView runs first so the view ids looked up after init() exist in the hierarchy.
		init();

	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.my_send_back);
		mTv_Card = (TextView) findViewById(R.id.tv_my_send_card);                       // 发送的平面图
		mTv_Question = (TextView) findViewById(R.id.tv_my_send_question);               // 发送的问答
		mTv_Ask = (TextView) findViewById(R.id.tv_my_send_ask);                         // 向我提问的人
		mViewPager = (ViewPager) findViewById(R.id.my_send_viewPager);                  // 视图
		mTv_Msg_Sub_Line = (TextView) findViewById(R.id.tv_send_sub_line);              //滚动条
		// Highlights tab 0 at startup to match the pager's first page before any selection event.
		changeTabTextColor(currentIndex);

	}

	@Override
	protected void initValue() {
		// Index order is fixed by the adds below: 0 card, 1 question, 2 ask. onClick,
		// changeTabTextColor and the underline offset all rely on it.
		mCardFragmentList = new ArrayList<Fragment>();
		// 创建fragment
		Mine_Send_Card_Fragment card = new Mine_Send_Card_Fragment();
		Mine_Send_Question_Fragment question = new Mine_Send_Question_Fragment();
		Mine_Send_Ask_Fragment ask = new Mine_Send_Ask_Fragment();
		mCardFragmentList.add(card);
		mCardFragmentList.add(question);
		mCardFragmentList.add(ask);
		fragmentManager = getSupportFragmentManager();
		mViewPager.setAdapter(new FragmentAdapter(fragmentManager));

	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);                            // 返回
		mTv_Card.setOnClickListener(this);                          // 发送的平面图
		mTv_Question.setOnClickListener(this);                      // 发送的提问
		mTv_Ask.setOnClickListener(this);                           // 向我提问
		mViewPager.setOnPageChangeListener(this);                   // 滑动改变fragment
	}

	/**
	 * Serves pages by index from mCardFragmentList, and the page count is simply the list size. A
	 * fourth fragment would need matching tab, click and color handling here.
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
		case R.id.my_send_back:                    // 返回操作
			finish();
			break;
		case R.id.tv_my_send_card:                 // 点击发送的平面图
			// Smooth-scrolls the pager; tapping the tab already shown changes nothing, since no
			// new page is selected.
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_my_send_question:             // 点击发送的提问
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.tv_my_send_ask:                  // 点击我的提问人
			mViewPager.setCurrentItem(2, true);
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
		// Retried while 0, so a selection before layout still picks up the real width on a later
		// call.
		if (lineW == 0)
			lineW = mTv_Msg_Sub_Line.getWidth();
		Animation animation;
		// Each page sits lineW pixels further right. With lineW 120, moving from page 2 to 1
		// builds a slide from 240 to 120. Reselecting the current page slides from 0 out to its
		// offset.
		if (arg0 == currentIndex) {
			animation = new TranslateAnimation(0, lineW * currentIndex, 0, 0);
		} else {
			animation = new TranslateAnimation(currentIndex * lineW, lineW * arg0, 0, 0);
		}
		// Saved after the animation is built, since its start point needed the previous index.
		currentIndex = arg0;
		// Without fill-after the bar would return to page 0's position once the 100 ms slide
		// ended.
		animation.setFillAfter(true);
		animation.setDuration(100);
		mTv_Msg_Sub_Line.startAnimation(animation);
		changeTabTextColor(arg0);
	}

	/**
	 * Exactly one label gets main_bg and the other two smal_gray. An index outside 0 to 2 matches
	 * no case and leaves the colors unchanged.
	 */
	private void changeTabTextColor(int position) {

		switch (position) {
		case 0:
			changeTabTextColor(getResources().getColor(R.color.main_bg), getResources().getColor(R.color.smal_gray),
					getResources().getColor(R.color.smal_gray));
			break;
		case 1:
			changeTabTextColor(getResources().getColor(R.color.smal_gray), getResources().getColor(R.color.main_bg),
					getResources().getColor(R.color.smal_gray));

			break;
		case 2:
			changeTabTextColor(getResources().getColor(R.color.smal_gray), getResources().getColor(R.color.smal_gray),
					getResources().getColor(R.color.main_bg));

			break;
		}
	}

	/**
	 * Arguments are color values already resolved by getColor, applied to the card, question and
	 * ask labels in that order.
	 */
	private void changeTabTextColor(int carColorId, int queColorId, int askColorId) {
		mTv_Card.setTextColor(carColorId);
		mTv_Question.setTextColor(queColorId);
		mTv_Ask.setTextColor(askColorId);
	}
}
