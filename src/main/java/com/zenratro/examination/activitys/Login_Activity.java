/*
 * Login screen offering phone-and-password sign-in and third-party OAuth sign-in through the
 * WEIXIN, QQ and SINA platforms. The saved phone number and password are read from preferences
 * into PhoneNum and Password and prefilled into the fields. The text watchers then keep those same
 * two fields in step with what the user types, and onClick checks and sends them. Password login
 * posts straight to the server, while third-party login runs login(SHARE_MEDIA), then getUserInfo,
 * then umengLogin, with one progress dialog covering the chain. On a reply code of "0", both paths
 * write the user profile to preferences and then either open the profile-completion page or
 * finish.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.fragment.MainVolunteerFragment;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.ClearEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView mLogin_back; // 返回
	private ClearEditText mEd_phoneNum; // 账号
	private EditText mEd_password; // 密码
	private Button mBt_login; // 登录
	/**
	 * Result code passed to setResult after a password login whose profile is already complete;
	 * the launching screen receives 3.
	 */
	private int resultCode = 3;//全局变量
	private Bundle bundle; // 封装传递的数据
	private TextView mTv_first_regist, mTv_find_Pass, mOuther_weixin, mOuther_qq, mOuther_sina;// 首次使用注册 + 忘记密码 + 第三方登录
	/**
	 * "1" means the screen was opened after a password reset: only the phone is prefilled and the
	 * password field gets focus. A value other than "0" or "1" skips both prefill branches.
	 */
	private String isReset = "0";//判断是不是重置密码跳转过来
	/**
	 * Taken from the launching intent's "isSina" extra; "1" starts SINA OAuth as soon as initValue
	 * runs, without a tap.
	 */
	private String isSina = "0";
	/**
	 * Holds the saved phone number, or "0" when none is saved, until a text watcher overwrites it
	 * with the field's text; onClick reads this field, not the view.
	 */
	private String PhoneNum;//账号
	private String Password;//密码
	/**
	 * Sent as the "sign" body parameter by both login requests; it is "" when no token has been
	 * stored.
	 */
	private String deviceToken;//设备唯一标识
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Preferences use "0" as the marker for nothing saved, and the prefill code below compares
		// against that marker rather than against "".
		PhoneNum = PreferenceUtils.getPrefString(this, "phoneNum", "0");
		Password = PreferenceUtils.getPrefString(this, "password", "0");
        deviceToken = PreferenceUtils.getPrefString(this, "deviceToken", "");
		init(); // 数据初始化
	}

	/**
	 * Repeats the prefill from initValue each time the screen returns, rereading preferences first
	 * so that values written meanwhile are shown. For example, after a password login has stored
	 * "phoneNum" and reset "password" to "0", only the phone field is filled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//重新读取已保存的登录信息
		PhoneNum = PreferenceUtils.getPrefString(this, "phoneNum", "0");
		Password = PreferenceUtils.getPrefString(this, "password", "0");
        deviceToken = PreferenceUtils.getPrefString(this, "deviceToken", "");
		if(isReset.equals("0")){
			if((!PhoneNum.equals("0")) &&(!Password.equals("0"))){
				mEd_phoneNum.setText(PhoneNum + "");
				mEd_password.setText(Password + "");
				mBt_login.setBackgroundResource(R.drawable.login_btn_shape_press);
				mBt_login.setTextColor(getResources().getColor(R.color.color_white));
				mBt_login.setEnabled(true);
			} else if(!PhoneNum.equals("0")){
				mEd_phoneNum.setText(PhoneNum + "");
			}
		}else if(isReset.equals("1")){
			if(!PhoneNum.equals("0")){
				mEd_phoneNum.setText(PhoneNum + "");
			}
			mEd_password.requestFocus();
		}
	}

	@Override
	protected void initView() {
		// 获取跳转时传入的标志
		bundle = getIntent().getExtras();
		// Without extras, isReset and isSina keep their "0" defaults; the isSina lookup also falls
		// back to "0" when the key is absent.
		if(bundle!=null){
			isReset = bundle.getString("isReset");
			isSina = bundle.getString("isSina", "0");
		}
		mLogin_back = (ImageView) findViewById(R.id.login_back);// 返回
		mEd_phoneNum = (ClearEditText) findViewById(R.id.ed_phoneNum);// 手机号
		mEd_password = (EditText) findViewById(R.id.ed_password);// 密码
		mBt_login = (Button) findViewById(R.id.bt_login);// 登录
		mTv_first_regist = (TextView) findViewById(R.id.tv_first_regist);// 首次使用
		mTv_find_Pass = (TextView) findViewById(R.id.tv_find_Pass);// 找回密码
		mOuther_weixin = (TextView) findViewById(R.id.outher_weixin);// 使用微信登录
		mOuther_qq = (TextView) findViewById(R.id.outher_qq);// 使用QQ登录
		mOuther_sina = (TextView) findViewById(R.id.outher_sina);// 使用微博登录
	}

	@Override
	protected void initValue() {
		// Same branching as onResume: normal mode ("0") fills whatever preferences hold, and reset
		// mode ("1") fills only the phone and focuses the password field.
		if(isReset.equals("0")){
			if((!PhoneNum.equals("0")) &&(!Password.equals("0"))){
				mEd_phoneNum.setText(PhoneNum + "");
				mEd_password.setText(Password + "");
				mBt_login.setBackgroundResource(R.drawable.login_btn_shape_press);
				mBt_login.setTextColor(getResources().getColor(R.color.color_white));
				mBt_login.setEnabled(true);
			} else if(!PhoneNum.equals("0")){
				mEd_phoneNum.setText(PhoneNum + "");
			}
		}else if(isReset.equals("1")){
			if(!PhoneNum.equals("0")){
				mEd_phoneNum.setText(PhoneNum + "");
			}
			mEd_password.requestFocus();
		}
		// Registers the SINA SSO handler on mController before any OAuth starts. The isSina
		// auto-login just below depends on this order, and onActivityResult finds this handler by
		// request code.
		initOAuth();
		if (isSina.equals("1")){
            /* 微博 oauth 授权 */
			login(SHARE_MEDIA.SINA);
		}
	}

	@Override
	protected void initListener() {
		mLogin_back.setOnClickListener(this);// 返回
		mBt_login.setOnClickListener(this);// 登录
		mTv_first_regist.setOnClickListener(this);// 首次注册
		mTv_find_Pass.setOnClickListener(this);// 找回密码
		mOuther_weixin.setOnClickListener(this); //使用微信登录
		mOuther_qq.setOnClickListener(this);
		mOuther_sina.setOnClickListener(this);
		//用户名监听
		mEd_phoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}				
			// Re-reads both fields on every edit and enables the button only when neither is
			// empty. For example, with the phone filled and the password "" the button gets the
			// "nomal" style, grey text and is disabled. The values are also copied into PhoneNum
			// and Password for onClick.
			@Override
			public void afterTextChanged(Editable s) {
				PhoneNum = mEd_phoneNum.getText().toString();
				Password = mEd_password.getText().toString();
				//控制按钮状态
				if((!PhoneNum.equals(""))&& (!Password.equals(""))){
					mBt_login.setBackgroundResource(R.drawable.login_btn_shape_press);
	    			mBt_login.setTextColor(getResources().getColor(R.color.color_white));
					mBt_login.setEnabled(true);
				} else {
					mBt_login.setBackgroundResource(R.drawable.login_btn_shape_nomal);
	    			mBt_login.setTextColor(getResources().getColor(R.color.text_color));
	    			mBt_login.setEnabled(false);
				}
			}
		});
		//用户密码监听
		mEd_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}				
			// Mirror of the phone watcher, so editing either field re-evaluates the same
			// both-non-empty rule.
			@Override
			public void afterTextChanged(Editable s) {
				PhoneNum = mEd_phoneNum.getText().toString();
				Password = mEd_password.getText().toString();
				//控制按钮效果
				if((!PhoneNum.equals(""))&& (!Password.equals(""))){
					mBt_login.setBackgroundResource(R.drawable.login_btn_shape_press);
	    			mBt_login.setTextColor(getResources().getColor(R.color.color_white));
					mBt_login.setEnabled(true);
				} else {
					mBt_login.setBackgroundResource(R.drawable.login_btn_shape_nomal);
	    			mBt_login.setTextColor(getResources().getColor(R.color.text_color));
	    			mBt_login.setEnabled(false);
				}
			}
		});
	}

	/**
	 * One handler for all seven clickable views, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:// 返回
			finish();
			break;
		case R.id.bt_login:// 登陆，先判断账号和密码是否已填写
			// Rejects both "" (a cleared field) and "0" (the preferences marker), so a field
			// containing exactly "0" is also treated as not filled in.
			if((!PhoneNum.equals("0")) && (!PhoneNum.equals(""))){
				if((!Password.equals("0")) && (!Password.equals(""))){
					//登录
					login(PhoneNum,Password,deviceToken);
				}else {
					showToast("请填写密码");
				}
			} else {
				showToast("您还没有填写账号");
			}
			break;
		case R.id.tv_first_regist:// 首次注册
			// Registration opens on top of this screen, which stays alive and refreshes its fields
			// in onResume on return.
			launchActivity(Regist_Activity.class, null);
			break;
		case R.id.tv_find_Pass:// 找回密码
			// Password recovery replaces this screen instead of stacking on it.
			launchActivity(Forget_Activity.class, null);
			finish();
			break;
		case R.id.outher_weixin: //使用微信登陆
			// All three third-party buttons share login(SHARE_MEDIA); the chosen platform travels
			// through the OAuth and profile callbacks and selects the platform code sent to the
			// server.
			login(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.outher_qq: //使用QQ登陆
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.outher_sina: //使用微博登陆
			login(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化第三方登陆
	 */
	private void initOAuth() {
		/* 微博 oauth 授权 */
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	/**
	 * 账号密码登陆
	 * @param mobile
	 * @param password
	 */
    private void login(final String mobile,final  String password, String device_token) {	
     	//开启Progress
     	ShowUtils.startProgressDialog(this, "正在登录...");  
    	// The progress dialog opened above is closed by onFailure or at the end of onSuccess,
    	// whichever branch runs.
    	try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
		    params.addBodyParameter("mobile", mobile);
		    params.addBodyParameter("password", password);
		    params.addBodyParameter("sign", device_token);
		    // Posts mobile, password and device token as form fields. The reply arrives later in
		    // the callback, so this method returns before login finishes.
		    httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.USER_LOGIN,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							// 关闭Progress
							Log.e("dx", "登录请求失败" + msg.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(@SuppressWarnings("deprecation") ResponseInfo<String> response) {
							Log.e("dx", response.result.toString() + "登录成功");
	    					//json解析
							String code="",msg = "",login_userid = "",UserNick = "",Prov_Name = "",Prov_Id="",subject = "",type = "",UserImg = "",UserMark = "",UserSex = "",Is_New = "",loca = "", batch="";
							// optString yields "" for a missing key and the text "null" for a JSON
							// null, which is why later checks compare against "null". If parsing
							// throws, the variables keep their "" defaults: a malformed reply
							// leaves code as "" and ends in the toast branch with whatever msg was
							// read.
							try {
								JSONObject jsonObject2 = new JSONObject(	response.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
								String data = jsonObject2.optString("data");
								JSONObject jsonObject3 = new JSONObject(data);
								login_userid = jsonObject3.optString("user_id");
								UserNick = jsonObject3.optString("user_nick");
								Prov_Name = jsonObject3.optString("prov_name");
								Prov_Id = jsonObject3.optString("prov_id");
								subject = jsonObject3.optString("subject");
								type = jsonObject3.optString("type");
								UserImg = jsonObject3.optString("img");
								UserMark = jsonObject3.optString("mark");
								UserSex = jsonObject3.optString("sex");
								Is_New = jsonObject3.optString("complete_info");
								loca = jsonObject3.optString("loca");
								batch = jsonObject3.optString("batch");
							} catch (JSONException e) {
								e.printStackTrace();
							}		
							// 登录成功的code设置为 0
							if (code.equals("0")) {
								//存储用户信息
								PreferenceUtils.setPrefString(Login_Activity.this, "phoneNum", mobile);
								// The password is not kept on the device: "0" reads as none saved.
								PreferenceUtils.setPrefString(Login_Activity.this,	"password", "0");
								// The profile is stored before branching on complete_info, so both
								// the completion page and the launching screen can read it from
								// preferences.
								PreferenceUtils.setPrefString(Login_Activity.this, "UserId", login_userid);
								PreferenceUtils.setPrefString(Login_Activity.this, "image", UserImg);
								PreferenceUtils.setPrefString(Login_Activity.this, "UserMark", UserMark);
								PreferenceUtils.setPrefString(Login_Activity.this, "UserPrecedence", loca);
								PreferenceUtils.setPrefString(Login_Activity.this, "platform", "");
								PreferenceUtils.setPrefString(Login_Activity.this, "UserNick", UserNick);
								// A JSON null province stores a fixed default city name with id
								// "1". A null subject below likewise stores a fixed default
								// subject name with id "2".
								if (Prov_Name.equals("null")) {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityName", "北京");
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityNameId", "1");
								} else {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityName" , Prov_Name);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityNameId" , Prov_Id);
								}
								PreferenceUtils.setPrefString(Login_Activity.this, "UserIdentity", type);
								PreferenceUtils.setPrefString(Login_Activity.this, "UserSex", UserSex);
								if (subject.equals("null")) {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubjectId", "2");
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubjectName", "理科");
								} else {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubjectName", subject);
								}	
								PreferenceUtils.setPrefString(Login_Activity.this, "UserPrecedence", loca);
								PreferenceUtils.setPrefString(Login_Activity.this, "Batch", batch);
		    					// A complete_info of "0" means the profile is incomplete. isFirst
		    					// and isComplete are cleared, the completion page opens with
		    					// "is_update" true and "is_focus" "0", and this screen finishes.
		    					if (Is_New.equals("0")) {//如果是第一次使用
		    						PreferenceUtils.setPrefBoolean(Login_Activity.this, "isFirst", false);
		    						PreferenceUtils.setPrefBoolean(Login_Activity.this, "isComplete", false);
		    						//登录后跳转完善信息页
									Bundle mBundle = new Bundle();
									mBundle.putBoolean("is_update",true);
									mBundle.putString("is_focus", "0");
									launchActivity(Consummate_Information_Activity.class, mBundle);
									finish();
								}else if (Is_New.equals("1")) {
									// A complete_info of "1" rewrites the identity fields plus
									// "UserCity" and "UserSubject" and marks the profile complete.
									// Any other complete_info value matches neither branch, so the
									// screen stays open once the dialog closes.
									PreferenceUtils.setPrefString(Login_Activity.this, "UserId", login_userid);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserNick", UserNick);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCity", Prov_Name);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubject", subject);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserIdentity", type);
		    						PreferenceUtils.setPrefBoolean(Login_Activity.this, "isComplete", true);
									//登录完成了跳转到我的志愿页
									Intent mIntent = new Intent(Login_Activity.this, MainVolunteerFragment.class);
									// Hands resultCode 3 and this intent back to the screen that
									// launched this one, then closes.
									setResult(resultCode,mIntent); 
									finish();                                                               
								}
							} else {
								// For a non-zero code the server's msg is shown; after a failed
								// parse it may be empty.
								showToast(msg + "");
							}
							// 关闭Progress
		                    ShowUtils.stopProgressDialog();
						}
					});
    	} catch (Exception e){
    		
    	}
	}
	/**
	 * 三方登录请求
	 * @param third_party
	 * @param user_nick
	 * @param third_party_id
	 */
    private void umengLogin(final String third_party,final  String third_party_id,final String user_nick, String img) {
    	// No dialog is opened here; this reuses the one opened in the OAuth onComplete, which is
    	// why every branch below closes it.
    	try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("third_party", third_party);
			params.addBodyParameter("third_party_id", third_party_id);
			params.addBodyParameter("user_nick", user_nick);
			params.addBodyParameter("img", img);
			params.addBodyParameter("sign", deviceToken);
			// The body carries the platform code ("1" WEIXIN, "2" QQ, "3" SINA), the platform user
			// id, the nickname, the avatar URL and the device token.
			httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.UMEN_LOGIN, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							// 关闭Progress
							Log.e("dx", "三方登录请求失败" + msg.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(@SuppressWarnings("deprecation") ResponseInfo<String> response) {
	    					// 得到数据
							String code="",msg = "",u_userid = "",UserNick = "",Prov_Name = "",Prov_Id = "",subject = "",type = "",UserImg = "",UserMark = "",UserSex = "",Is_New = "",UserLoca = "";
							try {
								// Same parsing as the password reply, without "batch": missing
								// keys read as "" and JSON nulls as "null".
								JSONObject jsonObject2 = new JSONObject(response.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
								String data = jsonObject2.optString("data");

								JSONObject jsonObject3 = new JSONObject(data);
								u_userid = jsonObject3.optString("user_id");
								UserNick = jsonObject3.optString("user_nick");
								Prov_Name = jsonObject3.optString("prov_name");
								Prov_Id = jsonObject3.optString("prov_id");
								subject = jsonObject3.optString("subject");
								type = jsonObject3.optString("type");
								UserImg = jsonObject3.optString("img");
								UserMark = jsonObject3.optString("mark");
								UserSex = jsonObject3.optString("sex");
								Is_New = jsonObject3.optString("complete_info");
								UserLoca = jsonObject3.optString("loca");

							} catch (JSONException e) {
								e.printStackTrace();
							}																
							// 登录成功的code设置为 0
							if (code.equals("0")) {
								// sp存储用户信息
								PreferenceUtils.setPrefString(Login_Activity.this,
										"UserId", u_userid);
								// Unlike the password path, "phoneNum", "password" and "platform"
								// are not written here; getUserInfo stores "platform" and the
								// nickname itself.
								PreferenceUtils
										.setPrefString(Login_Activity.this, "image",
												UserImg);
								PreferenceUtils.setPrefString(Login_Activity.this,
										"UserMark", UserMark);
								PreferenceUtils.setPrefString(Login_Activity.this,
										"UserPrecedence", UserLoca);
								if (Prov_Name.equals("null")) {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityName", "北京");
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityNameId", "1");
								} else {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityName" , Prov_Name);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCityNameId" , Prov_Id);
								}
								PreferenceUtils.setPrefString(Login_Activity.this, "UserIdentity", type);
								PreferenceUtils.setPrefString(Login_Activity.this, "UserSex", UserSex);
								if (subject.equals("null")) {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubjectId", "2");
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubjectName", "理科");
								} else {
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubjectName", subject);
								}	
								// An incomplete profile gets the same hand-off to the completion
								// page as the password path.
								if (Is_New.equals("0")) {
									PreferenceUtils.setPrefBoolean(Login_Activity.this,"isComplete", false);
									PreferenceUtils.setPrefBoolean(Login_Activity.this,"isFirst", false);
									// 登录后跳转完善信息页
									Bundle mBundle = new Bundle();
									mBundle.putBoolean("is_update", true);
									mBundle.putString("is_focus", "0");
									launchActivity(Consummate_Information_Activity.class, mBundle);
									finish();
								} else if (Is_New.equals("1")) {
									// For a complete profile, unlike the password path, isFirst is
									// set true and the screen finishes without setResult, so the
									// launching screen gets the default cancelled result rather
									// than 3.
									PreferenceUtils.setPrefBoolean(Login_Activity.this,"isComplete", true);
									PreferenceUtils.setPrefBoolean(Login_Activity.this,"isFirst", true);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserId", u_userid);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserNick", UserNick);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserCity", Prov_Name);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserSubject", subject);
									PreferenceUtils.setPrefString(Login_Activity.this, "UserIdentity", type);
									// 登录完成后关闭登录页
			    					finish();
								}
								// 关闭Progress
			                    ShowUtils.stopProgressDialog();
							} else {
								// The server refused the third-party login: its message is shown
								// and the dialog opened in the OAuth callback is closed.
								showToast(msg + "");
								// 关闭Progress
			                    ShowUtils.stopProgressDialog();
							}
			  				
						}
					});
    	} catch (Exception e){
    		
    	}
	}
    /**
     * 第三方登陆
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * initOAuth registers only the SINA handler, so results for other request codes go only to the
	 * base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 /**使用SSO授权时，需要在onActivityResult中调用友盟SDK的回调，
		 * 没有对应SSO处理器时返回null*/
		  UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		        if(ssoHandler != null){
		           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		        }
	}
    /**
     * Starts OAuth for the given platform. The progress dialog appears only after authorization
     * completes, so it covers just the profile fetch and server login that follow.
     */
    private void login(final SHARE_MEDIA platform) {
		mController.doOauthVerify(Login_Activity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e, SHARE_MEDIA platform) {
						showToast("授权失败");
						// 关闭Progress
	                    ShowUtils.stopProgressDialog();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// 获取相关授权信息
						//开启Progress
						ShowUtils.startProgressDialog(Login_Activity.this, "正在登录...");
						// The platform user id from the authorization bundle. A missing or empty
						// uid ends the flow with a toast instead of fetching the profile.
						String uid = value.getString("uid");
						//用户账号
						if (!TextUtils.isEmpty(uid)) {
							getUserInfo(platform, uid);
                        } else {
                        	showToast("授权失败...");
                        	// 关闭Progress
    	                    ShowUtils.stopProgressDialog();
                        }
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						showToast("授权取消");
						// 关闭Progress
	                    ShowUtils.stopProgressDialog();
					}
				});
	}
    /**
     * 获取用户基本信息
     * @param platform
     * @param Uid
     */
	private void getUserInfo(final SHARE_MEDIA platform, final String Uid) {
		// Fetches the platform profile asynchronously. Status 200 counts as success, and the map's
		// key names differ by platform, so each branch reads its own keys.
		mController.getPlatformInfo(Login_Activity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (status == 200) {
							String UserName;
							String UserImg;
							// Platforms are compared by their toString names. QQ and SINA read
							// "screen_name" and "profile_image_url", while WEIXIN reads "nickname"
							// and "headimgurl". The nickname and platform name are stored locally
							// while the server request is still in flight.
							if(platform.toString().equals(SHARE_MEDIA.QQ.toString())){
								UserName = info.get("screen_name").toString();
								UserImg = info.get("profile_image_url").toString();
								PreferenceUtils.setPrefString(Login_Activity.this, "UserNick", UserName);
								umengLogin("2", Uid, UserName,UserImg );
								String Strplatform = platform.toString();
								PreferenceUtils.setPrefString(Login_Activity.this, "platform", Strplatform);
							 }else if (platform.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {
								UserName = info.get("nickname").toString();
								UserImg = info.get("headimgurl").toString();
								PreferenceUtils.setPrefString(Login_Activity.this, "UserNick", UserName);
								umengLogin("1", Uid, UserName,UserImg );
								String Strplatform = platform.toString();
								PreferenceUtils.setPrefString(Login_Activity.this, "platform", Strplatform);
							 }else if (platform.toString().equals(SHARE_MEDIA.SINA.toString())) {
								UserName = info.get("screen_name").toString();
								UserImg = info.get("profile_image_url").toString();
								PreferenceUtils.setPrefString(Login_Activity.this, "UserNick", UserName);
								umengLogin("3", Uid, UserName,UserImg );
								String Strplatform = platform.toString();
								PreferenceUtils.setPrefString(Login_Activity.this, "platform", Strplatform);
								} else {
									// 关闭Progress
				                    ShowUtils.stopProgressDialog();
								}
							} else {
								// A non-200 status ends the chain: the error is shown and the
								// dialog from the OAuth step is closed.
								showToast("获取用户信息失败");
								// 关闭Progress
			                    ShowUtils.stopProgressDialog();
							}
						}
				});									
	} 

}
