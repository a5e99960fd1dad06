/*
 * Draws 27 labels from top to bottom, each in an equal slice of the view's height and centered
 * across its width, in bold grey at the alphabet_size dimension.
 */
package com.zenratro.examination.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zenratro.examination.R;

/**
 * A vertical strip of the letters A-Z and "#" beside a sorted list.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint mPaint = new Paint();

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setTextSize(getResources().getDimension(R.dimen.alphabet_size));
		mPaint.setColor(Color.parseColor("#666666"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division leaves any remainder empty at the bottom. For example, a height of 540
		// gives rows of 20 px and a last baseline at 540.
		int rowHeight = getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
			// The y value is the text baseline, so each letter sits on the bottom of its row.
			canvas.drawText(LETTERS[i], x, rowHeight * i + rowHeight, mPaint);
		}
	}
}
