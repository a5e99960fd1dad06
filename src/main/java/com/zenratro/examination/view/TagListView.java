/*
 * Lays out tags as a wrapping flow. onMeasure and onLayout walk the visible children with the same
 * rule, starting a new row when the next child would pass the inner width, and that shared rule
 * keeps the measured size and the placement in step. setTags inflates one TagView per Tag from
 * R.layout.tag and routes its click to the listener.
 */
package com.zenratro.examination.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Tag;
import com.zenratro.examination.widget.TagView;

import java.util.List;

/**
 * Shows tags left to right, 8dp apart, wrapping to a new line when a row is full. A tap on a
 * tag calls the OnTagClickListener with that tag.
 */
public class TagListView extends ViewGroup {
	private int mHorizontalSpacing;
	private int mVerticalSpacing;
	private OnTagClickListener mOnTagClickListener;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp converted to pixels by truncation, so density 2.75 gives 22.
		mHorizontalSpacing = mVerticalSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		mOnTagClickListener = l;
	}

	/** Replaces the tags shown. */
	public void setTags(List<Tag> tags) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final Tag tag : tags) {
			final TagView view = (TagView) inflater.inflate(R.layout.tag, this, false);
			view.setText(tag.getTitle());
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read when the click happens, so it may be set before or
					// after setTags.
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width nothing wraps, and all tags stay on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 test puts a child wider than the row on a row of its own instead of adding
			// an empty row. For example, maxWidth 300 with three tags of 120 and spacing 8 puts
			// the third tag at x 256, and since 376 > 300 it wraps.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mVerticalSpacing;
				rowHeight = 0;
			}
			// usedWidth leaves out the spacing after the last tag of a row.
			usedWidth = Math.max(usedWidth, x + w);
			x += w + mHorizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize lets an EXACTLY spec override the wanted size and an AT_MOST spec cap it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps by the same rule as onMeasure but uses the final inner width, and places each
		// child at its measured size inside the padding.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mVerticalSpacing;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w,
					getPaddingTop() + y + child.getMeasuredHeight());
			x += w + mHorizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	public interface OnTagClickListener {
		void onTagClick(TagView view, Tag tag);
	}
}
