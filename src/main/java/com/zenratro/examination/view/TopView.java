package com.zenratro.examination.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenratro.examination.adapter.TopAdapter;

/**
 * A one-line headline ticker: it shows the adapter's items one at a time and, after start(),
 * every mGap milliseconds slides the next one up into place (mAnimDuration long), from the last
 * item back to the first.
 */
public class TopView extends FrameLayout {
	private int mGap = 3000;
	private int mAnimDuration = 500;
	private TopAdapter mAdapter;
	private View mCurrentView;
	private View mNextView;
	private int mPosition = 0;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			showNext();
			postDelayed(this, mGap);
		}
	};

	public TopView(Context context) {
		this(context, null);
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TopAdapter adapter) {
		removeCallbacks(mNext);
		removeAllViews();
		mAdapter = adapter;
		mPosition = 0;
		mCurrentView = adapter.getView(this);
		mNextView = adapter.getView(this);
		adapter.setItem(mCurrentView, adapter.getItem(0));
		mNextView.setVisibility(View.INVISIBLE);
		addView(mNextView);
		addView(mCurrentView);
	}

	/** Starts turning the headlines; one item alone stays still. */
	public void start() {
		removeCallbacks(mNext);
		if (mAdapter != null && mAdapter.getCount() > 1) {
			postDelayed(mNext, mGap);
		}
	}

	private void showNext() {
		mPosition = (mPosition + 1) % mAdapter.getCount();
		mAdapter.setItem(mNextView, mAdapter.getItem(mPosition));
		int height = getHeight();
		final View out = mCurrentView;
		out.animate().translationY(-height).setDuration(mAnimDuration).withEndAction(new Runnable() {
			@Override
			public void run() {
				out.setVisibility(View.INVISIBLE);
				out.setTranslationY(0);
			}
		});
		mNextView.setTranslationY(height);
		mNextView.setVisibility(View.VISIBLE);
		mNextView.animate().translationY(0).setDuration(mAnimDuration);
		mCurrentView = mNextView;
		mNextView = out;
	}
}
