/*
 * Shows one of three server-ranked lists of schools for the logged-in user, picking the endpoint
 * from the "flag" extra ("1", "2" or "3"), and lets the user narrow it by province, school type
 * and school nature through drop-down popups. Every filter change calls one of the first-page
 * loaders with page "1". That loader replaces mSchoolList, rebuilds the adapter and turns paging
 * on or off. Pull-to-load-more goes through onLoadMore, which sends the page number held in
 * intpage to the matching "More" loader; that loader appends rows and advances intpage. The filter
 * fields CityId, TypeId and NatureId are shared by every request, so a later page always uses the
 * filters of the current first page.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.End_PrecedenceSchool_List_Adapter;
import com.zenratro.examination.adapter.School_CityListView_Adapter;
import com.zenratro.examination.adapter.School_Popwindow_Adapter;
import com.zenratro.examination.bean.End_School_List_Bean;
import com.zenratro.examination.bean.School_City_Bean;
import com.zenratro.examination.bean.School_PopwindowBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.SideBar;
import com.zenratro.examination.view.XListView;
import com.zenratro.examination.widget.CharacterParser;
import com.zenratro.examination.widget.PinyinComparator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保底_冲刺_院校列表
 */
public class EndSchool_Precedence_Activity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private TextView mLay_title, mVoSchool_msg;
	private XListView mEndSchool_listview;
	private ImageView mFinish, mSchoolType_img,mSchoolBatch_img, mSchoolLayCity_img;
	
	private Handler mHandler;
	/**
	 * Static, so the count is shared by every instance of this activity; onRefresh increments it
	 * and copies the result into start.
	 */
	private static int refreshCnt = 0;
	
	private PopupWindow LinecityPopupWindow, SchoolpopupWindow;
	private LinearLayout mCity_Pop_layout, mSchoolPop_layout, mSchoolLay_city, mSchoolLay_batch, mSchoolLay_type;
	private ListView mSchoolPopListView, mCityPopListView;
	private TextView mSchoolLay_tv_city, mSchool_tv_type, mMajor_line_tv_batch, mCity_all;
	/**
	 * Holds the rows behind the adapter; first-page loads reassign it and load-more appends to it,
	 * so mAdapter must be rebuilt whenever the reference changes.
	 */
	private List<End_School_List_Bean> mSchoolList = new ArrayList<End_School_List_Bean>();
	/**
	 * SourceDateList is the pinyin-sorted copy of mCityList shown in the city popup; popup
	 * positions index this sorted list, not mCityList.
	 */
	private List<School_City_Bean> mCityList, SourceDateList = new ArrayList<School_City_Bean>();
	private List<School_PopwindowBean> mTypelist, mBatchlist;
	private Bundle mBundle;
	
	private String StrTitle, CityName, TypeName, NatureName, mFlag;
	/**
	 * The current filters. An empty CityId means every province, and "0" for TypeId and NatureId
	 * matches the "全部" entries that start out checked.
	 */
	private String CityId = "", TypeId = "0", NatureId = "0", Major_Id = "0", Page;
	private String UserId = "";
	private int start = 0;
	private int intpage = 2;// 如果加载更多成功的话则intpage++
	/**
	 * Guards onLoadMore against re-entry: it is cleared before the delayed request is posted and
	 * set again when that runnable finishes, so pulls during the 2-second delay are ignored.
	 */
	private boolean MoreSilde = true;
	/**
	 * Created only when a first-page load returns at least one row; load-more is enabled only
	 * after ten or more rows, so mAdapter exists whenever onLoadMore runs.
	 */
	private End_PrecedenceSchool_List_Adapter mAdapter;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_school);
		
		// "0" is the default when no UserId was stored, and initValue treats that value as not
		// logged in.
		UserId = PreferenceUtils.getPrefString(EndSchool_Precedence_Activity.this, "UserId", "0");

		// The "flag" extra picks the list type and is compared in every loader dispatch, so a
		// caller must supply "1", "2" or "3" for any data to load.
		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			StrTitle = mBundle.getString("title");
			mFlag = mBundle.getString("flag");
		}
		
		// Hands off to BaseActivity.init(); the overridden initView, initValue and initListener
		// below set up views, data and listeners.
		this.init();
	}
	
	@Override
	protected void initView() {
		mFinish = (ImageView) this.findViewById(R.id.endSchool_finish);
		mVoSchool_msg = (TextView) this.findViewById(R.id.voSchool_msg);
		mLay_title = (TextView) this.findViewById(R.id.endSchool_lay_title);
		mEndSchool_listview = (XListView) this.findViewById(R.id.endSchool_listview);
		
		mSchoolLay_city = (LinearLayout) this.findViewById(R.id.Recommend_school_city);
		mSchoolLayCity_img = (ImageView) this.findViewById(R.id.Recommend_school_city_img);
		mSchoolLay_tv_city = (TextView) this.findViewById(R.id.Recommend_school_tv_city);
		mSchoolLay_type = (LinearLayout) this.findViewById(R.id.Recommend_school_type);
		mSchoolType_img = (ImageView) this.findViewById(R.id.Recommend_school_type_img);
		mSchool_tv_type = (TextView) this.findViewById(R.id.Recommend_school_tv_type);
		mSchoolLay_batch = (LinearLayout) this.findViewById(R.id.Recommend_school_batch);
		mSchoolBatch_img = (ImageView) this.findViewById(R.id.Recommend_school_batch_img);
		mMajor_line_tv_batch = (TextView) this.findViewById(R.id.Recommend_school_tv_batch);
		
		// Both pull gestures start disabled; the first-page success handler enables load-more only
		// when a full page arrives.
		mEndSchool_listview.setPullLoadEnable(false);
		mEndSchool_listview.setPullRefreshEnable(false);
		mEndSchool_listview.setXListViewListener(EndSchool_Precedence_Activity.this);
		
		mHandler = new Handler();
	}
	
	@Override
	protected void initValue() {
		mLay_title.setText(StrTitle);
		
		// No request is sent for a logged-out user; only a toast appears, and the filter data
		// below is still built so the popups work.
		if (!UserId.equals("0")) {
			if (mFlag.equals("1")) {//保底学校列表
				getSchoolList(UserId, "1", CityId, TypeId, NatureId);
			}else if (mFlag.equals("2")) {//稳妥学校列表
				getSafeSchoolList(UserId, "1", CityId, TypeId, NatureId);
			}else if (mFlag.equals("3")) {//可冲刺院校列表
				getSpringSchoolList(UserId, "1", CityId, TypeId, NatureId);
			}
		}else {
			this.showToast("未登录");
		}
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		// The ids "1" to "32" are sent as "provid", and each entry starts unchecked because the
		// initial CityId is empty.
		mCityList = new ArrayList<School_City_Bean>();
		mCityList.add(new School_City_Bean("1", "北京", false));
		mCityList.add(new School_City_Bean("2", "天津", false));
		mCityList.add(new School_City_Bean("3", "上海", false));
		mCityList.add(new School_City_Bean("4", "重庆", false));
		mCityList.add(new School_City_Bean("5", "河北", false));
		mCityList.add(new School_City_Bean("6", "河南", false));
		mCityList.add(new School_City_Bean("7", "山东", false));
		mCityList.add(new School_City_Bean("8", "山西", false));
		mCityList.add(new School_City_Bean("9", "安徽", false));
		mCityList.add(new School_City_Bean("10", "江西", false));
		mCityList.add(new School_City_Bean("11", "江苏", false));
		mCityList.add(new School_City_Bean("12", "浙江", false));
		mCityList.add(new School_City_Bean("13", "湖北", false));
		mCityList.add(new School_City_Bean("14", "湖南", false));
		mCityList.add(new School_City_Bean("15", "广东", false));
		mCityList.add(new School_City_Bean("16", "广西", false));
		mCityList.add(new School_City_Bean("17", "云南", false));
		mCityList.add(new School_City_Bean("18", "贵州", false));
		mCityList.add(new School_City_Bean("19", "四川", false));
		mCityList.add(new School_City_Bean("20", "陕西", false));
		mCityList.add(new School_City_Bean("21", "青海", false));
		mCityList.add(new School_City_Bean("22", "宁夏", false));
		mCityList.add(new School_City_Bean("23", "黑龙江", false));
		mCityList.add(new School_City_Bean("24", "吉林", false));
		mCityList.add(new School_City_Bean("25", "辽宁", false));
		mCityList.add(new School_City_Bean("26", "西藏", false));
		mCityList.add(new School_City_Bean("27", "新疆", false));
		mCityList.add(new School_City_Bean("28", "内蒙古", false));
		mCityList.add(new School_City_Bean("29", "海南", false));
		mCityList.add(new School_City_Bean("30", "福建", false));
		mCityList.add(new School_City_Bean("31", "甘肃", false));
		mCityList.add(new School_City_Bean("32", "港澳台", false));
		// 为源数据填充首字母
		SourceDateList = filledData(mCityList);
		// 根据a-z进行排序
		Collections.sort(SourceDateList, pinyinComparator);

		// Each id is sent as "type"; the "0"/全部 entry starts checked to match TypeId's starting
		// value.
		mTypelist = new ArrayList<School_PopwindowBean>();
		mTypelist.add(new School_PopwindowBean("0", "全部", true));
		mTypelist.add(new School_PopwindowBean("1", "综合", false));
		mTypelist.add(new School_PopwindowBean("2", "工科", false));
		mTypelist.add(new School_PopwindowBean("3", "财经", false));
		mTypelist.add(new School_PopwindowBean("4", "农业", false));
		mTypelist.add(new School_PopwindowBean("5", "政法", false));
		mTypelist.add(new School_PopwindowBean("6", "医药", false));
		mTypelist.add(new School_PopwindowBean("7", "民族", false));
		mTypelist.add(new School_PopwindowBean("8", "林业", false));
		mTypelist.add(new School_PopwindowBean("9", "师范", false));
		mTypelist.add(new School_PopwindowBean("10", "体育", false));
		mTypelist.add(new School_PopwindowBean("11", "语言", false));
		mTypelist.add(new School_PopwindowBean("12", "艺术", false));
		mTypelist.add(new School_PopwindowBean("13", "军事", false));

		// Each id is sent as "nature" through NatureId; "0"/全部 starts checked to match NatureId's
		// starting value.
		mBatchlist = new ArrayList<School_PopwindowBean>();
		mBatchlist.add(new School_PopwindowBean("0", "全部", true));
		mBatchlist.add(new School_PopwindowBean("1", "本科", false));
		mBatchlist.add(new School_PopwindowBean("2", "高职专科", false));
		mBatchlist.add(new School_PopwindowBean("3", "211工程", false));
		mBatchlist.add(new School_PopwindowBean("4", "985工程", false));
		mBatchlist.add(new School_PopwindowBean("5", "独立院校", false));
		mBatchlist.add(new School_PopwindowBean("6", "教育部直属", false));
		mBatchlist.add(new School_PopwindowBean("7", "民办高校", false));
		mBatchlist.add(new School_PopwindowBean("8", "开设研究生院", false));
		mBatchlist.add(new School_PopwindowBean("9", "分校", false));
	}
	
	@Override
	protected void initListener() {
		mFinish.setOnClickListener(EndSchool_Precedence_Activity.this);
		mSchoolLay_city.setOnClickListener(EndSchool_Precedence_Activity.this);
		mSchoolLay_type.setOnClickListener(EndSchool_Precedence_Activity.this);
		mSchoolLay_batch.setOnClickListener(EndSchool_Precedence_Activity.this);

		mEndSchool_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of mSchoolList indexes, so position 1 opens the
				// first school; subtracting one keeps the two aligned.
				End_School_List_Bean bean = mSchoolList.get(position - 1);
				String SchoolId = bean.getId();
				String SchoolTitle = "高考升学帮-" + bean.getTitle() + "高考录取分数线";
				String SchoolContent = "大学及专业历年分数线查询。";

				Bundle mBundle = new Bundle();
				mBundle.putString("userId", UserId);
				mBundle.putString("schoolId", SchoolId);
				mBundle.putString("schoolTitle", SchoolTitle);
				mBundle.putString("schoolContent", SchoolContent);
				launchActivity(School_DeatilsActivity.class, mBundle);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Each filter bar flips its arrow to the up icon before opening its popup; the popup's
		// dismiss listener or close method sets it back down.
		switch (v.getId()) {
		case R.id.endSchool_finish:
			finish();
			break;
		case R.id.Recommend_school_city:// 城市选择
			mSchoolLayCity_img.setImageResource(R.drawable.icon_s_up);
			cityShowPopupWindow(SourceDateList);
			break;
		case R.id.Recommend_school_type:// 院校类别
			mSchoolType_img.setImageResource(R.drawable.icon_s_up);
			showPopupWindow(mTypelist,0);
			break;
		case R.id.Recommend_school_batch:// 批次
			mSchoolBatch_img.setImageResource(R.drawable.icon_s_up);
			showPopupWindow(mBatchlist,1);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Drops any refresh or load-more runnable still waiting out its 2-second delay, so none
		// runs against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Stops both pull animations and stamps the header with the current local time; onRefresh and
	 * onLoadMore call it after sending their requests.
	 */
	private void onLoad() {
		mEndSchool_listview.stopRefresh();
		mEndSchool_listview.stopLoadMore();
		mEndSchool_listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		// After a 2-second delay, re-requests page "1" with the current filters and resets intpage
		// so the next load-more asks for page 2 again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				start = ++refreshCnt;
				intpage = 2;

				if (mFlag.equals("1")) {
					getSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}else if (mFlag.equals("2")) {
					getSafeSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}else if (mFlag.equals("3")) {
					getSpringSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}

				onLoad();

				showToast("最新院校已为您呈现");
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		if (MoreSilde) {
			MoreSilde = false;
			// The page is fixed now, before the delay, from intpage; for example, after a first
			// load intpage is 2, so page "2" is requested.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					if (mFlag.equals("1")) {
						getSchoolListMore(UserId, Page, CityId, TypeId, NatureId);
					}else if (mFlag.equals("2")) {
						getSafeSchoolListMore(UserId, Page, CityId, TypeId, NatureId);
					}else if (mFlag.equals("3")) {
						getSpringSchoolListMore(UserId, Page, CityId, TypeId, NatureId);
					}
					
					// Runs right after the request is sent, before its answer arrives; the "More"
					// callback notifies the adapter again once rows have been appended.
					mAdapter.notifyDataSetChanged();
					onLoad();
					MoreSilde = true;
				}
			}, 2000);
		}

	}
	
	/**
	 * 
	 * 获取保底院校列表
	 */
	private void getSchoolList(String User_id, String Page, String ProId, String Zhuanye, String Nature){
		// Loads page one of the PRECEDENCE_ENDSCHOOL_LIST endpoint. A progress dialog covers the
		// request and both callbacks close it. The five body fields are the same in all six
		// loaders.
		ShowUtils.startProgressDialog(EndSchool_Precedence_Activity.this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("page", Page);// 页码
		params.addBodyParameter("provid", ProId);// 省市ID
		params.addBodyParameter("type", Zhuanye);// 院校类别
		params.addBodyParameter("nature", Nature);// 院校性质
		// The xUtils callbacks run after the response arrives, so the list and views change only
		// inside them; the calling code goes on at once.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.PRECEDENCE_ENDSCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only logs and closes the dialog; the current list, adapter and
				// intpage stay as they were.
				Log.e("dx","获取保底学校列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// If the body is not valid JSON, code stays empty and the else branch below shows
				// msg as a toast.
				String code = "";
				String msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A code of "0" marks success; any other value only shows the server's msg and
				// keeps the current list.
				if (code.equals("0")) { // 解析保底学校列表数据
					intpage = 2;
					// Clears the old list before the field is pointed at the newly parsed one, so
					// an adapter still bound to the old list sees it emptied.
					if (mSchoolList.size() > 0) {
						mSchoolList.clear();
					}
					// The parse reads the same response body again, this time into school rows.
					mSchoolList = JsonUtils.getType_PreceSchoolList(response.result.toString());
					//数据完成后初始化XListView控件
					if (mSchoolList.size() >= 10) {
						// Ten rows is the page-size test: 10 or more enables load-more, while 7
						// rows, for example, means no further page is asked for.
						mEndSchool_listview.setPullLoadEnable(true);
					} else {
						mEndSchool_listview.setPullLoadEnable(false);
					}
					
					// With no rows, the empty-state message replaces the list and no adapter is
					// built, so the previous mAdapter stays in place.
					if (mSchoolList.size() <= 0) {
						mVoSchool_msg.setVisibility(View.VISIBLE);
						mEndSchool_listview.setVisibility(View.GONE);
					}else {
						mVoSchool_msg.setVisibility(View.GONE);
						mEndSchool_listview.setVisibility(View.VISIBLE);
						// A new adapter is bound because mSchoolList now refers to the list
						// returned by the parser.
						mAdapter = new End_PrecedenceSchool_List_Adapter(mSchoolList,EndSchool_Precedence_Activity.this);
						mEndSchool_listview.setAdapter(mAdapter);
					}
					
				}else {
					
					// Runs for any non-"0" code, including the empty code left when JSON parsing
					// failed.
					EndSchool_Precedence_Activity.this.showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	/**
	 * 
	 * 获取更多保底院校
	 */
	private void getSchoolListMore(String User_id, String Page, String ProId, String Professional,
			String Nature) {
		// Loads one further page from the same endpoint as getSchoolList and appends it, so the
		// filters must match those of the first page already shown.
		ShowUtils.startProgressDialog(EndSchool_Precedence_Activity.this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("page", Page);// 页码
		params.addBodyParameter("provid", ProId);// 省市ID
		params.addBodyParameter("type", Professional);// 院校类别
		params.addBodyParameter("nature", Nature);// 院校性质
		// Same endpoint and body fields as getSchoolList; only the page value differs.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.PRECEDENCE_ENDSCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx","获取保底学校更多列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String code = "";
				String msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The new list is only a holder, since the parser result replaces it on success.
				List<End_School_List_Bean> mMore = new ArrayList<End_School_List_Bean>();
				if (code.equals("0")) {// 解析数据
					mMore.clear();
					mMore = JsonUtils.getType_PreceSchoolList(response.result.toString());
					// Rows are appended to the list that mAdapter holds, so notifying is enough
					// and no new adapter is needed.
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							mSchoolList.add(mMore.get(i));
						}
						mAdapter.notifyDataSetChanged();
						// intpage advances only when a page brought rows: page 2 with rows moves
						// it to 3, and an empty page leaves it unchanged.
						intpage = intpage+1;

					} else {
						// An empty page means the end of the results, so load-more is switched off
						// until a later first-page load with 10 or more rows turns it back on.
						EndSchool_Precedence_Activity.this.showToast("所有院校已经为您呈现");
						mEndSchool_listview.setPullLoadEnable(false);
					}

				} else {

					EndSchool_Precedence_Activity.this.showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	
	/**
	 * 
	 * 获取稳妥院校列表
	 */
	private void getSafeSchoolList(String User_id, String Page, String ProId, String Zhuanye, String Nature){
		// Same flow as getSchoolList (clear, parse, set paging, rebuild adapter), but sent to the
		// PRECEDENCE_SAFESCHOOL_LIST endpoint; this is the loader used when the flag is "2".
		ShowUtils.startProgressDialog(EndSchool_Precedence_Activity.this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("page", Page);// 页码
		params.addBodyParameter("provid", ProId);// 省市ID
		params.addBodyParameter("type", Zhuanye);// 院校类别
		params.addBodyParameter("nature", Nature);// 院校性质
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.PRECEDENCE_SAFESCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx","获取稳妥学校列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String code = "";
				String msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (code.equals("0")) { // 解析稳妥学校列表数据
					intpage = 2;
					if (mSchoolList.size() > 0) {
						mSchoolList.clear();
					}
					mSchoolList = JsonUtils.getType_PreceSchoolList(response.result.toString());
					//数据完成后初始化XListView控件
					if (mSchoolList.size() >= 10) {
						mEndSchool_listview.setPullLoadEnable(true);
					} else {
						mEndSchool_listview.setPullLoadEnable(false);
					}
					
					if (mSchoolList.size() <= 0) {
						mVoSchool_msg.setVisibility(View.VISIBLE);
						mEndSchool_listview.setVisibility(View.GONE);
					}else {
						mVoSchool_msg.setVisibility(View.GONE);
						mEndSchool_listview.setVisibility(View.VISIBLE);
						mAdapter = new End_PrecedenceSchool_List_Adapter(mSchoolList,EndSchool_Precedence_Activity.this);
						mEndSchool_listview.setAdapter(mAdapter);
					}
					
				}else {
					
					EndSchool_Precedence_Activity.this.showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	/**
	 * 
	 * 获取更多稳妥院校
	 */
	private void getSafeSchoolListMore(String User_id, String Page, String ProId, String Professional,
			String Nature) {
		// Same append-and-advance flow as getSchoolListMore, but against
		// PRECEDENCE_SAFESCHOOL_LIST, so it must pair with a first page from getSafeSchoolList.
		ShowUtils.startProgressDialog(EndSchool_Precedence_Activity.this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("page", Page);// 页码
		params.addBodyParameter("provid", ProId);// 省市ID
		params.addBodyParameter("type", Professional);// 院校类别
		params.addBodyParameter("nature", Nature);// 院校性质
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.PRECEDENCE_SAFESCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx","获取稳妥学校更多列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String code = "";
				String msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				List<End_School_List_Bean> mMore = new ArrayList<End_School_List_Bean>();
				if (code.equals("0")) {// 解析数据
					mMore.clear();
					mMore = JsonUtils.getType_PreceSchoolList(response.result.toString());
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							mSchoolList.add(mMore.get(i));
						}
						mAdapter.notifyDataSetChanged();
						intpage = intpage+1;

					} else {
						EndSchool_Precedence_Activity.this.showToast("所有院校已经为您呈现");
						mEndSchool_listview.setPullLoadEnable(false);
					}

				} else {

					EndSchool_Precedence_Activity.this.showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	
	/**
	 * 
	 * 获取可冲刺院校列表
	 */
	private void getSpringSchoolList(String User_id, String Page, String ProId, String Zhuanye, String Nature){
		// Same flow as getSchoolList, sent to PRECEDENCE_SPRINTSCHOOL_LIST; this is the loader
		// used when the flag is "3".
		ShowUtils.startProgressDialog(EndSchool_Precedence_Activity.this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("page", Page);// 页码
		params.addBodyParameter("provid", ProId);// 省市ID
		params.addBodyParameter("type", Zhuanye);// 院校类别
		params.addBodyParameter("nature", Nature);// 院校性质
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.PRECEDENCE_SPRINTSCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx","获取可冲刺学校列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String code = "";
				String msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (code.equals("0")) { // 解析可冲刺学校列表数据
					intpage = 2;
					if (mSchoolList.size() > 0) {
						mSchoolList.clear();
					}
					mSchoolList = JsonUtils.getType_PreceSchoolList(response.result.toString());
					//数据完成后初始化XListView控件
					if (mSchoolList.size() >= 10) {
						mEndSchool_listview.setPullLoadEnable(true);
					} else {
						mEndSchool_listview.setPullLoadEnable(false);
					}
					
					if (mSchoolList.size() <= 0) {
						mVoSchool_msg.setVisibility(View.VISIBLE);
						mEndSchool_listview.setVisibility(View.GONE);
					}else {
						mVoSchool_msg.setVisibility(View.GONE);
						mEndSchool_listview.setVisibility(View.VISIBLE);
						mAdapter = new End_PrecedenceSchool_List_Adapter(mSchoolList,EndSchool_Precedence_Activity.this);
						mEndSchool_listview.setAdapter(mAdapter);
					}
					
				}else {
					
					EndSchool_Precedence_Activity.this.showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	/**
	 * 
	 * 获取更多可冲刺院校
	 */
	private void getSpringSchoolListMore(String User_id, String Page, String ProId, String Professional,
			String Nature) {
		// Same append-and-advance flow as getSchoolListMore, against PRECEDENCE_SPRINTSCHOOL_LIST,
		// so it pairs with getSpringSchoolList.
		ShowUtils.startProgressDialog(EndSchool_Precedence_Activity.this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User_id);
		params.addBodyParameter("page", Page);// 页码
		params.addBodyParameter("provid", ProId);// 省市ID
		params.addBodyParameter("type", Professional);// 院校类别
		params.addBodyParameter("nature", Nature);// 院校性质
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.PRECEDENCE_SPRINTSCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx","获取可冲刺学校更多列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String code = "";
				String msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(response.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				List<End_School_List_Bean> mMore = new ArrayList<End_School_List_Bean>();
				if (code.equals("0")) {// 解析数据
					mMore.clear();
					mMore = JsonUtils.getType_PreceSchoolList(response.result.toString());
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							mSchoolList.add(mMore.get(i));
						}
						mAdapter.notifyDataSetChanged();
						intpage = intpage+1;

					} else {
						EndSchool_Precedence_Activity.this.showToast("所有院校已经为您呈现");
						mEndSchool_listview.setPullLoadEnable(false);
					}

				} else {

					EndSchool_Precedence_Activity.this.showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	/**
	 * 
	 * @param mlists:数据源
	 * @param posi：点击事件传递判定值
	 */
	private void showPopupWindow(final List<School_PopwindowBean> mlists, final int posi) {
		// A new layout, adapter and PopupWindow are built on every open, so the checked state
		// lives only in the bean list passed in.
		mSchoolPop_layout = (LinearLayout) LayoutInflater.from(EndSchool_Precedence_Activity.this).inflate(R.layout.popwindow_list, null);
		mSchoolPopListView = (ListView) mSchoolPop_layout.findViewById(R.id.popList);
		School_Popwindow_Adapter adapter = new School_Popwindow_Adapter(mlists, EndSchool_Precedence_Activity.this);
		mSchoolPopListView.setAdapter(adapter);
		// 获取屏幕的高度和宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Built screen-sized and focusable, then cut to wrap-content height, so it spans the full
		// width but is only as tall as its rows.
		SchoolpopupWindow = new PopupWindow(mSchoolPop_layout, display.getWidth(), display.getHeight(), true);

		SchoolpopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// Anchored under the filter bar so the list drops down beneath the three filter buttons.
		SchoolpopupWindow.showAsDropDown(findViewById(R.id.Recommend_school_layout));

		mSchoolPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// posi says which list mlists is: 0 for types and 1 for natures. onClick passes
				// mTypelist with 0 and mBatchlist with 1, so mlists and the named field are the
				// same list in each case.
				switch (posi) {
				case 0:
					for (int i = 0; i < mTypelist.size(); i++) {
						mTypelist.get(i).setIschecked(false);
					}
					// Clears every check and then checks the tapped row, so one entry stays
					// selected; the same list is reused when the popup opens next.
					mlists.get(position).setIschecked(true);
					mSchoolType_img.setImageResource(R.drawable.icon_s_up);
					
					// The chosen type id replaces TypeId; the other filters are kept and the list
					// goes back to page "1".
					TypeId = mTypelist.get(position).getId();
					mSchool_tv_type.setText(mTypelist.get(position).getName() + "");
					
					if (mFlag.equals("1")) {
						getSchoolList(UserId, "1", CityId, TypeId, NatureId);
					}else if (mFlag.equals("2")) {
						getSafeSchoolList(UserId, "1", CityId, TypeId, NatureId);
					}else if (mFlag.equals("3")) {
						getSpringSchoolList(UserId, "1", CityId, TypeId, NatureId);
					}
					
					break;
				case 1:
					for (int i = 0; i < mBatchlist.size(); i++) {
						mBatchlist.get(i).setIschecked(false);
					}
					mlists.get(position).setIschecked(true);
					mSchoolBatch_img.setImageResource(R.drawable.icon_s_up);
					
					// The nature list feeds NatureId, which is sent as the "nature" field; picking
					// 全部 sends "0".
					NatureId = mBatchlist.get(position).getId();
					NatureName = mBatchlist.get(position).getName();
					mMajor_line_tv_batch.setText(NatureName + "");
					
					if (mFlag.equals("1")) {
						getSchoolList(UserId, "1", CityId, TypeId, NatureId);
					}else if (mFlag.equals("2")) {
						getSafeSchoolList(UserId, "1", CityId, TypeId, NatureId);
					}else if (mFlag.equals("3")) {
						getSpringSchoolList(UserId, "1", CityId, TypeId, NatureId);
					}
					
					break;
				default:
					break;
				}
				// Closes the popup after either branch; a posi other than 0 or 1 only closes it.
				closePopupWindow();
			}
		});

		// A touch that reaches the root layout, outside the list rows, closes the popup as well.
		mSchoolPop_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				closePopupWindow();

				// Returning false leaves the touch unconsumed, so the event is not marked as
				// handled here.
				return false;
			}
		});

		// Resets both arrows whenever the popup goes away, including a dismissal that does not go
		// through closePopupWindow.
		SchoolpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSchoolType_img.setImageResource(R.drawable.icon_s_down);
				mSchoolBatch_img.setImageResource(R.drawable.icon_s_down);
			}
		});

	}
	
	/**
	 * 城市选择弹窗
	 */
	private void cityShowPopupWindow(final List<School_City_Bean> mCitylist) {
		// Works like showPopupWindow but shows the sorted province list, a visible 全部 button and
		// an index bar that is looked up here but not wired to anything.
		mCity_Pop_layout = (LinearLayout) LayoutInflater.from(EndSchool_Precedence_Activity.this).inflate(R.layout.popwindow_city, null);
		mCityPopListView = (ListView) mCity_Pop_layout.findViewById(R.id.cityList);
		mCity_all = (TextView) mCity_Pop_layout.findViewById(R.id.city_all);
		mCity_all.setVisibility(View.VISIBLE);
		sideBar = (SideBar) mCity_Pop_layout.findViewById(R.id.sidrbar);
		dialog = (TextView) mCity_Pop_layout.findViewById(R.id.dialog);
		School_CityListView_Adapter adapter = new School_CityListView_Adapter(EndSchool_Precedence_Activity.this, mCitylist);
		mCityPopListView.setAdapter(adapter);
		// 获取屏幕的高度和宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Same full-width, wrap-content, focusable sizing and anchoring as the type and nature
		// popup.
		LinecityPopupWindow = new PopupWindow(mCity_Pop_layout, display.getWidth(), display.getHeight(), true);

		LinecityPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		LinecityPopupWindow.showAsDropDown(findViewById(R.id.Recommend_school_layout));

		mCityPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions index the sorted SourceDateList, and the id stored in the bean is the
				// original province id, so sorting does not change what is sent.
				for (int i = 0; i < mCitylist.size(); i++) {
					mCitylist.get(i).setIschecked(false);
				}
				mCitylist.get(position).setIschecked(true);
				
				mSchoolLayCity_img.setImageResource(R.drawable.icon_s_up);
				closeCityPopWindow();

				// mCitylist is the final parameter, so it can still be read after the popup is
				// closed above.
				CityId = mCitylist.get(position).getId();
				mSchoolLay_tv_city.setText(mCitylist.get(position).getName() + "");

				if (mFlag.equals("1")) {
					getSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}else if (mFlag.equals("2")) {
					getSafeSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}else if (mFlag.equals("3")) {
					getSpringSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}
			}
		});

		// 全部 unchecks every province and empties CityId, the value that means no province filter,
		// then reloads page "1".
		mCity_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i = 0; i < mCitylist.size(); i++) {
					mCitylist.get(i).setIschecked(false);
				}

				CityId = "";
				mSchoolLay_tv_city.setText("全部");
				
				if (mFlag.equals("1")) {
					getSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}else if (mFlag.equals("2")) {
					getSafeSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}else if (mFlag.equals("3")) {
					getSpringSchoolList(UserId, "1", CityId, TypeId, NatureId);
				}

				closeCityPopWindow();
				
			}
		});
		// A touch reaching the popup's root layout closes it without changing the filter.
		mCity_Pop_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeCityPopWindow();
				return false;
			}
		});
		// Only the city arrow is reset here; closeCityPopWindow resets all three.
		LinecityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSchoolLayCity_img.setImageResource(R.drawable.icon_s_down);
			}
		});
	}

	/**
	 * Does nothing when the popup is already gone. Otherwise it resets all three arrows, dismisses
	 * the popup and restores full window opacity.
	 */
	private void closePopupWindow() {
		if (SchoolpopupWindow != null && SchoolpopupWindow.isShowing()) {
			mSchoolLayCity_img.setImageResource(R.drawable.icon_s_down);
			mSchoolType_img.setImageResource(R.drawable.icon_s_down);
			mSchoolBatch_img.setImageResource(R.drawable.icon_s_down);
			SchoolpopupWindow.dismiss();
			// Clearing the field makes the isShowing check fail safely on a second call, such as
			// one from the touch listener after an item tap.
			SchoolpopupWindow = null;
			// The window alpha is set back to 1.0 here, since nothing in this class dims it.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * Counterpart of closePopupWindow for the city popup, with the same null check, arrow reset,
	 * field clearing and alpha restore.
	 */
	private void closeCityPopWindow() {
		if (LinecityPopupWindow != null && LinecityPopupWindow.isShowing()) {
			mSchoolLayCity_img.setImageResource(R.drawable.icon_s_down);
			mSchoolType_img.setImageResource(R.drawable.icon_s_down);
			mSchoolBatch_img.setImageResource(R.drawable.icon_s_down);
			LinecityPopupWindow.dismiss();
			LinecityPopupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * 
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<School_City_Bean> filledData(List<School_City_Bean> date) {
		// Builds new beans rather than changing the inputs, carrying over name, id and checked
		// state and adding a sort letter for the comparator.
		List<School_City_Bean> mSortList = new ArrayList<School_City_Bean>();

		for (int i = 0; i < date.size(); i++) {
			// A fresh bean for each entry means mCityList and the returned list share no objects,
			// so checks set in the popup touch only the sorted copy.
			School_City_Bean sortModel = new School_City_Bean();
			sortModel.setName(date.get(i).getName());
			sortModel.setId(date.get(i).getId());
			sortModel.setIschecked(date.get(i).isIschecked());
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// The letter is the uppercased first character of the name's pinyin; for example,
				// a pinyin starting with "b" gives "B".
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Any first character outside A–Z falls into the "#" bucket.
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		// The list keeps mCityList's order; initValue sorts it afterward with pinyinComparator.
		return mSortList;

	}
	
	
}
