/*
 * Lets the user pick a circle and hands its id and name back to the calling screen. A category
 * list fills the left ListView, and the right XListView shows circles for the active mode held in
 * tagId: "0" followed, "1" recommended, "2" the tapped category. onResume, tab clicks and category
 * taps reset intpage to 2 and load page 1, which clears mDataList before filling it. Load-more
 * requests page intpage, appends to mDataList and advances intpage. Pull-to-refresh and load-more
 * run on mHandler after a delay, and all requests are asynchronous xUtils POSTs whose callbacks
 * update the shared lists and views.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Com_All_Adapter;
import com.zenratro.examination.adapter.Com_Tab_ListView_Adapter;
import com.zenratro.examination.bean.Com_AllBean;
import com.zenratro.examination.bean.Com_All_TabBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Select_Circle_List_Activity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * mSelect_circle_msg is the empty-state view, shown in place of the circle list whenever a
	 * load yields no rows; the other two views act as the mode tabs.
	 */
	private TextView mSelect_circle_msg,mSelect_My_follow,mSelect_Mrecommend_circle;//头布局
	private ImageView mSelect_back;
	private ListView mSelect_TabListview;
	private XListView mSelect_Data_listview;
	private Com_Tab_ListView_Adapter mTabAdapter;
	private Com_All_Adapter mDataAdapter;
	/**
	 * Replaced wholesale by getCollectionCircle, and its choiceId flags ("1" selected, "0" not)
	 * drive the row highlight in mTabAdapter.
	 */
	private List<Com_All_TabBean> mTabList = new ArrayList<Com_All_TabBean>();//左侧列表数据
	/**
	 * Never reassigned, only cleared and appended to, so the adapter built over it in initValue
	 * reflects each change after notifyDataSetChanged.
	 */
	private List<Com_AllBean> mDataList = new ArrayList<Com_AllBean>();
	private int start = 0;
	private Handler mHandler;
	/**
	 * Static, so the count keeps growing across instances of this activity; onRefresh copies it
	 * into start.
	 */
	private static int refreshCnt = 0;
	/**
	 * Page 1 is always fetched by the initial loads, so every mode switch or refresh resets this
	 * to 2. It rises by one only after a load-more page returns rows.
	 */
	private int intpage = 2;//更多
	/**
	 * Snapshot of intpage taken when load-more fires, read by the delayed runnable.
	 */
	private String Page;
	/**
	 * groupId is set by a category tap and reused by refresh and load-more while tagId is "2".
	 */
	private String UserId,groupId;
	/**
	 * Both exit paths report this code: with id and name extras when a circle is picked, without
	 * them on back.
	 */
	private int resultCode=3;
	private String tagId="0";//判断下拉刷新标记
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_circle_list);
		// typeTag picks the start list: "0" is followed circles and "1" is recommended circles.
		// tagId becomes "2" when a category row is tapped, and "0" or "1" again with the tabs.
		tagId = getIntent().getStringExtra("typeTag");
		init();
	}
	@Override
	protected void initView() {
		mSelect_circle_msg = (TextView) findViewById(R.id.select_circle_msg);
		mSelect_back  = (ImageView) findViewById(R.id.select_back);
		mSelect_My_follow = (TextView) findViewById(R.id.select_my_follow);
		mSelect_Mrecommend_circle = (TextView) findViewById(R.id.select_recommend_circle);
		mSelect_TabListview = (ListView) findViewById(R.id.select_tab_listview);
		mSelect_Data_listview = (XListView) findViewById(R.id.select_data_listview);
		// Load-more stays off until a page-1 response returns at least 10 circles.
		mSelect_Data_listview.setPullLoadEnable(false);
		mSelect_Data_listview.setXListViewListener(this);
		// Created on the UI thread in initView, so the delayed refresh and load-more runnables run
		// there; onDestroy clears them.
		mHandler = new Handler();
			
	}

	@Override
	protected void initValue() {
		mDataAdapter = new Com_All_Adapter(mDataList, this);
		mSelect_Data_listview.setAdapter(mDataAdapter);
	}
	
	protected void onResume() {
		super.onResume();
		// Read on every resume, with "0" when no user id is stored.
		UserId=PreferenceUtils.getPrefString(Select_Circle_List_Activity.this, "UserId", "0");
		// In mode "2" neither branch runs, so a resume reloads only the category list and the
		// circle list keeps its rows.
		if(tagId.equals("0")){
			intpage=2;
			tabSelecter(0);
			//我的关注
			getFollowCircle(UserId,"1");
		}else if(tagId.equals("1")){
			intpage=2;
			tabSelecter(1);
			//推荐圈子
			getrecommendCircle(UserId,"1");
		}
		//获取圈子分类列表
		getCollectionCircle();
	}
	@Override
	protected void initListener() {
		 mSelect_back.setOnClickListener(this);
		 mSelect_My_follow.setOnClickListener(this);
		 mSelect_Mrecommend_circle.setOnClickListener(this);
		 mSelect_TabListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			 @Override
			 public void onItemClick(AdapterView<?> arg0, View arg1,
			 		int arg2, long arg3) {
				 //点击具体类型
				 groupId = mTabList.get(arg2).getId();
				 // Mode 2 dims both tabs; the loop below then marks only the tapped row, so
				 // exactly one category shows as chosen.
				 tabSelecter(2);
				 for(int i=0;i<mTabList.size();i++){
					 mTabList.get(i).setChoiceId("0");
				 }
				 mTabList.get(arg2).setChoiceId("1");
				 mTabAdapter.notifyDataSetChanged();
				 tagId ="2";
				 intpage=2;
				 // Page 1 of the chosen category replaces the current rows.
				 getTypeCircleList(UserId,groupId,"1");
			 }
		 
		 });
		 
		 mSelect_Data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			 @Override
			 public void onItemClick(AdapterView<?> arg0, View arg1,
			 		int position, long arg3) {
				//传值Id、name，到发布卡片
				 String Id = mDataList.get((position-1)).getId();
				 String Name = mDataList.get((position-1)).getTitle();
				 Intent mIntent = new Intent(Select_Circle_List_Activity.this,SendCardActivity.class);
				 mIntent.putExtra("id", Id);
				 mIntent.putExtra("name", Name);
				 // The id and name travel back to the caller in the result intent before this
				 // screen closes.
				 setResult(resultCode, mIntent);
				 finish();
			 }
		
		 });
				
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed loads so they cannot fire after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current local
	 * time.
	 */
	private void onLoad() {
		mSelect_Data_listview.stopRefresh();
		mSelect_Data_listview.stopLoadMore();
		mSelect_Data_listview.setRefreshTime(new Date().toLocaleString());
	}
	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the pull. Its request is asynchronous, so onLoad and the
		// toast below run as soon as it is sent, not when the response arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				start = ++refreshCnt;
				// Refresh restarts paging, so the next load-more asks for page 2 again.
				intpage = 2;
				if(tagId.equals("0")){
					//我的关注
					getFollowCircle(UserId,"1");
				}else if(tagId.equals("1")){
					//推荐圈子
					getrecommendCircle(UserId,"1");
					
				}else if(tagId.equals("2")){
					//圈子列表展示
					getTypeCircleList(UserId,groupId,"1");
				}
				onLoad();
				showToast("最新圈子列表已为您呈现");
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// Example: intpage 2 gives "2"; after that page appends rows, intpage becomes 3 for the
		// next pull.
		Page = intpage+"";
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if(tagId.equals("0")){
					//更多
					getFollowCircleMore(UserId,Page,"0");
				}else if(tagId.equals("1")){
					//推荐更多
				    getFollowCircleMore(UserId,Page,"1");
				}else if(tagId.equals("2")){
					//加载更多对应的圈子
					getTypeCircleListMore(UserId,groupId,Page);
				}
				onLoad();
				}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_back:
			//返回发布卡片
			Intent mIntent = new Intent(this,SendCardActivity.class);
			setResult(resultCode, mIntent);
			finish();
			break;
		case R.id.select_my_follow:
			tabSelecter(0);
			// mTabAdapter is null until the first category response arrives, so the guard skips
			// the refresh before then.
			if(mTabAdapter!=null){
				mTabAdapter.notifyDataSetChanged();
			}
			// Switching tabs sets the mode first, so later refresh and load-more calls hit the
			// same list.
			tagId ="0";
			intpage =2;
			//我的关注
			getFollowCircle(UserId,"1");
			break;
		case R.id.select_recommend_circle:
			tabSelecter(1);
			if(mTabAdapter!=null){
				mTabAdapter.notifyDataSetChanged();
			}
			tagId ="1";
			intpage =2;
			//推荐圈子
			getrecommendCircle(UserId,"1");
			break;
		default:
			break;
		}
	}
	/*
	 * 头布局选择器
	 */
	private void tabSelecter(int tag) {
		// Modes 0 and 1 highlight one tab, dim the other and clear every category flag, leaving
		// the adapter refresh to the caller. Mode 2 dims both tabs and leaves the flags to the
		// category tap handler.
		switch (tag) {
		case 0:
			//关注
			mSelect_My_follow.setBackgroundResource(R.color.color_white);
			mSelect_My_follow.setTextColor(Color.parseColor("#fa4846"));
			mSelect_Mrecommend_circle.setBackgroundResource(R.color.layout_bg);
			mSelect_Mrecommend_circle.setTextColor(Color.parseColor("#262626"));
			for(int i=0;i<mTabList.size();i++){
				mTabList.get(i).setChoiceId("0");
			}
			break;
		case 1:
			//推荐
			mSelect_Mrecommend_circle.setBackgroundResource(R.color.color_white);
			mSelect_Mrecommend_circle.setTextColor(Color.parseColor("#fa4846"));
			mSelect_My_follow.setBackgroundResource(R.color.layout_bg);
			mSelect_My_follow.setTextColor(Color.parseColor("#262626"));
			for(int i=0;i<mTabList.size();i++){
				mTabList.get(i).setChoiceId("0");
			}
			break;
		case 2:
			//圈子类型
			mSelect_Mrecommend_circle.setBackgroundResource(R.color.layout_bg);
			mSelect_Mrecommend_circle.setTextColor(Color.parseColor("#262626"));
			mSelect_My_follow.setBackgroundResource(R.color.layout_bg);
			mSelect_My_follow.setTextColor(Color.parseColor("#262626"));
			break;
		}
		
	}
	//*************************圈子相关接口*****************************//
	
	
	/**
	 * 圈子分类列表
	 */
	private void getCollectionCircle() {
		// A single POST with no body parameters; the progress dialog is stopped on failure and on
		// both success branches.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_CIRCLE_TYPE,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "圈子分类列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "";
						String msg = "";
						try {
							// If parsing fails, code stays empty, so the else branch below runs
							// and shows msg as a toast.
							JSONObject jsonObject = new JSONObject(arg0.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							ShowUtils.stopProgressDialog();
							//获得分类数据
							mTabList = JsonUtils.getCircleType(arg0.result.toString());
							// With no categories, the circle list is hidden too and the
							// empty-state view shows instead.
							if(mTabList.size()<=0) {
								mSelect_circle_msg.setVisibility(View.VISIBLE);
					            mSelect_Data_listview.setVisibility(View.GONE);
							}else{
								mSelect_circle_msg.setVisibility(View.GONE);
					            mSelect_Data_listview.setVisibility(View.VISIBLE);
								mTabAdapter = new Com_Tab_ListView_Adapter(mTabList,Select_Circle_List_Activity.this);
								mSelect_TabListview.setAdapter(mTabAdapter);
							}
						}else {
							showToast(msg);		
							ShowUtils.stopProgressDialog();
						}
					}
				});
	}
	/**
	 * 我的关注：page =1
	 * @param UserId
	 * @param page
	 */
	private void getFollowCircle(String UserId,String page) {
		// Loads page 1 of followed circles and replaces all rows in mDataList.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_FOLLOW_CIRCLE,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "关注圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(arg0.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (code.equals("0")) {
								// Clearing first makes this a replace rather than an append, since
								// load-more is the only path that keeps old rows.
								if(mDataList.size()>0){
									mDataList.clear();
								}
								List<Com_AllBean> mNewList = new ArrayList<Com_AllBean>();
								mNewList = JsonUtils.getUserFollowCircle(arg0.result.toString());
								// A full page enables load-more: for example, 10 rows turn it on,
								// while 7 rows mean there is no further page and keep it off.
								if(mNewList.size()>=10){
									mSelect_Data_listview.setPullLoadEnable(true);
								}else{
									mSelect_Data_listview.setPullLoadEnable(false);
								}
								if(mNewList.size()>0){
									mSelect_circle_msg.setVisibility(View.GONE);
                					mSelect_Data_listview.setVisibility(View.VISIBLE);
									for(int k=0;k<mNewList.size();k++) {
				                		mDataList.add(mNewList.get(k));
				                	}
				                	mDataAdapter.notifyDataSetChanged();
				                }else{
				                	mSelect_circle_msg.setVisibility(View.VISIBLE);
				                	mSelect_Data_listview.setVisibility(View.GONE);
				                }
								if(mNewList.size()>0){
									
								}
							}else {
								showToast(msg);		
							}
							// Called after either branch, so the dialog closes whether or not code
							// was "0".
							ShowUtils.stopProgressDialog();
							
					}
				});
	}
	/**
	 * 推荐圈子
	 * @param userId
	 * @param page
	 */
	private void getrecommendCircle(String userId, String page) {
		// Same flow as getFollowCircle against the recommended endpoint, except the dialog is
		// stopped inside each branch.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_RECOMMEND_CIRCLE,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "推荐圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(arg0.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (code.equals("0")) {
								ShowUtils.stopProgressDialog();
								if(mDataList.size()>0||mDataList!=null){
									mDataList.clear();
								}
								List<Com_AllBean> mNewList = new ArrayList<Com_AllBean>();
								// Recommended circles are parsed with the same parser as followed
								// ones, so both fill mDataList with the same bean type.
								mNewList = JsonUtils.getUserFollowCircle(arg0.result.toString());
								if(mNewList.size()>=10){
									mSelect_Data_listview.setPullLoadEnable(true);
								}else{
									mSelect_Data_listview.setPullLoadEnable(false);
								}
								if(mNewList.size()>0){
									mSelect_circle_msg.setVisibility(View.GONE);
                					mSelect_Data_listview.setVisibility(View.VISIBLE);
									for(int k=0;k<mNewList.size();k++) {
				                		mDataList.add(mNewList.get(k));
				                	}
				                	mDataAdapter.notifyDataSetChanged();
				                }else{
				                	mSelect_circle_msg.setVisibility(View.VISIBLE);
				                	mSelect_Data_listview.setVisibility(View.GONE);
				                }
								if(mNewList.size()>0){
									
								}
							}else {
								showToast(msg);		
								ShowUtils.stopProgressDialog();
							}
					}
				});
		
	}
	/**
	 * 点击选中具体类型圈子列表数据
	 */
	private void getTypeCircleList(String UserId, String groupId,String page) {
		// Like getFollowCircle, but it also sends group_id so the server returns circles of one
		// category.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("group_id", groupId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_TYPE_CIRCLE_LIST,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "推荐圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(arg0.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Only a code of "0" touches mDataList; any other code leaves the
							// current rows in place and shows msg.
							if (code.equals("0")) {
								if(mDataList.size()>0){
									mDataList.clear();
								}
								List<Com_AllBean> mNewList = new ArrayList<Com_AllBean>();
								mNewList = JsonUtils.getUserFollowCircle(arg0.result.toString());
								if(mNewList.size()>=10){
									mSelect_Data_listview.setPullLoadEnable(true);
								}else{
									mSelect_Data_listview.setPullLoadEnable(false);
								}
								if(mNewList.size()>0){
									mSelect_circle_msg.setVisibility(View.GONE);
                					mSelect_Data_listview.setVisibility(View.VISIBLE);
									for(int k=0;k<mNewList.size();k++) {
				                		mDataList.add(mNewList.get(k));
				                	}
				                	mDataAdapter.notifyDataSetChanged();
				                }else{
				                	mSelect_circle_msg.setVisibility(View.VISIBLE);
				                	mSelect_Data_listview.setVisibility(View.GONE);
				                }
								if(mNewList.size()>0){
									
								}
							}else {
								showToast(msg);		
							}
							ShowUtils.stopProgressDialog();
							
					}
				});
	}
	/**
	 * 我的关注或推荐圈子更多
	 * @param UserId
	 * @param page
	 * @param TypeId 0：我的关注，1：推荐圈子
	 */
	private void getFollowCircleMore(String UserId,String page,String TypeId) {
		// Fetches one more page of the followed or recommended list and appends it below the rows
		// already shown.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		String URL="";
		// Any TypeId other than "0" or "1" leaves URL empty; onLoadMore passes only those two
		// values.
		if(TypeId.equals("0")){
			URL=NetUtils.MAIN_URL+NetUtils.GET_FOLLOW_CIRCLE;
		}else if(TypeId.equals("1")){
			URL=NetUtils.MAIN_URL+NetUtils.GET_USER_RECOMMEND_CIRCLE;
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,URL,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "关注圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(arg0.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A fresh list per response; only its rows are added to mDataList.
							List<Com_AllBean> mMore=new ArrayList<Com_AllBean>();
							if (code.equals("0")) {
								mMore.clear();
								mMore = JsonUtils.getUserFollowCircle(arg0.result.toString());
								if(mMore.size()>0){
									for(int k=0;k<mMore.size();k++) {
					            	  mDataList.add(mMore.get(k));
									}
					              mDataAdapter.notifyDataSetChanged();
								  // Paging advances only on a non-empty page: page 2 with rows
								  // sets intpage to 3, while an empty page leaves it at 2 and
								  // shows the "all circles shown" toast.
								  intpage=intpage+1; 
								}else{
									showToast("所有圈子已经为您呈现");
								}
							}else {
								showToast(msg);		
							}
							ShowUtils.stopProgressDialog();
							
					}
				});
	}
	/**
	 * 根据某种类型的分类更多
	 * @param UserId
	 * @param groupId
	 * @param page
	 */
	private void getTypeCircleListMore(String UserId,String groupId,String page) {
		// Appends the next page of the tapped category, with groupId taken from the last category
		// tap.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("group_id", groupId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_TYPE_CIRCLE_LIST,params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "推荐圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject = new JSONObject(arg0.result.toString());
								code = jsonObject.optString("code");
								msg = jsonObject.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							List<Com_AllBean> mMore=new ArrayList<Com_AllBean>();
							if (code.equals("0")) {
								mMore.clear();
								mMore = JsonUtils.getUserFollowCircle(arg0.result.toString());
								if(mMore.size()>0){
									for(int k=0;k<mMore.size();k++) {
					            	  mDataList.add(mMore.get(k));
									}
					              mDataAdapter.notifyDataSetChanged();
								  // Same paging rule as getFollowCircleMore: intpage advances only
								  // when this page returned rows.
								  intpage=intpage+1; 
								}else{
									showToast("所有圈子已经为您呈现");
								}
							}else {
								showToast(msg);		
							}
							ShowUtils.stopProgressDialog();
							
					}
				});
	}

}
