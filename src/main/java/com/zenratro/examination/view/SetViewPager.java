/*
 * When mPagingEnabled is false, both touch hooks return false without calling ViewPager, so a
 * swipe is neither handled nor taken from child views.
 */
package com.zenratro.examination.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
public class SetViewPager extends ViewPager {
	/**
	 * Starts as true, so the pager swipes like a plain ViewPager until paging is switched off.
	 */
	private boolean mPagingEnabled = true;

	public SetViewPager(Context context) {
		super(context);
	}

	public SetViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mPagingEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mPagingEnabled && super.onInterceptTouchEvent(ev);
	}
}
