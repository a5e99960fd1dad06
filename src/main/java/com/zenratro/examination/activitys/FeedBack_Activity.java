/*
 * Lets the user send a feedback message and an optional phone number to the server. onCreate reads
 * the stored user id before init wires up the views, initValue resizes the message box, and a
 * watcher on that box recolors the send button as text is typed or removed. Tapping send posts the
 * user id, content and mobile number through sendMeassage, which closes the screen once the server
 * answers with code "0".
 */
package com.zenratro.examination.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.Mobile;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView mFeed_back;
	private TextView mTv_send;
	private String mMeassage, mPhone, UserId;
	private EditText mIn_meassage, mIn_phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		
		// Read before init(); with no stored id, the default "0" is sent as user_id.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		init();
	}

	@Override
	protected void initView() {
		mFeed_back = (ImageView) findViewById(R.id.feed_back);
		mTv_send = (TextView) findViewById(R.id.tv_send);
		mIn_meassage = (EditText) findViewById(R.id.in_meassage);
		mIn_phone = (EditText) findViewById(R.id.in_phone);
	}

	@Override
	protected void initValue() {
		LinearLayout.LayoutParams lpnew = (LinearLayout.LayoutParams) mIn_meassage.getLayoutParams();
		// The message box spans the full screen width and a quarter of its height, e.g. a 1080 by
		// 1920 screen gives 1080 by 480.
		lpnew.width = Mobile.SCREEN_WIDTH;
		lpnew.height = Mobile.SCREEN_HEIGHT / 4;
		mIn_meassage.setLayoutParams(lpnew);
	}

	@Override
	protected void initListener() {
		mFeed_back.setOnClickListener(this);
		mTv_send.setOnClickListener(this);

		mIn_meassage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Only the message box has this watcher, so mPhone here holds whatever the phone
				// box contained at the last message edit.
				mMeassage = mIn_meassage.getText().toString();
				mPhone = mIn_phone.getText().toString();
				// Both branches leave the button enabled and only its text color changes, white
				// with text and a second color when empty, so the empty check in onClick is what
				// stops an empty send.
				if (mMeassage.length() > 0) {
					mTv_send.setEnabled(true);
					mTv_send.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					mTv_send.setEnabled(true);
					mTv_send.setTextColor(Color.parseColor("#EA8A8B"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_back:
			finish();
			break;
		case R.id.tv_send:
			// Both fields are read again at tap time rather than relying on the copies taken by
			// the watcher.
			mMeassage = mIn_meassage.getText().toString();
			mPhone = mIn_phone.getText().toString();
			// Only the message is required; the phone may be empty and is still sent as mobile.
			if (!mMeassage.equals("")) {
				sendMeassage(UserId, mMeassage, mPhone);
			} else {
				showToast("您还没填写反馈信息哦");
			}
			break;
		default:
			break;
		}
	}

	private void sendMeassage(String UserId, String meassage, String phone) {
		ShowUtils.startProgressDialog(this, "正在提交...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("content", meassage);
		params.addBodyParameter("mobile", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.FEEDBACK, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "反馈信息提交失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// If the body is not JSON, code stays empty and the else branch toasts the
						// empty msg.
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(response.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							showToast("感谢您的反馈,我们会更加努力");
							// The activity closes only after a code "0" answer; on failure or any
							// other code, the typed text stays so the user can try again.
							finish();
						} else {
							showToast(msg+"");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
