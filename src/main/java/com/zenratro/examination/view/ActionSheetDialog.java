/*
 * Builds a choice dialog pinned to the bottom in two stages. builder() inflates view_actionsheet
 * and creates the Dialog, addSheetItem only records items, and show() turns each recorded item
 * into a row before displaying it. builder() must run before setTitle, setCancelable,
 * setCanceledOnTouchOutside or show, because they use the views and the Dialog it creates.
 */
package com.zenratro.examination.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that slides up from the bottom of the screen: a title, the items
 * added with addSheetItem, and a cancel row. Tapping an item closes the sheet and calls its
 * listener. Use: new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..).show().
 */
public class ActionSheetDialog {
	private Context mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private LinearLayout mContent;
	/**
	 * Items in the order they were added, and the index a listener receives is the item's position
	 * in this list.
	 */
	private List<SheetItem> mItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
		// A minimum width equal to the screen width in pixels makes the sheet span the whole
		// screen.
		view.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
		mTitle = (TextView) view.findViewById(R.id.txt_title);
		mContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		// Gravity bottom-left with zero x and y offsets puts the window flush against the bottom
		// edge of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title view is made visible whatever its state in the layout.
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		mItems.add(new SheetItem(name, color, listener));
		return this;
	}

	public void show() {
		int size = mItems.size();
		// Rows are 45dp converted to pixels for the current density, so at density 2.0 each row is
		// 90 px tall.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				mContext.getResources().getDisplayMetrics());
		for (int i = 0; i < size; i++) {
			// index and item are copied into finals so that each row's click handler keeps its own
			// values.
			final int index = i;
			final SheetItem item = mItems.get(i);
			TextView tv = new TextView(mContext);
			tv.setText(item.name);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(mContext.getResources().getColor(item.color.colorRes));
			// Rounded ends only where the sheet ends: the title above takes the top corners.
			tv.setBackgroundResource(i == size - 1 ? R.drawable.actionsheet_bottom_selector
					: R.drawable.actionsheet_middle_selector);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is dismissed before the listener runs, and the listener gets the
					// row's position counted from 0.
					mDialog.dismiss();
					item.listener.onClick(index);
				}
			});
			mContent.addView(tv);
		}
		mDialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Each color holds a color resource id, and show() resolves it with getColor when it builds
	 * the row.
	 */
	public enum SheetItemColor {
		Blue(R.color.actionsheet_blue);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	/**
	 * Holds one row's label, color and listener until show() builds the view for it.
	 */
	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}
}
