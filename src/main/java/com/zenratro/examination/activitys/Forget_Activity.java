/*
 * Runs the forgot-password screen, where the user enters a phone number and a verification code.
 * Two text watchers keep the submit button enabled only while both fields are non-empty. Tapping
 * the code button posts the number to the server and starts the button's countdown once the server
 * accepts. Submitting posts the number and code for checking, and isClick blocks repeat requests
 * until a callback returns. On success it opens Update_Activity with both values and closes this
 * screen.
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

import com.zenratro.examination.R;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.widget.TimeCountButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 * */ 
public class Forget_Activity extends BaseActivity implements View.OnClickListener{
	private  ImageView mForget_back;
	private  Button mForget_regist;
	private EditText mReset_PhoneNumber;
	private EditText mReset_PhoneCode;
	private TimeCountButton mReset_Code;
	/**
	 * Hold the last text read from the two fields; they are re-read from the widgets before every
	 * use, so they are never trusted as current.
	 */
	private String PhoneNum = "";
	private String Code = "";
	/**
	 * Guard against duplicate check requests: false while a CheckCode request is pending, and set
	 * back to true in both of its callbacks.
	 */
	private boolean isClick = true; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or the lookups in initView return
		// null.
		setContentView(R.layout.forget_layout);
		init();
	}
	@Override
	protected void initView() {
		mForget_back = (ImageView) findViewById(R.id.forget_back);
		mForget_regist = (Button) findViewById(R.id.forget_regist);
		mReset_PhoneNumber = (EditText) findViewById(R.id.reset_PhoneNumber);
		mReset_PhoneCode = (EditText) findViewById(R.id.reset_PhoneCode);
        mReset_Code = (TimeCountButton) findViewById(R.id.forget_vcode);
	}
	@Override
	protected void initValue() {
	}
	@Override
	protected void initListener() {
		mForget_back.setOnClickListener(this);
		mForget_regist.setOnClickListener(this);
		mReset_Code.setOnClickListener(this);
		// Both watchers run the same test on both fields rather than on s, so the button follows
		// whichever field changed; for example, a filled phone number with an empty code leaves it
		// grey and disabled.
		mReset_PhoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				PhoneNum=mReset_PhoneNumber.getText().toString();
				Code = mReset_PhoneCode.getText().toString();
				// Only emptiness is tested here; the 11-character rule applies only when
				// requesting a code.
				if(!PhoneNum.equals("")&&!Code.equals("")){
					mForget_regist.setBackgroundResource(R.drawable.login_btn_shape_press);
					mForget_regist.setTextColor(getResources().getColor(R.color.color_white));
					mForget_regist.setEnabled(true);
				}else{
					mForget_regist.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mForget_regist.setTextColor(getResources().getColor(R.color.text_color));
					mForget_regist.setEnabled(false);
				}
			}
		});
		mReset_PhoneCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				PhoneNum=mReset_PhoneNumber.getText().toString();
				Code = mReset_PhoneCode.getText().toString();
				if(!PhoneNum.equals("")&&!Code.equals("")){
					mForget_regist.setBackgroundResource(R.drawable.login_btn_shape_press);
			        mForget_regist.setTextColor(getResources().getColor(R.color.color_white));
					mForget_regist.setEnabled(true);
				}else{
					mForget_regist.setBackgroundResource(R.drawable.login_btn_shape_nomal);
					mForget_regist.setTextColor(getResources().getColor(R.color.text_color));
					mForget_regist.setEnabled(false);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.forget_vcode:
			PhoneNum=mReset_PhoneNumber.getText().toString();
			// Only the length is tested, so "123" shows the toast but any 11 characters pass,
			// digits or not.
			if(PhoneNum.equals("")||PhoneNum.length()!=11){
				showToast("请输入正确的手机号码");
			}else{
				/*进行验证码获取**/
				SendVcode(PhoneNum);
			}
			break;
		case R.id.forget_regist:
			PhoneNum=mReset_PhoneNumber.getText().toString();
			Code = mReset_PhoneCode.getText().toString();
			// The button is already disabled while either field is empty, so this branch is a
			// fallback for that state.
			if(PhoneNum.equals("")||Code.equals("")){
				showToast("请填写手机号和验证码");
				break;
			}else{
				// A double tap sends one request, because the second tap finds isClick false.
				if(isClick){
				isClick=false;
				/*进行验证**/
				CheckCode(PhoneNum,Code);
				}
			}
			break;
		}
	}
	
	
	/**
	 * 当输入完后，可以点击发送验证码
	 *请求服务器发送验证码
	 * @param phoneNum
	 *            发送者的手机号码
	 * */
	private void SendVcode(String phoneNum) {
		try{
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The only body parameter is mobile.
		params.addBodyParameter("mobile", phoneNum);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.UPDATE_PASSWORD,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Failure is only logged; the countdown has not started, so the user can
						// tap again.
						Log.e("dx", "手机验证码获取失败：" + arg1.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jsonObject2 = null;
						String code = "", msg = "";
						try {
							// If parsing fails, code stays "" and the else branch shows an empty
							// toast.
							jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only "0" means success; any other value, including a missing key
						// (optString gives ""), shows the server's msg instead.
						if (code.equals("0")) {
							/**验证码获取成功**/
							mReset_Code.TimeStart();
							showToast("验证码已发送,请注意查看哦");
						}else{
							showToast(msg+"");
						}
					}
				});
		}catch (Exception e) {
		}
	}
	
	/**
	 * 先核对验证码是否正确
	 *请求服务器核对验证验证码是否正确
	 * @param phoneNum
	 *            发送者的手机号码
	 * */
	private void CheckCode(final String phoneNum,final String Verify) {
		try{
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phoneNum);
		// verify carries the code the user typed, under the same mobile key as the send request.
		params.addBodyParameter("verify", Verify);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.CHECK_CODE,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "验证-验证码失败：" + arg1.toString());
						// Resetting the guard here lets the user retry after a network failure.
						isClick=true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jsonObject2 = null;
						String code = "", msg = "";
						try {
							jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// For example, {"code":"0"} forwards the inputs, while
						// {"code":"1","msg":"..."} re-enables submit and shows msg.
						if (code.equals("0")) {
							isClick=true;
							/** 带着手机号码和验证码传递给下个页面  **/
							Bundle mBundle = new Bundle();
							mBundle.putString("mobile", phoneNum);
							mBundle.putString("verify", Verify);
							// Update_Activity receives the number and code under the keys mobile
							// and verify.
							launchActivity(Update_Activity.class, mBundle);
							// Finishing removes this screen, so Back from the next page skips it.
							finish();
						}else{
							isClick=true;
							showToast(msg+"");
						}
					}
				});
		}catch (Exception e) {
		}
	}
}
