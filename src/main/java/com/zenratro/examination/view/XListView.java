/*
 * Extends ListView with a header row that grows as the finger drags down at the top, and a footer
 * that counts upward drag at the end of the list. onTouchEvent takes each move's vertical delta
 * against mLastY and damps it by OFFSET_RADIO. On release it starts a refresh when the header is
 * taller than its full content height, or a load-more when the upward pull passed mPullLoadDelta.
 * mPullRefreshing and mPullLoading block new pulls until stopRefresh or stopLoadMore clears them,
 * and the flags are set even when no listener is registered.
 */
package com.zenratro.examination.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenratro.examination.R;

/**
 * A ListView with a pull-to-refresh header row and a load-more footer. The header is the list's
 * first row, so item positions start at 1. Pulling the header down past its height and letting go
 * calls onRefresh(); pulling up at the end of the list, or tapping the footer, calls onLoadMore().
 * The caller ends each with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView {
	/**
	 * Drag divisor: a 90 px finger move changes the header height or the footer pull by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;// 拉动阻尼
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListener;
	private float mLastY = -1;

	private View mHeader;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full height of the header content, taken from its layout params; a release must find the
	 * header taller than this to refresh, and a refresh holds it at this height.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooter;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * Upward pull in pixels after damping, collected at the end of the list; it moves nothing on
	 * screen and is only compared with mPullLoadDelta.
	 */
	private int mPullLoadDelta;
	private int mFooterPull;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeader.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeader.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// 50 dp in pixels: the upward pull needed before a release starts a load-more.
		mPullLoadDelta = (int) (50 * density);
		// The header row starts collapsed to zero height.
		setHeaderHeight(0);
		// Not selectable, so a tap on the header gives no item click.
		addHeaderView(mHeader, null, false);

		mFooter = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooter.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		// Load-more starts off: the footer content is hidden and not clickable until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last row, before the adapter is wrapped.
		if (!mFooterAdded) {
			// The flag keeps a later setAdapter call from adding the footer a second time.
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling also clears any unfinished load, so the footer starts in its normal state.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		// Acts only while a refresh runs; the header drops straight to zero height, with no
		// animation.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		// A tap or pull while a load is running does nothing, so onLoadMore is not called twice
		// for one load.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no position yet, so a gesture whose ACTION_DOWN went elsewhere still gets a
		// starting point here.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down since the last event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header changes only while its row is at the top and it is either already open or
			// the finger moves down; once it is open, an upward move shrinks it, and
			// setHeaderHeight stops it at zero.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
					&& (headerHeight() > 0 || deltaY > 0)) {
				// 头部下拉
				setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(headerHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the header row pinned at the top while it changes height.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && mEnablePullLoad && !mPullLoading
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 底部上拉
				mFooterPull = Math.max(0, mFooterPull - (int) (deltaY / OFFSET_RADIO));
				// An upward move has a negative deltaY, so the subtraction above grows the pull: a
				// 90 px upward move adds 50. Past mPullLoadDelta the footer shows the ready hint.
				setFooterState(mFooterPull > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the gesture, and the next event
			// starts a fresh delta.
			mLastY = -1;
			if (headerHeight() > 0 && !mPullRefreshing) {
				// Released past full height: the header is held open at full height and a refresh
				// starts; otherwise it folds away.
				if (mEnablePullRefresh && headerHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > 0) {
				// Read before the pull is reset, which happens on every release whether or not a
				// load starts.
				boolean ready = mFooterPull > mPullLoadDelta;
				mFooterPull = 0;
				if (ready && mEnablePullLoad) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int headerHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeader.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Skips repeat calls, since a drag sets the state on every move.
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		// Loading swaps the hint for the spinner; the ready and normal states differ only in the
		// hint text.
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/**
	 * Receives the list's pull actions.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
