/*
 * Keeps a row of TextView tabs in step with a ViewPager through one page-change listener. Scroll
 * callbacks store the position and the fraction and then scroll the strip and redraw it, selection
 * recolors the tabs, and the idle state snaps the strip to the current item. onDraw paints the
 * underline, the indicator and the dividers from mCurrentPosition and mCurrentOffset. setViewPager
 * needs the pager's adapter already set, because it reads the page count and titles at once.
 */
package com.zenratro.examination.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;

/**
 * A scrolling row of tabs for a ViewPager, one per page with the adapter's page title. A tap on a
 * tab shows its page; the line under the current tab follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Only child of the scroll view, holding one TextView per page in the same order as the pages.
	 */
	private LinearLayout mTabs;
	private ViewPager mPager;
	private int mTabCount;
	private int mCurrentPosition = 0;
	/**
	 * How far, from 0 to 1, the pager has moved from mCurrentPosition toward the next page.
	 */
	private float mCurrentOffset = 0f;
	/**
	 * Last scroll x that was applied, so scrollToChild skips scrollTo when the target has not
	 * changed.
	 */
	private int mLastScrollX = 0;
	private final Paint mRectPaint = new Paint();
	private final Paint mDividerPaint = new Paint();

	private int mIndicatorColor = 0xFF666666;
	private int mUnderlineColor = 0x1A000000;
	private int mDividerColor = 0x1A000000;
	private int mIndicatorHeight;
	private int mUnderlineHeight;
	private int mDividerPadding;
	private int mTabPadding;
	/**
	 * Pixels kept in view before the current tab when the strip scrolls, so part of the previous
	 * tab stays visible.
	 */
	private int mScrollOffset;
	private int mTabBackground = R.drawable.background_tab;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// A ViewGroup skips onDraw unless this is set, and without it the underline and indicator
		// would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(LinearLayout.HORIZONTAL);
		mTabs.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabs);

		mIndicatorHeight = dp(3);
		mUnderlineHeight = dp(1);
		mDividerPadding = dp(12);
		mTabPadding = dp(20);
		mScrollOffset = dp(52);
		mRectPaint.setAntiAlias(true);
		mDividerPaint.setStrokeWidth(dp(1));
	}

	/**
	 * Converts dp to whole pixels by truncation, so at density 1.5 dp(3) gives 4.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		invalidate();
	}

	/** Binds the strip to the pager and builds one tab per page from the pager's adapter. */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// This replaces any page-change listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPosition = position;
				mCurrentOffset = positionOffset;
				if (mTabs.getChildAt(position) != null) {
					// The strip scrolls by the same fraction of the current tab's width, so
					// halfway past a 200 px tab gives an offset of 100.
					scrollToChild(position, (int) (positionOffset * mTabs.getChildAt(position).getWidth()));
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					scrollToChild(mPager.getCurrentItem(), 0);
				}
			}
		});
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		mTabs.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		mTabCount = adapter.getCount();
		for (int i = 0; i < mTabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setBackgroundResource(mTabBackground);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Starting from the pager's current item means a pager already on a later page gets that
		// tab highlighted.
		mCurrentPosition = mPager.getCurrentItem();
		mCurrentOffset = 0f;
		updateTabStyles(mCurrentPosition);
		// Posted because the new tabs have no positions until the next layout pass, and getLeft
		// would read 0 before then.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(mCurrentPosition, 0);
			}
		});
	}

	private void updateTabStyles(int selected) {
		// The selected tab takes mIndicatorColor and every other tab takes the fixed grey.
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			((TextView) mTabs.getChildAt(i)).setTextColor(i == selected ? mIndicatorColor : 0xFF666666);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (mTabCount == 0 || mTabs.getChildAt(position) == null) {
			return;
		}
		int newScrollX = mTabs.getChildAt(position).getLeft() + offset;
		// The offset is subtracted only away from the start, so the first tab at rest scrolls to
		// 0. For example, tab 3 at left 600 scrolls to 600 minus mScrollOffset.
		if (position > 0 || offset > 0) {
			newScrollX -= mScrollOffset;
		}
		if (newScrollX != mLastScrollX) {
			mLastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || mTabCount == 0) {
			return;
		}
		int height = getHeight();
		// 下划线
		mRectPaint.setColor(mUnderlineColor);
		canvas.drawRect(0, height - mUnderlineHeight, mTabs.getWidth(), height, mRectPaint);
		// 当前标签下的指示条, 滑动时向下一个标签插值
		View current = mTabs.getChildAt(mCurrentPosition);
		if (current != null) {
			float left = current.getLeft();
			float right = current.getRight();
			View next = mTabs.getChildAt(mCurrentPosition + 1);
			// Blends the current and next tab edges linearly, so an offset of 0.25 with lefts of 0
			// and 200 puts the left edge at 50.
			if (mCurrentOffset > 0f && next != null) {
				left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
				right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
			}
			mRectPaint.setColor(mIndicatorColor);
			canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);
		}
		// 分隔线
		mDividerPaint.setColor(mDividerColor);
		// A divider goes at the right edge of every tab but the last, inset by mDividerPadding at
		// the top and bottom.
		for (int i = 0; i < mTabCount - 1; i++) {
			View tab = mTabs.getChildAt(i);
			canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
		}
	}
}
