/*
 * Lets a user set a new password after phone verification. The mobile number and verify code
 * arrive as intent extras, and two fields take the new password and its confirmation. Text
 * watchers keep PassOne and PassTwo in step with the fields and restyle the submit button, and an
 * eye icon switches both fields between hidden and plain text. Submit posts all four values to the
 * reset endpoint. On success the new password is stored in preferences and the login screen opens
 * with isReset set.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView mUpdate_back; // 修改密码-返回
	private Button mUpdate_regist; // 修改密码-提交按钮

	private EditText mUpdate_password1; // 修改密码-密码
	private EditText mUpdate_password2; // 修改密码-确认密码
	private ImageView mIv_look; // 密码可见与不可见
	/**
	 * Current visibility of both password fields; starts hidden and flips on each tap of the eye
	 * icon.
	 */
	private boolean is_Look = false;

	private Bundle bundle;

	private String Moble = "";
	private String Verify = "";
	private String PassOne = "";
	private String PassTwo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password_layout);

		init();
	}

	@Override
	protected void initView() {

		mUpdate_back = (ImageView) findViewById(R.id.update_back);
		mUpdate_regist = (Button) findViewById(R.id.update_regist);

		mUpdate_password1 = (EditText) findViewById(R.id.update_password1);
		mUpdate_password2 = (EditText) findViewById(R.id.update_password2);

		mIv_look = (ImageView) findViewById(R.id.iv_look);
	}

	@Override
	protected void initValue() {

		bundle = this.getIntent().getExtras();
		if (bundle != null) {

			// Both stay null if the extras lack the keys; they are passed unchanged to
			// changePassword as mobile and verify.
			Moble = bundle.getString("mobile"); // 用户电话
			Verify = bundle.getString("verify"); // 用户验证码
		}

		// Applies the initial hidden state to the icon and to both fields.
		selectLook(is_Look);
	}

	@Override
	protected void initListener() {

		mUpdate_back.setOnClickListener(this);
		mIv_look.setOnClickListener(this);
		mUpdate_regist.setOnClickListener(this);

		mUpdate_password1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cached copy that the submit handler checks in place of the field itself.
				PassOne = mUpdate_password1.getText().toString();
				// Text in either field enables and highlights submit. Clearing a field only
				// restores the normal style, so the click handler checks both values again.
				if (!PassOne.equals("")) {
					mUpdate_regist
							.setBackgroundResource(R.drawable.login_btn_shape_press);
					mUpdate_regist.setTextColor(getResources().getColor(
							R.color.color_white));
					mUpdate_regist.setEnabled(true);
				} else {
					mUpdate_regist
							.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mUpdate_regist.setTextColor(getResources().getColor(
							R.color.text_color));
				}
			}
		});

		mUpdate_password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the first watcher for the confirmation field.
				PassTwo = mUpdate_password2.getText().toString();
				if (!PassTwo.equals("")) {
					mUpdate_regist
							.setBackgroundResource(R.drawable.login_btn_shape_press);
					mUpdate_regist.setTextColor(getResources().getColor(
							R.color.color_white));
					mUpdate_regist.setEnabled(true);
				} else {
					mUpdate_regist
							.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mUpdate_regist.setTextColor(getResources().getColor(
							R.color.text_color));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_back:
			finish();
			break;
		case R.id.iv_look:
			if (is_Look) {
				selectLook(false);
				is_Look = false;
			} else {
				selectLook(true);
				is_Look = true;
			}
			break;
		case R.id.update_regist:

			// Only emptiness is checked here. Whether the two entries match is left to the server,
			// which receives both.
			if (PassOne.equals("") || PassTwo.equals("")) {
				showToast("密码不能为空");
			} else {

				changePassword(Moble, Verify, PassOne, PassTwo); // 重置密码
			}
			break;
		default:
			break;
		}
	}

	// ----------------------------------------------密码显示----------------------------------------------

	private void selectLook(boolean isLook) {
		if (isLook) {
			mIv_look.setImageResource(R.drawable.icon_iv_checked);
			// HideReturnsTransformationMethod shows the characters as typed;
			// PasswordTransformationMethod masks them.
			mUpdate_password1.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			mUpdate_password2.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			mIv_look.setImageResource(R.drawable.icon_iv_check);
			mUpdate_password1.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			mUpdate_password2.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	// ----------------------------------------------修改密码-------------------------------------------------
	private void changePassword(String phoneNum, String Verify,
			final String OnePass, final String TwoPass) {

		// The outer catch swallows any exception thrown while building or sending the request, so
		// such a failure shows the user nothing.
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phoneNum);
			params.addBodyParameter("verify", Verify);
			params.addBodyParameter("new_password", OnePass);
			params.addBodyParameter("sure_password", TwoPass);

			httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.RESET_PASSWORD, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("修改密码失败");
							// msg is the failure text that xUtils passes to this callback.
							Log.e("dx", "修改密码失败：" + msg.toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {

							String code = "";
							String msg = "";

							try {
								JSONObject jsonObject2 = new JSONObject(
										response.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Code 0 saves the new password under the password key, opens login
							// with isReset 1 and closes this screen. Code 54 shows the server
							// message and closes. Any other code, including the empty one left by
							// a parse failure, shows the message and keeps the screen open for
							// another try.
							if (code.equals("0")) {

								PreferenceUtils.setPrefString(
										Update_Activity.this, "password",
										OnePass);

								Bundle mBundle = new Bundle();
								mBundle.putString("isReset", "1");
								launchActivity(Login_Activity.class, mBundle);
								finish();
							} else if(code.equals("54")) {
								showToast(String.valueOf(msg));
								
								finish();
							}else {
								showToast(String.valueOf(msg));
							}
						}
					});
		} catch (Exception e) {

		}
	}
}
