/*
 * Registers a new account with a phone number, an SMS verification code and a password. Both the
 * code request and the registration are posted to the server with HttpUtils. Three text watchers
 * keep the register button enabled only while all three fields are non-empty. The click handler
 * re-checks phone length, code, password and the agreement box before sending. isClick blocks a
 * second registration until the current request answers. On a server code of "0", the phone number
 * is saved to preferences and the screen either closes or opens the login page, depending on the
 * launch flag.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.widget.TimeCountButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist_Activity extends BaseActivity implements View.OnClickListener {
	private ImageView mRegist_back;	                         // 返回键
	private EditText mRegist_Inphone;                        // 手机号码
	private TimeCountButton mBtn_Code;	                     // 获取验证码控件
	private EditText mEd_PhoneCode;		                     // 验证码
	private EditText mEd_password;		                     // 输入密码
	private Button mTv_regist;	                             // 注册按钮
	private ImageView mIv_check;                             // 同意协议勾选框
	/**
	 * Starts true, so the box is drawn checked and registration is allowed until the user unticks
	 * it.
	 */
	private boolean ischecked = true;                        // 是否勾选了同意协议
	private TextView mAgreement;                             // 用户协议
	private Bundle bundle;                                   // 获取传入的参数
	private String phoneNum, Str_Code;                       //手机号码和验证码
	private String UserPass;                                 //用户密码
	/**
	 * Set false when a registration request goes out and back to true in each response callback.
	 * Repeated taps while a request is pending therefore send nothing.
	 */
	private boolean isClick = true;	                         // 是否可以发起注册请求
	private String is_Comefrom = "1";                        //跳转来源：1 注册后直接返回，2 注册后跳转到登录页面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reginst_layout);
		init();
	}

	@Override
	protected void initView() {
		bundle = this.getIntent().getExtras();           // 获取带的值
		if (bundle != null) {
			// Only read when the intent carries extras; otherwise the default "1" stays.
			is_Comefrom = bundle.getString("flag");
		}
		mRegist_back = (ImageView) findViewById(R.id.regist_back);          // 返回
		mBtn_Code = (TimeCountButton) findViewById(R.id.btn_vcode);         // 获取验证码
		mRegist_Inphone = (EditText) findViewById(R.id.regist_Inphone);     // 手机号码
		mEd_PhoneCode = (EditText) findViewById(R.id.ed_PhoneCode);         // 验证码
		mEd_password = (EditText) findViewById(R.id.ed_password);           // 密码
		mTv_regist = (Button) findViewById(R.id.tv_regist);                 // 注册
		mIv_check = (ImageView) findViewById(R.id.iv_check);	                // 是否同意协议
		mAgreement = (TextView) findViewById(R.id.Agreement);               // 用户协议
	}

	@Override
	protected void initValue() {
		// Starts disabled; the text watchers below enable it once all three fields hold text.
		mTv_regist.setEnabled(false);                      // 禁用注册按钮
		if (ischecked) {                                                    // 判断是否勾选了同意协议框
			mIv_check.setImageResource(R.drawable.icon_iv_checked);                   //选中协议框
		} else {
			mIv_check.setImageResource(R.drawable.icon_iv_check);                      //未选中协议框
		}
	}

	@Override
	protected void initListener() {
		mRegist_back.setOnClickListener(this);                      // 返回
		mBtn_Code.setOnClickListener(this);                         // 获取验证码
		mTv_regist.setOnClickListener(this);                        // 注册按钮
		mIv_check.setOnClickListener(this);                         // 勾选协议按钮
		mAgreement.setOnClickListener(this);                        // 用户注册协议按钮 
		// 监听手机验证码
		mEd_PhoneCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each watcher rereads all three fields, so the button state reflects the whole
				// form whichever field changed. For example, typing a code while the password is
				// still empty keeps the button disabled.
				Str_Code = mEd_PhoneCode.getText().toString();               // 验证码
				phoneNum = mRegist_Inphone.getText().toString();             // 手机号码
				UserPass = mEd_password.getText().toString();	             // 输入密码

				// Only emptiness is checked here; the phone length and agreement checks happen on
				// click.
				if (!Str_Code.equals("") && !phoneNum.equals("") && !UserPass.equals("")) {	
					mTv_regist.setEnabled(true);                              // 允许注册按钮
					mTv_regist.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_regist.setTextColor(getResources().getColor(R.color.color_white));
				} else {
					mTv_regist.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_regist.setTextColor(getResources().getColor(R.color.gray_text));
					mTv_regist.setEnabled(false);
				}
			}
		});

		// 监听手机号码
		mRegist_Inphone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the code watcher, run on every phone number edit.
				Str_Code = mEd_PhoneCode.getText().toString();       // 验证码
				phoneNum = mRegist_Inphone.getText().toString();	 // 手机号码
				UserPass = mEd_password.getText().toString();	     // 密码输入框

				if (!Str_Code.equals("") && !phoneNum.equals("") && !UserPass.equals("")) {
					mTv_regist.setEnabled(true);                        // 允许注册按钮
					mTv_regist.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_regist.setTextColor(getResources().getColor(R.color.color_white));
				} else {
					mTv_regist.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_regist.setTextColor(getResources().getColor(R.color.gray_text));
					mTv_regist.setEnabled(false);
				}
			}
		});

		// 监听输入的密码
		mEd_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule again, run on every password edit, so clearing the password disables
				// the button immediately.
				Str_Code = mEd_PhoneCode.getText().toString();       // 验证码
				phoneNum = mRegist_Inphone.getText().toString();     // 手机号码
				UserPass = mEd_password.getText().toString();        // 密码输入框

				if (!Str_Code.equals("") && !phoneNum.equals("") && !UserPass.equals("")) {
					mTv_regist.setEnabled(true);                                                          // 允许注册按钮
					mTv_regist.setBackgroundResource(R.drawable.login_btn_shape_press);
					mTv_regist.setTextColor(getResources().getColor(R.color.color_white));
				} else {
					mTv_regist.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mTv_regist.setTextColor(getResources().getColor(R.color.gray_text));
					mTv_regist.setEnabled(false);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.regist_back:                                                     //返回
			finish();
			break;
		case R.id.btn_vcode:                                                        // 获取验证码
			// The network is checked before the number. The number must be exactly 11 characters:
			// 10 characters shows the format toast and sends nothing. Only the length is checked,
			// not that every character is a digit.
			if (NetworkUtil.isNetworkAvailable(this)) {

				phoneNum = mRegist_Inphone.getText().toString();
				if (!phoneNum.equals("") && phoneNum.length() == 11) {
					SendVcode(phoneNum);	                                        // 接口网络请求，携带手机号
				} else {
					showToast("请填写正确的手机格式");
				}
			} else {
				showToast("请检查网络");
			}

			break;
		case R.id.tv_regist:// 立即注册

			Str_Code = mEd_PhoneCode.getText().toString();                          // 验证码
			UserPass = mEd_password.getText().toString();                           // 密码

			// phoneNum is not reread here; it holds the value last captured by a text watcher or
			// the code button. The code and password above are read fresh.
			if (phoneNum.equals("") || phoneNum.length() != 11) {
				showToast("请填写正确的手机格式");
			} else {
				if (!Str_Code.equals("")) {
					if (!UserPass.equals("")) {
						// Checks run in the order phone, code, password, agreement, and the first
						// one that fails decides the toast.
						if (ischecked) {

							if (isClick) {
								// Cleared before the request is sent so a second tap cannot queue
								// a duplicate; the callbacks set it back.
								isClick = false;
								// 发送注册请求
								registUser(phoneNum, UserPass, Str_Code);
							}

						} else {
							showToast("请勾选用户协议");
						}

					} else {
						showToast("请设置您的密码");
					}
				} else {
					showToast("请输入手机验证码");
				}
			}

			break;
		case R.id.iv_check:                                                 // 勾选协议
			// Flips the agreement state and redraws the box; ischecked is what the register branch
			// reads.
			if (ischecked) {                                                // 判断勾选框的切换状态
				ischecked = false;
				imageChecked(ischecked);
			} else {
				ischecked = true;
				imageChecked(ischecked);
			}
			break;
		case R.id.Agreement:

			//跳转到协议界面
			launchActivity(User_Agreement_Activity.class, null);

			break;
		default:
			break;
		}

	}

	// 判断图片是否被选中
	private void imageChecked(boolean isable) {
		// true shows the checked icon and false the unchecked one, the same images initValue uses.
		if (isable) {
			mIv_check.setImageResource(R.drawable.icon_iv_checked);
		} else {
			mIv_check.setImageResource(R.drawable.icon_iv_check);
		}

	}

	// 网络请求获取验证码
	private void SendVcode(String phoneNum) {
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();

			// Only the phone number is posted; the reply is parsed as JSON with code and msg
			// fields.
			params.addBodyParameter("mobile", phoneNum);
			httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MOBILE_CODE, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String msg) {
					// A transport failure is only logged. The countdown never starts, so the
					// button stays available for another try.
					Log.e("dx", "手机验证码获取失败：" + msg.toString());
					
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					JSONObject jsonObject2;
					// Defaults to empty, so a body that fails to parse falls into the else branch
					// and shows msg, which may itself be empty.
					String code = "";
					String msg = "";

					try {
						jsonObject2 = new JSONObject(responseInfo.result.toString());
						code = jsonObject2.optString("code");
						msg = jsonObject2.optString("msg");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Server code "0" starts the button's countdown and confirms the code was
					// sent; any other code shows the server's msg instead.
					if (code.equals("0")) {
						// 验证码获取成功
						mBtn_Code.TimeStart();
						showToast("验证码已发送,请注意查看哦");
					} else {

						showToast(msg + "");
					}

				}

			});

		} catch (Exception e) {
		}
	}

	// 网络请求注册用户
	private void registUser(final String mobile, final String password, String code) {
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();

			// The SMS code travels in the field named verify, next to the mobile number and
			// password.
			params.addBodyParameter("mobile", mobile);
			params.addBodyParameter("password", password);
			params.addBodyParameter("verify", code);

			httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.REGIST_USER, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String msg) {

					Log.e("dx", "注册请求失败" + msg.toString());
					// Restores the guard so the user can tap register again after a transport
					// failure.
					isClick = true;

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					JSONObject jsonObject2;
					String code = "";
					String msg = "";

					try {
						jsonObject2 = new JSONObject(responseInfo.result.toString());
						code = jsonObject2.optString("code");
						msg = jsonObject2.optString("msg");
						jsonObject2.optString("data");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Success is code "0" only. Any other code, or a body that failed to parse,
					// shows msg and allows a retry.
					if (code.equals("0")) {
						//友盟统计
						MobclickAgent.onEvent(Regist_Activity.this, "register");
						
						// 注册成功
						showToast("注册成功！");
						// Stores the registered number under the preference key "phoneNum".
						PreferenceUtils.setPrefString(Regist_Activity.this, "phoneNum", mobile);
						// The password is not kept on the device: "0" reads as none saved.
						PreferenceUtils.setPrefString(Regist_Activity.this, "password", "0");
						isClick = true;
						// Flag "1" just closes this screen, and "2" opens the login page before
						// closing. Any other value leaves the user here after success.
						if (is_Comefrom.equals("1")) {
							finish();
						} else if (is_Comefrom.equals("2")) {
							launchActivity(Login_Activity.class, null); // 跳转到登录页面
							finish();
						}

					} else {
						showToast(msg + "");
						// Resets the guard so a corrected form can be sent again.
						isClick = true;
					}
				}

			});
		} catch (Exception e) {
		}
	}

}
