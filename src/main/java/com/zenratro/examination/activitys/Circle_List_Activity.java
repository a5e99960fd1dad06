/*
 * Shows a list of circle categories beside a pull-to-refresh list of circles, switching the circle
 * list between three sources by the string in tagId: "0" for followed circles, "1" for recommended
 * circles, and "2" for circles in the category the user tapped. onCreate reads tagId from the
 * launching intent, and onResume loads page "1" for that mode and re-fetches the categories on
 * every resume. The two header buttons and the category list change tagId and reload page "1";
 * pull-to-refresh reloads page "1", and pull-up appends the page held in intpage. Every request
 * shows a progress dialog that both callbacks close, and all loaders write into the single shared
 * mDataList.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子分类Activity
 */
public class Circle_List_Activity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private ListView mTabListview;
	private XListView mData_listview;
	/**
	 * Replaced by a new list and a new adapter each time getCollectionCircle succeeds; each
	 * entry's choiceId is "1" for the highlighted category and "0" otherwise.
	 */
	private List<Com_All_TabBean> mTabList = new ArrayList<Com_All_TabBean>();
	/**
	 * Shared by every loader: first-page loads clear it and refill it in place, while load-more
	 * calls append to it, so it is always the same object handed to mDataAdapter in initValue.
	 */
	private List<Com_AllBean> mDataList = new ArrayList<Com_AllBean>();
	private Com_Tab_ListView_Adapter mTabAdapter;
	private Com_All_Adapter mDataAdapter;
	private ImageLoader imageLoader;
	private TextView mTab_circle_msg;
	private TextView mMy_follow;
	private TextView mMrecommend_circle;
	private String UserId;
	private Bundle mBundle;
	private String tagId;
	private ImageView mCircle_back;
	private String groupId;
	private int start = 0;
	private Handler mHandler;
	/**
	 * Static, so the count survives across instances of this screen; each refresh increments it
	 * and copies it into start.
	 */
	private static int refreshCnt = 0;
	private String Page;
	/**
	 * Next page number for load-more. It starts at 2 because each mode's first load asks for page
	 * "1", and it is reset to 2 whenever a mode is (re)loaded from page 1.
	 */
	private int intpage = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_circle_list);
		
		// 获取tagId参数
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// tagId must arrive here, because onResume and the list callbacks call equals on it.
			tagId = mBundle.getString("tagId");
		}
		// 图片加载
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		init();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		mTabListview = (ListView) findViewById(R.id.tab_listview);
		mData_listview = (XListView) findViewById(R.id.data_listview);
		mTab_circle_msg = (TextView) findViewById(R.id.tab_circle_msg);
		mCircle_back = (ImageView) findViewById(R.id.circle_back);
		mMy_follow = (TextView) findViewById(R.id.my_follow);
		mMrecommend_circle = (TextView) findViewById(R.id.recommend_circle);
		
		// 设置翻页
		mData_listview.setPullLoadEnable(false);// 加载更多
		mData_listview.setXListViewListener(this);
		// Created here so that the delayed refresh and load-more runnables, and onDestroy, can use
		// it.
		mHandler = new Handler();
	}

	/**
	 * 初始化圈子列表的Adapter
	 */
	@Override
	protected void initValue() {
		// Depends on mData_listview, which initView assigns.
		mDataAdapter = new Com_All_Adapter(mDataList,this);
		mData_listview.setAdapter(mDataAdapter);
	}

	@Override
	protected void onResume() {
		// Runs on first show and again on every return to this screen, so followed or recommended
		// circles reload from page 1 each time. In mode "2" neither branch matches, so the
		// category's circles are left as they were.
		super.onResume();
		// 取出登录用户的id
		UserId=PreferenceUtils.getPrefString(this, "UserId", "0");
		// 判断tagId进行相应选择
        if(tagId.equals("0")){
        	intpage = 2;
        	tabSelecter(0);
        	getFollowCircle(UserId,"1");// 我们关注的
        }else if(tagId.equals("1")){
        	intpage = 2;
        	tabSelecter(1);
        	getrecommendCircle(UserId,"1");// 推荐
        }
        // 获取圈子分类数据
        getCollectionCircle();
	}
	@Override
	protected void initListener() {
		mCircle_back.setOnClickListener(this);
		mMy_follow.setOnClickListener(this);
		mMrecommend_circle.setOnClickListener(this);
		
		mTabListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The id of the tapped category becomes the group_id for this mode's first-page
				// and load-more requests.
				groupId=mTabList.get(position).getId();
				// 点击进行展开查看，数据更换
				tabSelecter(2);
				
				for (int i = 0; i < mTabList.size(); i++) {
					mTabList.get(i).setChoiceId("0");
				}
				mTabList.get(position).setChoiceId("1");
				mTabAdapter.notifyDataSetChanged();
				
				// 查询点击后所带的圈子信息
				tagId="2";
				intpage = 2;
				getTypeCircleList(UserId,groupId,"1");
			}
		});
		
		//添加listview的点击事件处理
		mData_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头部，位置需减一
				String CircleId=mDataList.get(position-1).getId();
				
				// 跳转到圈子主页
				Intent it = new Intent(Circle_List_Activity.this,Circle_Home_Activity.class);
				it.putExtra("Circle_Id", CircleId);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops any refresh or load-more runnable still waiting out its 2-second delay, so none
		// runs after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 列表加载完成处理
	 */
	private void onLoad() {
		// Called right after a request is started, not when it finishes, so the pull header closes
		// before the new data arrives.
		mData_listview.stopRefresh();
		mData_listview.stopLoadMore();
		mData_listview.setRefreshTime(new Date().toLocaleString());
	}
	/**
	 * 列表刷新处理
	 * 固定刷新到最新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Increments the shared counter and stores it; nothing else in this class reads
				// start.
				start = ++refreshCnt;
				
				// A refresh starts over at page 1, so the next load-more must ask for page 2.
				intpage = 2;

				if(tagId.equals("0")){
					getFollowCircle(UserId,"1");// 我们关注的
		        }else if(tagId.equals("1")){
		        	getrecommendCircle(UserId,"1");// 推荐
		        }else if(tagId.equals("2")){
		        	getTypeCircleList(UserId,groupId,"1");// 分类下的圈子
		        }
				onLoad();
				showToast("最新圈子列表已为您呈现");
			}
		}, 2000);
	}

	/**
	 *  列表加载处理
	 */
	@Override
	public void onLoadMore() {
		// The page is turned into a string now, when the pull happens, and the delayed runnable
		// sends that value even if intpage changes during the delay.
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 判断分类进行相应选择
				if(tagId.equals("0")){
					getFollowCircleMore(UserId,Page,"0");// 我们关注的
		        }else if(tagId.equals("1")){
		        	// Recommended circles share the follow loader, which uses TypeId "1" to pick
		        	// the recommend URL.
		        	getFollowCircleMore(UserId,Page,"1");// 推荐
		        }else if(tagId.equals("2")){
		        	// intpage moves forward only in the success callback, and only when the page
		        	// came back non-empty.
		        	getTypeCircleListMore(UserId,groupId,Page);
		        }
				onLoad();
			}
		}, 2000);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.circle_back:
			finish();
			break;
		case R.id.my_follow:
			tabSelecter(0);
			// The adapter is null until the category list has loaded once. tabSelecter has already
			// cleared every choiceId, so this redraw removes the category highlight.
			if (mTabAdapter != null) {
				mTabAdapter.notifyDataSetChanged();
			}
			// 数据更换
			tagId = "0";
			intpage = 2;
			getFollowCircle(UserId,"1");
			break;
		case R.id.recommend_circle:
			tabSelecter(1);
			if (mTabAdapter != null) {
				mTabAdapter.notifyDataSetChanged();
			}
			// 数据更换
			tagId = "1";
			intpage = 2;
			getrecommendCircle(UserId,"1");
			break;
		default:
			break;
		}
	}
	/**
	 * Case 0 highlights the follow button and case 1 the recommend button, and each clears the
	 * choice on every category. Case 2 greys out both buttons and leaves category choices to the
	 * caller; other values do nothing.
	 */
	private void tabSelecter(int tag) {
		switch (tag) {
		case 0:
			mMy_follow.setBackgroundResource(R.color.color_white);
			mMy_follow.setTextColor(Color.parseColor("#fa4846"));
			mMrecommend_circle.setBackgroundResource(R.color.layout_bg);
			mMrecommend_circle.setTextColor(Color.parseColor("#262626"));
			
			for (int i = 0; i < mTabList.size(); i++) {
				mTabList.get(i).setChoiceId("0");
			}
			break;
		case 1:
			mMrecommend_circle.setBackgroundResource(R.color.color_white);
			mMrecommend_circle.setTextColor(Color.parseColor("#fa4846"));
			mMy_follow.setBackgroundResource(R.color.layout_bg);
			mMy_follow.setTextColor(Color.parseColor("#262626"));
			for (int i = 0; i < mTabList.size(); i++) {
				mTabList.get(i).setChoiceId("0");
			}
			break;
		case 2:
			mMrecommend_circle.setBackgroundResource(R.color.layout_bg);
			mMrecommend_circle.setTextColor(Color.parseColor("#262626"));
			mMy_follow.setBackgroundResource(R.color.layout_bg);
			mMy_follow.setTextColor(Color.parseColor("#262626"));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取圈子分类数据
	 */
	private void getCollectionCircle(){
		// Takes no parameters and sends no body; the category list is the same for every user.
		ShowUtils.startProgressDialog(this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_CIRCLE_TYPE, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.e("dx","圈子分类列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> jsonObject) {
						String code = "";
						String msg = "";
						try {
							// If the body cannot be parsed, code stays empty and the else branch
							// below runs.
							JSONObject jsonObject2 = new JSONObject(jsonObject.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							ShowUtils.stopProgressDialog();
							// Assigns a new list rather than refilling the old one, which is why a
							// new adapter is built for it.
							mTabList=JsonUtils.getCircleType(jsonObject.result.toString());
							mTabAdapter = new Com_Tab_ListView_Adapter(mTabList, Circle_List_Activity.this);
							mTabListview.setAdapter(mTabAdapter);
						}else {
							showToast(msg);
							ShowUtils.stopProgressDialog();
						}
					}
				});
		
	}
	
	/**
	 * 获取我们关注的圈子数据
	 */
	private void getFollowCircle(String UserId,String page){
		// "0" is the default that onResume reads when no UserId preference is stored. In that case
		// no request is sent, and the message view shows a not-logged-in notice in place of the
		// list.
		if(!UserId.equals("0")){
			ShowUtils.startProgressDialog(this,"正在加载...");
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
	        params.addBodyParameter("user_id", UserId);
	        params.addBodyParameter("page", page);
	        httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.GET_FOLLOW_CIRCLE, params, new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String errorMsg) {
							Log.e("dx","关注圈子列表失败");
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> jsonObject) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject2 = new JSONObject(jsonObject.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (code.equals("0")) {
								// 将值加到bean类中
								if(mDataList.size()>0){
									// A first-page load replaces whatever any mode showed before.
									mDataList.clear();
								}
								
								List<Com_AllBean> mNewList=new ArrayList<Com_AllBean>();
								mNewList=JsonUtils.getUserFollowCircle(jsonObject.result.toString());
								
								// Fewer than 10 items is taken to mean there is no next page, so
								// pull-up stays off. For example, 10 items enables it and 9
								// disables it.
								if (mNewList.size() >= 10) {
									mData_listview.setPullLoadEnable(true);
								}else{
									mData_listview.setPullLoadEnable(false);
								}
								

								if(mNewList.size()>0){
									mTab_circle_msg.setVisibility(View.GONE);
									mData_listview.setVisibility(View.VISIBLE);
									for (int j = 0; j < mNewList.size(); j++) {
										mDataList.add(mNewList.get(j));
									}
									mDataAdapter.notifyDataSetChanged();
								}else{
									// An empty first page swaps the list for the message view,
									// which keeps whatever text was last set on it.
									mTab_circle_msg.setVisibility(View.VISIBLE);
									mData_listview.setVisibility(View.GONE);
								}
								
								if(mNewList.size()>0){
								}
							}else {
								showToast(msg);
								// Unlike the recommend and category loaders, a non-zero code here
								// also hides the list.
								mTab_circle_msg.setVisibility(View.VISIBLE);
								mData_listview.setVisibility(View.GONE);
							}
							ShowUtils.stopProgressDialog();
						}
					});
		}else{
			mTab_circle_msg.setText("您还未登录");
			mTab_circle_msg.setVisibility(View.VISIBLE);
			mData_listview.setVisibility(View.GONE);
		}
        
	}
	
	/**
	 * 获取关注圈子更多数据
	 */
	private void getFollowCircleMore(String UserId,String page,String TypeId){
			// Unlike getFollowCircle, this sends the request even when UserId is "0".
			ShowUtils.startProgressDialog(this,"正在加载...");
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
	        params.addBodyParameter("user_id", UserId);
	       	params.addBodyParameter("page", page);
	       	String URL="";
	       	// TypeId chooses the endpoint: "0" for followed circles and "1" for recommended
	       	// circles. Both responses are parsed by the same JsonUtils call.
	       	if(TypeId.equals("0")){
	       		URL=NetUtils.MAIN_URL+NetUtils.GET_FOLLOW_CIRCLE;
	       	}else if(TypeId.equals("1")){
	       		URL=NetUtils.MAIN_URL+NetUtils.GET_USER_RECOMMEND_CIRCLE;
	       	}
	       	
	        httpUtils.send(HttpRequest.HttpMethod.POST,URL, params, new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String errorMsg) {
							Log.e("dx","关注圈子列表失败");
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> jsonObject) {
							String code = "";
							String msg = "";
							try {
								JSONObject jsonObject2 = new JSONObject(jsonObject.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							List<Com_AllBean> mMore=new ArrayList<Com_AllBean>();
							if (code.equals("0")) {
								// 将值加到bean类中
								mMore.clear();
								mMore=JsonUtils.getUserFollowCircle(jsonObject.result.toString());
								// Appends without clearing, so earlier pages stay on screen. The
								// page counter moves only when items arrived: after page 2 returns
								// 5 items, intpage becomes 3, while an empty page 2 leaves it at 2
								// and shows an end-of-list toast.
								if(mMore.size()>0){
									for (int i = 0; i < mMore.size(); i++) {
										mDataList.add(mMore.get(i));
									}
									mDataAdapter.notifyDataSetChanged();
									intpage = intpage + 1;
								}else{
									showToast("所有圈子已经为您呈现");
								}
								
							}else{
								showToast(msg);
							}
							ShowUtils.stopProgressDialog();
						}
			});
        
	}
	
	/**
	 * 获取推荐圈子的列表
	 * 
	 * @param userId
	 * @param page
	 */
	private void getrecommendCircle(String userId,String page) {
		// Has no login check, so it sends user_id "0" when no user is stored.
		ShowUtils.startProgressDialog(this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.GET_USER_RECOMMEND_CIRCLE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.e("dx", "推荐圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> jsonObject) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									jsonObject.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// 将值加到bean类中
							if(mDataList.size()>0){
								mDataList.clear();
							}
							
							List<Com_AllBean> mNewList=new ArrayList<Com_AllBean>();
							// Recommended results are parsed with the same method as followed
							// circles.
							mNewList=JsonUtils.getUserFollowCircle(jsonObject.result.toString());
							
							if (mNewList.size() >= 10) {
								mData_listview.setPullLoadEnable(true);
							}else{
								mData_listview.setPullLoadEnable(false);
							}
							

							if(mNewList.size()>0){
								mTab_circle_msg.setVisibility(View.GONE);
								mData_listview.setVisibility(View.VISIBLE);
								for (int j = 0; j < mNewList.size(); j++) {
									mDataList.add(mNewList.get(j));
								}
								mDataAdapter.notifyDataSetChanged();
							}else{
								mTab_circle_msg.setVisibility(View.VISIBLE);
								mData_listview.setVisibility(View.GONE);
							}
							if(mNewList.size()>0){
							}
						}else{
							// On a non-zero code the list and message views keep their previous
							// visibility, but mDataList is left unchanged.
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	/**
	 * 获取某分类下的圈子列表
	 */
	private void getTypeCircleList(String UserId,String groupId,String page){
		ShowUtils.startProgressDialog(this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		// group_id is the category id taken from mTabList in the item click handler; this request
		// replaces the list starting from page "1".
		params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_TYPE_CIRCLE_LIST, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.e("dx","推荐圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> jsonObject) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(jsonObject.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// 将值加到bean类中
							if(mDataList.size()>0){
								mDataList.clear();
							}
							
							List<Com_AllBean> mNewList=new ArrayList<Com_AllBean>();
							mNewList=JsonUtils.getUserFollowCircle(jsonObject.result.toString());
							
							// The same 10-item rule as the other first-page loaders decides
							// whether pull-up loading is enabled.
							if (mNewList.size() >= 10) {
								mData_listview.setPullLoadEnable(true);
							}else{
								mData_listview.setPullLoadEnable(false);
							}
							

							if(mNewList.size()>0){
								mTab_circle_msg.setVisibility(View.GONE);
								mData_listview.setVisibility(View.VISIBLE);
								for (int j = 0; j < mNewList.size(); j++) {
									mDataList.add(mNewList.get(j));
								}
								mDataAdapter.notifyDataSetChanged();
							}else{
								mTab_circle_msg.setVisibility(View.VISIBLE);
								mData_listview.setVisibility(View.GONE);
							}
							
							if(mNewList.size()>0){
							}
						}else{
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
		});
	}
	/**
	 * 获取某分类下的圈子列表更多
	 */
	private void getTypeCircleListMore(String UserId,String groupId,String page){
		// Posts to the same endpoint as getTypeCircleList, with the page taken from intpage, and
		// appends the results rather than replacing them.
		ShowUtils.startProgressDialog(this,"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_TYPE_CIRCLE_LIST, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String errorMsg) {
						Log.e("dx","推荐圈子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> jsonObject) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(jsonObject.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Com_AllBean> mMore=new ArrayList<Com_AllBean>();
						if (code.equals("0")) {
							// 将值加到bean类中
							mMore.clear();
							mMore=JsonUtils.getUserFollowCircle(jsonObject.result.toString());
							if(mMore.size()>0){
								for (int i = 0; i < mMore.size(); i++) {
									mDataList.add(mMore.get(i));
								}
								mDataAdapter.notifyDataSetChanged();
								// Advances the page only after a non-empty append, so a later
								// pull-up asks for the following page.
								intpage = intpage + 1;
							}else{
								showToast("所有圈子已经为您呈现");
							}
							
						}else{
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
		});
	}
	
}
