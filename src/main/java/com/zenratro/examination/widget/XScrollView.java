/*
 * Wraps the layout's single child in an inflated column of header, content and footer, and keeps
 * that column as the ScrollView's only child. A downward drag at the top grows the header, and
 * onInterceptTouchEvent takes such drags from the content once they pass the touch slop. On
 * release the header either snaps to its full height and refreshes, or collapses. Reaching the
 * bottom while scrolling down starts a load-more. mPullRefreshing and mPullLoading block new
 * triggers until stopRefresh or stopLoadMore clears them.
 */
package com.zenratro.examination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenratro.examination.R;

/**
 * A ScrollView with pull-to-refresh and load-more. The child given in the layout is put
 * between a header and a footer (R.layout.xscrollview). Pulling down at the top past the
 * header's height and letting go calls IXScrollViewListener.onRefresh(); reaching the bottom,
 * or a tap on the footer, calls onLoadMore() while load-more is enabled. stopRefresh() and
 * stopLoadMore() end them.
 */
public class XScrollView extends ScrollView {

	/**
	 * Drag divisor: a 90 px finger move changes the header height by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private LinearLayout mLayout;
	private LinearLayout mContentLayout;
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;

	/**
	 * The header content's full height; the header must be pulled taller than this to refresh, and
	 * it stays at this height while refreshing.
	 */
	private int mHeaderHeight;
	private float mLastY = -1;
	private float mDownY;
	/**
	 * System touch slop: a smaller downward move from the down point is not taken as a pull.
	 */
	private int mTouchSlop;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private IXScrollViewListener mListener;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mLayout = (LinearLayout) inflater.inflate(R.layout.xscrollview, null);
		mContentLayout = (LinearLayout) mLayout.findViewById(R.id.content_ly);
		LinearLayout head = (LinearLayout) mLayout.findViewById(R.id.head_ly);
		LinearLayout foot = (LinearLayout) mLayout.findViewById(R.id.foot_ly);

		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xscrollview_header, head, false);
		head.addView(mHeaderView);
		mHeaderContent = mHeaderView.findViewById(R.id.xscrollview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xscrollview_header_hint_textview);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xscrollview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xscrollview_header_progressbar);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// The header starts collapsed, set to show the pull hint once it opens.
		setHeaderHeight(0);
		setHeaderState(false, false);

		View footer = inflater.inflate(R.layout.xscrollview_footer, foot, false);
		foot.addView(footer);
		mFooterContent = footer.findViewById(R.id.xscrollview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xscrollview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xscrollview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		setFooterLoading(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML child exists only after inflation. A ScrollView holds one child, so that child
		// is moved into the content column and mLayout takes its place.
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		if (content != null) {
			mContentLayout.addView(content);
		}
		addView(mLayout);
	}

	public void setXScrollViewListener(IXScrollViewListener listener) {
		mListener = listener;
	}

	/** Shows the footer and lets the bottom of the view load more. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling also drops any running load, so a later stopLoadMore does nothing.
		if (!enable) {
			mPullLoading = false;
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterLoading(false);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			setHeaderState(false, false);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterLoading(false);
		}
	}

	private void startLoadMore() {
		// With the footer disabled or a load already running, taps and reaching the bottom do
		// nothing.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_tap_label);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderState(boolean ready, boolean loading) {
		mHeaderProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mHeaderArrow.setVisibility(loading ? View.GONE : View.VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderHint.setText(loading ? R.string.pull_to_refresh_refreshing_label
				: ready ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	/** Takes a pull down at the top even when the content is too short to scroll. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPullRefreshing
				&& getScrollY() == 0 && ev.getRawY() - mDownY > mTouchSlop) {
			// Seeds mLastY so the first move in onTouchEvent measures from here, not from the down
			// point.
			mLastY = ev.getRawY();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no position yet, as after a release or when the down event went to a child.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Acts only at the top, and only when the header is open or the finger moves down; an
			// upward move on an open header shrinks it down to zero.
			if (!mPullRefreshing && getScrollY() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				int height = getHeaderHeight() + (int) (deltaY / OFFSET_RADIO);
				setHeaderHeight(height);
				setHeaderState(height > mHeaderHeight, false);
				// Consumed so the ScrollView does not also scroll while the header changes height.
				return true;
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the pull.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Example with a 60 px header: a 126 px drag makes it 70 px, past 60, so release
				// refreshes; a shorter pull folds it away.
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					setHeaderState(false, true);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires on scrolling down once the visible bottom reaches the column's bottom, e.g. a 2000
		// px column in an 800 px view at t = 1200. startLoadMore ignores the repeats while a load
		// runs.
		if (t > oldt && t + getHeight() >= mLayout.getHeight()) {
			startLoadMore();
		}
	}

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
