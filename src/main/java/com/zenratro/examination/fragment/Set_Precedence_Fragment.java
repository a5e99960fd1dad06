/*
 * Lets the user choose an exam region and subject from wheel dialogs, type a ranking number, and
 * post all three with the user id to the server. Stored preferences fill the fields when the view
 * is created, and onResume reloads the saved ranking. A dialog choice is written to preferences as
 * soon as 确定 is pressed. A successful upload writes every value plus a ChangePosition flag, then
 * calls the parent activity's toBack.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Select_Before_PrecedenceActivity;
import com.zenratro.examination.activitys.Volun_Set_Activity;
import com.zenratro.examination.bean.Dialog_Bean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.ClearEditText;
import com.zenratro.examination.view.WheelView;
import com.zenratro.examination.widget.ViewPageFragment;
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

/**
 * Layouts are inflated with a null parent, both for the page and for the wheel dialog, which is
 * why this lint check is suppressed.
 */
@SuppressLint("InflateParams")
public class Set_Precedence_Fragment extends ViewPageFragment implements
		View.OnClickListener {
	private View view;
	private Context mContext;
	private LinearLayout mLay_set_Usercity;
	private TextView mSet_UserCity;
	private LinearLayout mLay_set_UserSubject;
	private TextView mSet_UserSubject;
	private ClearEditText mSet_PreLine;
	private TextView mPre_select_past;
	private Button mPre_set_Btn;

	private String UserId;
	private String CityId;
	private String CityName;
	private String SubjectId;
	private String SubjectName;
	private List<Dialog_Bean> mCityList;
	/**
	 * Replaced by a fresh list in initValue, so this initial empty list is never read.
	 */
	private List<Dialog_Bean> mSubjectList = new ArrayList<Dialog_Bean>();
	/**
	 * Shared between the wheel listener and the dialog's 确定 handler in showDialog; it tells the
	 * handler whether the wheel reported a selection.
	 */
	private boolean isScroll = false;
	private String strPreLine;
	/**
	 * Saved ranking read from the "UserPrecedence" preference; the default "0" means no ranking is
	 * stored.
	 */
	private String LoacNum;
	/**
	 * Used to call toBack after a successful upload; the cast fails if the fragment is hosted by
	 * any other activity.
	 */
	private Volun_Set_Activity parentActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity returns the attaching activity once super.onAttach has run.
		parentActivity = (Volun_Set_Activity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.volun_set_precedence_layout, null);
		mContext = getActivity();
		// Each value falls back to a default when the preference is missing. On a first run this
		// shows 北京 with id "1" and 理科 with id "1", and the user id is "0".
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		CityName = PreferenceUtils.getPrefString(mContext, "UserCityName",
				"北京");
		CityId = PreferenceUtils
				.getPrefString(mContext, "UserCityNameId", "1");
		SubjectName = PreferenceUtils.getPrefString(mContext,
				"UserSubjectName", "理科");
		SubjectId = PreferenceUtils.getPrefString(mContext, "UserSubjectId",
				"1");
		LoacNum = PreferenceUtils.getPrefString(mContext, "UserPrecedence",
				"0");
		// init runs only after view and every stored value are set, because initView reads view
		// and initValue reads CityId, SubjectId and LoacNum.
		init();
		return view;
	}

	@Override
	protected void initView() {
		// Gives the root view the initial focus instead of a child view.
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		// initValue and initListener use these views, so this lookup has to happen before either
		// of them runs.
		mLay_set_Usercity = (LinearLayout) view
				.findViewById(R.id.Pre_lay_set_Usercity);
		mSet_UserCity = (TextView) view.findViewById(R.id.Pre_set_UserCity);
		mLay_set_UserSubject = (LinearLayout) view
				.findViewById(R.id.Pre_lay_set_UserSubject);
		mSet_UserSubject = (TextView) view.findViewById(R.id.Pre_set_UserSubject);
		mSet_PreLine = (ClearEditText) view.findViewById(R.id.Pre_set_inPre);
		mPre_select_past = (TextView) view.findViewById(R.id.Pre_select_past);
		mPre_set_Btn = (Button) view.findViewById(R.id.Pre_set_Btn);

	}

	@Override
	protected void initValue() {
		// The string ids "1" to "32" are what upLoadMsg sends as prov_id. List order is the wheel
		// order, and index 0 (北京) is the fallback when the wheel is never moved.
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
		// Shows the stored city and subject; no preferences are written here.
		setCity(CityId, CityName, SubjectId, SubjectName);

		// A stored ranking other than "0" is put in the field, and the submit button is enabled in
		// the same way afterTextChanged enables it.
		if (!LoacNum.equals("0")) {
			mSet_PreLine.setText(LoacNum + "");
			mPre_set_Btn.setClickable(true);
			mPre_set_Btn.setEnabled(true);
			mPre_set_Btn
					.setBackgroundResource(R.drawable.login_btn_shape_press);
		}

	}

	@Override
	protected void initListener() {
		mLay_set_Usercity.setOnClickListener(this);
		mLay_set_UserSubject.setOnClickListener(this);
		mPre_select_past.setOnClickListener(this);
		mPre_set_Btn.setOnClickListener(this);

		mSet_PreLine.addTextChangedListener(new TextWatcher() {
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
				// The button's state depends only on emptiness. For example, typing "5" enables
				// it, and deleting back to "" disables it and restores the normal background.
				strPreLine = mSet_PreLine.getText().toString();
				if (strPreLine.length() > 0) {
					mPre_set_Btn.setClickable(true);
					mPre_set_Btn.setEnabled(true);
					mPre_set_Btn
							.setBackgroundResource(R.drawable.login_btn_shape_press);
				} else {
					mPre_set_Btn.setClickable(false);
					mPre_set_Btn.setEnabled(false);
					mPre_set_Btn
							.setBackgroundResource(R.drawable.login_btn_shape_nomal);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the saved ranking on every resume. A stored "0" leaves the field and button as
		// they were.
		LoacNum = PreferenceUtils.getPrefString(mContext, "UserPrecedence",
				"0");
		if (!LoacNum.equals("0")) {
			mSet_PreLine.setText(LoacNum + "");
			mPre_set_Btn.setClickable(true);
			mPre_set_Btn.setEnabled(true);
			mPre_set_Btn
					.setBackgroundResource(R.drawable.login_btn_shape_press);
		}
	}

	@Override
	public void onClick(View v) {
		// Tag 0 tells showDialog to update the city, and tag 1 the subject.
		switch (v.getId()) {
		case R.id.Pre_lay_set_Usercity:
			showDialog(0, "报考地区", mCityList);
			break;
		case R.id.Pre_lay_set_UserSubject:
			showDialog(1, "报考科目", mSubjectList);
			break;
		case R.id.Pre_select_past:
			Bundle mBundle = new Bundle();
			mBundle.putString("CityId", CityId);
			mBundle.putString("SubjectId", SubjectId);
			// The next screen gets the currently chosen ids, including any choice just made in a
			// dialog.
			launchActivity(Select_Before_PrecedenceActivity.class, mBundle);
			break;
		case R.id.Pre_set_Btn:
			String LocaStr = mSet_PreLine.getText().toString();
			// Only the exact text "0" is refused. Empty text cannot reach here because the button
			// is disabled, and text like "00" is sent as typed.
			if (!LocaStr.equals("0")) {
				upLoadMsg(UserId, CityId, SubjectId, LocaStr);
			} else {
				showToast("请输入排名位次");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets both the city and the subject, together with their labels, but writes no preferences.
	 */
	public void setCity(String city_id, String city_name, String subid, String subname) {
		CityId = city_id;
		CityName = city_name;
		mSet_UserCity.setText(CityName);
		mSet_UserCity.setTextColor(Color.parseColor("#262626"));
		
		SubjectId = subid;
		SubjectName = subname;
		mSet_UserSubject.setText(SubjectName);
		mSet_UserSubject.setTextColor(Color.parseColor("#262626"));
	}

	// 地区或科目的滚轮选择对话框
	private void showDialog(final int tag, String title,
			final List<Dialog_Bean> list) {
		View outerView = LayoutInflater.from(mContext).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(list);
		// The wheel always opens at index 0, not at the current choice. This is why the not-moved
		// branch below falls back to list.get(0).
		wv.setSeletion(0);
		isScroll = false;
		// Uses a one-element array as a mutable holder, because the anonymous listener can only
		// capture final locals. It stays null until onSelected fires, which is also when isScroll
		// becomes true.
		final Dialog_Bean[] picked = new Dialog_Bean[1];

		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, Dialog_Bean item) {
				// The moved-to item is only held here until 确定 is pressed. isScroll
				// records that a move happened.
				isScroll = true;
				picked[0] = item;
			}
		});

		new AlertDialog.Builder(mContext)
				.setTitle("请选择" + title)
				.setView(outerView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// isScroll is true only if the wheel fired onSelected. The picked item is
						// then copied into the fields, shown and saved.
						if (isScroll) {
							// Uses the item the wheel last reported, e.g. picking 上海 stores CityId
							// "3" and CityName 上海.
							switch (tag) {
							case 0:
								CityId = picked[0].getId();
								CityName = picked[0].getTitle();
								mSet_UserCity.setText(CityName);
								mSet_UserCity.setTextColor(Color
										.parseColor("#262626"));
								PreferenceUtils.setPrefString(mContext,
										"UserCityNameId", CityId);
								PreferenceUtils.setPrefString(mContext,
										"UserCityName", CityName);
								break;
							case 1:
								SubjectId = picked[0].getId();
								SubjectName = picked[0].getTitle();
								mSet_UserSubject.setText(SubjectName);
								mSet_UserSubject.setTextColor(Color
										.parseColor("#262626"));
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectId", SubjectId);
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectName", SubjectName);
								break;
							}
						} else {
							// The wheel never reported a move, so the first entry is taken. For
							// tag 0 that gives CityId "1" (北京), and for tag 1 SubjectId "1" (文科).
							switch (tag) {
							case 0:
								CityId = list.get(0).getId();
								CityName = list.get(0).getTitle();
								mSet_UserCity.setText(CityName);
								mSet_UserCity.setTextColor(Color
										.parseColor("#262626"));

								PreferenceUtils.setPrefString(mContext,
										"UserCityNameId", CityId);
								PreferenceUtils.setPrefString(mContext,
										"UserCityName", CityName);
								break;
							case 1:
								SubjectId = list.get(0).getId();
								SubjectName = list.get(0).getTitle();
								mSet_UserSubject.setText(SubjectName);
								mSet_UserSubject.setTextColor(Color
										.parseColor("#262626"));

								PreferenceUtils.setPrefString(mContext,
										"UserSubjectId", SubjectId);
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectName", SubjectName);
								break;
							}
						}
						// Reset so the next dialog starts in the not-moved state. Opening a
						// dialog also resets it.
						isScroll = false;
					}
				}).show();
	}

	// 上传信息
	private void upLoadMsg(String UserId, String ProvID, String Subject,
			final String Loca) {
		// Every callback path, success or failure, closes this progress dialog. If an exception is
		// thrown before the request is sent, the dialog is not closed.
		ShowUtils.startProgressDialog(mContext, "提交中...");
		try {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Form fields of the POST body. ProvID and Subject are the ids from the wheel lists,
			// and Loca is the ranking text as typed.
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("prov_id", ProvID);
			params.addBodyParameter("subject", Subject);
			params.addBodyParameter("loca", Loca);
			// The target is NetUtils.MAIN_URL joined with NetUtils.UPDATE_LOCAIN. The callbacks
			// run after the request finishes, so they read the fields as they are at that time.
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.UPDATE_LOCAIN, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("dx", "提交用户请求失败" + msg.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Empty defaults mean a body that is not valid JSON leaves code as "",
							// which goes to the else branch and shows an empty toast.
							String code = "", msg = "";

							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
								jsonObject.optString("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Only code "0" counts as success. The saved city and subject come
							// from the fields at response time, while Loca is the text captured
							// when the button was clicked.
							if (code.equals("0")) {
								PreferenceUtils.setPrefString(mContext,
										"UserCityName", CityName);
								PreferenceUtils.setPrefString(mContext,
										"UserCityNameId", CityId);
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectName", SubjectName);
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectId", SubjectId);
								PreferenceUtils.setPrefString(mContext,
										"UserPrecedence", Loca);
								// Stores "1" under ChangePosition once the ranking has been saved.
								PreferenceUtils.setPrefString(mContext,
										"ChangePosition", "1");
								// Returning to the parent happens only after every preference
								// above has been written.
								parentActivity.toBack();
							} else {
								// A non-"0" code shows the server's msg and keeps the user on this
								// screen.
								showToast(msg + "");
							}
							ShowUtils.stopProgressDialog();
						}
					});
		} catch (Exception e) {
		}
	}
}
