/*
 * Shows question search results in a pull-to-refresh list. The first page arrives through
 * updateListView, which also stores the query in InContent. onRefresh re-POSTs that query for page
 * 1 via searchAskList, and onLoadMore requests page intpage via searchAskListMore, which appends
 * to mAskList. Both pulls run through the shared Handler after a 2000 ms delay, and onDestroyView
 * cancels any pending run. Tapping a result opens its details, and the empty-state link opens
 * MainTabActivity.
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
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.Search_Ask_Adapter;
import com.zenratro.examination.bean.Com_AskBean;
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

@SuppressLint("InflateParams")
public class Search_Fragment_Ask extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private View view;
	private Context mContext;
	private final String ACTION_FLAG = "问答列表";
	private XListView mListView;
	private TextView mSearch_AskMsg, mLook_Search_Ask;
	private Search_Ask_Adapter mAdapter;
	private List<Com_AskBean> mAskList = new ArrayList<Com_AskBean>();
	/**
	 * Static, so the count is shared by all instances; it only feeds start.
	 */
	private static int refreshCnt = 0;
	private Handler mHandler;
	private int start = 0;
	/**
	 * Next page for load-more. It starts at 2 because page 1 arrives through updateListView, is
	 * reset to 2 by a new search or a refresh, and advances only on a non-empty page.
	 */
	private int intpage = 2;
	/**
	 * InContent is the current query. It is set only by updateListView and stays null until then,
	 * yet refresh and load-more both send it as the search parameter.
	 */
	private String Page,InContent,UserId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_ask, null);
		mContext = getActivity();
		isViewPager = true;
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mSearch_AskMsg = (TextView) view.findViewById(R.id.search_ask_msg);
		mListView = (XListView) view.findViewById(R.id.search_ask_listview);
		mLook_Search_Ask = (TextView) view.findViewById(R.id.search_Look_ask_Major);
		// Load-more stays off until a result list of 10 or more items arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		mAdapter = new Search_Ask_Adapter(mAskList, mContext);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mLook_Search_Ask.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by one before indexing mAskList. Unlike the user's own
				// question list, no login check comes before opening the details screen.
				String AskId = mAskList.get(position-1).getId();
				Bundle mBundle = new Bundle();
				mBundle.putString("AskId", AskId);
				launchActivity(AskDetails_Activity.class, mBundle);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		// Cancels pending delayed refresh or load-more runs so they can't fire against a destroyed
		// view.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Stops both indicators right after a request is sent, not when its response arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	public void onRefresh() {
		// There is no pending-run flag here, so each pull posts another delayed run, and each run
		// resets paging and reloads page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				intpage = 2;
				searchAskList(InContent, "1");
				onLoad();
				showToast("最新问答已为您呈现");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Page is captured before the delay, so the request uses the value intpage had when the
		// pull began.
		Page = intpage+"";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchAskListMore(InContent, Page);
				onLoad();
			}
		}, 2000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_Look_ask_Major:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "5");
			launchActivity(MainTabActivity.class, bunld);
			break;
		default:
			break;
		}
	}
	
	public void updateListView(List<Com_AskBean> mList, String search){
		InContent = search;
		intpage = 2;
		// An empty list shows the no-results text and link and hides the list; mAskList keeps its
		// old contents in that case.
		if(mList.size() <= 0){
			mSearch_AskMsg.setVisibility(View.VISIBLE);
			mLook_Search_Ask.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		else{
			mSearch_AskMsg.setVisibility(View.GONE);
			mLook_Search_Ask.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// mAskList now refers to the caller's list, so load-more appends go into that same
			// list object.
			mAskList = mList;
			mAdapter.addData(mList);
			// 10 or more results count as a full page and enable load-more; for example, 6 results
			// disable it.
			if(mList.size()>=10){
				mListView.setPullLoadEnable(true);
			}
			else{
				mListView.setPullLoadEnable(false);
			}
		}
	}
	
	private void searchAskList(String search, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.SEARCH_ASK_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "搜索问答列表失败");
						ShowUtils.stopProgressDialog();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Both stay empty when the body isn't valid JSON, so the else branch
						// toasts an empty msg.
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(result.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (code.equals("0")) {
							// Clears the old list before the field is pointed at the newly parsed
							// one. If mAskList is still the caller's list from updateListView,
							// that list is emptied too.
							if(mAskList.size()>0){
								mAskList.clear();
							}
							mAskList = JsonUtils.getCom_AskList(result.result.toString());
							if(mAskList.size() >=10){
								mListView.setPullLoadEnable(true);
							}
							else{
								mListView.setPullLoadEnable(false);
							}
							// An empty first page switches to the empty state. A non-empty one
							// goes to the adapter without changing visibility.
							if(mAskList.size() <= 0){
								mSearch_AskMsg.setVisibility(View.VISIBLE);
								mLook_Search_Ask.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
							else {
								mAdapter.addData(mAskList);
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	private void searchAskListMore(String search, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.SEARCH_ASK_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "搜索问答列表失败");
						ShowUtils.stopProgressDialog();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(result.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						List<Com_AskBean> mMore = new ArrayList<Com_AskBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getCom_AskList(result.result.toString());
							// Only a non-empty page advances intpage. An empty one only toasts and
							// leaves load-more enabled, so a further pull asks for the same page
							// number again.
							if(mMore.size() > 0){
								for (int i = 0; i < mMore.size(); i++) {
									mAskList.add(mMore.get(i));
								}
								// The adapter receives all accumulated results, not only the new
								// page.
								mAdapter.addData(mAskList);
								intpage++;
							}
							else {
								showToast("搜索问答已全部为您呈现");
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
