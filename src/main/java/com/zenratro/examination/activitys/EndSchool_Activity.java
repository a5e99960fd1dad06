/*
 * Shows a paged list of schools fetched from one of three server lists chosen by the "flag" extra,
 * narrowed by province, type and batch filters. The filter state is kept in CityId, TypeId and
 * NatureId. Every filter pick resets intpage to 2 and reloads page "1" through the matching
 * get*List method, which replaces mSchoolList and builds a new adapter. Pulling up calls the
 * matching get*ListMore with the next page number; it appends the rows and advances intpage.
 * Province choices come from a fixed list that filledData tags with first letters and sorts, while
 * type and batch share one drop-down whose posi argument picks the filter to set.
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
import com.zenratro.examination.adapter.End_School_List_Adapter;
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
 * Serves as the click listener for the back button and the three filter headers, and as the
 * XListView listener that receives the pull-to-refresh and load-more callbacks.
 */
public class EndSchool_Activity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	/**
	 * Static, so the count keeps growing across instances of this activity in the same process;
	 * each refresh increments it and copies it into start.
	 */
	private static int refreshCnt = 0;
	
	//退出
	private ImageView mFinish;
	//头标题
	private TextView mLay_title;
    //返回内容列表
	private List<End_School_List_Bean> mSchoolList = new ArrayList<End_School_List_Bean>();
	/**
	 * Stays null until a first page with at least one row arrives, and is then replaced on every
	 * such load. The load-more paths call notifyDataSetChanged on it, so they depend on an earlier
	 * non-empty first page.
	 */
	private End_School_List_Adapter mAdapter;
	private XListView mEndSchool_listview;
	/**
	 * Shown in place of the list when a first-page load returns no rows.
	 */
	private TextView mVoSchool_msg;
	
	private Bundle mBundle;
	/**
	 * Read from preferences with "0" as the default; initValue treats "0" as not logged in and
	 * skips the first load.
	 */
	private String UserId;
	// 省份布局图标
	private TextView mSchoolLay_tv_city;
	private ImageView mSchoolLayCity_img;

	// 类型布局
	private TextView mSchool_tv_type;
	private ImageView mSchoolType_img;

	// 批次布局
	private TextView mMajor_line_tv_batch;
	private ImageView mSchoolBatch_img;

	// 布局
	private LinearLayout mSchoolLay_city, mSchoolLay_type, mSchoolLay_batch;

	// 气泡
	private LinearLayout mSchoolPop_layout, mCity_Pop_layout;
	private ListView mSchoolPopListView, mCityPopListView;
	private PopupWindow SchoolpopupWindow, LinecityPopupWindow;
	/**
	 * Fixed option lists for the type and batch drop-down. The first entry of each has id "0" and
	 * starts checked, which matches the TypeId and NatureId defaults of "0".
	 */
	private List<School_PopwindowBean> mTypelist, mBatchlist;
	/**
	 * Raw province entries with ids "1" to "32". The drop-down shows the sorted copy in
	 * SourceDateList, not this list.
	 */
	private List<School_City_Bean> mCityList;
	private String StrTitle;
	//筛选条件
	private String CityId="", TypeId = "0", NatureId = "0", Major_Id="0";
	private String CityName, TypeName, NatureName;

	// A-Z
	private SideBar sideBar;
	// 显示字母
	private TextView dialog;
	// 首字母作为新集合
	private List<School_City_Bean> SourceDateList = new ArrayList<School_City_Bean>();
	// 根据A-Z排序
	private PinyinComparator pinyinComparator;
	// 汉字转换成拼音的类
	private CharacterParser characterParser;
    //排序中添加全部文本
	private TextView mCity_all;
	/**
	 * Created in initView. It runs the 2000 ms delayed refresh and load-more tasks, and onDestroy
	 * clears anything still queued on it.
	 */
	private Handler mHandler;
	private int start = 0;
	/**
	 * String form of intpage, captured when a load-more is scheduled, so the delayed task sends
	 * the page number that was current at scheduling time.
	 */
	private String Page;
	/**
	 * Next page to request. The first page is always sent as "1", so this starts at 2, is reset to
	 * 2 on every filter change or refresh, and grows by one only when a load-more returns rows.
	 */
	private int intpage = 2;
	/**
	 * Guard that lets only one delayed load-more be pending at a time. It is cleared when a task
	 * is posted and set again once that task has sent its request, without waiting for the
	 * response.
	 */
	private boolean MoreSilde = true;
	
	/**
	 * Selects the endpoint family: "1" uses ENDSCHOOL_LIST, "2" SAFESCHOOL_LIST and "3"
	 * SPRINTSCHOOL_LIST. Any other value makes every load branch do nothing.
	 */
	private String mFlag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_school);
        
		UserId = PreferenceUtils.getPrefString(EndSchool_Activity.this, "UserId", "0");
        // StrTitle and mFlag are taken from the extras before init() runs; when the Intent carries
        // no extras, both stay null.
        mBundle = this.getIntent().getExtras();
        if(mBundle!=null){
	       StrTitle = mBundle.getString("title"); 
	       mFlag = mBundle.getString("flag");
	    }
        init();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed refresh or load-more tasks so they cannot start requests or
		// touch views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
        // 退出
 		mFinish = (ImageView) findViewById(R.id.endSchool_finish);
 		mVoSchool_msg = (TextView) findViewById(R.id.voSchool_msg);
 		// 标题
 		mLay_title = (TextView) findViewById(R.id.endSchool_lay_title);
 		// 院校列表
 		mEndSchool_listview = (XListView) findViewById(R.id.endSchool_listview);
 		// 省
 		mSchoolLay_city = (LinearLayout) findViewById(R.id.Recommend_school_city);
 		mSchoolLayCity_img = (ImageView) findViewById(R.id.Recommend_school_city_img);
 		mSchoolLay_tv_city = (TextView) findViewById(R.id.Recommend_school_tv_city);
 		// 类型
 		mSchoolLay_type = (LinearLayout) findViewById(R.id.Recommend_school_type);
 		mSchoolType_img = (ImageView) findViewById(R.id.Recommend_school_type_img);
 		mSchool_tv_type = (TextView) findViewById(R.id.Recommend_school_tv_type);
 		// 批次
 		mSchoolLay_batch = (LinearLayout) findViewById(R.id.Recommend_school_batch);
 		mSchoolBatch_img = (ImageView) findViewById(R.id.Recommend_school_batch_img);
 		mMajor_line_tv_batch = (TextView) findViewById(R.id.Recommend_school_tv_batch);
 		
 		//下拉刷新上拉加载
 		mEndSchool_listview.setPullLoadEnable(false);
 		mEndSchool_listview.setPullRefreshEnable(false);
 		mEndSchool_listview.setXListViewListener(this);
 		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
        // The first load always asks for page "1" with the default filters: all provinces (empty
        // CityId) and type and batch "0".
        mLay_title.setText(StrTitle);
        if(!UserId.equals("0")){
        	if(mFlag.equals("1")){
              getSchoolList(UserId, "1", CityId,TypeId,NatureId);
       	    }else if(mFlag.equals("2")){
       	      getSafeSchoolList(UserId, "1", CityId,TypeId,NatureId);	
       	    }else if(mFlag.equals("3")){
       	      getSpringSchoolList(UserId, "1", CityId,TypeId,NatureId);	
       	    }
        }else{
        	showToast("未登录");
        }
        
      //省排序
   		characterParser = CharacterParser.getInstance();
   		pinyinComparator = new PinyinComparator();
   		// The ids here, not the positions, are what the province drop-down sends as provid,
   		// because the list is re-sorted before it is shown.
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

   		// filledData builds new beans carrying a sort letter, and the sort then orders them by
   		// that pinyin-based comparator. SourceDateList therefore holds the displayed order that
   		// item positions in the province drop-down refer to.
   		SourceDateList = filledData(mCityList);
   		// 根据a-z进行排序源数据
   		Collections.sort(SourceDateList, pinyinComparator);
   		
   		// 类型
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
   		

   		// 批次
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
		mFinish.setOnClickListener(this);
 		mSchoolLay_city.setOnClickListener(this);
 		mSchoolLay_type.setOnClickListener(this);
 		mSchoolLay_batch.setOnClickListener(this);
 		
 		mEndSchool_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
       		@Override
       		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
       			// The clicked position is shifted down by one before indexing mSchoolList, so row
       			// 1 opens the first school. The school id, a display title built from the school
       			// name, and the user id go to the detail screen.
       			End_School_List_Bean bean = mSchoolList.get(position-1);
       			String SchoolId = bean.getId();
       			String SchoolTitle = "高考升学帮-"+bean.getTitle()+"高考录取分数线";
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
         switch (v.getId()) {
		case  R.id.endSchool_finish:
			this.finish();
			break;
		case R.id.Recommend_school_city:// 省
 			// The arrow points up while a drop-down is open. The dismiss listeners and the close
 			// methods set it back down.
 			mSchoolLayCity_img.setImageResource(R.drawable.icon_s_up);
 			cityShowPopupWindow(SourceDateList);
 			break;

 		case R.id.Recommend_school_type:// 类型
 			mSchoolType_img.setImageResource(R.drawable.icon_s_up);
 			// posi 0 makes the shared drop-down set TypeId from mTypelist; posi 1 makes it set
 			// NatureId from mBatchlist.
 			showPopupWindow(mTypelist, 0);
 			break;

 		case R.id.Recommend_school_batch:// 批次
 			mSchoolBatch_img.setImageResource(R.drawable.icon_s_up);
 			showPopupWindow(mBatchlist, 1);
 			break;
		default:
			break;
		}
	}

	/**
     * 停止加载，刷新
     */
    private void onLoad() {
    	// Ends both the refresh and load-more animations and stamps the header with the current
    	// local time.
    	mEndSchool_listview.stopRefresh();
    	mEndSchool_listview.stopLoadMore();
    	mEndSchool_listview.setRefreshTime(new Date().toLocaleString());
    }
	
	@Override
	public void onRefresh() {
		// After a 2000 ms delay, this reloads page "1" with the current filters. The animation is
		// stopped and the toast shown as soon as the request is sent, before any response arrives.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCnt++;
                start = refreshCnt;
                // Resets paging so the next load-more asks for page 2 again.
                intpage = 2;
                if(mFlag.equals("1")){
                	getSchoolList(UserId, "1", CityId,TypeId,NatureId);
               }else if(mFlag.equals("2")){
               	getSafeSchoolList(UserId, "1", CityId,TypeId,NatureId);	
               }else if(mFlag.equals("3")){
               	getSpringSchoolList(UserId, "1", CityId,TypeId,NatureId);	
               }
                onLoad();
                showToast("最新院校已为您呈现");
            }
        }, 2000);
	}

	@Override
	public void onLoadMore() {
		if(MoreSilde){
			MoreSilde = false;
	        // Example: right after a first page, intpage is 2, so Page becomes "2". If that
	        // response has rows, intpage becomes 3 and the next pull sends "3".
	        Page = intpage+"";
			mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                if(mFlag.equals("1")){
                    	getSchoolListMore(UserId, Page, CityId,TypeId,NatureId);
	                }else if(mFlag.equals("2")){
                    	getSafeSchoolListMore(UserId, Page, CityId,TypeId,NatureId);	
	                }else if(mFlag.equals("3")){
                    	getSpringSchoolListMore(UserId, Page, CityId,TypeId,NatureId);	
	                }
                    // Runs right after the request is sent, before its rows arrive. The success
                    // callback calls notifyDataSetChanged again once it has appended them.
                    mAdapter.notifyDataSetChanged();
	                onLoad();
	                MoreSilde = true;
	            }
	        }, 2000);
		}
	}
	
	
	
	//保底院校列表
	private void getSchoolList(String UserId,String page,String provid,String type,String nature){
			// The same five POST body fields are sent by all six loaders; only the endpoint
			// differs. The progress dialog opened here is closed in onFailure and at the end of
			// onSuccess.
			ShowUtils.startProgressDialog(EndSchool_Activity.this, "正在加载...");
	 		HttpUtils httpUtils = new HttpUtils();
	 		RequestParams params = new RequestParams();
	 		params.addBodyParameter("user_id", UserId);
	 		params.addBodyParameter("page", page);
	 		params.addBodyParameter("provid", provid);
	 		params.addBodyParameter("type", type);
	 		params.addBodyParameter("nature", nature);
	 		
	 		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.ENDSCHOOL_LIST,params, new RequestCallBack<String> () {
					@Override
	 				public void onFailure(HttpException exception,String message) {
	 		           Log.e("dx", "获取保底学校列表失败");
	 		           ShowUtils.stopProgressDialog();
	 				}
					@Override
	 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 		    	// If the body is not valid JSON, the exception is only printed, code keeps
		 		    	// its initial value, and the response falls into the not-successful
		 		    	// branch.
		 		    	String code = "", msg = "";
		 		    	try {
		 					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
		 					code = jsonObject2.optString("code");
		 				    msg = jsonObject2.optString("msg");
		 				} catch (JSONException e) {
		 					e.printStackTrace();
		 				}
		 		    	// A code of "0" means success. Any other value shows the server's msg as a
		 		    	// toast and leaves the list unchanged.
		 		    	if(code.equals("0")){
		 		    		  // This empties the list the current adapter holds. The line after
		 		    		  // then points mSchoolList at a newly parsed list, which gets its own
		 		    		  // adapter below.
		 		    		  if(mSchoolList.size()>0){
		 		    			  mSchoolList.clear();
		 		    		  }
		 		    		  mSchoolList = JsonUtils.getTypeSchoolList(responseInfo.result.toString());
		 		    		  // A full first page is taken as 10 rows. For example, 10 or 12 rows
		 		    		  // enable pull-up loading, while 7 rows turn it off because no
		 		    		  // further page is expected.
		 		    		  if (mSchoolList.size() >= 10) {
							   mEndSchool_listview.setPullLoadEnable(true);
							   } else {
							   mEndSchool_listview.setPullLoadEnable(false);
							   }
		 		    		  // With no rows, the empty message replaces the list and mAdapter is
		 		    		  // not replaced, so it still refers to the previous adapter.
		 		    		  if(mSchoolList.size()<=0){
		 		    			 mVoSchool_msg.setVisibility(View.VISIBLE);
		 		    			 mEndSchool_listview.setVisibility(View.GONE);
		 		    		  }else{
		 		    			 mVoSchool_msg.setVisibility(View.GONE);
		 		    			 mEndSchool_listview.setVisibility(View.VISIBLE);
		 		    			 // A new adapter is built on every successful first page because
		 		    			 // mSchoolList is now a different list object from the one the old
		 		    			 // adapter held.
		 		    			 mAdapter = new End_School_List_Adapter(mSchoolList, EndSchool_Activity.this);
		 		    			mEndSchool_listview.setAdapter(mAdapter);
		 		    		  }
		 				} else {
		 					showToast(msg);
		 				}
		 		    	ShowUtils.stopProgressDialog();
	 				}
					});
		}
	
	
	/**
	 * Next-page variant of getSchoolList on the same endpoint; page is the Page string captured in
	 * onLoadMore.
	 */
	private void getSchoolListMore(String UserId,String page,String provid,String type,String nature){
			ShowUtils.startProgressDialog(this, "正在加载...");
	 		HttpUtils httpUtils = new HttpUtils();
	 		RequestParams params = new RequestParams();
	 		params.addBodyParameter("user_id", UserId);
	 		params.addBodyParameter("page", page);
	 		params.addBodyParameter("provid", provid);
	 		params.addBodyParameter("type", type);
	 		params.addBodyParameter("nature", nature);
	 		
	 		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.ENDSCHOOL_LIST,params, new RequestCallBack<String> () {
					@Override
	 				public void onFailure(HttpException exception,String message) {
	 		           Log.e("dx", "获取保底学校更多列表失败");
	 		           ShowUtils.stopProgressDialog();
	 				}
					@Override
	 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 		    	String code = "", msg = "";
		 		    	try {
		 					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
		 					code = jsonObject2.optString("code");
		 				    msg = jsonObject2.optString("msg");
		 				} catch (JSONException e) {
		 					e.printStackTrace();
		 				}
		 		    	// The rows from this page are appended one by one to mSchoolList, which is
		 		    	// the list the current adapter holds, so notifyDataSetChanged is enough to
		 		    	// show them.
		 		    	List<End_School_List_Bean> mMore = new ArrayList<End_School_List_Bean>();
		 		    	if(code.equals("0")){
		 		    		  mMore.clear();
		 		    		  mMore = JsonUtils.getTypeSchoolList(responseInfo.result.toString());
		 		    		  if(mMore.size()>0){
		 		    		  for(int i=0;i<mMore.size();i++){
		 		    			  mSchoolList.add(mMore.get(i));
		 		    		  }
		 		    		  mAdapter.notifyDataSetChanged();
		 		    		  // intpage advances only when this page had rows. An empty page
		 		    		  // leaves it unchanged and turns off load-more instead.
		 		    		  intpage +=1;
		 		    		  }else{
		 		    		  showToast("所有院校已经为您呈现");
		 		    		  // An empty page is the end-of-data signal: it shows the "all shown"
		 		    		  // toast and stops further pull-up requests until a first-page load
		 		    		  // with 10 or more rows turns them on again.
		 		    		  mEndSchool_listview.setPullLoadEnable(false);  
		 		    		  }
		 		    		 
		 				} else {
		 					showToast(msg);
		 				}
		 		    	ShowUtils.stopProgressDialog();
	 				}
					});
		}
	
	//稳妥院校列表
	private void getSafeSchoolList(String UserId,String page,String provid,String type,String nature){
			// First-page loader for flag "2". It has the same request fields and success handling
			// as getSchoolList, but posts to SAFESCHOOL_LIST.
			ShowUtils.startProgressDialog(this, "正在加载...");
	 		HttpUtils httpUtils = new HttpUtils();
	 		RequestParams params = new RequestParams();
	 		params.addBodyParameter("user_id", UserId);
	 		params.addBodyParameter("page", page);
	 		params.addBodyParameter("provid", provid);
	 		params.addBodyParameter("type", type);
	 		params.addBodyParameter("nature", nature);
	 		
	 		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SAFESCHOOL_LIST,params, new RequestCallBack<String> () {
					@Override
	 				public void onFailure(HttpException exception,String message) {
	 		           Log.e("dx", "获取稳妥学校列表失败");
	 		           ShowUtils.stopProgressDialog();
	 				}
					@Override
	 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 		    	String code = "", msg = "";
		 		    	try {
		 					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
		 					code = jsonObject2.optString("code");
		 				    msg = jsonObject2.optString("msg");
		 				} catch (JSONException e) {
		 					e.printStackTrace();
		 				}
		 		    	if(code.equals("0")){
		 		    		  if(mSchoolList.size()>0){
		 		    			  mSchoolList.clear();
		 		    		  }
		 		    		  mSchoolList = JsonUtils.getTypeSchoolList(responseInfo.result.toString());
		 		    		  if (mSchoolList.size() >= 10) {
							   mEndSchool_listview.setPullLoadEnable(true);
							   } else {
							   mEndSchool_listview.setPullLoadEnable(false);
							   }
		 		    		  if(mSchoolList.size()<=0){
		 		    			 mVoSchool_msg.setVisibility(View.VISIBLE);
		 		    			 mEndSchool_listview.setVisibility(View.GONE);
		 		    		  }else{
		 		    			 mVoSchool_msg.setVisibility(View.GONE);
		 		    			 mEndSchool_listview.setVisibility(View.VISIBLE);
		 		    			 mAdapter = new End_School_List_Adapter(mSchoolList, EndSchool_Activity.this);
		 		    			mEndSchool_listview.setAdapter(mAdapter);
		 		    		  }
		 				} else {
		 					showToast(msg);
		 				}
		 		    	ShowUtils.stopProgressDialog();
	 				}
					});
		}
	
	
	/**
	 * Next-page loader for flag "2". It appends rows and advances intpage exactly as
	 * getSchoolListMore does, but against SAFESCHOOL_LIST.
	 */
	private void getSafeSchoolListMore(String UserId,String page,String provid,String type,String nature){
			ShowUtils.startProgressDialog(this, "正在加载...");
	 		HttpUtils httpUtils = new HttpUtils();
	 		RequestParams params = new RequestParams();
	 		params.addBodyParameter("user_id", UserId);
	 		params.addBodyParameter("page", page);
	 		params.addBodyParameter("provid", provid);
	 		params.addBodyParameter("type", type);
	 		params.addBodyParameter("nature", nature);
	 		
	 		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SAFESCHOOL_LIST,params, new RequestCallBack<String> () {
					@Override
	 				public void onFailure(HttpException exception,String message) {
	 		           Log.e("dx", "获取稳妥学校更多列表失败");
	 		           ShowUtils.stopProgressDialog();
	 				}
					@Override
	 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 		    	String code = "", msg = "";
		 		    	try {
		 					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
		 					code = jsonObject2.optString("code");
		 				    msg = jsonObject2.optString("msg");
		 				} catch (JSONException e) {
		 					e.printStackTrace();
		 				}
		 		    	List<End_School_List_Bean> mMore = new ArrayList<End_School_List_Bean>();
		 		    	if(code.equals("0")){
		 		    		  mMore.clear();
		 		    		  mMore = JsonUtils.getTypeSchoolList(responseInfo.result.toString());
		 		    		  if(mMore.size()>0){
		 		    		  for(int i=0;i<mMore.size();i++){
		 		    			  mSchoolList.add(mMore.get(i));
		 		    		  }
		 		    		  mAdapter.notifyDataSetChanged();
		 		    		  intpage +=1;
		 		    		  }else{
		 		    		  showToast("所有院校已经为您呈现");
		 		    		  mEndSchool_listview.setPullLoadEnable(false);  
		 		    		  }
		 				} else {
		 					showToast(msg);
		 				}
		 		    	ShowUtils.stopProgressDialog();
	 				}
					});
		}
	
	
	//可冲刺院校列表
	private void getSpringSchoolList(String UserId,String page,String provid,String type,String nature){
			// First-page loader for flag "3". It has the same request fields and success handling
			// as getSchoolList, but posts to SPRINTSCHOOL_LIST.
			ShowUtils.startProgressDialog(this, "正在加载...");
	 		HttpUtils httpUtils = new HttpUtils();
	 		RequestParams params = new RequestParams();
	 		params.addBodyParameter("user_id", UserId);
	 		params.addBodyParameter("page", page);
	 		params.addBodyParameter("provid", provid);
	 		params.addBodyParameter("type", type);
	 		params.addBodyParameter("nature", nature);
	 		
	 		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SPRINTSCHOOL_LIST,params, new RequestCallBack<String> () {
					@Override
	 				public void onFailure(HttpException exception,String message) {
	 		           Log.e("dx", "获取可冲刺学校列表失败");
	 		           ShowUtils.stopProgressDialog();
	 				}
					@Override
	 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 		    	String code = "", msg = "";
		 		    	try {
		 					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
		 					code = jsonObject2.optString("code");
		 				    msg = jsonObject2.optString("msg");
		 				} catch (JSONException e) {
		 					e.printStackTrace();
		 				}
		 		    	if(code.equals("0")){
		 		    		  if(mSchoolList.size()>0){
		 		    			  mSchoolList.clear();
		 		    		  }
		 		    		  mSchoolList = JsonUtils.getTypeSchoolList(responseInfo.result.toString());
		 		    		  if (mSchoolList.size() >= 10) {
							   mEndSchool_listview.setPullLoadEnable(true);
							   } else {
							   mEndSchool_listview.setPullLoadEnable(false);
							   }
		 		    		  if(mSchoolList.size()<=0){
		 		    			 mVoSchool_msg.setVisibility(View.VISIBLE);
		 		    			 mEndSchool_listview.setVisibility(View.GONE);
		 		    		  }else{
		 		    			 mVoSchool_msg.setVisibility(View.GONE);
		 		    			 mEndSchool_listview.setVisibility(View.VISIBLE);
		 		    			 mAdapter = new End_School_List_Adapter(mSchoolList, EndSchool_Activity.this);
		 		    			mEndSchool_listview.setAdapter(mAdapter);
		 		    		  }
		 				} else {
		 					showToast(msg);
		 				}
		 		    	ShowUtils.stopProgressDialog();
	 				}
					});
		}
	
	
	/**
	 * Next-page loader for flag "3". It appends rows and advances intpage exactly as
	 * getSchoolListMore does, but against SPRINTSCHOOL_LIST.
	 */
	private void getSpringSchoolListMore(String UserId,String page,String provid,String type,String nature){
			ShowUtils.startProgressDialog(this, "正在加载...");
	 		HttpUtils httpUtils = new HttpUtils();
	 		RequestParams params = new RequestParams();
	 		params.addBodyParameter("user_id", UserId);
	 		params.addBodyParameter("page", page);
	 		params.addBodyParameter("provid", provid);
	 		params.addBodyParameter("type", type);
	 		params.addBodyParameter("nature", nature);
	 		
	 		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SPRINTSCHOOL_LIST,params, new RequestCallBack<String> () {
					@Override
	 				public void onFailure(HttpException exception,String message) {
	 		           Log.e("dx", "获取可冲刺学校更多列表失败");
	 		          ShowUtils.stopProgressDialog();
	 				}
					@Override
	 				public void onSuccess(ResponseInfo<String> responseInfo) {
		 		    	String code = "", msg = "";
		 		    	try {
		 					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
		 					code = jsonObject2.optString("code");
		 				    msg = jsonObject2.optString("msg");
		 				} catch (JSONException e) {
		 					e.printStackTrace();
		 				}
		 		    	List<End_School_List_Bean> mMore = new ArrayList<End_School_List_Bean>();
		 		    	if(code.equals("0")){
		 		    		  mMore.clear();
		 		    		  mMore = JsonUtils.getTypeSchoolList(responseInfo.result.toString());
		 		    		  if(mMore.size()>0){
		 		    		  for(int i=0;i<mMore.size();i++){
		 		    			  mSchoolList.add(mMore.get(i));
		 		    		  }
		 		    		  mAdapter.notifyDataSetChanged();
		 		    		  intpage +=1;
		 		    		  }else{
		 		    		  showToast("所有院校已经为您呈现");
		 		    		  mEndSchool_listview.setPullLoadEnable(false);  
		 		    		  }
		 				} else {
		 					showToast(msg);
		 				}
		 		    	ShowUtils.stopProgressDialog();
	 				}
					});
		}
	
	/**
	 * Builds a new popup and adapter on every call; mlists is mTypelist when posi is 0 and
	 * mBatchlist when posi is 1. Choosing an item sets the matching filter id and reloads page
	 * "1".
	 */
	private void showPopupWindow(List<School_PopwindowBean>mlists,int posi) {
		mSchoolPop_layout = (LinearLayout) LayoutInflater.from(EndSchool_Activity.this).inflate(R.layout.popwindow_list, null);
		mSchoolPopListView = (ListView)mSchoolPop_layout.findViewById(R.id.popList);

		School_Popwindow_Adapter adapter = new School_Popwindow_Adapter(
				mlists, EndSchool_Activity.this);

		mSchoolPopListView.setAdapter(adapter);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		// The popup is created focusable at full display size, then its height is reduced to wrap
		// its content before it is shown.
		SchoolpopupWindow = new PopupWindow(mSchoolPop_layout,
				display.getWidth(), display.getHeight(), true);
		SchoolpopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Anchored below the filter header row, so it drops down under the three filter buttons.
		SchoolpopupWindow.showAsDropDown(findViewById(R.id.Recommend_school_layout));
		
		mSchoolPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
	                     // posi is the argument captured when the popup was built, so one listener
	                     // serves both the type list and the batch list.
	                     switch (posi) {
	 					case 0:
	 						for(int i=0;i<mTypelist.size();i++){
	 							mTypelist.get(i).setIschecked(false);
	 						}
	 						// Every entry is unchecked first, so exactly one entry stays checked;
	 						// this single-choice state persists on the beans across later popups.
	 						mlists.get(position).setIschecked(true);
	 						mSchoolType_img.setImageResource(R.drawable.icon_s_up);
	 						TypeId = mTypelist.get(position).getId();
	 						// A new filter restarts paging. For example, picking type "工科" sets
	 						// TypeId to "2", and the next load-more asks for page 2.
	 						intpage = 2;
	 						mSchool_tv_type.setText(""+mTypelist.get(position).getName());
	 						
	 						if(mFlag.equals("1")){
	 		                	getSchoolList(UserId, "1", CityId,TypeId,NatureId);
	 		               }else if(mFlag.equals("2")){
	 		               	getSafeSchoolList(UserId, "1", CityId,TypeId,NatureId);	
	 		               }else if(mFlag.equals("3")){
	 		               	getSpringSchoolList(UserId, "1", CityId,TypeId,NatureId);	
	 		               }
	 						
	 						break;
	 					case 1:
	 						for(int i=0;i<mBatchlist.size();i++){
	 							mBatchlist.get(i).setIschecked(false);
	 						}
	 						mlists.get(position).setIschecked(true);
	 						mSchoolBatch_img.setImageResource(R.drawable.icon_s_up);
	 						NatureId = mBatchlist.get(position).getId();
	 						intpage = 2;
	 						NatureName = mBatchlist.get(position).getName();
	 						mMajor_line_tv_batch.setText(""+NatureName);
	 						
	 						if(mFlag.equals("1")){
	 		                	getSchoolList(UserId, "1", CityId,TypeId,NatureId);
	 		               }else if(mFlag.equals("2")){
	 		               	getSafeSchoolList(UserId, "1", CityId,TypeId,NatureId);	
	 		               }else if(mFlag.equals("3")){
	 		               	getSpringSchoolList(UserId, "1", CityId,TypeId,NatureId);	
	 		               }
	 						
	 						break;
	 					default:
	 						break;
	 					}
	 					// Closes after either branch. closePopupWindow also turns the arrows back
	 					// down, undoing the up icon set just above.
	 					closePopupWindow();
					}
				});
		// A touch that reaches the popup's root layout rather than a list row closes it. Returning
		// false lets the event carry on to other handlers.
		mSchoolPop_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {// 点击其他地方时
						closePopupWindow();
						return false;
					}
				});
		// Also fires when the popup is dismissed by other means, such as back or an outside touch
		// on the focusable window.
		SchoolpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {// 在popwin关闭时调用
						mSchoolType_img.setImageResource(R.drawable.icon_s_down);
						mSchoolBatch_img.setImageResource(R.drawable.icon_s_down);
					}
				});
	}
	
	/**
	 * mCitylist is SourceDateList, so item positions refer to the sorted order. Picking a province
	 * or "全部" resets paging and reloads page "1".
	 */
	private void cityShowPopupWindow(List<School_City_Bean>mCitylist) {
		mCity_Pop_layout = (LinearLayout) LayoutInflater.from(EndSchool_Activity.this).inflate(R.layout.popwindow_city, null);
		mCityPopListView = (ListView)mCity_Pop_layout.findViewById(R.id.cityList);
		// The "全部" entry is a separate view above the list, not a list row, so list positions map
		// straight onto mCitylist.
		mCity_all = (TextView)mCity_Pop_layout.findViewById(R.id.city_all);
		mCity_all.setVisibility(View.VISIBLE);
		
		//字母侧边栏
		sideBar = (SideBar)mCity_Pop_layout.findViewById(R.id.sidrbar);
		dialog = (TextView)mCity_Pop_layout.findViewById(R.id.dialog);
		
		School_CityListView_Adapter adapter = new School_CityListView_Adapter(EndSchool_Activity.this, mCitylist);
		mCityPopListView.setAdapter(adapter);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		
		LinecityPopupWindow = new PopupWindow(mCity_Pop_layout,
				display.getWidth(), display.getHeight(), true);
		LinecityPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		LinecityPopupWindow.showAsDropDown(findViewById(R.id.Recommend_school_layout));
		
		mCityPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This keeps a single checked province; the check state lives on the
						// shared beans, so it is still shown the next time the popup opens.
						for(int i=0;i<mCitylist.size();i++){
							mCitylist.get(i).setIschecked(false);
						}
						mCitylist.get(position).setIschecked(true);
						mSchoolLayCity_img
								.setImageResource(R.drawable.icon_s_up);
						// The popup closes before CityId is set and the reload starts; the reload
						// reads CityId after it is assigned.
						closeCityPopWindow();
						// Uses the entry's own id, not its position. Since the list is sorted,
						// position 0 is not necessarily id "1".
						CityId = mCitylist.get(position).getId();
						intpage = 2;
						mSchoolLay_tv_city.setText(""
								+ mCitylist.get(position).getName());
						
						if(mFlag.equals("1")){
		                	getSchoolList(UserId, "1", CityId,TypeId,NatureId);
		               }else if(mFlag.equals("2")){
		               	getSafeSchoolList(UserId, "1", CityId,TypeId,NatureId);	
		               }else if(mFlag.equals("3")){
		               	getSpringSchoolList(UserId, "1", CityId,TypeId,NatureId);	
		               }
					}
				});
		mCity_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i=0;i<mCitylist.size();i++){
					mCitylist.get(i).setIschecked(false);
				}
				// An empty provid stands for all provinces. Every province is unchecked, and none
				// is checked in its place.
				CityId = "";
				intpage = 2;
				mSchoolLay_tv_city.setText("全部");
				
				if(mFlag.equals("1")){
                	getSchoolList(UserId, "1", CityId,TypeId,NatureId);
               }else if(mFlag.equals("2")){
               	getSafeSchoolList(UserId, "1", CityId,TypeId,NatureId);	
               }else if(mFlag.equals("3")){
               	getSpringSchoolList(UserId, "1", CityId,TypeId,NatureId);	
               }
				closeCityPopWindow();
			}
		});
		
		// A touch on the popup's root layout outside the list closes it; returning false leaves
		// the event unconsumed.
		mCity_Pop_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {// 点击其他地方时
						closeCityPopWindow();
						return false;
					}
				});
		LinecityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {// 在popwin关闭时调用
						mSchoolLayCity_img.setImageResource(R.drawable.icon_s_down);
					}
				});
	}
	
	
	/**
	 * Does nothing unless the type or batch popup is currently showing, so repeated calls are
	 * harmless. After the first call the field is null.
	 */
	private void closePopupWindow() {
		if (SchoolpopupWindow != null && SchoolpopupWindow.isShowing()) {
			mSchoolLayCity_img.setImageResource(R.drawable.icon_s_down);
			mSchoolType_img.setImageResource(R.drawable.icon_s_down);
			mSchoolBatch_img.setImageResource(R.drawable.icon_s_down);
			SchoolpopupWindow.dismiss();
			// Clearing the reference makes the isShowing check fail on later calls; the next open
			// builds a new popup anyway.
			SchoolpopupWindow = null;
			// Resets the activity window's alpha to fully opaque.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Same close sequence as closePopupWindow, but for the province popup; it likewise resets all
	 * three arrows and the window alpha.
	 */
	private void closeCityPopWindow() {
		if (LinecityPopupWindow != null && LinecityPopupWindow.isShowing()) {
			mSchoolLayCity_img.setImageResource(R.drawable.icon_s_down);
			mSchoolType_img.setImageResource(R.drawable.icon_s_down);
			mSchoolBatch_img.setImageResource(R.drawable.icon_s_down);
			LinecityPopupWindow.dismiss();
			LinecityPopupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}
	
    /**
     * 为ListView填充数据
     */
    private List<School_City_Bean> filledData(List<School_City_Bean> date) {
    	// Returns new beans instead of tagging the inputs, so sorting the result leaves the input
    	// list's order untouched. Name, id and check state are copied over.
    	List<School_City_Bean> mSortList = new ArrayList<School_City_Bean>();

	for (int i = 0; i < date.size(); i++) {
		// Each copy gets the name, id and check state of its source entry plus a one-letter sort
		// key.
		School_City_Bean sortModel = new School_City_Bean();
		sortModel.setName(date.get(i).getName());//显示名称
		sortModel.setId(date.get(i).getId());
		sortModel.setIschecked(date.get(i).isIschecked());
		// 汉字转换成拼音
		String pinyin = characterParser.getSelling(date.get(i).getName());
		// Takes the first character of the pinyin string and uppercases it, so the string must not
		// be empty or substring(0, 1) throws. Example: a pinyin starting with "b" gives "B".
		String sortString = pinyin.substring(0, 1).toUpperCase();

		// 正则表达式，判断首字母是否是英文字母
		if (sortString.matches("[A-Z]")) {
			sortModel.setSortLetters(sortString.toUpperCase());
		} else {
			// Any first character outside A-Z is grouped under "#".
			sortModel.setSortLetters("#");
		}
		// Items keep the input order here; the caller sorts them afterwards with pinyinComparator.
		mSortList.add(sortModel);
	}
	return mSortList;
}
}
