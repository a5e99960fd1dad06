/*
 * Shows a filterable, paged list of major admission score lines for one province, subject type,
 * year, optional major and score range. The filter values live in string fields, and every request
 * sends all of them again. Each filter change, the major search result and pull-to-refresh call
 * getMajorList for page "1", which replaces the list and resets intpage to 2; load-more calls
 * MajorListMore for intpage and appends the rows it gets. The type, year, province and score
 * filters are picked in drop-down PopupWindows shown under the choice bar, and each popup has its
 * own close method that resets the arrow icons. Tapping a row opens its details when UserId is not
 * "0", and the login screen otherwise.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Major_Line_List_Adapter;
import com.zenratro.examination.adapter.Mark_Popwindow_Adapter;
import com.zenratro.examination.adapter.School_CityListView_Adapter;
import com.zenratro.examination.adapter.School_Popwindow_Adapter;
import com.zenratro.examination.bean.Major_Line_Select_Bean;
import com.zenratro.examination.bean.MarkBean;
import com.zenratro.examination.bean.School_City_Bean;
import com.zenratro.examination.bean.School_PopwindowBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.zenratro.examination.view.SideBar;
import com.zenratro.examination.view.XListView;
import com.zenratro.examination.view.XListView.IXListViewListener;
import com.zenratro.examination.widget.CharacterParser;
import com.zenratro.examination.widget.PinyinComparator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专业分数线查询
 * 
 */
public class Major_Line_Select_Activity extends BaseActivity implements OnClickListener,IXListViewListener {

	private ImageView mFinish,mMajor_line_share,mMajor_line_search;

	private ListView mCityPopListView;

	/**
	 * Pull-to-load on this list is switched on only when a first-page request returns 15 or more
	 * rows.
	 */
	private XListView mMajorLine_List_listview;
	private Major_Line_List_Adapter mAdapter;
	private GridView mMark_gridview;
	/**
	 * Shown in place of the list when a first-page request returns no rows.
	 */
	private TextView mMajorLine_list_msg;

	// 声明布局
	private LinearLayout mMajor_line_mark;
	private ImageView mMajor_line_mark_img;

	private LinearLayout mMajorLineLay_type;
	private ImageView mMajorLineType_img;
	private TextView mMajor_line_tv_type;

	private LinearLayout mMajorLineLay_batch;
	private ImageView mMajorLineBatch_img;
	private TextView mMajor_line_tv_batch;

	private LinearLayout mMajorLineLay_city;
	private ImageView mMajorLineCity_img;
	private TextView mMajor_line_tv_city;

	private String CityName;
	/**
	 * Page number text, built from intpage just before each load-more request.
	 */
	private String Page;
	private String TypeName;
	private Bundle bundle;
	/**
	 * Set to 7 before the major search opens; onActivityResult does not check it.
	 */
	private int requestCode;

	private TextView mBtn_ok;
	private TextView dialog;

	private LinearLayout mCity_Pop_layout;
	private LinearLayout mMark_Pop_layout;

	private CharacterParser characterParser;
	private PopupWindow MajorpopupWindow;
	private PopupWindow LinecityPopupWindow;
	private PopupWindow LineMarkPopupWindow;

	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private Mark_Popwindow_Adapter mMarkadapter;  //分数适配器
	/*声明集合*/
	private List<Major_Line_Select_Bean> mMajorList = new ArrayList<Major_Line_Select_Bean>();
	/**
	 * mCityList stays null until initValue fills it. SourceDateList is a sorted copy of it with
	 * sort letters, and it is the list the province popup shows and marks.
	 */
	private List<School_City_Bean> mCityList,SourceDateList = new ArrayList<School_City_Bean>();
	private List<MarkBean> mMarkList;
	private EditText inLow;
	private EditText inHigh;
	private Handler mHandler;

	private ListView mMajorPopListView;
	private LinearLayout mMajorPop_layout;
	/**
	 * Filter values sent with every list request. NatureId holds the year text itself, not a row
	 * id. Major_Id, LowMark and HighMark default to "0", and the score popup also sends HighMark
	 * "0" for a range with no upper bound.
	 */
	private String CityId = "1",TypeId = "2",NatureId = "2016",Major_Id = "0",LowMark = "0",HighMark = "0",UserId;
	final UMSocialService mController = UMServiceFactory .getUMSocialService("com.umeng.share");
	private UmengShare_utils umengShareUtils;
	private String MajorTitle = "查一查：你目标专业在本省市的录取平均分是多少？";
	private String MajorContent = "一键查询你能考上哪所大学的目标专业？";
	private String MajorUrl;
	/**
	 * Static, so every instance of this activity shares the count; onRefresh increments it and
	 * copies it into start.
	 */
	private static  int refreshCnt = 0;
	/**
	 * intpage is the next page number for load-more. Every first-page load fetches "1", so intpage
	 * restarts at 2 each time.
	 */
	private int start = 0, intpage = 2;
	private boolean MoreSilde = true;// 防止重复加载更多
	/**
	 * Type and year options; the checked flag on each bean marks the current choice for the popup
	 * adapter.
	 */
	private List<School_PopwindowBean> mTypelist;
	private List<School_PopwindowBean> mBatchlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_line_select);

         // The stored choices are read before init(), so the filter fields hold them by the time
         // init() runs. The fallbacks are UserId "0", which the rest of the code treats as not
         // logged in, province "1" and subject "2".
         UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
         CityId = PreferenceUtils.getPrefString(this, "UserCityNameId", "1");
         CityName = PreferenceUtils.getPrefString(this, "UserCityName", "北京");
         TypeId = PreferenceUtils.getPrefString(this, "UserSubjectId", "2");
         TypeName = PreferenceUtils.getPrefString(this, "UserSubjectName", "理科");
		//初始化数据
		init();
	}

	/**
	 * Looks up the views. Pull-to-load starts disabled, and the Handler created here runs the
	 * delayed refresh and load-more bodies.
	 */
	@Override
	protected void initView() {
		mFinish = (ImageView) findViewById(R.id.line_major_finish);
		mMajor_line_share = (ImageView) findViewById(R.id.major_line_share);
		mMajor_line_search = (ImageView) findViewById(R.id.major_line_search);

		mMajorLine_list_msg = (TextView) findViewById(R.id.line_major_list_msg);
		
		
		mMajorLine_List_listview = (XListView) findViewById(R.id.line_major_list_listview);

		//类型
		mMajorLineLay_type = (LinearLayout) findViewById(R.id.major_line_type);
		mMajorLineType_img = (ImageView) findViewById(R.id.major_line_type_img);
		mMajor_line_tv_type = (TextView) findViewById(R.id.major_line_tv_type);

		//批次 
		mMajorLineLay_batch = (LinearLayout) findViewById(R.id.major_line_batch);
		mMajorLineBatch_img = (ImageView) findViewById(R.id.major_line_batch_img);
		mMajor_line_tv_batch = (TextView) findViewById(R.id.major_line_tv_batch);

		//地市
		mMajorLineLay_city = (LinearLayout) findViewById(R.id.major_line_city);
		mMajorLineCity_img = (ImageView) findViewById(R.id.major_line_city_img);
		mMajor_line_tv_city = (TextView) findViewById(R.id.major_line_tv_city);

		// 分数
		mMajor_line_mark = (LinearLayout) findViewById(R.id.major_line_mark);
		mMajor_line_mark_img = (ImageView) findViewById(R.id.major_line_mark_img);

		
		mMajorLine_List_listview.setPullLoadEnable(false);
	    mMajorLine_List_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	/**
	 * Binds the adapter to mMajorList and sends the first request, then builds the fixed option
	 * lists and marks the stored choices. The request is asynchronous, so the lists below are
	 * built before any response can arrive.
	 */
	@Override
	protected void initValue() {

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The adapter starts with the current mMajorList object; getMajorList later replaces that
		// field with a newly parsed list and passes the new list to addData.
		mAdapter = new Major_Line_List_Adapter(mMajorList, this);
		mMajorLine_List_listview.setAdapter(mAdapter);
		//初始化专业数据
		getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
		//加载地市数据
		mCityList = new ArrayList<School_City_Bean>();
		// Thirty-two provinces with ids "1" to "32". The chosen id is sent as prov_id and is also
		// put into the share link.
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
		// 标记当前选中的地市
	  for (int i=0;i<mCityList.size();i++) {
		// Only the row whose id equals CityId ends up checked; if the stored CityId matches no
		// row, no row is checked.
		School_City_Bean getCity =mCityList.get(i);
		if(getCity.getId().equals(CityId)){
			mCityList.get(i).setIschecked(true);
		}else{
			mCityList.get(i).setIschecked(false);
		}
		
	   }
	  
		// 根据a-z进行排序源数据
		SourceDateList = filledData(mCityList);
		// Sorting works on the copy returned by filledData. mCityList keeps its id order, and
		// later picks do not update its checked flags.
		Collections.sort(SourceDateList, pinyinComparator);
		
		//加载类型
		mTypelist = new ArrayList<School_PopwindowBean>();
		// TypeId holds one of these ids, so a stored "2" checks the second row.
		mTypelist.add(new School_PopwindowBean("1","文科",false));
		mTypelist.add(new School_PopwindowBean("2","理科",false));
		//判断
		for (int i = 0; i < mTypelist.size(); i++) {
			School_PopwindowBean gettype = mTypelist.get(i);
			if (gettype.getId().equals(TypeId)) {
				mTypelist.get(i).setIschecked(true);
			} else {
				mTypelist.get(i).setIschecked(false);
			}
		}
		
		//加载年份
		mBatchlist = new ArrayList<School_PopwindowBean>();
		// The first year row is checked by default to match the NatureId default of "2016". When a
		// year is picked, its name, not its id, goes into NatureId.
		mBatchlist.add(new School_PopwindowBean("1","2016",true));
		mBatchlist.add(new School_PopwindowBean("2","2015",false));
		mBatchlist.add(new School_PopwindowBean("3","2014",false));
		mBatchlist.add(new School_PopwindowBean("4","2013",false));
		mBatchlist.add(new School_PopwindowBean("5","2012",false));
		mBatchlist.add(new School_PopwindowBean("6","2011",false));
		mBatchlist.add(new School_PopwindowBean("7","2010",false));
		//加载分数区间
		mMarkList = new ArrayList<MarkBean>();
		// Each MarkBean holds a label, a low bound and a high bound, and "*" as the high bound
		// marks an open range. For example, "550-650" fills the boxes with 550 and 650 and sends
		// min_score 550 and max_score 650.
		mMarkList.add(new MarkBean("1", "650以上","650","*", false));
		mMarkList.add(new MarkBean("2", "550-650","550","650", false));
		mMarkList.add(new MarkBean("3", "450-550","450","550", false));
		mMarkList.add(new MarkBean("4", "350-450","350","450", false));
		mMarkList.add(new MarkBean("5", "250-350","250","350", false));
		mMarkList.add(new MarkBean("6", "250以下","0","250", false));
		//默认布局的数据
		mMajor_line_tv_city.setText(CityName+"");
		mMajor_line_tv_type.setText(TypeName+"");
		mMajor_line_tv_batch.setText(NatureId+"");
	}
/**
 * activity生命周期
 */
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a login done in another screen applies to later taps,
		// refreshes and requests. The filter fields are not read again here.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
	}
	
	@Override
	protected void initListener() {
		mFinish.setOnClickListener(this);
		mMajor_line_share.setOnClickListener(this);
		mMajor_line_search.setOnClickListener(this);
		mMajorLineLay_city.setOnClickListener(this);
		mMajorLineLay_type.setOnClickListener(this);
		mMajorLineLay_batch.setOnClickListener(this);
		mMajor_line_mark.setOnClickListener(this);
		// Row taps need a login; with UserId "0" the login screen opens instead of the details
		// screen.
		mMajorLine_List_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				if (!UserId.equals("0")) {
					// The tapped position is one higher than the row's index in mMajorList, so
					// position 1 maps to item 0.
					String majorId = ((Major_Line_Select_Bean)mMajorList.get(position - 1)).getMajorId();   // 获取专业ID
					String majorTitle = ((Major_Line_Select_Bean)mMajorList.get(position - 1)).getMajorName();// 获取专业名称
					Bundle mBundle = new Bundle();
					mBundle.putString("majorId", majorId);
					mBundle.putString("majorTitle", majorTitle);
					launchActivity(Major_DeatilsActivity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}
			}
		});
	}


	/**
	 * Handles the header and choice-bar taps. Each choice-bar tap turns its arrow to the up icon
	 * before it builds and shows its popup.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_major_finish:
			finish();
			break;
		case R.id.major_line_search:
			// The chosen major comes back through onActivityResult.
			Intent it = new Intent(this, Major_OpendList_Search_Activity.class);
			requestCode = 7;
			startActivityForResult(it, requestCode);
			break;
	    case R.id.major_line_share:
			// The share link carries the current CityId as prov_id, so the shared page matches the
			// chosen province.
			MajorUrl = "http://exam.example/Share/major_scoreLine_ranking.html?prov_id=" + CityId;
			umengShareUtils = new UmengShare_utils(this, MajorContent, MajorUrl, MajorTitle);
			umengShareUtils.share();
			break;
		case R.id.major_line_city:
			mMajorLineCity_img.setImageResource(R.drawable.icon_s_up);
			cityShowPopupWindow(SourceDateList);
			break;
		case R.id.major_line_type:
			mMajorLineType_img.setImageResource(R.drawable.icon_s_up);
			showPopupWindow(mTypelist, 0);
			break;
		case R.id.major_line_batch:
			mMajorLineBatch_img.setImageResource(R.drawable.icon_s_up);
			showPopupWindow(mBatchlist, 1);
			break;
		case R.id.major_line_mark:
			mMajor_line_mark_img.setImageResource(R.drawable.icon_s_up);
			markShowPopupWindow(mMarkList);
			break;
		default:
			break;

		}
	}
/**
 * Any result with code 3 is read as a major picked in the search screen. Its "majorid" extra
 * becomes the Major_Id filter, and page 1 is fetched with the other filters unchanged.
 */
protected void onActivityResult(int reqCode, int resultCode,Intent data) {		
		
		super.onActivityResult(reqCode, resultCode, data);		
		if(resultCode == 3)
		{
			Major_Id = data.getStringExtra("majorid");   // 获取专业ID
			//开始网络请求
			getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
		}
	};
	
	@Override
	protected void onDestroy() {
		// Removes refresh and load-more runnables still waiting out their 2 s delay, so they do
		// not run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Stops both the refresh and the load-more indicators and shows the current time as the
	 * refresh time. Callers use it whether or not a request was sent.
	 */
	private void onLoad() {
		mMajorLine_List_listview.stopRefresh();
		mMajorLine_List_listview.stopLoadMore();
		mMajorLine_List_listview.setRefreshTime(new Date().toLocaleString());
	}
	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		// The body runs 2000 ms later on the main thread through mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				intpage = 2;
				// Without a login, the list is not refetched.
				if (UserId.equals("0")) {
					showToast("您还没有登录,请先登录");
					onLoad();
				} else {
					// onLoad runs right after the request is sent, so the indicator stops and the
					// toast shows before the response arrives. The list itself changes in
					// getMajorList's callback.
					getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
					onLoad();
					showToast("最新专业列表已为您呈现");
				}
			}
		}, 2000);
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// MoreSilde stops a second load-more from being queued during the 2 s delay. It is set
		// back to true when the response arrives, or at once when not logged in.
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// intpage starts at 2 because getMajorList always fetches page "1". It goes up
					// only when a page returns rows, and a new first-page load sets it back to 2.
					Page = intpage + "";
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
						MoreSilde = true;
					} else {
						// MajorListMore's callbacks reset MoreSilde, and intpage goes up only if
						// rows come back.
						MajorListMore(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, Page);
						onLoad();
					}
				}
			}, 2000);
		}
	}
	/**
	 * 普通的pop
	 * @param mlists
	 * @param posi
	 */
	private void showPopupWindow(final List<School_PopwindowBean> mlists, final int posi) {
		// Builds a new single-choice popup on every call: posi 0 edits TypeId from mTypelist, and
		// posi 1 edits NatureId from mBatchlist. Clearing uses the field list while marking uses
		// mlists, so mlists must be the list that matches posi.
		mMajorPop_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popwindow_list, null);
		mMajorPopListView = (ListView) mMajorPop_layout.findViewById(R.id.popList);
		School_Popwindow_Adapter adapter = new School_Popwindow_Adapter(
				mlists, this);
		mMajorPopListView.setAdapter(adapter);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		// The window is created at full display size and focusable, then its height is set to
		// WRAP_CONTENT so it only reaches as far below the anchor as its rows need.
		MajorpopupWindow = new PopupWindow(mMajorPop_layout, display.getWidth(),display.getHeight(), true);
		MajorpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 展示在按钮的下面
		MajorpopupWindow.showAsDropDown(findViewById(R.id.line_major_choice_layout));
		mMajorPopListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Worked example: with posi 1, position 2 checks row "2014", sets NatureId to
				// "2014", shows it in the header and reloads page 1 with that year.
				switch (posi) {
				case 0:
					for (int i = 0; i < mTypelist.size(); i++) {
						mTypelist.get(i).setIschecked(false);
					}
					mlists.get(position).setIschecked(true);
					mMajorLineType_img.setImageResource(R.drawable.icon_s_up);// 类型图片修改
					// TypeId takes the row id, "1" or "2", which is sent as wl.
					TypeId = mTypelist.get(position).getId();                   //获取类型ID
					mMajor_line_tv_type.setText(mTypelist.get(position).getName()+ "");  //类型显示名称
					getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
					break;
				case 1:
					for (int i = 0; i < mBatchlist.size(); i++) {
						mBatchlist.get(i).setIschecked(false);
					}
					mlists.get(position).setIschecked(true);
					mMajorLineBatch_img.setImageResource(R.drawable.icon_s_up);
					NatureId = mBatchlist.get(position).getName();
					mMajor_line_tv_batch.setText(NatureId+"");
					getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
					break;
				}
				// Closes the popup after the reload request is sent; closePopupWindow also sets
				// the window alpha back to full.
				closePopupWindow();
			}
		});

		// 当点击屏幕的时候，关闭弹出层
		mMajorPop_layout.setOnTouchListener(new OnTouchListener() {
			// Touches that child views such as the list do not consume reach the layout here and
			// close the popup. Returning false leaves the event unconsumed.
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				return false;
			}
		});
		// popWindow消失监听方法
		MajorpopupWindow.setOnDismissListener(new OnDismissListener() {

			// However the popup is dismissed, including through closePopupWindow, both the type
			// and year arrows go back down.
			public void onDismiss() {
				mMajorLineType_img.setImageResource(R.drawable.icon_s_down);
				mMajorLineBatch_img.setImageResource(R.drawable.icon_s_down);

			}
		});
	}

	/**
	 * 显示地市
	 */
	private void cityShowPopupWindow(final List<School_City_Bean> mCitylist) {
		// Shows the sorted province list with its SideBar. A pick sets CityId from the list passed
		// in, which is the same list the adapter shows, so positions match.
		mCity_Pop_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popwindow_city, null);
		mCityPopListView = (ListView) mCity_Pop_layout.findViewById(R.id.cityList);
		sideBar = (SideBar) mCity_Pop_layout.findViewById(R.id.sidrbar);
		dialog = (TextView) mCity_Pop_layout.findViewById(R.id.dialog);
		School_CityListView_Adapter adapter = new School_CityListView_Adapter(this, mCitylist);
		mCityPopListView.setAdapter(adapter);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		LinecityPopupWindow = new PopupWindow(mCity_Pop_layout, display.getWidth(),display.getHeight(), true);
		LinecityPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 展示在按钮的下面
		LinecityPopupWindow.showAsDropDown(findViewById(R.id.line_major_choice_layout));
		// ListView的条目点击事件
		mCityPopListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i=0;i<mCitylist.size();i++) {
					mCitylist.get(i).setIschecked(false);
				}
				// Only the tapped row stays checked. The list object stays in SourceDateList, so
				// the mark is still there the next time the popup opens.
				mCitylist.get(position).setIschecked(true);
				mMajorLineCity_img.setImageResource(R.drawable.icon_s_up);
				closeCityPopWindow();
				CityId = mCitylist.get(position).getId();   // 获取地市code
				mMajor_line_tv_city.setText(mCitylist.get(position).getName()+""); // 获取用户地市名称
				// Page 1 is fetched with the new CityId and the other filters unchanged.
				getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
			}
		});

		// 当点击屏幕的时候，关闭弹出层
		mCity_Pop_layout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				closeCityPopWindow();
				return false;
			}
		});
		// popWindow消失监听方法
		LinecityPopupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				mMajorLineCity_img.setImageResource(R.drawable.icon_s_down);

			}
		});
	}

	/**
	 * 显示分数
	 */
	private void markShowPopupWindow(final List<MarkBean> mMarklist) {
		// Lets the user pick a preset range or type bounds into two boxes. Nothing is sent until
		// the confirm button is pressed, and it reads whatever the boxes hold at that moment.
		mMark_Pop_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popwindow_mark, null);
		inLow = (EditText)mMark_Pop_layout.findViewById(R.id.low_mark);
		inHigh = (EditText)mMark_Pop_layout.findViewById(R.id.high_mark);
		mBtn_ok = (TextView) mMark_Pop_layout.findViewById(R.id.btn_ok);
		mMark_gridview = (GridView) mMark_Pop_layout.findViewById(R.id.mark_gridview);
		mMarkadapter = new Mark_Popwindow_Adapter(mMarklist, this);
		mMark_gridview.setAdapter(mMarkadapter);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		LineMarkPopupWindow = new PopupWindow(mMark_Pop_layout, display.getWidth(),display.getHeight(), true);
		LineMarkPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 展示在按钮的下面
		LineMarkPopupWindow.showAsDropDown(findViewById(R.id.line_major_choice_layout));

		// GridView的条目点击事件
		mMark_gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// Picking a preset only fills the boxes and moves the check mark. For
						// example, "650以上" puts 650 and "*" into them.
						String low = mMarklist.get(position).getmLow();   // 获取低分数
						String high = mMarklist.get(position).getmHigh();   // 获取高分数
						inLow.setText(low);
						inHigh.setText(high);
					for (int i=0;i<mMarklist.size();i++) {
						mMarklist.get(i).setIscheck(false);
					}
					mMarklist.get(position).setIscheck(true);
					mMarkadapter.notifyDataSetChanged();
			}
		});
		//确认按钮
		mBtn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String getLow = inLow.getText().toString();
				String getHigh = inHigh.getText().toString();
				// Both boxes must be non-empty to set a range. When the high box holds "*",
				// LowMark takes the low text and HighMark becomes "0", so "650以上" sends min_score
				// 650 and max_score 0.
				if(!getLow.equals("")&&!getHigh.equals(""))
				{
					if(getHigh.equals("*")){
						HighMark = "0";
						LowMark = getLow;
					}else{
						LowMark = getLow;
						HighMark =  getHigh;
					}
					getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, LowMark, HighMark, "1");
				}else{
					// If either box is empty, all check marks are cleared and page 1 is fetched
					// with min and max both "0".
					for (int i=0;i<mMarklist.size();i++) {
						mMarklist.get(i).setIscheck(false);
					}
					getMajorList(UserId, CityId, NatureId, TypeId, Major_Id, "0", "0", "1");
				}
				mMajor_line_mark_img.setImageResource(R.drawable.icon_s_up);
				closeMarkPopWindow();
			}
		});
		// popWindow消失监听方法
		LineMarkPopupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				mMajor_line_mark_img.setImageResource(R.drawable.icon_s_down);

			}
		});
	}

	/**
	 * 关闭普通的popuwindow
	 */

	private void closePopupWindow() {
		// Acts only on a window that is showing. It resets all four arrows, nulls the field so the
		// next opening builds a new window, and sets the activity window alpha back to 1.0.
		if (MajorpopupWindow != null && MajorpopupWindow.isShowing()) {
			mMajorLineCity_img.setImageResource(R.drawable.icon_s_down);
			mMajorLineType_img.setImageResource(R.drawable.icon_s_down);
			mMajorLineBatch_img.setImageResource(R.drawable.icon_s_down);
			mMajor_line_mark_img.setImageResource(R.drawable.icon_s_down);
			MajorpopupWindow.dismiss();
			MajorpopupWindow = null;
			// 让父布局恢复常亮
			LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 关闭城市的popuwindow
	 */
	private void closeCityPopWindow() {
		// Takes the same steps as closePopupWindow for the province popup, and does nothing when
		// that popup is not showing.
		if (LinecityPopupWindow != null && LinecityPopupWindow.isShowing()) {
			mMajorLineCity_img.setImageResource(R.drawable.icon_s_down);
			mMajorLineType_img.setImageResource(R.drawable.icon_s_down);
			mMajorLineBatch_img.setImageResource(R.drawable.icon_s_down);
			mMajor_line_mark_img.setImageResource(R.drawable.icon_s_down);
			LinecityPopupWindow.dismiss();
			LinecityPopupWindow = null;
			LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 关闭分数的popuwindow
	 */
	private void closeMarkPopWindow() {
		// Takes the same steps for the score popup.
		if (LineMarkPopupWindow != null && LineMarkPopupWindow.isShowing()) {
			mMajorLineCity_img.setImageResource(R.drawable.icon_s_down);
			mMajorLineType_img.setImageResource(R.drawable.icon_s_down);
			mMajorLineBatch_img.setImageResource(R.drawable.icon_s_down);
			mMajor_line_mark_img.setImageResource(R.drawable.icon_s_down);
			LineMarkPopupWindow.dismiss();
			LineMarkPopupWindow = null;
			LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Returns new beans rather than the input ones, each carrying the name, id and checked flag
	 * plus a sort letter for PinyinComparator. The letter is the uppercased first character of
	 * getSelling's result, or "#" when that character is not A to Z; a result starting with "h"
	 * gives "H".
	 */
	private List<School_City_Bean> filledData(List<School_City_Bean> date) {
		List<School_City_Bean> mSortList = new ArrayList<School_City_Bean>();

		for (int i = 0; i < date.size(); i++) {
			School_City_Bean sortModel = new School_City_Bean();
			sortModel.setName(date.get(i).getName());
			sortModel.setId(date.get(i).getId());
			sortModel.setIschecked(date.get(i).isIschecked());

			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Sends every filter as a POST body field and shows a progress dialog that both callbacks
	 * close. On code "0" the parsed rows replace mMajorList, intpage goes back to 2, and load-more
	 * is enabled only for 15 or more rows. An empty result hides the list and shows the message
	 * view, and any other code shows the server's msg.
	 */
	private void getMajorList(String UserId,String prov_id,String syear,
            String wl,String major_id, String low,String high,String page) {
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("prov_id", prov_id);
		params.addBodyParameter("syear", syear);
		params.addBodyParameter("wl", wl);
		params.addBodyParameter("major_id", major_id);
		params.addBodyParameter("min_score", low);
		params.addBodyParameter("max_score", high);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.GET_SELECT_MAJOR,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "获取专业列表失败");
				ShowUtils.stopProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
			String code="";
			String msg = "";
			try {
				// If the body is not valid JSON, the exception is printed and code stays "", so
				// the else branch below shows msg, which is also "".
				JSONObject jsonObject2 = new JSONObject(response.result.toString());
				code = jsonObject2.optString("code");
				msg = jsonObject2.optString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (code.equals("0")) {
		        if (mMajorList.size() > 0) {
			       mMajorList.clear();
		       }
	       //Json解析
			mMajorList = JsonUtils.getMajorLineList(response.result.toString());
			// Any first-page load starts paging over, so the next load-more asks for page 2.
			intpage = 2;
		      // A first page of fewer than 15 rows is treated as the whole result: 12 rows leave
		      // pull-to-load off, while 15 rows turn it on.
		      if(mMajorList.size()>=15){
			     mMajorLine_List_listview.setPullLoadEnable(true);
			    }else{
			     mMajorLine_List_listview.setPullLoadEnable(false);
			    }
				if (mMajorList.size() <= 0) {
					mMajorLine_list_msg.setVisibility(View.VISIBLE);
					mMajorLine_List_listview.setVisibility(View.GONE);
				} else {
					mMajorLine_list_msg.setVisibility(View.GONE);
					mMajorLine_List_listview.setVisibility(View.VISIBLE);
					// The adapter gets the newly parsed list object, and mMajorList now refers to
					// that same object, so load-more appends into it.
					mAdapter.addData(mMajorList);
				}
			} else {
				showToast(msg);
			}
			ShowUtils.stopProgressDialog();
			}
		});	
	}
	/**
	 * Fetches one more page with the same filters and no progress dialog. It appends the parsed
	 * rows to mMajorList and passes the whole list to the adapter. intpage goes up only when rows
	 * arrive, so after an empty page the next try asks for the same page number.
	 */
	private void MajorListMore(String UserId,String prov_id,String syear,String wl,String major_id,
            String low,String high,String page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("prov_id", prov_id);
		params.addBodyParameter("syear", syear);
		params.addBodyParameter("wl", wl);
		params.addBodyParameter("major_id", major_id);
		params.addBodyParameter("min_score", low);
		params.addBodyParameter("max_score", high);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELECT_MAJOR,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "获取学校列表更多失败");
				// Allows load-more again after a failed request, so the user can retry.
				MoreSilde = true;
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
			String code="";
			String msg="";
			// Reset before parsing, so any response, even one with an error code, allows another
			// load-more.
			MoreSilde = true;
			try {
				JSONObject jsonObject2 = new JSONObject(response.result.toString());
				code = jsonObject2.optString("code");
				msg = jsonObject2.optString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<Major_Line_Select_Bean> mMore = new ArrayList<Major_Line_Select_Bean>();
			if (code.equals("0")) {
				mMore.clear();
			   mMore = JsonUtils.getMajorLineList(response.result.toString());
		 //Json解析
			 if(mMore.size()>0){
				  for(int i=0;i<mMore.size();i++){
					  mMajorList.add(mMore.get(i));
				   }
				mAdapter.addData(mMajorList);
				// For example, after page 2 returns rows, intpage becomes 3.
				intpage++;
			 }else{
				showToast("所有专业信息已经为您呈现");
			  }
			} else {
				showToast(msg);
			   }
			}
		});	
    }
	
	
}
