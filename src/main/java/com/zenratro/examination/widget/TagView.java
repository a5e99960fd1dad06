package com.zenratro.examination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one Tag of a TagListView (inflated from R.layout.tag).
 */
public class TagView extends TextView {
	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
