/*
 * A form fragment where the user picks a province and a subject from wheel dialogs, enters a batch
 * line and a mark, and posts the four values with the user id to the server. Values start from
 * preferences in onCreateView and are pushed into the views by setMark. The picker dialogs and
 * text watchers update shared string fields, and the upload callback reads those same fields. A
 * successful upload writes them back to preferences and calls the host activity's toBack. onResume
 * rereads the stored batch line, so a value saved while another screen was open appears in the
 * line field.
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
import com.zenratro.examination.activitys.Select_Before_Batch_Line_Activity;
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
 * The current selection lives in string fields that the dialog listeners, setMark and the upload
 * callback all read and write. The views are looked up in initView and must exist before setMark
 * or any listener runs.
 */
@SuppressLint("InflateParams")
public class Set_Mark_Fragment extends ViewPageFragment implements
		View.OnClickListener {

	private View view;
	/**
	 * Ids and names come either from Dialog_Bean items or from preferences. str_Line uses "0" to
	 * mean that no batch line has been set.
	 */
	private String CityId, CityName, SubjectId, SubjectName, UserId, str_Mark,
			str_Line;

	/**
	 * mSubjectList is replaced in initValue, and mCityList stays null until initValue fills it, so
	 * the city dialog can only open after that.
	 */
	private List<Dialog_Bean> mSubjectList = new ArrayList<Dialog_Bean>(), mCityList;

	private Button mMark_set_upload;

	private TextView mSet_UserCity, mSet_UserSubject, mMark_select_past_InLine;

	private LinearLayout mLay_set_Usercity, mLay_set_UserSubject;

	private Context mContext;

	private ClearEditText mMark_set_Line, mMark_set_UserMark;

	/**
	 * Only Volun_Set_Activity can host this fragment, because the cast in onAttach fails for any
	 * other activity.
	 */
	private Volun_Set_Activity parentActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentActivity = (Volun_Set_Activity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, which is why the class suppresses the
		// InflateParams lint.
		view = inflater.inflate(R.layout.volun_set_mark_layout, null);
		mContext = getActivity();
		// Each value falls back to a default when its key is absent. For example, a fresh install
		// starts with city id "1" and mark "0".
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		CityName = PreferenceUtils
				.getPrefString(mContext, "UserCityName", "北京");
		CityId = PreferenceUtils.getPrefString(mContext, "UserCityNameId", "1");
		SubjectName = PreferenceUtils.getPrefString(mContext,
				"UserSubjectName", "理科");
		SubjectId = PreferenceUtils.getPrefString(mContext, "UserSubjectId",
				"1");
		str_Mark = PreferenceUtils.getPrefString(mContext, "UserMark", "0");
		// "Batch" defaults to "0", which setMark and onResume treat as nothing to show.
		str_Line = PreferenceUtils.getPrefString(mContext, "Batch", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		// The root view takes focus, so neither edit field holds focus when the page opens.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mLay_set_Usercity = (LinearLayout) view
				.findViewById(R.id.Mark_lay_set_Usercity);
		mSet_UserCity = (TextView) view.findViewById(R.id.Mark_set_UserCity);
		mLay_set_UserSubject = (LinearLayout) view
				.findViewById(R.id.Mark_lay_set_UserSubject);
		mSet_UserSubject = (TextView) view
				.findViewById(R.id.Mark_set_UserSubject);
		mMark_set_Line = (ClearEditText) view
				.findViewById(R.id.Mark_set_Line);
		mMark_set_UserMark = (ClearEditText) view
				.findViewById(R.id.Mark_set_UserMark);
		mMark_select_past_InLine = (TextView) view
				.findViewById(R.id.Mark_select_past_InLine);
		mMark_set_upload = (Button) view.findViewById(R.id.Mark_set_upload);
	}

	@Override
	protected void initValue() {
		// Ids are the strings "1" to "32" in list order, so index 0 has id "1". The confirm
		// handler in showDialog relies on this when the wheel was never moved.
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

		// There are two subjects, with ids "1" and "2"; index 0 is the fallback pick.
		mSubjectList = new ArrayList<Dialog_Bean>();
		mSubjectList.add(new Dialog_Bean("1", "文科"));
		mSubjectList.add(new Dialog_Bean("2", "理科"));
		// This call fills the views with the values read from preferences, so it needs the views
		// found in initView.
		setMark(CityId, CityName, SubjectId, SubjectName, str_Mark);
	}

	@Override
	protected void initListener() {
		mLay_set_Usercity.setOnClickListener(this);
		mLay_set_UserSubject.setOnClickListener(this);
		mMark_select_past_InLine.setOnClickListener(this);
		mMark_set_upload.setOnClickListener(this);
		// Both watchers apply the same rule and read both fields, so editing either one
		// re-evaluates the upload button. The button is disabled while the line is exactly "0" or
		// the mark is empty. For example, line "0" with mark "500" disables it, and line "520"
		// with mark "500" enables it.
		mMark_set_Line.addTextChangedListener(new TextWatcher() {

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
				str_Line = mMark_set_Line.getText().toString();
				str_Mark = mMark_set_UserMark.getText().toString();
				// Only the literal "0" blocks the line, while the mark is checked by length. An
				// empty line with a mark of "500" therefore still enables the button.
				if (str_Line.equals("0") || str_Mark.length() <= 0) {
					mMark_set_upload.setClickable(false);
					mMark_set_upload.setEnabled(false);
					mMark_set_upload
							.setBackgroundResource(R.drawable.login_btn_shape_nomal);
				} else {
					mMark_set_upload.setClickable(true);
					mMark_set_upload.setEnabled(true);
					mMark_set_upload
							.setBackgroundResource(R.drawable.login_btn_shape_press);
				}
			}
		});
		// This mirrors the line watcher, so the button state is the same whichever field changed
		// last.
		mMark_set_UserMark.addTextChangedListener(new TextWatcher() {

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
				str_Line = mMark_set_Line.getText().toString();
				str_Mark = mMark_set_UserMark.getText().toString();
				if (str_Line.equals("0") || str_Mark.length() <= 0) {
					mMark_set_upload.setClickable(false);
					mMark_set_upload.setEnabled(false);
					mMark_set_upload
							.setBackgroundResource(R.drawable.login_btn_shape_nomal);
				} else {
					mMark_set_upload.setClickable(true);
					mMark_set_upload.setEnabled(true);
					mMark_set_upload
							.setBackgroundResource(R.drawable.login_btn_shape_press);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The preference is reread on every resume, not just the first one. A nonzero value
		// overwrites whatever is typed in the line field.
		str_Line = PreferenceUtils.getPrefString(mContext, "Batch", "0");
		if (!str_Line.equals("0")) {
			mMark_set_Line.setText(str_Line + "");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tag 0 tells showDialog to write CityId and CityName, and tag 1 to write SubjectId and
		// SubjectName.
		case R.id.Mark_lay_set_Usercity:
			showDialog(0, "考生所在地", mCityList);
			break;
		case R.id.Mark_lay_set_UserSubject:
			showDialog(1, "报考科目", mSubjectList);
			break;
		case R.id.Mark_select_past_InLine:
			// The batch-line picker receives the current, possibly unsaved, city and subject ids.
			Bundle mBundle = new Bundle();
			mBundle.putString("CityId", CityId);
			mBundle.putString("SubjectId", SubjectId);
			launchActivity(Select_Before_Batch_Line_Activity.class, mBundle);
			break;
		case R.id.Mark_set_upload:
			// The fields are read fresh here rather than trusting the watcher copies.
			str_Line = mMark_set_Line.getText().toString();
			str_Mark = mMark_set_UserMark.getText().toString();
			// The mark limit depends on the numeric city id: 11 allows 480, 12 allows 810, 29
			// allows 900, 3 allows 630, and any other id allows 750. For example, id 12 with mark
			// 800 passes the limit, while 820 shows the limit toast.
			int mCityNumber = Integer.parseInt(CityId);
			int inMark = Integer.parseInt(str_Mark);
			switch (mCityNumber) {
			case 11:
				// Every branch checks in the same order: first the mark limit, then a line other
				// than "0", then a non-empty mark. Only when all three pass does it upload.
				if (inMark > 480) {
					showToast("江苏省最高分数为480分,请重新输入");
				} else {
					if (!str_Line.equals("0")) {
						if (!str_Mark.equals("")) {
							upLoadMsg(UserId, CityId, SubjectId, str_Line,
									str_Mark);
						} else {
							showToast("请填写分数");
						}
					} else {
						showToast("请填写批次线");
					}
				}
				break;
			case 12:
				if (inMark > 810) {
					showToast("浙江最高分数为810分,请重新输入");
				} else {
					if (!str_Line.equals("0")) {
						if (!str_Mark.equals("")) {
							upLoadMsg(UserId, CityId, SubjectId, str_Line,
									str_Mark);
						} else {
							showToast("请填写分数");
						}
					} else {
						showToast("请填写批次线");
					}
				}
				break;
			case 29:
				if (inMark > 900) {
					showToast("海南最高分数为900分,请重新输入");
				} else {
					if (!str_Line.equals("0")) {
						if (!str_Mark.equals("")) {
							upLoadMsg(UserId, CityId, SubjectId, str_Line,
									str_Mark);
						} else {
							showToast("请填写分数");
						}
					} else {
						showToast("请填写批次线");
					}
				}
				break;
			case 3:
				if (inMark > 630) {
					showToast("上海最高分数为630分,请重新输入");
				} else {
					if (!str_Line.equals("0")) {
						if (!str_Mark.equals("")) {
							upLoadMsg(UserId, CityId, SubjectId, str_Line,
									str_Mark);
						} else {
							showToast("请填写分数");
						}
					} else {
						showToast("请填写批次线");
					}
				}
				break;
			default:
				if (inMark > 750) {
					showToast("该省最高分数为750分,请重新输入");
				} else {
					if (!str_Line.equals("0")) {
						if (!str_Mark.equals("")) {
							upLoadMsg(UserId, CityId, SubjectId, str_Line,
									str_Mark);
						} else {
							showToast("请填写分数");
						}
					} else {
						showToast("请填写批次线");
					}
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 手动改变数据
	 */
	public void setMark(String city_id, String city_name, String subid,
			String subname, String strmark) {
		// These arguments set the fields and the two labels, and the mark field. The line field is
		// refilled from the str_Line field rather than from an argument. Nothing is written to
		// preferences here.
		CityId = city_id;
		CityName = city_name;
		mSet_UserCity.setText(CityName);
		mSet_UserCity.setTextColor(Color.parseColor("#262626"));
		SubjectId = subid;
		SubjectName = subname;
		mSet_UserSubject.setText(SubjectName);
		mSet_UserSubject.setTextColor(Color.parseColor("#262626"));
		mMark_set_UserMark.setText(strmark + "");
		if (!str_Line.equals("0")) {
			mMark_set_Line.setText(str_Line + "");
		}
	}

	/**
	 * isScroll becomes true once the wheel reports a selection while a dialog is open. Both dialog
	 * exits reset it, so it never carries over from one dialog to the next.
	 */
	private boolean isScroll = false;

	private void showDialog(final int tag, String hint,
			final List<Dialog_Bean> list) {
		// These snapshots let a cancel undo picks that onSelected has already written into the
		// fields.
		final String oldCityId = CityId, oldCityName = CityName;
		final String oldSubjectId = SubjectId, oldSubjectName = SubjectName;
		View outerView = LayoutInflater.from(mContext).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(list);
		// The wheel opens on index 0. The confirm handler treats an unmoved wheel as a pick of
		// list.get(0), which matches this starting position.
		wv.setSeletion(0);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, Dialog_Bean item) {
				// CityId/SubjectId and their names change here as the wheel moves, before the user
				// confirms; a cancel puts the old ones back. The confirm button then only copies
				// them to the views and preferences.
				isScroll = true;
				switch (tag) {
				case 0:
					CityId = item.getId();
					CityName = item.getTitle();
					break;
				case 1:
					SubjectId = item.getId();
					SubjectName = item.getTitle();
					break;
				default:
					break;
				}
			}
		});

		// The dialog has no negative button. Backing out or touching outside goes through the
		// cancel listener, which restores all four fields whichever tag was open.
		new AlertDialog.Builder(mContext)
				.setTitle("请选择" + hint)
				.setView(outerView)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						CityId = oldCityId;
						CityName = oldCityName;
						SubjectId = oldSubjectId;
						SubjectName = oldSubjectName;
						isScroll = false;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If the wheel moved, the fields already hold the pick, and this step only
						// shows it and saves it. Otherwise entry 0 is applied; for example,
						// confirming the untouched city dialog stores id "1".
						if (isScroll) {
							switch (tag) {
							case 0:
								mSet_UserCity.setText(CityName);
								mSet_UserCity
										.setTextColor(Color.parseColor("#262626"));
								PreferenceUtils.setPrefString(mContext,
										"UserCityNameId", CityId);
								PreferenceUtils.setPrefString(mContext,
										"UserCityName", CityName);
								break;
							case 1:
								mSet_UserSubject.setText(SubjectName);
								mSet_UserSubject
										.setTextColor(Color.parseColor("#262626"));
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectName", SubjectName);
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectId", SubjectId);
								break;
							default:
								break;
							}
						} else {
							switch (tag) {
							case 0:
								CityId = list.get(0).getId();
								CityName = list.get(0).getTitle();
								mSet_UserCity.setText(CityName);
								mSet_UserCity
										.setTextColor(Color.parseColor("#262626"));
								PreferenceUtils.setPrefString(mContext,
										"UserCityNameId", CityId);
								PreferenceUtils.setPrefString(mContext,
										"UserCityName", CityName);
								break;
							case 1:
								SubjectId = list.get(0).getId();
								SubjectName = list.get(0).getTitle();
								mSet_UserSubject.setText(SubjectName);
								mSet_UserSubject
										.setTextColor(Color.parseColor("#262626"));
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectName", SubjectName);
								PreferenceUtils.setPrefString(mContext,
										"UserSubjectId", SubjectId);
								break;
							default:
								break;
							}
						}
						// The flag is cleared so that the next dialog starts as unmoved.
						isScroll = false;
					}
				}).show();
	}

	/**
	 * This method shows a progress dialog, then sends a POST with five body parameters to
	 * NetUtils.MAIN_URL plus UPDATE_BATCH. Both callbacks close the progress dialog.
	 */
	private void upLoadMsg(String UserId, String ProvID, String Subject,
			final String Batch, final String Mark) {
		ShowUtils.startProgressDialog(mContext, "提交中...");
		// 声明一个HttpUtils
		try {
			HttpUtils httpUtils = new HttpUtils();
			// 声明RequestParams
			RequestParams params = new RequestParams();
			// 添加一个String类型的参数
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("prov_id", ProvID);
			params.addBodyParameter("subject", Subject);
			params.addBodyParameter("batch", Batch);
			params.addBodyParameter("mark", Mark);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.UPDATE_BATCH,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure, nothing is saved and the form keeps its entries, so the
							// user can tap upload again.
							Log.e("dx", "提交用户请求失败" + msg.toString());
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject jsonObject1;
							String code = "", msg = "", data = "";
							try {
								// The body is parsed twice to read code, msg and data. If the body
								// is not JSON, code stays "", so the else branch shows an empty
								// toast.
								jsonObject1 = new JSONObject(responseInfo.result
										.toString());
								code = jsonObject1.optString("code");
								msg = jsonObject1.optString("msg");
								JSONObject jsonObject2 = new JSONObject(
										responseInfo.result.toString());
								data = jsonObject2.optString("data");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A code of "0" means success. City and subject are saved from the
							// fields as they are when the response arrives, while Batch and Mark
							// are saved from the values passed in, and "ChangePosition" is set to
							// "2".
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
										"Batch", Batch);
								PreferenceUtils.setPrefString(mContext,
										"UserMark", Mark);
								PreferenceUtils.setPrefString(mContext,
										"ChangePosition", "2");
								// Control goes back to the host activity only after every
								// preference has been written.
								parentActivity.toBack();
							} else {
								// Any other code leaves preferences untouched and shows the
								// server's msg.
								showToast(msg + "");
							}
							ShowUtils
									.stopProgressDialog();
						}
					});
		} catch (Exception e) {
		}
	}
}
