package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Collection_Information_Activity;
import com.zenratro.examination.activitys.Collection_Major_Activity;
import com.zenratro.examination.activitys.Collection_School_Activity;
import com.zenratro.examination.activitys.Consummate_Information_Activity;
import com.zenratro.examination.activitys.FeedBack_Activity;
import com.zenratro.examination.activitys.Help_Center_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.MyCollectActivity;
import com.zenratro.examination.activitys.MyCommentsActivity;
import com.zenratro.examination.activitys.MyMeassageActivity;
import com.zenratro.examination.activitys.MySendActivity;
import com.zenratro.examination.activitys.Regist_Activity;
import com.zenratro.examination.activitys.SetActivity;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

/**
 * The "mine" tab. It shows either login and register entries or the user's profile, depending on
 * the "isComplete" preference, and handles third-party login through the Umeng social controller.
 */
@SuppressLint("InflateParams")
public class MainMineFragment extends BaseFragment implements View.OnClickListener
{
	private View view;
	private Context mContext;
	private TextView login_Name, login_City, login_Type, login_State,mMine_title;
	private TextView mPhone_Regist, mUpdate_UserMsg, mTv_login,mUser_Number,mSet_Number;
	private LinearLayout mSelf_msg,mM_Card,mM_Comments,mM_Collection_Card,mM_Collection_Information,mM_Collection_School,mM_Collection_major,mM_More_Set;
	private RelativeLayout mM_More_Meassage;
	private LinearLayout mLogin_Weixin, mLogin_Weibo, mLogin_QQ,mSet_mark,mParty_login,mFeedBack,mMine_help_center;
	private ImageLoader imageLoader;
	private ImageView mHead_pic,mIv_new_Msg;
	/**
	 * The descriptor "com.umeng.login" ties together the SSO handler set in initOAuth, the lookup
	 * in onActivityResult, and the calls in login and getUserInfo. All of them must use this one
	 * controller.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	private UmengShare_utils umengShareUtils;
	private String deviceToken;
	/**
	 * "0" is the logged-out marker: onResume uses it as the default for UserId, and onClick
	 * compares only against "0".
	 */
	private String UserId = "", UserImg = "", UserNick = "", UserCity = "",
			UserSuject = "", UserIdentity = "", UserPrecedence = "";
	private boolean isLogin;//是否已经完善用户信息
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With a null parent, the root's layout_* attributes are not resolved against container.
		// The class-level SuppressLint covers that lint warning.
		view = inflater.inflate(R.layout.main_mine_layout, null);
		mContext = getActivity();
		imageLoader = ImageLoader.getInstance();
		// This must happen before onResume calls displayImage. ImageLoader.init ignores repeat
		// calls once the loader is initialized, so recreating the view is harmless.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// view and mContext must be set before this, because initView reads view.
		init();
		return view;
	}

	@Override
	protected void initView()
	{
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		login_Name = (TextView) view.findViewById(R.id.userName);
		login_City = (TextView) view.findViewById(R.id.user_city);
		login_Type = (TextView) view.findViewById(R.id.user_type);
		login_State = (TextView) view.findViewById(R.id.user_state);
		mUser_Number = (TextView) view.findViewById(R.id.User_Number);
		mMine_title = (TextView) view.findViewById(R.id.mine_title);
		
		mHead_pic = (ImageView) view.findViewById(R.id.head_pic);
		mSelf_msg = (LinearLayout) view.findViewById(R.id.self_msg);
		mTv_login = (TextView) view.findViewById(R.id.tv_login);
		mPhone_Regist = (TextView) view.findViewById(R.id.phone_Regist);
		mSet_Number = (TextView) view.findViewById(R.id.set_Number);
		
		mM_Card = (LinearLayout) view.findViewById(R.id.m_Card);
		mM_Comments = (LinearLayout) view.findViewById(R.id.m_Comments);
		mM_Collection_Card = (LinearLayout) view.findViewById(R.id.m_Collection_Card);
		mM_Collection_Information = (LinearLayout) view.findViewById(R.id.m_Collection_Information);
		mM_Collection_School = (LinearLayout) view.findViewById(R.id.m_Collection_School);
		mM_Collection_major = (LinearLayout) view.findViewById(R.id.m_Collection_major);
		
		mM_More_Meassage = (RelativeLayout) view.findViewById(R.id.m_More_meassage);
		mM_More_Set = (LinearLayout) view.findViewById(R.id.m_More_Set);
		mUpdate_UserMsg = (TextView) view.findViewById(R.id.update_UserMsg);
		mSet_mark = (LinearLayout) view.findViewById(R.id.set_mark);
		
		mParty_login = (LinearLayout) view.findViewById(R.id.party_login);
		mLogin_Weixin = (LinearLayout) view.findViewById(R.id.login_weixin);
		mLogin_Weibo = (LinearLayout) view.findViewById(R.id.login_weibo);
		mLogin_QQ = (LinearLayout) view.findViewById(R.id.login_qq);
		
		mFeedBack = (LinearLayout) view.findViewById(R.id.mine_feed_back);
		mMine_help_center = (LinearLayout) view.findViewById(R.id.mine_help_center);
		
		mIv_new_Msg = (ImageView) view.findViewById(R.id.iv_new_Msg);

	}

	@Override
	protected void initValue()
	{
		String title = "高考志愿帮";
		String content = "分享下内容高开志愿帮的内容";
		String shareUrl = "http://www.portal.example";
		
		umengShareUtils = new UmengShare_utils(getActivity(), content,shareUrl, title);
		
		// This registers the Sina SSO handler that onActivityResult later looks up.
		initOAuth();
	}

	@Override
	protected void initListener()
	{
		mSet_Number.setOnClickListener(this);
		mM_Card.setOnClickListener(this);
		mM_Comments.setOnClickListener(this);
		mSelf_msg.setOnClickListener(this);
		mHead_pic.setOnClickListener(this);
		mM_Collection_Card.setOnClickListener(this);
		mM_Collection_Information.setOnClickListener(this);
		mM_Collection_School.setOnClickListener(this);
		mM_Collection_major.setOnClickListener(this);
		mLogin_Weixin.setOnClickListener(this);
		mLogin_Weibo.setOnClickListener(this);
		mLogin_QQ.setOnClickListener(this);
		mTv_login.setOnClickListener(this);
		mPhone_Regist.setOnClickListener(this);
		mM_More_Meassage.setOnClickListener(this);
		mM_More_Set.setOnClickListener(this);
		mUpdate_UserMsg.setOnClickListener(this);
		mSet_mark.setOnClickListener(this);
		mFeedBack.setOnClickListener(this);
		mMine_help_center.setOnClickListener(this);
	}

	/**
	 * Most entries need a network connection and a UserId other than "0", otherwise they open
	 * Login_Activity. Settings, feedback and help open without either check.
	 */
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.tv_login://登录
			launchActivity(Login_Activity.class, null);
			break;
		case R.id.phone_Regist://注册
			Bundle mBundle=new Bundle();
			mBundle.putString("flag", "2");
			launchActivity(Regist_Activity.class, mBundle);
			break;
		case R.id.head_pic://编辑个人资料
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					Bundle mark_bundle=new Bundle();
					// is_update false opens the profile for editing. The login flow passes true
					// when the profile still has to be completed.
					mark_bundle.putBoolean("is_update", false);
					mark_bundle.putString("is_focus", "0");
					launchActivity(Consummate_Information_Activity.class, mark_bundle);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.self_msg://编辑个人资料
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					Bundle mark_bundle=new Bundle();
					mark_bundle.putBoolean("is_update", false);
					mark_bundle.putString("is_focus", "0");
					launchActivity(Consummate_Information_Activity.class, mark_bundle);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.login_weixin:// 微信
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				login(SHARE_MEDIA.WEIXIN);
			}else {
				showToast("请检查您的网络");
			}
			break;
		// Weibo does not go through login() here. It is handed to Login_Activity with the isSina
		// and isReset flags.
		case R.id.login_weibo:// 新浪微博
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				Bundle bundle = new Bundle();
				bundle.putString("isSina", "1");
				bundle.putString("isReset", "0");
				launchActivity(Login_Activity.class, bundle);
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.login_qq:// QQ
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				login(SHARE_MEDIA.QQ);
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.update_UserMsg://编辑个人资料
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					Bundle mark_bundle=new Bundle();
					mark_bundle.putBoolean("is_update", false);
					mark_bundle.putString("is_focus", "0");
					launchActivity(Consummate_Information_Activity.class, mark_bundle);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.set_mark://科类设置
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					Bundle mark_bundle=new Bundle();
					mark_bundle.putBoolean("is_update", false);
					// Same target as the profile entries, but is_focus "1" instead of "0".
					mark_bundle.putString("is_focus", "1");
					launchActivity(Consummate_Information_Activity.class, mark_bundle);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_Card://我的发帖
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(MySendActivity.class, null);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_Comments://我的评论
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(MyCommentsActivity.class, null);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_Collection_Card://我的收藏
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(MyCollectActivity.class, null);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_Collection_Information://收藏资讯
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(Collection_Information_Activity.class, null);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_Collection_School://收藏学校
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(Collection_School_Activity.class, null);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_Collection_major://收藏专业
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(Collection_Major_Activity.class, null);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_More_meassage://消息箱
			if (NetworkUtil.isNetworkAvailable(mContext))
			{
				if (!UserId.equals("0"))
				{
					launchActivity(MyMeassageActivity.class, null);
					// The red dot is hidden as soon as the inbox opens. The next getNews call on
					// resume decides whether it shows again.
					mIv_new_Msg.setVisibility(View.INVISIBLE);
				}else {
					launchActivity(Login_Activity.class, null);
				}
			}else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.m_More_Set://设置
			launchActivity(SetActivity.class, null);
			break;
		case R.id.mine_feed_back://意见反馈
			launchActivity(FeedBack_Activity.class, null);
			break;
		case R.id.mine_help_center://帮助中心
			launchActivity(Help_Center_Activity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// All profile fields are reloaded from preferences on every resume, so edits made in other
		// activities show up when returning to this tab.
		deviceToken = PreferenceUtils.getPrefString(mContext, "deviceToken", "");
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		UserImg = PreferenceUtils.getPrefString(mContext, "image", "");
		UserNick = PreferenceUtils.getPrefString(mContext, "UserNick", "");
		UserCity = PreferenceUtils.getPrefString(mContext, "UserCityName", "");// 城市
		UserSuject = PreferenceUtils.getPrefString(mContext, "UserSubjectName", "");
		UserIdentity = PreferenceUtils.getPrefString(mContext, "UserIdentity", "");
		UserPrecedence= PreferenceUtils.getPrefString(mContext, "UserPrecedence", "0");
		isLogin = PreferenceUtils.getPrefBoolean(mContext, "isComplete", false);
		
		// The layout depends on the "isComplete" flag, not on UserId. A user who has an id but has
		// not finished the profile still sees the login buttons.
		if (isLogin) 
		{
			mTv_login.setVisibility(View.GONE);
			mPhone_Regist.setVisibility(View.GONE);
			mParty_login.setVisibility(View.GONE);
			mSelf_msg.setVisibility(View.VISIBLE);
			mHead_pic.setVisibility(View.VISIBLE);
			mMine_title.setVisibility(View.VISIBLE);
			
			login_Name.setText(UserNick + "");
			login_City.setText(UserCity + "");
			login_Type.setText(UserSuject + "");
			login_State.setText(UserIdentity + "");
			mUser_Number.setText(UserPrecedence+"");//位次
			mSet_Number.setText("位");
			// An empty image URL falls back to the bundled default icon.
			if (!UserImg.equals(""))
			{
				ImageLoader.getInstance().displayImage(UserImg, mHead_pic,DSApplication.getInst().getDefaultDisplayImageOptions());
			} else {
				mHead_pic.setImageResource(R.drawable.user_icon);
			}
			
			// The new-message check only runs for users with a completed profile.
			getNews(UserId);//获取是否有新消息
		} else {
			mTv_login.setVisibility(View.VISIBLE);
			mPhone_Regist.setVisibility(View.VISIBLE);
			mParty_login.setVisibility(View.VISIBLE);
			mSelf_msg.setVisibility(View.GONE);
			mHead_pic.setVisibility(View.GONE);
			mMine_title.setVisibility(View.GONE);
			
			mUser_Number.setText("--");//位次
			mSet_Number.setText("位");
		}
	}
	
	/** 授权 */
	private void initOAuth()
	{
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * 根据requestCode获取对应的SsoHandler
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler finishes authorization through this activity result. It is looked up by
		// requestCode on the same controller where initOAuth registered it, and it is null for
		// request codes that do not belong to SSO.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 授权
	 */	
	private void login(final SHARE_MEDIA platform)
	{
		// Third-party login chain: doOauthVerify gives a uid, getUserInfo fetches the profile, and
		// umengLogin registers it with the server. Each failure path closes the progress dialog.
		mController.doOauthVerify(mContext, platform, new SocializeListeners.UMAuthListener()
		{
			@Override
			public void onStart(SHARE_MEDIA platform)
			{
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform)
			{
				showToast("授权失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform)
			{
				// The dialog opens before the uid check, so both branches below close it.
				ShowUtils.startProgressDialog(mContext, "正在登录...");
				// 获取相关授权信息
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) 
				{
					getUserInfo(platform, uid);
				} else {
					showToast("授权失败...");
					ShowUtils.stopProgressDialog();
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform)
			{
				showToast("授权取消");
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	/**
	 * 获取用户信息
	 * @param platform
	 * @param uid
	 */
	private void getUserInfo(final SHARE_MEDIA platform, final String uid)
	{
		mController.getPlatformInfo(mContext, platform,new SocializeListeners.UMDataListener() 
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) 
			{
				// Only status 200 is treated as success. Each platform uses different keys, and
				// every key read below must be present in info.
				if (status == 200)
				{
					String UserName, UserImg;
					// Platforms are matched by their toString value. The third_party codes are "1"
					// for WEIXIN, "2" for QQ and "3" for SINA.
					if (platform.toString().equals(SHARE_MEDIA.QQ.toString())) {
						UserName = info.get("screen_name").toString();
						UserImg = info.get("profile_image_url").toString();
						PreferenceUtils.setPrefString(mContext, "UserNick",UserName);
						umengLogin("2", uid, UserName, UserImg);// 注册三方登录
						String Strplatform = platform.toString();
						PreferenceUtils.setPrefString(mContext, "platform",Strplatform);
						
					} else if (platform.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {

						UserName = info.get("nickname").toString();
						UserImg = info.get("headimgurl").toString();
						PreferenceUtils.setPrefString(mContext, "UserNick",UserName);
						umengLogin("1", uid, UserName, UserImg);// 注册三方登录
						String Strplatform = platform.toString();
						PreferenceUtils.setPrefString(mContext, "platform",
								Strplatform);
						
					} else if (platform.toString().equals(SHARE_MEDIA.SINA.toString()))
					{
						UserName = info.get("screen_name").toString();
						UserImg = info.get("profile_image_url").toString();
						PreferenceUtils.setPrefString(mContext, "UserNick",UserName);
						umengLogin("3", uid, UserName, UserImg);// 注册三方登录
						String Strplatform = platform.toString();
						PreferenceUtils.setPrefString(mContext, "platform",Strplatform);
					} else {
						ShowUtils.stopProgressDialog();
					}
				} else {
					showToast("获取用户信息失败");
					ShowUtils.stopProgressDialog();
				}
			}
		});
	}
	
	/***
	 * 
	 * 第三方登录
	 * 
	 * 
	 */
	private void umengLogin(String third_party, String third_party_id,
			String user_nick, String img)
	{
		ShowUtils.startProgressDialog(mContext, "正在登录...");
		try
		{
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("third_party", third_party);
			params.addBodyParameter("third_party_id", third_party_id);
			params.addBodyParameter("user_nick", user_nick);
			params.addBodyParameter("img", img);
			// sign carries the deviceToken read in onResume. It is "" when no token has been
			// stored.
			params.addBodyParameter("sign", deviceToken);
			httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.UMEN_LOGIN, params,
					new RequestCallBack<String>() 
					{
						@Override
						public void onFailure(HttpException arg0,String arg1)
						{
							Log.e("dx", "三方登录请求失败" + arg1.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) 
						{
							String code = "", msg = "", Umen_UserId = "";
							String UserNick = "", Prov_Name = "", Prov_Id = "";
							String subject = "", type = "", UserImg = "";
							String UserMark = "", UserSex = "", UserLoca = "";
							String Is_New = "";
							
							try 
							{
								// code and msg are read before data is parsed, so if "data" is not
								// a JSON object the catch leaves code as "0" and the success
								// branch below still runs, using the empty defaults for every
								// other field.
								JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
								String data = jsonObject2.optString("data");
								JSONObject jsonObject3 = new JSONObject(data);
								Umen_UserId = jsonObject3.optString("user_id");
								UserNick = jsonObject3.optString("user_nick");
								Prov_Name = jsonObject3.optString("prov_name");
								Prov_Id = jsonObject3.optString("prov_id");
								subject = jsonObject3.optString("subject");
								type = jsonObject3.optString("type");
								UserImg = jsonObject3.optString("img");
								UserMark = jsonObject3.optString("mark");
								UserSex = jsonObject3.optString("sex");
								Is_New=jsonObject3.optString("complete_info");
								UserLoca=jsonObject3.optString("loca");
								
							} catch (JSONException e) 
							{
								e.printStackTrace();
							}

							// Only code "0" counts as success. If parsing failed before code was
							// read, code stays "" and the else branch shows msg, which may also be
							// "".
							if (code.equals("0")) 
							{
								// Updating the field, and not only the preference, lets the click
								// guards in onClick pass at once, before the next onResume reloads
								// UserId.
								UserId = Umen_UserId;
								PreferenceUtils.setPrefString(mContext, "UserId",Umen_UserId);
								PreferenceUtils.setPrefString(mContext, "image", UserImg);
								PreferenceUtils.setPrefString(mContext, "UserMark", UserMark);// 分数
								PreferenceUtils.setPrefString(mContext, "UserPrecedence", UserLoca);// 位次
								
								// On Android, optString returns the text "null" for a JSON null. A
								// missing province is stored as 北京 with id "1".
								if (Prov_Name.equals("null")) {
									PreferenceUtils.setPrefString(mContext,
											"UserCityName", "北京");
									PreferenceUtils.setPrefString(mContext,
											"UserCityNameId", "1");
								} else {
									PreferenceUtils.setPrefString(mContext,
											"UserCityName", Prov_Name);
									PreferenceUtils.setPrefString(mContext,
											"UserCityNameId", Prov_Id);
								}
								PreferenceUtils.setPrefString(mContext,
										"UserIdentity", type);
								PreferenceUtils.setPrefString(mContext, "UserSex", UserSex);
								
								// A JSON null subject is stored as 理科 with id "2". A real subject
								// writes only the name, so UserSubjectId keeps whatever was stored
								// before.
								if (subject.equals("null")) {
									PreferenceUtils.setPrefString(mContext,
											"UserSubjectId", "2");// 科类：理科
									PreferenceUtils.setPrefString(mContext,
											"UserSubjectName", "理科");
								} else {
									PreferenceUtils.setPrefString(mContext,
											"UserSubjectName", subject);
								}
								
								/*
								 * 判断是否填完了用户信息
								 */
								if (Is_New.equals("0")) 
								{
									PreferenceUtils.setPrefBoolean(mContext, "isFirst", false);//表示需要继续完善个人信息
									Bundle mBundle=new Bundle();
									mBundle.putBoolean("is_update", true);
									mBundle.putString("is_focus", "0");
									launchActivity(Consummate_Information_Activity.class, mBundle);
									
								}else if (Is_New.equals("1")) 
								{
									PreferenceUtils.setPrefBoolean(mContext, "isComplete", true);//用户信息已经完善
									PreferenceUtils.setPrefString(mContext, "UserId", UserId);
									PreferenceUtils.setPrefString(mContext, "UserNick", UserNick);// 用户名
									// onResume reads UserCityName and UserSubjectName, which are
									// written above, not these two keys.
									PreferenceUtils.setPrefString(mContext, "UserCity", Prov_Name);// 城市
									PreferenceUtils.setPrefString(mContext, "UserSubject", subject);// 科类
									PreferenceUtils.setPrefString(mContext, "UserIdentity", type);// 身份
									
									
									mTv_login.setVisibility(View.GONE);
									mPhone_Regist.setVisibility(View.GONE);
									mParty_login.setVisibility(View.GONE);
									mSelf_msg.setVisibility(View.VISIBLE);
									mHead_pic.setVisibility(View.VISIBLE);
									mMine_title.setVisibility(View.VISIBLE);
									login_Name.setText(UserNick + "");
									login_City.setText(PreferenceUtils.getPrefString(mContext, "UserCityName", "") + "");
									login_Type.setText(PreferenceUtils.getPrefString(mContext, "UserSubjectName", "") + "");
									login_State.setText(type + "");
									
									// A rank of "0" is shown as the same "--" placeholder used for
									// logged-out users.
									if (UserLoca.equals("0")) 
									{
										mUser_Number.setText("--");//位次
										mSet_Number.setText("位");
									} else {
										mUser_Number.setText(""+UserLoca);//位次
										mSet_Number.setText("位");
									}
									
									if (!UserImg.equals(""))
									{
										ImageLoader.getInstance().displayImage(UserImg, mHead_pic,DSApplication.getInst().getDefaultDisplayImageOptions());
									} else {
										mHead_pic.setImageResource(R.drawable.user_icon);
									}
									
								}
								ShowUtils.stopProgressDialog();
							} else {
								showToast(msg + "");
								ShowUtils.stopProgressDialog();
							}
						}
					});
		} catch (Exception e) 
		{
		}
	}
	/**
	 * 判断有无新消息
	 * @param userId
	 */
	private void getNews(String userId)
	{
		HttpUtils http = new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", userId);
		http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.CHECK_NEWS, params,
				new RequestCallBack<String>()
				{

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				Log.e("dx", "检测新消息失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				String result = arg0.result;
				
				// 解析
				String code = "", msg = "", redDot="";
				try
				{
					JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
					// Visibility changes only when code is "0". A failed request or any other code
					// leaves the dot as it was.
					if (code.equals("0"))
					{
						// redDot "1" shows the dot, and any other value hides it.
						JSONObject data=jsonObject2.optJSONObject("data");//"1"有新消息
						redDot=data.optString("redDot");
						
						if (redDot.equals("1")) 
						{
							mIv_new_Msg.setVisibility(View.VISIBLE);
						} else {
							mIv_new_Msg.setVisibility(View.INVISIBLE);
						}
					} 
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}); 
	}
}
