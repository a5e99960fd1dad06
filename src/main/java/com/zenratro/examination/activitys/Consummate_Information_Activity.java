/*
 * Runs the screen where a user completes or edits a profile: avatar, nickname, score, exam rank,
 * province, exam year, identity, sex and subject. onResume loads the saved values from preferences
 * once, and wheel dialogs then change the id and name fields in place. On submit, the score is
 * checked against a per-province cap and the form is posted to one of two endpoints; on success
 * the values go back into preferences and the screen finishes. A camera or picker photo is decoded
 * to 640×640, turned upright from its EXIF tag, written to a fixed file and uploaded. Backing out
 * of an incomplete profile offers a logout that clears the stored profile and, for social logins,
 * revokes authorization.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.Dialog_Bean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.EmbellishDialog;
import com.zenratro.examination.utils.FileUtlis;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.ActionSheetDialog;
import com.zenratro.examination.view.ClearEditText;
import com.zenratro.examination.view.WheelView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * 完善信息
 ******************************************************************************/
public class Consummate_Information_Activity extends BaseActivity implements View.OnClickListener{
	private ImageView mConsummate_Back;     //返回主页
	private ImageView mCon_UserImg;			//用户头像
	private EditText mEd_UserName;			//用户昵称
	private ClearEditText mEd_UserFraction,mEd_UserPrecedence;	//用户分数，名次
	private LinearLayout mLay_Usercity,mLay_UserYear,mLay_UserIdentity,mLay_UserSex,mLay_UserSubject; //城市、年份、身份、性别、科目布局
	private TextView mSelect_UserCity,mSelect_UserYear,mSelect_UserIdentity,mSelect_UserSubject,mSelect_UserSex; //选择的城市、年份、身份、科目、性别
	private ImageView mCity_down,mYear_down,mIdentity_down,mSex_down,mSubject_down;				// 向下箭头朝向
	private Button mBt_upload;				//提交保存
	
	/**
	 * mCityList and mYearList start as empty lists, so a dialog can open on them before they are
	 * filled. The other three stay null until initValue builds them. mYearList is replaced as a
	 * whole when the year request succeeds.
	 */
	private List<Dialog_Bean> mCityList = new ArrayList<Dialog_Bean>(),mYearList = new ArrayList<Dialog_Bean>(),mIdentityList,mSexList,mSubjectList; //选择城市、年份、身份、性别、科目集合
	private String ImageUrl,UserId,UserNick,CityId,CityName,SubjectId,SubjectName;  //头像url、用户id、用户昵称、城市、科目
	private String YearName,IdentityId,IdentityName,SexId,SexName,is_Focus,UserMark,UserPrecedence; 
	
	/**
	 * Set by the wheel's onSelected and cleared by the confirm button or a cancel. It tells the
	 * confirm handler whether the user moved the wheel at all.
	 */
	private boolean isScroll=false;         //选择器是否滚动
	/**
	 * Loaded once in onResume from the "isComplete" preference. It decides whether Back finishes
	 * at once or offers the logout dialog. A successful save finishes the screen without updating
	 * it.
	 */
	private boolean isComplete;		//是否已经完善信息，判断是否已经提交保存	
	
	private Bundle bundle;				//打开此界面的intent传过来的值
	/**
	 * Read from the "is_update" extra. When true, the nickname stays editable, is required on
	 * submit, and the form goes to firstUpLoadMsg. When false, the nickname is locked and the form
	 * goes to changeUpUserMsg.
	 */
	private boolean isUpdate; //是否可以修改昵称
	/**
	 * The image path of the current onActivityResult, which clears it first; null when nothing
	 * was picked.
	 */
	private static String picPath;
	 //查看原图 选择相片
	public static final String KEY_PHOTO_PATH = "photo_path";
	/**
	 * Request codes passed to startActivityForResult. doPhoto uses them to tell a picker result,
	 * which carries its Uri in the returned Intent, from a camera result, which uses photoUri.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * Fixed file that each new avatar overwrites. saveBitmapFile writes it, and onActivityResult
     * uploads it.
     */
    private static String ImgUrl = FileUtlis.sd_card + "/Examination/circle.jpg";
    
    private Intent lastIntent;// 上一个页面传递过来的Intent
   // 调用系统照相机返回的照片的Uri
    private Uri photoUri;
    /**
     * Logout prompt built by showDialog(); a new one replaces it on each call.
     */
    private EmbellishDialog dialog;
    
    /**
     * Last scaled avatar decoded in onActivityResult, before rotation.
     */
    private Bitmap bitmap;
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consummate_information_layout);
		
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		// The screen is built once (initPhoto sets lastIntent last): a return from the camera or
		// picker keeps what the user has changed. Each default name/id pair must match an entry in
		// the lists built in initValue, for example "北京"/"1" and "理科"/"2".
		if (lastIntent != null) {
			return;
		}
		// Each default here is what a fresh or logged-out account sees, because clearProfile
		// removes these keys. ImageUrl, UserNick, UserMark, UserPrecedence and the five names
		// loaded here are what initValue puts on screen.
		ImageUrl = PreferenceUtils.getPrefString(this, "image","");
		isComplete=PreferenceUtils.getPrefBoolean(this, "isComplete", false);
		CityName=PreferenceUtils.getPrefString(this, "UserCityName", "北京");
		CityId = PreferenceUtils.getPrefString(this,"UserCityNameId", "1");
		YearName=PreferenceUtils.getPrefString(this, "UserYear", "2017");
		IdentityName=PreferenceUtils.getPrefString(this,"UserIdentity", "家长");
		IdentityId = PreferenceUtils.getPrefString(this,"UserIdentityId", "1");
		SexName=PreferenceUtils.getPrefString(this, "UserSex", "女");
		SexId = PreferenceUtils.getPrefString(this,"UserSexId", "1");
		SubjectName=PreferenceUtils.getPrefString(this, "UserSubjectName", "理科");
		SubjectId=PreferenceUtils.getPrefString(this, "UserSubjectId", "2");
		UserId=PreferenceUtils.getPrefString(this,"UserId","0");
		UserNick=PreferenceUtils.getPrefString(this, "UserNick","");
		UserMark=PreferenceUtils.getPrefString(this,"UserMark","");
		UserPrecedence=PreferenceUtils.getPrefString(this,"UserPrecedence","0");
		// The preference fields above must be set before this call, because the values shown on
		// screen come from them.
		init();
		
		// Must run after init(). It sets lastIntent, and the next onResume then skips everything
		// above.
		initPhoto();

	}

	@Override
	protected void initView() {
		// Without extras, is_Focus stays null and isUpdate stays false.
		bundle = getIntent().getExtras();
		if (bundle!=null) {
			is_Focus = bundle.getString("is_focus");
			isUpdate = bundle.getBoolean("is_update");
		}
		mConsummate_Back = (ImageView) findViewById(R.id.consummate_back);
		mCon_UserImg = (ImageView) findViewById(R.id.Con_UserImg);
		mEd_UserName = (EditText) findViewById(R.id.ed_UserName);
		mEd_UserFraction = (ClearEditText) findViewById(R.id.ed_UserFraction);
		mEd_UserPrecedence = (ClearEditText) findViewById(R.id.ed_UserPrecedence);
		mLay_Usercity = (LinearLayout) findViewById(R.id.lay_Usercity);
		mLay_UserYear = (LinearLayout) findViewById(R.id.lay_UserYear);
		mLay_UserIdentity = (LinearLayout) findViewById(R.id.lay_UserIdentity);
		mLay_UserSubject = (LinearLayout) findViewById(R.id.lay_UserSubject);
		mBt_upload = (Button) findViewById(R.id.bt_upload);
		mSelect_UserCity = (TextView) findViewById(R.id.select_UserCity);
		mCity_down = (ImageView) findViewById(R.id.city_down);
		mSelect_UserYear = (TextView) findViewById(R.id.select_UserYear);
		mYear_down = (ImageView) findViewById(R.id.Year_down);
		mSelect_UserIdentity = (TextView) findViewById(R.id.select_UserIdentity);
		mIdentity_down = (ImageView) findViewById(R.id.Identity_down);
		mSelect_UserSubject = (TextView) findViewById(R.id.select_UserSubject);
		mSubject_down = (ImageView) findViewById(R.id.Subject_down);
		mLay_UserSex = (LinearLayout) findViewById(R.id.lay_UserSex);
		mSelect_UserSex = (TextView) findViewById(R.id.select_UserSex);
		mSex_down = (ImageView) findViewById(R.id.Sex_down);
	}

	@Override
	protected void initValue() {
		// Removing the key listener blocks typing but keeps the nickname visible and selectable.
		if (!isUpdate) {
			mEd_UserName.setKeyListener(null);//设置不可编辑状态
		}
		// The "is_focus" extra equal to "1" opens the keyboard on the rank field, so a caller can
		// send the user straight to it.
		if (is_Focus.equals("1")) {
			showSoftInputFromWindow(this, mEd_UserPrecedence);//打开软键盘
		}
		if (!ImageUrl.equals("")) {
			ImageLoader.getInstance().displayImage(ImageUrl,mCon_UserImg, DSApplication.getInst().getDefaultDisplayImageOptions());
		}else {
			mCon_UserImg.setImageResource(R.drawable.user_icon);
		}
		// A saved nickname alone enables upload at start. After that, the text watchers require
		// both a nickname and a rank.
		if (!UserNick.equals("")) {
			mBt_upload.setEnabled(true);
			mBt_upload.setTextColor(Color.parseColor("#FFFFFF"));
			mBt_upload.setBackgroundResource(R.drawable.login_btn_shape_press);
			mEd_UserName.setText(UserNick);
		}
		
		if (!UserMark.equals("")) {
			mEd_UserFraction.setText(UserMark);
		}
		
		// "0" is the preference default for rank, so a rank of "0" is treated as unset and the
		// field stays empty.
		if (!UserPrecedence.equals("0")) {
			mEd_UserPrecedence.setText(UserPrecedence);
		}
		
		mSelect_UserCity.setText(CityName);
		mSelect_UserYear.setText(YearName);
		mSelect_UserIdentity.setText(IdentityName);
		mSelect_UserSex.setText(SexName);
		mSelect_UserSubject.setText(SubjectName);
		
		// The id strings are what CityId holds and what the submit switch parses. For example,
		// "11" gets the 480 cap and "12" the 810 cap. Keep the ids stable, since saved preferences
		// refer to them.
		mCityList = new ArrayList<Dialog_Bean>();
		mCityList.add(new Dialog_Bean("1", "北京"));
		mCityList.add(new Dialog_Bean("2", "天津"));
		mCityList.add(new Dialog_Bean("3", "上海"));
		mCityList.add(new Dialog_Bean("4", "重庆"));
		mCityList.add(new Dialog_Bean("5", "河北"));
		mCityList.add(new Dialog_Bean("6", "河南"));
		mCityList.add(new Dialog_Bean("7", "山东"));
		mCityList.add(new Dialog_Bean("8", "山西"));
		mCityList.add(new Dialog_Bean("9", "安徽"));
		mCityList.add(new Dialog_Bean("10", "江西"));
		mCityList.add(new Dialog_Bean("11", "江苏"));
		mCityList.add(new Dialog_Bean("12", "浙江"));
		mCityList.add(new Dialog_Bean("13", "湖北"));
		mCityList.add(new Dialog_Bean("14", "湖南"));
		mCityList.add(new Dialog_Bean("15", "广东"));
		mCityList.add(new Dialog_Bean("16", "广西"));
		mCityList.add(new Dialog_Bean("17", "云南"));
		mCityList.add(new Dialog_Bean("18", "贵州"));
		mCityList.add(new Dialog_Bean("19", "四川"));
		mCityList.add(new Dialog_Bean("20", "陕西"));
		mCityList.add(new Dialog_Bean("21", "青海"));
		mCityList.add(new Dialog_Bean("22", "宁夏"));
		mCityList.add(new Dialog_Bean("23", "黑龙江"));
		mCityList.add(new Dialog_Bean("24", "吉林"));
		mCityList.add(new Dialog_Bean("25", "辽宁"));
		mCityList.add(new Dialog_Bean("26", "西藏"));
		mCityList.add(new Dialog_Bean("27", "新疆"));
		mCityList.add(new Dialog_Bean("28", "内蒙古"));
		mCityList.add(new Dialog_Bean("29", "海南"));
		mCityList.add(new Dialog_Bean("30", "福建"));
		mCityList.add(new Dialog_Bean("31", "甘肃"));
		mCityList.add(new Dialog_Bean("32", "港澳台"));
		
		//获取网络年份列表
		getYearList();
		
		mIdentityList = new ArrayList<Dialog_Bean>(); //身份
		mIdentityList.add(new Dialog_Bean("1", "家长"));
		mIdentityList.add(new Dialog_Bean("2", "学生"));
		mIdentityList.add(new Dialog_Bean("3", "其他"));
		
		mSexList = new ArrayList<Dialog_Bean>();
		// The sex id sent to the server is "1" or "2", with "1" the default that onResume loads.
		mSexList.add(new Dialog_Bean("1", "女"));
		mSexList.add(new Dialog_Bean("2", "男"));
		
		mSubjectList = new ArrayList<Dialog_Bean>();//理科、文科列表
		// Subject "2" is the default in onResume, so the two must stay in sync.
		mSubjectList.add(new Dialog_Bean("1", "文科"));
		mSubjectList.add(new Dialog_Bean("2", "理科"));
		
	}

	@Override
	protected void initListener() {
		mConsummate_Back.setOnClickListener(this);
		mCon_UserImg.setOnClickListener(this);
		mLay_Usercity.setOnClickListener(this);
		mLay_UserYear.setOnClickListener(this);
		mLay_UserIdentity.setOnClickListener(this);
		mLay_UserSubject.setOnClickListener(this);
		mBt_upload.setOnClickListener(this);
		mLay_UserSex.setOnClickListener(this);
		
		// Each edit to the nickname re-checks the char before the cursor and recomputes whether
		// upload is enabled.
		mEd_UserName.addTextChangedListener(new TextWatcher() {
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
				// Only the single char just before the cursor is checked. A paste is tested at its
				// last char only, and a match deletes that one char.
				int index = mEd_UserName.getSelectionStart()-1;
				if (index >= 0 && isEmojiCharacter(s.charAt(index))) {
					Editable edit = mEd_UserName.getText();
					edit.delete(index, index + 1);// 删除该表情
					showToast("不支持输入Emoji表情符号");
				}
				
				// Both fields are re-read here because this watcher fires only for nickname edits.
				// The rank watcher below applies the same rule for rank edits.
				UserPrecedence=mEd_UserPrecedence.getText().toString();
				UserNick=mEd_UserName.getText().toString();
				if (UserNick.length()>0&&!UserPrecedence.equals("")) {
					mBt_upload.setEnabled(true);
					mBt_upload.setTextColor(Color.parseColor("#FFFFFF"));
					mBt_upload.setBackgroundResource(R.drawable.login_btn_shape_press);
				}else {
					mBt_upload.setEnabled(false);
					mBt_upload.setTextColor(Color.parseColor("#FFFFFF"));
					mBt_upload.setBackgroundResource(R.drawable.login_btn_shape_nomal);
				}
				
					
			}
		});
		
		// Mirrors the nickname watcher's enable rule, so the button tracks whichever field changed
		// last, without the emoji check.
		mEd_UserPrecedence.addTextChangedListener(new TextWatcher() {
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
				UserPrecedence=mEd_UserPrecedence.getText().toString();
				UserNick=mEd_UserName.getText().toString();
				if (UserNick.length()>0&&!UserPrecedence.equals("")) {
					mBt_upload.setEnabled(true);
					mBt_upload.setTextColor(Color.parseColor("#FFFFFF"));
					mBt_upload.setBackgroundResource(R.drawable.login_btn_shape_press);
				}else {
					mBt_upload.setEnabled(false);
					mBt_upload.setTextColor(Color.parseColor("#FFFFFF"));
					mBt_upload.setBackgroundResource(R.drawable.login_btn_shape_nomal);
				}	
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The first argument to showDialog picks which fields the wheel writes: 0 city, 1 year, 2
		// identity, 3 subject, 4 sex. The sex row passes 4 and the subject row 3.
		switch (v.getId()) {
		case R.id.consummate_back://返回键
			if (isComplete) {
				finish();
			}else {
				showDialog();//提示对话框，提示保存信息或者退出登录
			}
			break;
		case R.id.Con_UserImg://设置头像
			showAlertDialog();
			break;
		case R.id.lay_Usercity://城市
			showDialog(0,"城市", mCityList);
			break;
		case R.id.lay_UserYear://年份
			showDialog(1,"年份", mYearList);
			break;
		case R.id.lay_UserIdentity://身份
			showDialog(2,"身份", mIdentityList);
			break;
		case R.id.lay_UserSex://性别
			showDialog(4,"性别", mSexList);
			break;
		case R.id.lay_UserSubject://科目
			showDialog(3,"科目", mSubjectList);
			break;
		case R.id.bt_upload://提交保存
			// The text fields are read fresh at submit. The province, year, identity, subject and
			// sex values come from the fields the dialogs set.
			UserNick=mEd_UserName.getText().toString();
			UserPrecedence=mEd_UserPrecedence.getText().toString();
			UserMark=mEd_UserFraction.getText().toString();
			// Locked-nickname path: only the score cap and a non-empty rank are checked before
			// changeUpUserMsg.
			if (!isUpdate) {
				/**
				 * 修改过个人信息
				 * 验证用户分数是否有误
				 */
				int cityNumber = Integer.parseInt(CityId);
				// An empty score counts as 0, so it passes every cap and is sent as "".
				int inMark=UserMark.equals("")?0:Integer.parseInt(UserMark);
				// Caps by province id: 11→480, 12→810, 29→900, 3→630, any other→750. For example,
				// CityId "12" with score "820" shows the toast and sends nothing, while "800" goes
				// on to the rank check.
				switch (cityNumber) {
				case 11://江苏：480
					if (inMark>480) {
						showToast("江苏省最高分数为480分,请重新输入");
						// This break sits inside the case, so it leaves the whole switch and skips
						// the rank check and the request.
						break;
					}
				   if (!UserPrecedence.equals("")) {
					changeUpUserMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
				    }else {
					showToast("请填写高考位次");
				    }
					break;
				case 12://浙江：810
					if (inMark>810) {
						showToast("浙江最高分数为810分,请重新输入");
						break;
					}
				   if (!UserPrecedence.equals("")) {
					changeUpUserMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
				    }else {
					showToast("请填写高考位次");
				    }
					break;
				case 29://海南：900
					if (inMark>900) {
						showToast("海南最高分数为900分,请重新输入");
						break;
					}
				   if (!UserPrecedence.equals("")) {
					changeUpUserMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
				    }else {
					showToast("请填写高考位次");
				    }
					break;
				case 3://上海：630
					if (inMark>630) {
						showToast("上海最高分数为630分,请重新输入");
						break;
					}
				   if (!UserPrecedence.equals("")) {
					changeUpUserMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
				    }else {
					showToast("请填写高考位次");
				    }
					break;

				// Every province id not listed above uses the 750 cap.
				default://750
					if (inMark>750) {
						showToast("该省最高分数为750分,请重新输入");
						break;
					}
				   if (!UserPrecedence.equals("")) {
					changeUpUserMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
				    }else {
					showToast("请填写高考位次");
				    }
					break;
				}
			}else {
				/**
				 * 验证信息是否填写完整
				 * 验证用户分数是否有误
				 * 提交信息
				 */
				int cityNumber = Integer.parseInt(CityId);
				// Same caps as the branch above, but here a nickname is also required before the
				// rank check.
				int inMark=UserMark.equals("")?0:Integer.parseInt(UserMark);
				switch (cityNumber) {
				case 11://江苏：480
					if (inMark>480) {
						showToast("江苏省最高分数为480分,请重新输入");
						break;
					}
					if (!UserNick.equals("")) {
					 if (!UserPrecedence.equals("")) {
						firstUpLoadMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
					  }else {
						showToast("请填写高考位次");
					  }
					}else {
						showToast("请设置您的昵称");
					}
					break;
				case 12://浙江：810
					if (inMark>810) {
						showToast("浙江最高分数为810分,请重新输入");
						break;
					}
					if (!UserNick.equals("")) {
					  if (!UserPrecedence.equals("")) {
						firstUpLoadMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
					  }else {
						showToast("请填写高考位次");
					 }	
					}else {
						showToast("请设置您的昵称");
					}
					break;
				case 29://海南：900
					if (inMark>900) {
						showToast("海南最高分数为900分,请重新输入");
						break;
					}
					if (!UserNick.equals("")) {
					  if (!UserPrecedence.equals("")) {
						firstUpLoadMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
					  }else {
						showToast("请填写高考位次");
					 }
					}else {
						showToast("请设置您的昵称");
					}
					break;
					
				case 3://上海：630
					if (inMark>630) {
						showToast("上海最高分数为630分,请重新输入");
						break;
					}
					if (!UserNick.equals("")) {
					  if (!UserPrecedence.equals("")) {
						firstUpLoadMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
					  }else {
						showToast("请填写高考位次");
					   }	
					}else {
						showToast("请设置您的昵称");
					}
					break;
				// Unlike the other branch, this default case has no score cap: a score such as 900
				// passes for a province outside the listed ids.
				default:
					if (!UserNick.equals("")) {
					  if (!UserPrecedence.equals("")) {
						firstUpLoadMsg(UserId, UserNick, CityId, YearName, IdentityId, SubjectId, UserMark, SexId, UserPrecedence);	
					  }else {
						showToast("请填写高考位次");
					  }
					}else {
						showToast("请设置您的昵称");
					}
					break;
				}
			}
			
			break;

		default:
			break;
		}
	}
	
	
	
	 /**
	  * Operator precedence groups this as (not 0, 9, 0xA or 0xD, and either below 0x20 or above
	  * 0xD7FF) or (0xE000–0xFFFD) or (0x10000–0x10FFFF). So 'A' (0x41) returns false, while a
	  * surrogate half such as 0xDC00 returns true because it is above 0xD7FF.
	  */
	 private static boolean isEmojiCharacter(char codePoint) {
	        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
	                && ((codePoint < 0x20) || (codePoint > 0xD7FF)) || ((codePoint >= 0xE000)
	                && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	 }
	 
	/**
	 * 打开软键盘
	 * 
	 * @param editText 输入框
	 */
	public static void showSoftInputFromWindow(Activity activity,EditText editText) {
	        // The field must be focusable and focused before the window's soft-input mode is set,
	        // so the keyboard opens on it and not on another view.
	        editText.setFocusable(true); 
	        editText.setFocusableInTouchMode(true);   
	        editText.requestFocus();    
	        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
	}

	/**
	 * Shows a wheel over the list, starting at item 0, inside an AlertDialog with a confirm
	 * button. tag picks which id and name fields onSelected and the confirm button write. A cancel
	 * restores all nine fields from the snapshot taken on entry.
	 */
	private void showDialog(final int tag,String title, final List<Dialog_Bean> list) {
		// 滚轮选择器布局
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view,null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		// 通过setItems方法将List加载到组件中
		wv.setItems(list);
		// 设置初始化时默认选中的项
		wv.setSeletion(0);
		// Every field is captured, not only those for this tag, so one cancel handler can restore
		// them all.
		final String oldCityId = CityId, oldCityName = CityName, oldYearName = YearName;
		final String oldIdentityId = IdentityId, oldIdentityName = IdentityName;
		final String oldSubjectId = SubjectId, oldSubjectName = SubjectName, oldSexId = SexId, oldSexName = SexName;

		// 选中监听事件，selectedIndex代表索引值，item代表选中的数据
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, Dialog_Bean item) {
				// The id and name fields change as soon as the wheel settles; a cancel puts the old
				// ones back. The confirm button only copies them into the labels.
				isScroll=true;
				switch (tag) {
				case 0:
					CityId = item.getId();
					CityName=item.getTitle();//选择的城市名称
					break;
				case 1:
					YearName=item.getTitle();
					break;
				case 2:
					IdentityId = item.getId();
					IdentityName=item.getTitle();//身份名称
					break;
				case 3:
					SubjectId=item.getId();
					SubjectName=item.getTitle();//科目
					break;
				case 4:
					SexId=item.getId();
					SexName=item.getTitle();//性别
					break;
				default:
					break;
				}
			}
		});
			
		// 对话框
		new AlertDialog.Builder(this).setTitle("请选择"+title).setView(outerView)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Cancel is reached by Back or an outside touch, since the dialog has no
					// negative button. It undoes any wheel movement made during this dialog.
					@Override
					public void onCancel(DialogInterface dialog) {
						CityId = oldCityId;
						CityName = oldCityName;
						YearName = oldYearName;
						IdentityId = oldIdentityId;
						IdentityName = oldIdentityName;
						SubjectId = oldSubjectId;
						SubjectName = oldSubjectName;
						SexId = oldSexId;
						SexName = oldSexName;
						isScroll = false;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog, int which) {
						// If the wheel never moved, the confirm button takes item 0, which matches
						// setSeletion(0). An empty list (the years not in yet) changes nothing.
						if (isScroll) {
							switch (tag) {
							case 0:
								mSelect_UserCity.setText(CityName);
								mSelect_UserCity.setTextColor(Color.parseColor("#262626"));
								break;
							case 1:
								mSelect_UserYear.setText(YearName);
								mSelect_UserYear.setTextColor(Color.parseColor("#262626"));
								break;
							case 2:
								mSelect_UserIdentity.setText(IdentityName);
								mSelect_UserIdentity.setTextColor(Color.parseColor("#262626"));
								break;
							case 3:
								mSelect_UserSubject.setText(SubjectName);
								mSelect_UserSubject.setTextColor(Color.parseColor("#262626"));
								break;
							case 4:
								mSelect_UserSex.setText(SexName);
								mSelect_UserSex.setTextColor(Color.parseColor("#262626"));
								break;
							default:
								break;
							}
						}else if (!list.isEmpty()) {
							switch (tag) {
							case 0:
								CityId = list.get(0).getId();
								CityName=list.get(0).getTitle();//选择的城市名称
								mSelect_UserCity.setText(CityName);
								mSelect_UserCity.setTextColor(Color.parseColor("#262626"));
								break;
							case 1:
								YearName=list.get(0).getTitle();
								mSelect_UserYear.setText(YearName);
								mSelect_UserYear.setTextColor(Color.parseColor("#262626"));
								break;
							case 2:
								IdentityId = list.get(0).getId();
								IdentityName=list.get(0).getTitle();//身份名称
								mSelect_UserIdentity.setText(IdentityName);
								mSelect_UserIdentity.setTextColor(Color.parseColor("#262626"));
								break;
							case 3:
								SubjectId=list.get(0).getId();
								SubjectName=list.get(0).getTitle();//科目
								mSelect_UserSubject.setText(SubjectName);
								mSelect_UserSubject.setTextColor(Color.parseColor("#262626"));
								break;
							case 4:
								SexId=list.get(0).getId();
								SexName=list.get(0).getTitle();//性别
								mSelect_UserSex.setText(SexName);
								mSelect_UserSex.setTextColor(Color.parseColor("#262626"));
								break;
							default:
								break;
							}
						}
						isScroll=false;
					}
			}).show();
	}

	/**
	 * 选择上传头像图片来源
	 */
	private void showAlertDialog() {
		// The sheet cannot be dismissed by Back or an outside touch, so the user must pick camera
		// or gallery.
		new ActionSheetDialog(Consummate_Information_Activity.this).builder()
				.setTitle("请选择头像途径")
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {//拍照
						getImageFromCamera();
					}
				})
				.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {//图库
						getImageFromAlbum();
		             }
				}).show();
	}
	
	/**
	 * 调用摄像头拍照
	 */
	protected void getImageFromCamera() { 
		        // The camera needs external storage because the photo goes to a MediaStore row on
		        // external content.
		        String state = Environment.getExternalStorageState(); 
		        if (state.equals(Environment.MEDIA_MOUNTED)) { 
		            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		           
		            ContentValues values = new ContentValues(); 
		            // An empty row is inserted first so the camera writes into a Uri that is
		            // already known. The Uri stays in photoUri because doPhoto reads it back for
		            // camera results.
		            photoUri = this.getContentResolver().insert( 
		                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
		            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); 
		            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO); 
		        } else { 
		        	showToast("内存卡不存在");
		        } 
	}
	/**
	 * 选择文件夹中照片图片
	 */
	protected void getImageFromAlbum() { 
	        // The in-app picker returns its path as the "ImgUrl" extra with result code 2. That
	        // path is read directly in onActivityResult, and doPhoto is skipped.
	        Intent intent = new Intent(this,Show_ImageActivity.class);    
	        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO); 
	}
	
/**
* 获取图片来源的返回值			
*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    // Cleared so a canceled or failed result can't reuse the previous path.
	    picPath = null;
	    // -1 is Activity.RESULT_OK. doPhoto then sets picPath from the camera Uri or the returned
	    // Uri.
	    if (resultCode == -1) { 
	        doPhoto(requestCode, data); 
	    }else if(resultCode == 2){
	    		// This local shadows the static ImgUrl only inside this block.
	    		String ImgUrl = data.getStringExtra("ImgUrl");
	    		picPath = ImgUrl;
	    }
	    if (picPath!=null) {
	    	bitmap = convertToBitmap(picPath,640, 640);// 照片
			Bitmap bitmap_circle = toturn(bitmap, picPath);//解决照片翻转
			saveBitmapFile(bitmap_circle);//保存到本地
			// This ImgUrl is the static fixed path, the file saveBitmapFile just wrote, not the
			// picked file.
			File uploadFile = new File(ImgUrl);  
			uploadImgToServer(UserId, uploadFile); //上传图片
			mCon_UserImg.setImageBitmap(bitmap_circle);  
		} else {  
			Log.e("dx", "图片路径为空");
		} 
	    // Called for every result, after the avatar work, whether or not a path was found.
	    super.onActivityResult(requestCode, resultCode, data); 
	}  
	/**
	 * 判断相片图片来源
	 * @param requestCode 
	 * @param data
	 */
	private void doPhoto(int requestCode, Intent data) { 
	    // 从相册取图片，有些手机有异常情况，请注意 
	    if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {  
	        // A picker result carries its Uri in the Intent. A camera result falls through and
	        // keeps the photoUri set in getImageFromCamera.
	        if (data == null) {
	            showToast("选择图片文件出错"); 
	            return; 
	        } 
	        photoUri = data.getData(); 
	        if (photoUri == null) { 
	        	showToast("选择图片文件出错"); 
	            return; 
	        } 
	    }  
	  
	    // The DATA column gives the file path, which the bitmap decoder and ExifInterface need.
	    String[] pojo = { MediaStore.Images.Media.DATA };  
	    @SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null); 
	    if (cursor != null) { 
	        int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]); 
	        cursor.moveToFirst(); 
	        picPath = cursor.getString(columnIndex); 

	        // 4.0以上的版本会自动关闭 (4.0--14;;4.0.3--15)  
	        try {
	            // Cursors from managedQuery are managed by the Activity. On API 14 and later they
	            // are left open here; below that they are closed by hand. The catch covers a
	            // non-numeric SDK string.
	            if (Integer.parseInt(Build.VERSION.SDK) < 14) { 
	                cursor.close(); 
	            } 
	        } catch (Exception e) {
	        }
	    }  
	  
	    // Only .png/.PNG/.jpg/.JPG paths pass. For example, "a.jpeg" gets the toast.
	    if (picPath == null || (!picPath.endsWith(".png") && !picPath.endsWith(".PNG") && !picPath.endsWith(".jpg")&& !picPath.endsWith(".JPG"))) {  
	    	showToast("选择图片文件不正确"); 
	    } else { 
	        // Stores the path on the Activity's own Intent, which initPhoto stored in lastIntent.
	        lastIntent.putExtra(KEY_PHOTO_PATH, picPath); 
	    } 
	} 	
	
	private void initPhoto(){ 
	    // Once set, onResume skips reloading, so a return from the camera or picker doesn't
	    // overwrite user edits.
	    lastIntent = getIntent();
	    
	}
	/**
	* 把图片转换成Bitmap类型的数据,便于上传
	*@param path 图片路径
	*@param w 需要的宽度
	*@param h 需要的高度
	*@return Bitmap 照片 
	*/
	private Bitmap convertToBitmap(String path, int w, int h) { 
	        // Decodes in two passes: bounds only, then a subsampled decode, then an exact resize
	        // to w×h. For example, 3000×2000 to 640×640 gives ratios 4.6875 and 3.125; the max
	        // truncates to inSampleSize 4, which decodes about 750×500 and is then stretched to
	        // 640×640.
	        BitmapFactory.Options opts = new BitmapFactory.Options();  
	        // 设置为true,只读取图片大小，不加载到内存中; 
	        opts.inJustDecodeBounds = true; 
	        opts.inPreferredConfig = Bitmap.Config.ARGB_8888; 
	        // With inJustDecodeBounds set, this returns no pixels and only fills outWidth and
	        // outHeight.
	        BitmapFactory.decodeFile(path, opts); 
	        // 获取到这个图片的原始高度和宽度 
	        int width = opts.outWidth; 
	        int height = opts.outHeight; 
	        float scaleWidth = 0.f;float scaleHeight = 0.f; 
	        if (width > w || height > h) { 
	            // 计算出实际宽高和目标宽高的比率 
	            scaleWidth = ((float) width) / w; 
	            scaleHeight = ((float) height) / h; 
	        } 
	        // 设置为false,加载到内存中;
	        opts.inJustDecodeBounds = false; 
	        // If the image fits within w×h, both ratios stay 0. inSampleSize 0 is treated as 1 by
	        // BitmapFactory, so it decodes at full size.
	        float scale = Math.max(scaleWidth, scaleHeight); 
	        
	        // The cast truncates, so 1.9 becomes 1 and no subsampling happens below a ratio of 2.
	        opts.inSampleSize = (int) scale;
	        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts)); 
	        
	        // The output is always exactly w×h, so aspect ratio is not kept.
	        return Bitmap.createScaledBitmap(weak.get(), w, h, true); 
	}
	
	 /**
	    * 旋转Bitmap
	    *
	    * @param img 图片源文件
	    * @param filePicPath 图片路径，用于读取旋转角度
	    * @return 旋转后的图片文件Bitmap
	    */
	   public static Bitmap toturn(Bitmap img,String filePicPath) {
	       // Rotates by the angle readPictureDegree reads from the file at filePicPath. The path
	       // must be the source file, not the scaled bitmap, because only the file has EXIF data.
	       Matrix matrix = new Matrix();
	       matrix.postRotate(readPictureDegree(filePicPath));
	       int width = img.getWidth();
	       int height = img.getHeight();
	       // With the 640×640 input from convertToBitmap, a 90 or 270 rotation keeps the same
	       // size.
	       img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
	       return img;
	   }
	   
	   
	   
	   /**
	    * 旋转角度判断
	    * @param path
	    * @return
	    */
	  @SuppressLint("NewApi") 
	public static int readPictureDegree(String path) {
	      // Maps EXIF orientation 90/180/270 to those degrees. Every other value, such as flips or
	      // a missing tag, gives 0, and so does a file that can't be read.
	      int degree = 0;
	       try {
	           ExifInterface exifInterface = new ExifInterface(path);
	           int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
	           switch (orientation) {
	               case ExifInterface.ORIENTATION_ROTATE_90:
	                   degree = 90;
	                   break;
	               case ExifInterface.ORIENTATION_ROTATE_180:
	                   degree = 180;
	                   break;
	              case ExifInterface.ORIENTATION_ROTATE_270:
	                   degree = 270;
	                  break;
	           }
	       } catch (IOException e) {
	           e.printStackTrace();
	       }
	       // The result feeds Matrix.postRotate, so 0 leaves the image unchanged.
	       return degree;
	   }
	  
	  
	    /**将Bitmap保存到本地
	     */
	  public void saveBitmapFile(Bitmap bitmap) {
		  // Creates the file if needed and then overwrites it. A failed create is only logged, and
		  // the write is still tried.
		  File file = new File(ImgUrl);
		  try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}  
	        try {
	        	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));  
	            // PNG is lossless, so the quality argument 30 has no effect on the output.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);  
	            bos.flush();  
	            bos.close(); 
	        } catch (IOException e) {
				e.printStackTrace();
	        }
	  }

	  
	   /**
	    * Sends a multipart POST with user_id and the image file. On code "0" it shows the server
	    * URL and stores it as "image", which onResume loads as ImageUrl next time.
	    */
	   private void uploadImgToServer(String userId,File imgfile){
		//上传头像
		   HttpUtils httpUtils = new HttpUtils();
		   RequestParams params = new RequestParams();
		   params.addBodyParameter("user_id", userId);
		   params.addBodyParameter("img",imgfile);
		   httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.UPDATE_USER_IMG ,params , new RequestCallBack<String>() {
			  @Override
			public void onFailure(HttpException error, String message) {
				  showToast("上传头像失败");
				  ShowUtils.stopProgressDialog();
			}

			  @Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 try {
					 JSONObject response = new JSONObject(responseInfo.result.toString());
					  String code = response.optString("code");
					  String msg = response.optString("msg");
					  JSONObject dataObject = response.optJSONObject("data");
					  // Any code other than "0" shows the server's msg. The local preview already
					  // set in onActivityResult stays.
					  if (code.equals("0")) {
						  String ImagUrl = dataObject.optString("img");
						  if (!ImagUrl.equals("")) {
							  ImageLoader.getInstance().displayImage(ImagUrl,mCon_UserImg, DSApplication.getInst().getDefaultDisplayImageOptions());
						  }
						  showToast("头像上传成功！");
						  // The URL is stored even when empty, which onResume and initValue then
						  // treat as no avatar and show the default icon.
						  PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"image", ImagUrl);//图片
					   }else {
						  showToast(msg);
					   }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				ShowUtils.stopProgressDialog();	
			  }
		   });
	   }
	   
		/**
		 * 获取高考年份列表
		 */
		private void getYearList() {
			// The progress dialog starts here and is stopped in both callbacks.
			ShowUtils.startProgressDialog(this, "正在加载...");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_YEAR_LIST,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String message) {
				   Log.e("dx", "高考年份列表失败");
					ShowUtils.stopProgressDialog();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				 String code = "",msg="";
				   try {
					   // If the body isn't JSON, code stays "", so the year list is left unchanged
					   // and msg, also "", is shown.
					   JSONObject response = new JSONObject(responseInfo.result.toString());
					   code = response.optString("code");
					   msg = response.optString("msg");
					 } catch (JSONException e) {
					        e.printStackTrace();
				          }
				 if (code.equals("0")) { 
					  // The whole list is replaced. A year dialog already open keeps the old list
					  // it was given.
					  mYearList=JsonUtils.getMineYearList(responseInfo.result.toString());
					  }else {
					showToast(msg);
					}
				  ShowUtils.stopProgressDialog();	 
			    }
			});
		}
		
	  /**
	   * POSTs the first profile submission. On code "0" it writes every value to preferences, sets
	   * isComplete and finishes. Otherwise it shows the server msg.
	   */
	  private void firstUpLoadMsg(String UserId,final String UserNick,String ProvID,final String Year,
			final String Identity,final String Subject,final String Mark,final String sex,final String strLoca){
		  ShowUtils.startProgressDialog(this, "正在保存您的信息...");
		  
			try {
				HttpUtils httpUtils = new HttpUtils();  
			    RequestParams params = new RequestParams();
			    params.addBodyParameter("user_id", UserId);
			    params.addBodyParameter("user_nick", UserNick);
			    params.addBodyParameter("prov_id", ProvID);
			    params.addBodyParameter("year", Year);
			    params.addBodyParameter("identity", Identity);
			    params.addBodyParameter("subject", Subject);
			    params.addBodyParameter("mark", Mark);
			    params.addBodyParameter("sex", sex);
			    // Only this first-submit request sends "source"; changeUpUserMsg does not.
			    params.addBodyParameter("source", "2");
			    params.addBodyParameter("loca", strLoca);
			    httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.UPLOAD_USER_MSG,params , new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "提交用户请求失败"+message.toString());
						 ShowUtils.stopProgressDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "",msg="";
						String complete_info = "";
						try {
							   // code and msg are read before "data" is parsed, so a "data" that
							   // isn't an object still leaves code set and the save goes ahead.
							   JSONObject response = new JSONObject(responseInfo.result.toString());
							   code = response.optString("code");
							   msg = response.optString("msg");
							   String data = response.optString("data");
							   JSONObject json = new JSONObject(data);
							   complete_info = json.optString("complete_info");
							 } catch (JSONException e) {
							        e.printStackTrace();
						          }
						  if (code.equals("0")) {
							    // Ids and the year come from the parameters captured at submit.
							    // The names come from the fields as they are when the response
							    // arrives.
							    PreferenceUtils.setPrefBoolean(Consummate_Information_Activity.this,"isComplete",true);
							    PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserNick",UserNick);
							    PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserCityName",CityName);
							    PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserCityNameId",CityId);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserYear", Year);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserIdentity", IdentityName);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserIdentityId", Identity);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSex", SexName);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSexId", sex);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSubjectName", SubjectName);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSubjectId", Subject);
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserPrecedence", strLoca);
								// An empty score is stored as "0", so initValue later shows "0" in
								// the score field.
								if (Mark.equals("")) {
									PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserMark","0");
								}else {
									PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserMark", Mark);	
								}
							// The progress dialog is stopped after finish(), on both the success
							// and error paths.
							finish();
						   }else {
								showToast(msg+"");
						   }
						   ShowUtils.stopProgressDialog();
					    }
					});
			} catch (Exception e) {
			}
	  }
	  
	 /**
	  * Same request, checks and persistence as firstUpLoadMsg, but sent to the update endpoint and
	  * without "source".
	  */
	 private void changeUpUserMsg(String UserId,final String UserNick,String ProvID,final String Year,
				final String Identity,final String Subject,final String Mark,final String sex,final String strLoca){
		  ShowUtils.startProgressDialog(this, "正在保存您的信息...");
		  Log.e("dx", "............."+strLoca);
			try {
				HttpUtils httpUtils = new HttpUtils();  
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", UserId);
				params.addBodyParameter("user_nick", UserNick);
				params.addBodyParameter("prov_id", ProvID);
				params.addBodyParameter("year", Year);
				params.addBodyParameter("identity", Identity);
				params.addBodyParameter("subject", Subject);
				params.addBodyParameter("mark", Mark);
				params.addBodyParameter("sex", sex);
				// rank is sent as typed. The submit checks only ensure it is non-empty.
				params.addBodyParameter("loca", strLoca);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.UPDATE_USER_MSG,params , new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "提交用户请求失败"+message.toString());
						ShowUtils.stopProgressDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("dx",responseInfo.result.toString()+"修改个人信息");
						String code = "",msg="";
						String complete_info = "";
						try {
							JSONObject response = new JSONObject(responseInfo.result.toString());
							code = response.optString("code");
							msg = response.optString("msg");
							String data = response.optString("data");
							JSONObject json = new JSONObject(data);
							complete_info = json.optString("complete_info");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							PreferenceUtils.setPrefBoolean(Consummate_Information_Activity.this,"isComplete",true);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserNick",UserNick);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserCityName",CityName);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserCityNameId",CityId);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserYear", Year);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserIdentity", IdentityName);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserIdentityId", Identity);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSex", SexName);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSexId", sex);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSubjectName", SubjectName);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserSubjectId", Subject);
							PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserPrecedence", strLoca);
							if (Mark.equals("")) {
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserMark","0");
							}else {
								PreferenceUtils.setPrefString(Consummate_Information_Activity.this,"UserMark", Mark);	
							}
							finish();
						}else {
							showToast(msg+"");
						}
						ShowUtils.stopProgressDialog();
					}
				});
			} catch (Exception e) {
			}
	  }
	 
	 /**
	  * Offered when Back is pressed on an incomplete profile. Cancel only closes the dialog, while
	  * confirm logs out through justOut.
	  */
	 private void showDialog() {
			dialog = new EmbellishDialog(Consummate_Information_Activity.this, 3, new EmbellishDialog.CancelButtonOnClickListener() {
				@Override
				public void cancelButtonOnClick() {
				}
			}, new EmbellishDialog.ConfirmButtonOnClickListener() {
				@Override
				public void confirmButtonOnClick() {
					//确定后退出登录
					justOut(Consummate_Information_Activity.this);
				}							  	
		   });
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle("亲～只要完善“昵称”就可以喽");
			dialog.setContent("现在返回将放弃登录！");
			dialog.show();
	  }
	 
	 /**
	  * Routes by the stored "platform". "qq", "weixin" and "sina" revoke authorization
	  * asynchronously, and outLogin clears the profile in its callback. An empty platform clears
	  * the profile and finishes at once.
	  */
	 static void justOut(final BaseActivity a){
		    ShowUtils.startProgressDialog(a, "退出登录...");
			String platform =PreferenceUtils.getPrefString(a, "platform","");
			if (platform.equals("qq")) {
				outLogin(a, SHARE_MEDIA.QQ);
			}else if(platform.equals("weixin")){
				outLogin(a, SHARE_MEDIA.WEIXIN);
			}else if(platform.equals("sina")){
				outLogin(a, SHARE_MEDIA.SINA);
			}else if(platform.equals("")){
				// Resets to the values onResume treats as logged out or unset: user id "0", empty
				// nickname and image, score "0".
				PreferenceUtils.setPrefString(a, "UserId","0");
				PreferenceUtils.setPrefString(a, "UserNick","");
				clearProfile(a);
				PreferenceUtils.setPrefString(a, "UserIdentity","");
				PreferenceUtils.setPrefString(a, "image","");
				PreferenceUtils.setPrefString(a,"UserMark","0");
				a.finish();
				ShowUtils.stopProgressDialog();
			}
			// This runs right away, even before an async revocation completes or if it fails.
			PreferenceUtils.setPrefBoolean(a, "isComplete",false);
	 }
	 
	 /**
	  * Removes the profile keys the screens read (null removes a key), so the next account starts
	  * from each reader's default.
	  */
	 private static void clearProfile(BaseActivity a) {
			PreferenceUtils.setPrefString(a, "UserCityName",null);
			PreferenceUtils.setPrefString(a, "UserCityNameId",null);
			PreferenceUtils.setPrefString(a, "UserSubjectName",null);
			PreferenceUtils.setPrefString(a, "UserSubjectId",null);
			PreferenceUtils.setPrefString(a, "UserYear",null);
			PreferenceUtils.setPrefString(a, "UserIdentityId",null);
			PreferenceUtils.setPrefString(a, "UserSex",null);
			PreferenceUtils.setPrefString(a, "UserSexId",null);
			PreferenceUtils.setPrefString(a, "UserPrecedence",null);
	 }
	 
	 /**
	  * Revokes the platform's authorization. Only status 200 clears the stored profile and
	  * finishes. Any other status keeps the account and shows a toast.
	  */
	 private static void outLogin(final BaseActivity a, SHARE_MEDIA platform) {
    	    UMServiceFactory.getUMSocialService("com.umeng.login").deleteOauth(a, platform, new SocializeListeners.SocializeClientListener() {
    	        @Override
    	        public void onStart() {
    	        }

				@Override
				public void onComplete(int status, SocializeEntity arg1) {
					// 200 is the success status here. The same keys are cleared as in justOut's
					// empty-platform branch.
					if (status == 200) {
						PreferenceUtils.setPrefString(a, "UserId","0");
						PreferenceUtils.setPrefString(a, "UserNick","");
						clearProfile(a);
						PreferenceUtils.setPrefString(a, "UserIdentity","");
						PreferenceUtils.setPrefString(a, "image","");
						PreferenceUtils.setPrefString(a,"UserMark","0");
						a.finish();
						ShowUtils.stopProgressDialog();
					} else {
						a.showToast("解除授权失败");
						ShowUtils.stopProgressDialog();
					}
				}
    	    });
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back follows the same rule as the back icon: finish if complete, otherwise the
			// logout prompt.
			boolean isOnKeyDown = false;
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//返回键
				if (isComplete) {
					finish();
				}else {
					showDialog();
				}
				// Returning true consumes the key, so the default Back action never finishes the
				// screen by itself.
				isOnKeyDown = true;
			}else{
				isOnKeyDown = super.onKeyDown(keyCode, event);
			}
			return isOnKeyDown;
		}
	 
}
