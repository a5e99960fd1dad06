/*
 * Shows short toasts and one loading dialog kept in a static field. Starting a dialog replaces any
 * that is already up, and stopping clears the field, so a second stop does nothing.
 */
package com.zenratro.examination.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.examination.R;

/**
 * Toasts and the one loading dialog of the app: startProgressDialog shows it,
 * stopProgressDialog dismisses it.
 */
public class ShowUtils {

	/**
	 * Reference to the dialog now shown, or null when none is up.
	 */
	private static Dialog progressDialog;

	public static void showToast(Context ctx, String msg) {
		// A null or empty message shows nothing.
		if (msg == null || msg.length() == 0) {
			return;
		}
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void startProgressDialog(Context ctx, String msg) {
		// Any earlier dialog is dismissed first, so progressDialog holds at most one dialog.
		stopProgressDialog();
		Dialog dialog = new Dialog(ctx, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// A touch outside does not close it, so callers close it through stopProgressDialog.
		dialog.setCanceledOnTouchOutside(false);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(msg);
		ImageView image = (ImageView) dialog.findViewById(R.id.loadingImageView);
		image.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.progress_round));
		progressDialog = dialog;
		dialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
