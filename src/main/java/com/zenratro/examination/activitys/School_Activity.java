/*
 * Shows a filterable, paged list of schools fetched by POST from the server, with popups to pick a
 * province, a type and an attribute. The three chosen ids and the stored user id go into every
 * list request. Choosing a filter, resuming the screen or pulling to refresh reloads page 1
 * through getSchoolList, which replaces the rows, while load-more calls SchoolListMore with the
 * next page number and appends. Refresh and load-more run after a 2-second delay on a Handler that
 * onDestroy clears, and a user id of "0" makes them show a login prompt instead of fetching. Each
 * row's favourite button posts an add or cancel request and flips the row's flag when the server
 * answers code "0".
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.School_CityListView_Adapter;
import com.zenratro.examination.adapter.School_List_Adapter;
import com.zenratro.examination.adapter.School_Popwindow_Adapter;
import com.zenratro.examination.bean.School_City_Bean;
import com.zenratro.examination.bean.School_List_Bean;
import com.zenratro.examination.bean.School_PopwindowBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.SchoolAdapterInterface;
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
 * 院校库
 */
public class School_Activity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * Static, so the count is shared by every instance of this screen and outlives any one of
	 * them; each delayed refresh run increments it.
	 */
	private static int refreshCnt=0;
	private ImageView mSchool_finish;//关闭页面
	private ImageView mSearch;//搜索
	private LinearLayout mLay_city;//城市省份
	private LinearLayout mLay_type;//院校类型
	private LinearLayout mLay_batch;//院校属性
	private ImageView mCity_img;//城市省份箭头
	private ImageView mType_img;//院校类型箭头
	private ImageView mBatch_img;//院校属性箭头
	private XListView mSchool_List_listview;//院校列表
	private TextView mSchool_list_msg;//信息
	private School_List_Adapter mAdapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Holds the current rows. A successful first-page load replaces this reference with a freshly
	 * parsed list, SchoolListMore appends to whatever list it then holds, and item clicks index
	 * into it.
	 */
	private List<School_List_Bean> mSchoolList=new ArrayList<School_List_Bean>();
	private List<School_City_Bean> mCityList;//城市
	/**
	 * Sorted copies of mCityList carrying sort letters; this is the list the city popup shows and
	 * whose check flags it changes.
	 */
	private List<School_City_Bean> SourceDateList=new ArrayList<School_City_Bean>();//城市字符排序
	private List<School_PopwindowBean> mTypelist;//院校类型
	private List<School_PopwindowBean> mBatchlist;//院校属性
	/**
	 * Hold the open popups so the close methods can tell whether one is showing; they are set to
	 * null on close and rebuilt on each open.
	 */
	private PopupWindow popupWindow;
	private PopupWindow cityPopupWindow;
	private ListView mPopListView;
	private ListView mCityPopListView;
	private LinearLayout mPop_layout;
	private LinearLayout mCity_Pop_layout;
	private SideBar sideBar;
	private TextView dialog;
	private Handler mHandler;
	private int start=0;
	/**
	 * Next page number for load-more. Page 1 always comes from getSchoolList, so this is reset to
	 * 2 there, in onResume and in onRefresh, and only rises after a load-more returns at least one
	 * school.
	 */
	private int intpage=2;
	/**
	 * Guard so repeated pull-up events queue at most one delayed load-more; it is cleared when the
	 * run is posted and set back when the run finishes.
	 */
	private boolean MoreSilde=true;
	private String Page;
	/**
	 * Read from preferences on each resume. "0", which is also the default when nothing is stored,
	 * is treated as logged out by the click, refresh and load-more paths.
	 */
	private String UserId;
	
	/**
	 * Filter ids sent as prov_id, type_id and pro with every list request. "0" matches the checked
	 * "全部" rows of the type and batch lists, while the city list has no row with id "0".
	 */
	private String CityId="0";
	private String TypeId="0";
	private String NatureId="0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		init();
	}

	@Override
	protected void initView() {
		mSchool_finish=(ImageView)findViewById(R.id.school_finish);
		mSearch=(ImageView)findViewById(R.id.search);
		mLay_city=(LinearLayout)findViewById(R.id.city);
		mCity_img=(ImageView)findViewById(R.id.city_img);
		mLay_type=(LinearLayout)findViewById(R.id.type);
		mType_img=(ImageView)findViewById(R.id.type_img);
		mLay_batch=(LinearLayout)findViewById(R.id.batch);
		mBatch_img=(ImageView)findViewById(R.id.batch_img);
		mSchool_List_listview=(XListView)findViewById(R.id.school_list_listview);
		mSchool_list_msg=(TextView)findViewById(R.id.school_list_msg);
		// Load-more stays off until a first-page result of at least 10 schools turns it on.
		mSchool_List_listview.setPullLoadEnable(false);
		mSchool_List_listview.setXListViewListener(this);
		// Main-thread handler used for the 2-second refresh and load-more delays.
		mHandler=new Handler();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initValue() {
		characterParser=CharacterParser.getInstance();
		pinyinComparator=new PinyinComparator();
		mAdapter=new School_List_Adapter(mSchoolList, School_Activity.this);
		mSchool_List_listview.setAdapter(mAdapter);
		
		// Provinces get ids "1" to "32" in this fixed order; the popup shows pinyin-sorted copies,
		// not these beans.
		mCityList=new ArrayList<School_City_Bean>();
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
		// filledData copies each bean before sorting, so mCityList keeps its own order and check
		// flags.
		SourceDateList=filledData(mCityList);
		Collections.sort(SourceDateList,pinyinComparator);
		
		mTypelist=new ArrayList<School_PopwindowBean>();
		// The first row "全部" has id "0" and starts checked, matching the initial TypeId.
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
		
		mBatchlist=new ArrayList<School_PopwindowBean>();
		// Same pattern as the type list: "全部" with id "0" starts checked, matching the initial
		// NatureId.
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
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that returning from the login screen picks up the new id.
		UserId=PreferenceUtils.getPrefString(School_Activity.this, "UserId", "0");
		intpage = 2;
		// Reloads page 1 with the current filters each time the screen comes back, so the rows and
		// favourite flags reflect the server's current answer.
		getSchoolList(UserId, CityId, TypeId, NatureId, "1");//院校列表
	}
	
	
	@Override
	protected void initListener() {
		mLay_city.setOnClickListener(this);//城市省份
		mLay_type.setOnClickListener(this);//院校类型
		mLay_batch.setOnClickListener(this);//院校属性
		mSchool_finish.setOnClickListener(this);//关闭
		mSearch.setOnClickListener(this);
		//院校列表点击
		mSchool_List_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// UserId is the value read at the last onResume, so a login only counts here after
				// this screen has resumed.
				if(!UserId.equals("0")){//已登录
					// The position is shifted down by one before indexing mSchoolList, so list
					// position 1 opens the first school.
					School_List_Bean bean=mSchoolList.get(position-1);
					String SchoolId=bean.getId();
					String SchoolTitle="高考升学帮-"+bean.getTitle()+"高考录取分数线";
					String SchoolContent="大学及专业历年分数线查询。";
					Bundle mBundle=new Bundle();
					mBundle.putString("userId", UserId);
					mBundle.putString("schoolId", SchoolId);
					mBundle.putString("schoolTitle", SchoolTitle);
					mBundle.putString("schoolContent", SchoolContent);
					launchActivity(School_DeatilsActivity.class, mBundle);
				}else{//未登录
					launchActivity(Login_Activity.class, null);
				}
			}
		});
		//收藏
		mAdapter.setSchoolCollectionClick(new SchoolAdapterInterface.schoolCallback() {
			@Override
			public void clickCollection(School_List_Bean schoolBean) {
				// The adapter reports a tapped favourite button with its row bean; the request
				// uses the UserId current at tap time.
				changeCollection(schoolBean, UserId);//收藏院校
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.school_finish:
				finish();
				break;
			case R.id.search:
				launchActivity(School_Search_Activity.class, null);
				break;
			case R.id.city:
				// The arrow turns up before the popup opens; the popup's dismiss listener or the
				// close method turns it back down.
				mCity_img.setImageResource(R.drawable.icon_s_up);
				cityShowPopupWindow(SourceDateList);//城市
				break;
			case R.id.type:
				mType_img.setImageResource(R.drawable.icon_s_up);
				// The second argument tells showPopupWindow which list's filter id to update on a
				// tap: 0 for type, 1 for attribute.
				showPopupWindow(mTypelist,0);//院校类型
				break;
			case R.id.batch:
				mBatch_img.setImageResource(R.drawable.icon_s_up);
				showPopupWindow(mBatchlist,1);//院校属性
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending delayed refresh or load-more run, so none can touch the list or show a
		// toast after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		// Ends both the pull-down and pull-up indicators, because both delayed runs call this, and
		// stamps the refresh time.
		mSchool_List_listview.stopRefresh();
		mSchool_List_listview.stopLoadMore();
		mSchool_List_listview.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	public void onRefresh() {
		// The fetch starts only after 2 seconds. onLoad is called as soon as getSchoolList
		// returns, before the HTTP reply, so the indicator stops while the progress dialog covers
		// the request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start=++refreshCnt;
				intpage=2;
				if(UserId.equals("0")){
					showToast("您还没有登录,请先登录");
					onLoad();
				}else{
					// Page 1 replaces the current rows; intpage was reset to 2 above, so the next
					// pull-up asks for page 2.
					getSchoolList(UserId, CityId, TypeId, NatureId, "1");//刷新院校列表
					onLoad();
					showToast("最新院校列表已为您呈现");
				}
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
		if(MoreSilde){
			MoreSilde=false;
			mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: after a first-page load intpage is 2, so page "2" is sent. If it brings
				// schools, intpage becomes 3; if it is empty, intpage stays 2 and the toast says
				// all schools are shown.
				Page=String.valueOf(intpage);
				if(UserId.equals("0")){
					showToast("您还没有登录,请先登录");
					onLoad();
				}else{
					SchoolListMore(UserId, CityId, TypeId, NatureId, Page);//更多院校列表
					onLoad();
				}
				MoreSilde=true;
			}
			}, 2000);
		}
	}
	
	/**
	 * Builds a new full-width popup on each call, anchored below choice_layout. mlists is the same
	 * object as mTypelist or mBatchlist, and posi says which one.
	 */
	private void showPopupWindow(final List<School_PopwindowBean> mlists,final int posi){
		mPop_layout=(LinearLayout)LayoutInflater.from(School_Activity.this).inflate(R.layout.popwindow_list, null);
		mPopListView=(ListView)mPop_layout.findViewById(R.id.popList);
		School_Popwindow_Adapter adapter=new School_Popwindow_Adapter(mlists,School_Activity.this);
		mPopListView.setAdapter(adapter);
		WindowManager windowManager=getWindowManager();
		Display display=windowManager.getDefaultDisplay();
		popupWindow=new PopupWindow(mPop_layout,display.getWidth(),display.getHeight(),true);
		// The width stays the display width, but the height given to the constructor is overridden
		// so the popup is only as tall as its rows.
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAsDropDown(findViewById(R.id.choice_layout));
		//ListView点击
		mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single choice: every flag in the list is cleared before the tapped row is
				// checked, so exactly one row is checked after a tap. Then the matching filter id
				// is set and page 1 reloaded.
				switch(posi){
					case 0:
						for (int i = 0; i < mTypelist.size(); i++) {
							mTypelist.get(i).setIschecked(false);
						}
						mlists.get(position).setIschecked(true);
						mType_img.setImageResource(R.drawable.icon_s_up);
						TypeId=mTypelist.get(position).getId();
						getSchoolList(UserId, CityId, TypeId, NatureId, "1");//院校列表
						break;
					case 1:
						for (int i = 0; i < mBatchlist.size(); i++) {
							mBatchlist.get(i).setIschecked(false);
						}
						mlists.get(position).setIschecked(true);
						mBatch_img.setImageResource(R.drawable.icon_s_up);
						NatureId=mBatchlist.get(position).getId();
						getSchoolList(UserId, CityId, TypeId, NatureId, "1");//院校列表
						break;
				}
				closePopupWindow();
			}
		});
		// Touching the popup's own layout closes it; returning false leaves the touch event
		// unconsumed.
		mPop_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				return false;
			}
		});
		// Resets both the type and attribute arrows, whichever one opened the popup, whenever it
		// is dismissed.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mType_img.setImageResource(R.drawable.icon_s_down);
				mBatch_img.setImageResource(R.drawable.icon_s_down);
			}
		});
	}
	
	/**
	 * Receives SourceDateList from onClick, so the check flags set here live on the sorted copies
	 * and a tap position indexes the sorted order directly.
	 */
	private void cityShowPopupWindow(final List<School_City_Bean> mCitylist){
		mCity_Pop_layout=(LinearLayout)LayoutInflater.from(School_Activity.this).inflate(R.layout.popwindow_city, null);
		mCityPopListView=(ListView)mCity_Pop_layout.findViewById(R.id.cityList);
		sideBar=(SideBar)mCity_Pop_layout.findViewById(R.id.sidrbar);
		dialog=(TextView)mCity_Pop_layout.findViewById(R.id.dialog);
		School_CityListView_Adapter adapter=new School_CityListView_Adapter(School_Activity.this,mCitylist);
		mCityPopListView.setAdapter(adapter);
		WindowManager windowManager=getWindowManager();
		Display display=windowManager.getDefaultDisplay();
		cityPopupWindow=new PopupWindow(mCity_Pop_layout,display.getWidth(),display.getHeight(),true);
		cityPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		cityPopupWindow.showAsDropDown(findViewById(R.id.choice_layout));
		//ListView点击
		mCityPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same single-choice rule as the other popup. Here the popup closes before the
				// request starts, whereas showPopupWindow starts the request first.
				for (int i = 0; i < mCitylist.size(); i++) {
					mCitylist.get(i).setIschecked(false);
				}
				mCitylist.get(position).setIschecked(true);
				mCity_img.setImageResource(R.drawable.icon_s_up);
				closeCityPopWindow();
				// Example: if the tapped sorted row is the copy of "上海", CityId becomes "3", its
				// original id.
				CityId=mCitylist.get(position).getId();
				getSchoolList(UserId, CityId, TypeId, NatureId, "1");//院校列表
			}
		});
		mCity_Pop_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeCityPopWindow();
				return false;
			}
		});
		cityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCity_img.setImageResource(R.drawable.icon_s_down);
			}
		});
	}
	
	/**
	 * Acts only when a popup exists and is showing, so a second call does nothing. It resets all
	 * three arrows, drops the reference and restores the window alpha to 1, fully opaque.
	 */
	private void closePopupWindow(){
		if(popupWindow!=null && popupWindow.isShowing()){
			mCity_img.setImageResource(R.drawable.icon_s_down);
			mType_img.setImageResource(R.drawable.icon_s_down);
			mBatch_img.setImageResource(R.drawable.icon_s_down);
			popupWindow.dismiss();
			popupWindow=null;
			WindowManager.LayoutParams params=getWindow().getAttributes();
			params.alpha=1f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * Same steps as closePopupWindow, applied to the city popup.
	 */
	private void closeCityPopWindow(){
		if(cityPopupWindow!=null && cityPopupWindow.isShowing()){
			mCity_img.setImageResource(R.drawable.icon_s_down);
			mType_img.setImageResource(R.drawable.icon_s_down);
			mBatch_img.setImageResource(R.drawable.icon_s_down);
			cityPopupWindow.dismiss();
			cityPopupWindow=null;
			WindowManager.LayoutParams params=getWindow().getAttributes();
			params.alpha=1f;
			getWindow().setAttributes(params);
		}
	}
	
	/**
	 * 城市排序
	 */
	private List<School_City_Bean> filledData(List<School_City_Bean> date){  
		// Builds new beans carrying name, id and check flag, adding the sort letter the pinyin
		// comparator uses; the input list is left unchanged.
		List<School_City_Bean> mSortList=new ArrayList<School_City_Bean>();  
		for (int i = 0; i < date.size(); i++) {
	    	School_City_Bean sortModel=new School_City_Bean();  
	        sortModel.setName(date.get(i).getName());  
	        sortModel.setId(date.get(i).getId());  
	        sortModel.setIschecked(date.get(i).isIschecked());
	        String pinyin = characterParser.getSelling(date.get(i).getName());  
	        // Takes the first character of the pinyin spelling; substring(0, 1) throws if
	        // getSelling returns an empty string.
	        String sortString = pinyin.substring(0, 1).toUpperCase();  
	        // Example: a spelling starting with "b" gives "B", and a first character outside A–Z
	        // gives "#".
	        if(sortString.matches("[A-Z]")){  
	        	sortModel.setSortLetters(sortString.toUpperCase());  
	        }else{  
	        	sortModel.setSortLetters("#");  
	        }  
	        mSortList.add(sortModel);  
	    }  
		return mSortList;    
	}    
	
	/**
	 * 院校列表
	 * @param UserId 用户标识
	 * @param prov_id 省份
	 * @param type_id 分类标识
	 * @param pro 属性
	 * @param page 页面
	 */
	private void getSchoolList(String UserId,String prov_id,String type_id,String pro,String page){
		// The progress dialog opened here is closed on both failure and success.
		ShowUtils.startProgressDialog(School_Activity.this, "正在加载...");
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("prov_id", prov_id);
		params.addBodyParameter("type_id", type_id);
		params.addBodyParameter("pro", pro);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "获取学校列表失败");
				ShowUtils.stopProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// If the body is not valid JSON, code stays empty and the else branch shows msg,
				// which is also empty.
				String code="";
				String msg="";
				JSONObject jsonObject2;
				try {
					jsonObject2 = new JSONObject(response.result.toString());
					code=jsonObject2.optString("code");
					msg=jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(code.equals("0")){
					if(mSchoolList.size()>0){
						mSchoolList.clear();
					}
					// The parsed list becomes the new mSchoolList, replacing the rows rather than
					// adding to them; intpage goes back to 2 for the next load-more.
					mSchoolList=JsonUtils.getSchoolList(response.result.toString());
					intpage = 2;
					// Fewer than 10 rows, for example 7, turns load-more off; 10 or more turns it
					// on.
					if(mSchoolList.size()<10){
						mSchool_List_listview.setPullLoadEnable(false);
					}else{
						mSchool_List_listview.setPullLoadEnable(true);
					}
					// An empty result hides the list and shows the message view. Otherwise the
					// list is shown again and the adapter gets the new rows.
					if(mSchoolList.size()<=0){
						mSchool_list_msg.setVisibility(View.VISIBLE);
						mSchool_List_listview.setVisibility(View.GONE);
					}else{
						mSchool_list_msg.setVisibility(View.GONE);
						mSchool_List_listview.setVisibility(View.VISIBLE);
						mAdapter.addData(mSchoolList);
					}
				}else{
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	/**
	 * 更多院校列表
	 * @param UserId 用户标识
	 * @param prov_id 省份
	 * @param type_id 分类标识
	 * @param pro 属性
	 * @param page 页面
	 */
	private void SchoolListMore(String UserId,String prov_id,String type_id,String pro,String page){
		ShowUtils.startProgressDialog(School_Activity.this, "正在加载...");
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("prov_id", prov_id);
		params.addBodyParameter("type_id", type_id);
		params.addBodyParameter("pro", pro);
		// page is the string form of intpage set in onLoadMore.
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SCHOOL_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "获取学校列表更多失败");
				ShowUtils.stopProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String code="";
				String msg="";
				JSONObject jsonObject2;
				try {
					jsonObject2 = new JSONObject(response.result.toString());
					code=jsonObject2.optString("code");
					msg=jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List<School_List_Bean> mMore=new ArrayList<School_List_Bean>();
				if(code.equals("0")){
					mMore.clear();
					// Parsed rows for the next page are appended one by one to mSchoolList, and
					// then the whole list is handed to the adapter.
					mMore=JsonUtils.getSchoolList(response.result.toString());
					if(mMore.size()>0){
						for (int i = 0; i < mMore.size(); i++) {
							mSchoolList.add(mMore.get(i));
						}
						mAdapter.addData(mSchoolList);
						// Advances only when rows arrived, so an empty or failed page is requested
						// again on the next pull-up.
						intpage++;
					}else{
						showToast("所有院校信息已经为您呈现");
					}
				}else{
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	private void changeCollection(final School_List_Bean schoolListBean,String UserId){
		final String schoolId=schoolListBean.getId();
		// The flag is read as "0" or "1": "0" posts to the add endpoint and "1" to the cancel
		// endpoint. Any other value leaves httpUrl null.
		String isCollection=schoolListBean.getIsCollection();
		String httpUrl = null;
		if(isCollection.equals("0")){
			httpUrl = NetUtils.MAIN_URL+NetUtils.COLLECTION_SCHOOL;//收藏
		}else if(isCollection.equals("1")){
			httpUrl = NetUtils.MAIN_URL+NetUtils.COLLECTION_SCHOOL_CANCEL;//取消收藏
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("id", schoolId);
		http.send(HttpRequest.HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				// On failure the row's flag stays as it was, and no progress dialog is involved in
				// this request.
				Log.e("dx", "收藏/取消收藏失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				JSONObject jsonObject2;
				try {
					jsonObject2 = new JSONObject(response.result.toString());
					String code=jsonObject2.optString("code");
					String msg=jsonObject2.optString("msg");
					if(code.equals("0")){
						String isCollection;
						// The flag is flipped from its value at reply time: "0" becomes "1" and
						// anything else becomes "0". The list is then redrawn from the same bean
						// objects.
						if(schoolListBean.getIsCollection().equals("0")){
							isCollection="1";
						}else{
							isCollection="0";
						}
						schoolListBean.setIsCollection(isCollection);
						mAdapter.notifyDataSetChanged();
					}else{
						showToast(""+msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
