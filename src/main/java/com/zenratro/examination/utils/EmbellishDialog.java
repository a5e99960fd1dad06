/*
 * Shows a styled prompt with a title, a text and two buttons, inflating the layout in onCreate
 * from the type given to the constructor. setTitle and setContent only store text, which onCreate
 * copies into the views. They must therefore be called before the dialog is first shown, because
 * later calls do not update a visible dialog. Either button dismisses the dialog and then calls
 * the matching listener.
 */
package com.zenratro.examination.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.examination.R;

/**
 * Prompt with a title, a text and cancel/confirm buttons; a button closes the dialog and tells
 * its listener. The type picks the layout: 1 update (dialog_one), 2 rating (dialog_two),
 * 3 confirm (dialog_three).
 */
public class EmbellishDialog extends Dialog implements View.OnClickListener {

	private int type;
	private CancelButtonOnClickListener cancelListener;
	private ConfirmButtonOnClickListener confirmListener;
	private String title;
	private String content;
	private TextView tvTitle;
	private TextView tvContent;

	public EmbellishDialog(Context context, int type, CancelButtonOnClickListener cancel,
			ConfirmButtonOnClickListener confirm) {
		// Every type uses the CustomDialog style.
		super(context, R.style.CustomDialog);
		this.type = type;
		this.cancelListener = cancel;
		this.confirmListener = confirm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View cancel;
		View confirm;
		// Type 1 uses its own view ids ending in 1. Every other value goes to the else branch,
		// where 2 picks dialog_two and anything else picks dialog_three; for example, type 0 or 5
		// shows dialog_three.
		if (type == 1) {
			setContentView(R.layout.dialog_one);
			tvTitle = (TextView) findViewById(R.id.tv_dialog_title1);
			tvContent = (TextView) findViewById(R.id.tv_dialog_content1);
			cancel = findViewById(R.id.button_dialog_cancel1);
			confirm = findViewById(R.id.button_dialog_confirm1);
		} else {
			setContentView(type == 2 ? R.layout.dialog_two : R.layout.dialog_three);
			tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
			tvContent = (TextView) findViewById(R.id.tv_dialog_content);
			cancel = findViewById(R.id.button_dialog_cancel);
			confirm = findViewById(R.id.button_dialog_confirm);
		}
		// Each layout must contain both button ids of its branch, or findViewById returns null
		// here.
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		tvTitle.setText(title);
		tvContent.setText(content);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the dialog is already closed when the listener runs, even if the
		// listener opens another dialog.
		dismiss();
		int id = v.getId();
		// Either confirm id counts as confirm. Every other view that has this listener, which
		// means both cancel buttons, goes to cancelListener.
		if (id == R.id.button_dialog_confirm || id == R.id.button_dialog_confirm1) {
			// Neither listener is null-checked, so both must be passed to the constructor.
			confirmListener.confirmButtonOnClick();
		} else {
			cancelListener.cancelButtonOnClick();
		}
	}

	public interface CancelButtonOnClickListener {
		void cancelButtonOnClick();
	}

	public interface ConfirmButtonOnClickListener {
		void confirmButtonOnClick();
	}
}
