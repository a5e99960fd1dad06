/*
 * Shows a list of Dialog_Bean titles as fixed-height rows in a vertical ScrollView, with mOffset
 * blank rows at each end. The view sizes itself to 2*mOffset+1 rows, so the selected row sits in
 * the middle between two drawn lines. Scrolling recolours the row nearest the middle. When a touch
 * ends, mSettleCheck polls the scroll position until it stops moving, then settle() snaps to that
 * row and calls the listener. setOffset must come before setItems, since the blank rows and the
 * measured height both use the offset.
 */
package com.zenratro.examination.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenratro.examination.bean.Dialog_Bean;

import java.util.List;

/**
 * A picker wheel: the items scroll vertically and settle so that one of them sits between the
 * two lines in the middle. offset empty rows above and below let the first and last item reach
 * the middle. When the wheel settles on an item after the user scrolled it, onSelected reports it.
 */
public class WheelView extends ScrollView {
	private static final int ITEM_HEIGHT_DP = 40;

	private LinearLayout mContainer;
	private List<Dialog_Bean> mItems;
	private int mOffset = 1;
	private int mItemHeight;
	private int mSelectedIndex = 0;
	private OnWheelViewListener mListener;
	private Paint mLinePaint = new Paint();
	private int mLastScrollY;
	/**
	 * Polls every 50 ms and settles only once two polls in a row see the same scrollY, that is,
	 * once a fling has stopped.
	 */
	private final Runnable mSettleCheck = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() != mLastScrollY) {
				mLastScrollY = getScrollY();
				postDelayed(this, 50);
				return;
			}
			settle();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		// The 40 dp row height in pixels, used for each row, the measured height and every
		// scroll-to-index mapping; at density 2 it is 80 px.
		mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		addView(mContainer);
		mLinePaint.setColor(Color.parseColor("#83CDE6"));
		mLinePaint.setStrokeWidth(2);
	}

	/** Number of rows shown above and below the selected one. */
	public void setOffset(int offset) {
		mOffset = offset;
	}

	public void setItems(List<Dialog_Bean> items) {
		mItems = items;
		mContainer.removeAllViews();
		for (int i = 0; i < mOffset; i++) {
			mContainer.addView(createRow(""));
		}
		for (Dialog_Bean item : items) {
			mContainer.addView(createRow(item.getTitle()));
		}
		for (int i = 0; i < mOffset; i++) {
			mContainer.addView(createRow(""));
		}
		refreshRows();
		requestLayout();
	}

	/**
	 * position is an index into the items, not into the rows: position * mItemHeight brings that
	 * item to the middle because mOffset blank rows sit above it. The scroll is posted rather than
	 * run at once so it comes after pending layout, since ScrollView clamps scrollTo to its
	 * child's size.
	 */
	public void setSeletion(final int position) {
		mSelectedIndex = position;
		refreshRows();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * mItemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	private TextView createRow(String text) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setText(text);
		return tv;
	}

	private void refreshRows() {
		// Child i holds item i - mOffset, so with offset 1 the selected item 0 is child 1 and the
		// blank rows stay grey.
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			((TextView) mContainer.getChildAt(i)).setTextColor(
					i == mSelectedIndex + mOffset ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With offset 1 and 40 dp rows this is 3 rows, 120 dp, whatever height the parent offers.
		int height = mItemHeight * (mOffset * 2 + 1);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mItems != null && !mItems.isEmpty()) {
			// The item whose row is nearest the middle: with 80 px rows, t = 130 gives
			// round(1.625) = 2, clamped to 0..size-1.
			mSelectedIndex = Math.min(mItems.size() - 1, Math.max(0, Math.round(t / (float) mItemHeight)));
			refreshRows();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a lifted or cancelled touch starts the settle check; removing any queued check
		// first keeps a single one running.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mLastScrollY = getScrollY();
			removeCallbacks(mSettleCheck);
			postDelayed(mSettleCheck, 50);
		}
		return super.onTouchEvent(ev);
	}

	/** Snaps to the nearest item and reports it. */
	private void settle() {
		if (mItems == null || mItems.isEmpty()) {
			return;
		}
		// Same mapping as in onScrollChanged; smoothScrollTo then moves from the rounded position
		// to the exact row boundary.
		int index = Math.min(mItems.size() - 1, Math.max(0, Math.round(getScrollY() / (float) mItemHeight)));
		mSelectedIndex = index;
		smoothScrollTo(0, index * mItemHeight);
		refreshRows();
		mListener.onSelected(index, mItems.get(index));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The canvas is in scrolled coordinates, so adding getScrollY() keeps both lines fixed on
		// screen, framing the middle row.
		float top = getScrollY() + mOffset * mItemHeight;
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a queued settle check so it cannot run after the view leaves the window.
		removeCallbacks(mSettleCheck);
		super.onDetachedFromWindow();
	}

	/**
	 * Told which item the wheel settled on: its index in the list and the item.
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, Dialog_Bean item);
	}
}
