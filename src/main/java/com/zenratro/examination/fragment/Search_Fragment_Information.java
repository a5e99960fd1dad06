/*
 * Shows news search results in a pull-to-refresh list and pages further results in from the news
 * search endpoint. updateListView receives the first page and its keyword from a caller.
 * Afterwards, pull-to-refresh asks for page 1 again and load more asks for page intpage, both
 * after a 2-second delay posted on mHandler. Each request posts search and page, reads code and
 * msg from the JSON reply, and gives the parsed beans to the adapter. mInforList, mKeyword and
 * intpage carry state between these paths. A row tap opens a details screen, and the empty-state
 * link opens the main tab screen.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.Search_Information_Adapter;
import com.zenratro.examination.bean.Search_InforBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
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

@SuppressLint("InflateParams")
public class Search_Fragment_Information extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener 
{
	
	private View view;
	// 消息提示（暂无搜索到的资讯）

	private TextView mInforMsg;
	private Context mContext;
	private Search_Information_Adapter mAdapter;
	private TextView mLook_Information;
	// 刷新加载
	private Handler mHandler;
	//	资讯列表
	private List<Search_InforBean> mInforList = new ArrayList<Search_InforBean>();
	private XListView mInfor_listview;	//	列表
	
	//	其他变量
	private String mKeyword = "";
	private int start = 0;
	/**
	 * Static: every instance of this fragment shares and increments the same count on refresh.
	 */
	private static int refreshCnt = 0;
	/**
	 * Holds the page chosen in onLoadMore until the posted runnable reads it two seconds later.
	 */
	private String Page;
	/**
	 * Page number the next load more will request. Page 1 comes from the first fetch, so this
	 * starts at 2 and a new search or a refresh sets it back to 2.
	 */
	private int intpage = 2;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_information, null);
		mContext = getActivity();
		isViewPager = true;
		init();
		return view;
	}
	
	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mInforMsg = (TextView)view.findViewById(R.id.infor_msg);
		mInfor_listview = (XListView)view.findViewById(R.id.infor_listview);
		mLook_Information = (TextView)view.findViewById(R.id.look_Information);
		
		// Kept off until a result of at least 10 rows is shown.
		mInfor_listview.setPullLoadEnable(false);
		mInfor_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		mAdapter = new Search_Information_Adapter(mInforList, mContext,mKeyword);
		mInfor_listview.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mLook_Information.setOnClickListener(this);
		mInfor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
					// Row positions are shifted by one when reading mInforList, so position 1 is
					// the first bean; its id, title and content go to the details screen.
					String InforId = mInforList.get(position-1).getId();
					String InforTitle = mInforList.get(position-1).getTitle();
					String InforContent = mInforList.get(position-1).getContent();
					Bundle mBundle = new Bundle();
					mBundle.putString("Infor_Id", InforId);
					mBundle.putString("Infor_Title", InforTitle);
					mBundle.putString("Infor_Content", InforContent);
					launchActivity(Information_DeatilsActivity.class, mBundle);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Removes pending delayed refresh or load-more runnables so they cannot run after the view
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	// 暂停刷新与加载
	private void onLoad() {
		mInfor_listview.stopRefresh();
		mInfor_listview.stopLoadMore();
		mInfor_listview.setRefreshTime(new Date().toLocaleString());
	}

	// 刷新
	@Override
	public void onRefresh() {
		// 2秒后执行Runnable中的run方法
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新
				start = ++refreshCnt;
				// Resets paging so the load more after this refresh requests page 2.
				intpage = 2;
				searchInforList(mKeyword,"1");
				// 调用onLoad
				onLoad();
				showToast("最新资讯已为您呈现");
			}
		}, 2000);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// 加载更多
		Page = intpage+"";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchInforListMore(mKeyword,Page);
				onLoad(); // 调用onLoad
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_Information:
			Bundle bunld = new Bundle();
			// Opens the main tab screen with isPush set to 3, where the post search's link passes
			// 1.
			bunld.putString("isPush", "3");
			launchActivity(MainTabActivity.class, bunld);
			break;
		}
	}

	/**
	 * Receives the first page from a caller. With no rows, the list is hidden and the message and
	 * link appear; otherwise the list is shown and load more is allowed only for 10 or more rows,
	 * e.g. 10 rows enable it and 4 do not.
	 */
	public void updateListView(String getkeyword,List<Search_InforBean> mList) {
		mKeyword = getkeyword;
		intpage = 2;
		
		if (mList.size() <= 0) {
			mInfor_listview.setVisibility(View.GONE);
			mInforMsg.setVisibility(View.VISIBLE);
			mLook_Information.setVisibility(View.VISIBLE);
		} else {
			mInforMsg.setVisibility(View.GONE);
			mLook_Information.setVisibility(View.GONE);
			mInfor_listview.setVisibility(View.VISIBLE);
			// mInforList now refers to the caller's list object, so later appends and clears
			// change that object.
			mInforList = mList;
			mAdapter.addData(mList,getkeyword);
			if (mList.size() >= 10) {
				mInfor_listview.setPullLoadEnable(true);
			} else {
				mInfor_listview.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	 * 搜索资讯
	 */
	private void searchInforList(final String search,String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.SEARCH_INFOR_LIST,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "搜索资讯列表失败");
						ShowUtils.stopProgressDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Both stay empty if the body fails to parse, so the code check fails and
						// an empty toast is shown.
						String code = "", msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							if (mInforList.size() > 0) {
								// Empties the current list object, possibly the one passed to
								// updateListView, before the reference is pointed at the freshly
								// parsed page.
								mInforList.clear();
							}
							mInforList = JsonUtils.getSearchInforList(responseInfo.result.toString());
							if (mInforList.size() >= 10) {
								mInfor_listview.setPullLoadEnable(true);
							} else {
								mInfor_listview.setPullLoadEnable(false);
							}
							if (mInforList.size() <= 0) {
								mInforMsg.setVisibility(View.VISIBLE);
								mLook_Information.setVisibility(View.VISIBLE);
								mInfor_listview.setVisibility(View.GONE);
							} else {
								mAdapter.addData(mInforList, search);
							}
						} else {
							showToast(msg);
						}
						// Dismissed on both branches, matching onFailure, so the dialog from the
						// start of the request closes once the reply is handled.
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	/**
	 * 搜索资讯加载更多
	 */
	private void searchInforListMore(final String search,final String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.SEARCH_INFOR_LIST,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "搜索资讯列表失败");
						ShowUtils.stopProgressDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "", msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Search_InforBean> mMore = new ArrayList<Search_InforBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getSearchInforList(responseInfo.result.toString());
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mInforList.add(mMore.get(i));
								}
								mAdapter.addData(mInforList, search);
								// Moves forward only after rows were added, so the next load more
								// requests the page after this one.
								intpage++;// 当前页码
							} else {
								showToast("搜索资讯已全部为您呈现");
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
}
