/*
 * Lets the user pick a province and a subject from wheel dialogs, type a rank value, and post
 * these to the server together with the stored user ID. Starting values come from preferences in
 * onCreate, and the rank is reloaded from preferences on every onResume, which also sets the
 * upload button state through the text watcher. Dialog choices change only fields and labels.
 * Nothing is written back to preferences until the server answers with code "0", after which all
 * five values are saved and the screen closes. The past-rank link passes the currently chosen city
 * and subject IDs to another screen.
 */
package com.zenratro.examination.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.bean.Dialog_Bean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.ClearEditText;
import com.zenratro.examination.view.WheelView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置所在省、科目和位次线
 * 
 */
public class Set_Mark_Activity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mSet_mark_back; // 返回
	private LinearLayout mLay_set_Usercity;// 选择所在省
	private TextView mSet_UserCity; // 显示所在省
	private LinearLayout mLay_set_UserSubject; // 选择科目
	private TextView mSet_UserSubject; // 显示科目
	private ClearEditText School_Mark_set_Line; // 输入位次
	private TextView School_Mark_select_past_InLine; // 查找往年位次线
	private Button mSet_upload; // 上传数据

	private String UserId;
	private String CityName;
	private String CityId;
	private String SubjectName;
	private String SubjectId;
	/**
	 * Rank text, refreshed from preferences, from every edit of the input box and on each upload
	 * click; an empty string means there is nothing to upload.
	 */
	private String LoacNum;
	
	private List<Dialog_Bean> mCityList; // 城市列表
	/**
	 * Starts as an empty list and is replaced by the two-entry list built in initValue.
	 */
	private List<Dialog_Bean> mSubjectList = new ArrayList<Dialog_Bean>(); // 科目列表

	private boolean isScroll = false; // 是否滚动


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_mark_layout);
		// Each value falls back to a default when no preference is stored; the city default 1/北京
		// and subject default 2/理科 match entries built in initValue, so the shown label and the ID
		// sent agree before any dialog is used.
		UserId = PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserId", "0");
		CityName = PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserCityName", "北京");
		CityId = PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserCityNameId", "1");
		SubjectName = PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserSubjectName", "理科");
		SubjectId = PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserSubjectId", "2");
		LoacNum = PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserPrecedence", "0");

		init();
	}

	@Override
	protected void initView() {
		mSet_mark_back = (ImageView) findViewById(R.id.set_mark_back);
		mLay_set_Usercity = (LinearLayout) findViewById(R.id.lay_set_Usercity);
		mSet_UserCity = (TextView) findViewById(R.id.set_UserCity);
		mLay_set_UserSubject = (LinearLayout) findViewById(R.id.lay_set_UserSubject);
		mSet_UserSubject = (TextView) findViewById(R.id.set_UserSubject);
		School_Mark_set_Line = (ClearEditText) findViewById(R.id.School_Mark_set_Line);
		School_Mark_select_past_InLine = (TextView) findViewById(R.id.School_Mark_select_past_InLine);
		mSet_upload = (Button) findViewById(R.id.set_upload);

	}

	@Override
	protected void initValue() {
		// With the default "0" this check passes, so the button starts enabled and white before
		// anything is typed; the text watcher later swaps only the background, never the text
		// colour.
		if (!LoacNum.equals("")) {
			mSet_upload.setEnabled(true);
			mSet_upload.setTextColor(Color.parseColor("#FFFFFF"));
			mSet_upload
					.setBackgroundResource(R.drawable.login_btn_shape_press);
		}

		mSet_UserCity.setText(CityName);
		mSet_UserSubject.setText(SubjectName);

		// IDs are strings numbered in list order, and the first entry is what a dialog returns
		// when OK is pressed without scrolling.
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

		mSubjectList = new ArrayList<Dialog_Bean>();
		mSubjectList.add(new Dialog_Bean("1", "文科"));
		mSubjectList.add(new Dialog_Bean("2", "理科"));

	}

	@Override
	protected void initListener() {
		mSet_mark_back.setOnClickListener(this);
		mLay_set_Usercity.setOnClickListener(this);
		mLay_set_UserSubject.setOnClickListener(this);
		mSet_upload.setOnClickListener(this);
		School_Mark_select_past_InLine.setOnClickListener(this);
		School_Mark_set_Line.addTextChangedListener(new TextWatcher() {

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
				// Every edit, including the setText done in onResume, reads the whole box into
				// LoacNum and enables the button only when it holds at least one character.
				LoacNum = School_Mark_set_Line.getText().toString();
				if (LoacNum.length() > 0) {
					mSet_upload.setEnabled(true);
					mSet_upload
							.setBackgroundResource(R.drawable.login_btn_shape_press);
				} else {
					mSet_upload.setEnabled(false);
					mSet_upload
							.setBackgroundResource(R.drawable.login_btn_shape_nomal);
				}

			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//页面执行
		LoacNum =  PreferenceUtils.getPrefString(Set_Mark_Activity.this,
				"UserPrecedence", "0");
		if(!LoacNum.equals("")){
			School_Mark_set_Line.setText(LoacNum +"");
		}
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_mark_back:
			finish();
			break;
		case R.id.lay_set_Usercity:
			showDialog(0, "城市", mCityList);
			break;
		case R.id.lay_set_UserSubject:
			showDialog(1, "科目", mSubjectList);
			break;
		// 查询往年位次线
		case R.id.School_Mark_select_past_InLine:
			// Sends the current dialog choices, which may not be saved yet, rather than the stored
			// preference values.
			Bundle mBundle = new Bundle();
			mBundle.putString("CityId", CityId);
			mBundle.putString("SubjectId", SubjectId);
			launchActivity(Select_Before_PrecedenceActivity.class,
					mBundle);
			break;
		case R.id.set_upload:
			// Reads the box again instead of relying on LoacNum, and only a non-empty value leads
			// to a request.
			LoacNum = School_Mark_set_Line.getText().toString();
			if (!LoacNum.equals("")) {
				upLoadMsg(UserId, CityId, SubjectId, LoacNum);
			} else {
				showToast("请填写位次线");
			}
			break;
		}
	}

	/**
	 * 动态对话框，设置条目
	 * @param tag 标识,0 为 地区，1 为科目
	 * @param title 标题，选取什么
	 * @param list 选择条目集合
	 */
	private void showDialog(final int tag, final String title,
			final List<Dialog_Bean> list) {
		View outerView = LayoutInflater.from(this).inflate(R.layout.wheel_view,
				null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// One isScroll flag is shared by both dialogs. It is reset here, so each
		// dialog starts in the "not scrolled" state.
		isScroll = false;
		// A one-element array lets the anonymous wheel listener store its pick in a final local
		// that the OK handler reads later.
		final Dialog_Bean[] picked = new Dialog_Bean[1];
		wv.setOffset(2);
		wv.setItems(list);
		wv.setSeletion(0);
		// This listener only remembers the item under the wheel. The OK button writes
		// CityId/CityName or SubjectId/SubjectName and refreshes the label.
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, Dialog_Bean item) {
				isScroll = true;
				picked[0] = item;
			}
		});
		new AlertDialog.Builder(this).setTitle("请选择" + title)
				.setView(outerView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// picked[0] is set only by a wheel callback; when none has run it stays
						// null, so the else branch uses the first list item, where setSeletion(0)
						// placed the wheel. For example, opening the city dialog and pressing OK
						// at once yields 1/北京.
						if (isScroll) {
							switch (tag) {
							case 0:
								CityId = picked[0].getId();
								CityName = picked[0].getTitle();
								mSet_UserCity
										.setText(CityName);
								// The darker text colour is applied on every confirmed choice,
								// whether scrolled or not.
								mSet_UserCity.setTextColor(Color.parseColor("#262626"));
								break;
							case 1:
								SubjectId = picked[0].getId();
								SubjectName = picked[0].getTitle();
								mSet_UserSubject
										.setText(SubjectName);
								mSet_UserSubject.setTextColor(Color.parseColor("#262626"));
								break;
							}
						} else {
							// 未滚动时取第一项
							switch (tag) {
							case 0:
								CityId = list.get(0).getId();
								CityName = list.get(0).getTitle();
								mSet_UserCity
										.setText(CityName);
								mSet_UserCity.setTextColor(Color.parseColor("#262626"));
								break;
							case 1:
								SubjectId = list.get(0).getId();
								SubjectName = list.get(0).getTitle();
								mSet_UserSubject
										.setText(SubjectName);
								mSet_UserSubject.setTextColor(Color.parseColor("#262626"));
								break;
							}
						}
						// Cleared after OK so a later dialog does not inherit the flag; a dialog
						// closed without OK leaves it set, but showDialog resets it before the
						// next one opens.
						isScroll = false;
					}
				}).show();
	}

	/**
	 * 上传数据
	 * 
	 * @param UserId
	 *            用户ID
	 * @param ProvID
	 *            省份ID
	 * @param Subject
	 *            科目
	 * @param Loca
	 *            位次
	 */
	private void upLoadMsg(String UserId, String ProvID, String Subject,
			final String Loca) {
		// This progress dialog is closed in both the failure and the success callback.
		ShowUtils.startProgressDialog(Set_Mark_Activity.this, "提交中...");
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("prov_id", ProvID);
			params.addBodyParameter("subject", Subject);
			params.addBodyParameter("loca", Loca);
			// The request is asynchronous and results arrive in the callbacks below; Loca is final
			// because the success callback saves it.
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.UPDATE_LOCAIN,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// Only logs and closes the progress dialog, so the screen stays open
							// and no preference is changed.
							Log.e("dx", "提交用户请求失败" + msg.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// code and msg start empty, so a body that isn't valid JSON falls
							// through to the toast branch with an empty message.
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
								jsonObject.optString("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Only code "0" saves anything; the city and subject stored are the
							// field values at response time, while the rank stored is the exact
							// value that was sent.
							if (code.equals("0")) {
								PreferenceUtils.setPrefString(Set_Mark_Activity.this,
										"UserCityName", CityName);
								PreferenceUtils.setPrefString(Set_Mark_Activity.this,
										"UserCityNameId", CityId);
								PreferenceUtils.setPrefString(Set_Mark_Activity.this,
										"UserSubjectName", SubjectName);
								PreferenceUtils.setPrefString(Set_Mark_Activity.this,
										"UserSubjectId", SubjectId);
								PreferenceUtils.setPrefString(Set_Mark_Activity.this,
										"UserPrecedence", Loca);
								// Closing the screen here means the next visit reads the values
								// just saved in onCreate.
								finish();
							} else {
								showToast(msg + "");
							}
							// Runs after either branch, so the progress dialog is closed on
							// success and on a server error.
							ShowUtils.stopProgressDialog();
						}
					});

		} catch (Exception e) {
			return;
		}
	}
}
