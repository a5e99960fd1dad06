/*
 * Shows post search results in a pull-to-refresh list and pages further results in from the search
 * endpoint. A caller hands in the first page and its keyword through updateListView. After that,
 * pull-to-refresh re-requests page 1 and load more requests page intpage, each after a 2-second
 * delay on mHandler. Both requests post search and page to the same URL, check code in the JSON
 * reply, and pass the parsed beans to the adapter. mCardList, InContent and intpage are the state
 * these paths share. Tapping a row opens a details screen, and the empty-state link opens the main
 * tab screen.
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
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.Search_Card_Adapter;
import com.zenratro.examination.bean.Search_CardBean;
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
public class Search_Fragment_Card extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{

	private View view;
	private TextView mCard_msg;		// 消息提示（暂无搜索到的闲扯）
	private XListView mCard_listview;
	private Search_Card_Adapter mAdapter;
	/**
	 * Backing rows for the adapter and for item clicks. updateListView and searchCardList replace
	 * the reference, while load more appends to whichever list is current.
	 */
	private List<Search_CardBean> mCardList = new ArrayList<Search_CardBean>();
	private TextView mLook_Card;
	private Context mContext;
	// 刷新加载
	private Handler mHandler;
	private int start = 0;
	/**
	 * Static, so one count is shared by every instance of this fragment; each refresh increments
	 * it and copies it into start.
	 */
	private static int refreshCnt = 0;
	/**
	 * Keyword of the current search, set by updateListView and reused as the search parameter by
	 * refresh and load more; it stays null until updateListView runs.
	 */
	private String InContent;
	/**
	 * Page string captured when load more starts and read by the delayed runnable two seconds
	 * later.
	 */
	private String Page;
	/**
	 * Next page number for load more. A refresh fetches page 1, so this starts at 2 and goes back
	 * to 2 on every new search and every refresh.
	 */
	private int intpage = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_card, null);
		mContext = getActivity();
		isViewPager = true;
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		
		mCard_msg = (TextView)view.findViewById(R.id.card_msg);
		mCard_listview = (XListView)view.findViewById(R.id.card_listview);
		mLook_Card = (TextView)view.findViewById(R.id.look_Card);
		
		// Load more stays off until a result of at least 10 rows arrives.
		mCard_listview.setPullLoadEnable(false);
		mCard_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		mAdapter = new Search_Card_Adapter(mCardList, mContext, "北京");
		mCard_listview.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mLook_Card.setOnClickListener(this);
		mCard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// Beans are read at position-1, so list position 1 maps to mCardList index 0;
					// the three fields travel to the details screen under the keys below.
					String ArticleId = mCardList.get(position-1).getCardId();
					String Art_Title = mCardList.get(position-1).getCardTitle();
					String Art_Content = mCardList.get(position-1).getCardConten();
					Bundle mBundle = new Bundle();
					mBundle.putString("ArticleId", ArticleId);
					mBundle.putString("Article_Title", Art_Title);
					mBundle.putString("Article_Content", Art_Content);
					launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Drops any refresh or load-more runnable still waiting out its 2-second delay, so none
		// runs against a destroyed view.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	// 暂停刷新与加载
	private void onLoad() {
		mCard_listview.stopRefresh();
		mCard_listview.stopLoadMore();
		mCard_listview.setRefreshTime(new Date().toLocaleString());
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
				// A refresh restarts paging: it fetches page 1, and the next load more asks for
				// page 2.
				intpage = 2;
				searchCardList(InContent, "1");
				// 调用onLoad
				onLoad();
				showToast("最新帖子已为您呈现");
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
				searchCardListMore(InContent,Page);
				onLoad(); // 调用onLoad
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_Card:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "1");
			launchActivity(MainTabActivity.class, bunld);
			break;
		}		
	}
	
	/**
	 * Takes the first page from the caller. An empty list shows the message and link and hides the
	 * list; otherwise load more is enabled at 10 or more rows, e.g. 12 rows enable it and 9 do
	 * not.
	 */
	public void updateListView(List<Search_CardBean> mList,String keyWord){
		InContent = keyWord;
		intpage = 2;
		if (mList.size() <= 0) {
			mCard_msg.setVisibility(View.VISIBLE);
			mLook_Card.setVisibility(View.VISIBLE);
			mCard_listview.setVisibility(View.GONE);
		} else {
			mCard_msg.setVisibility(View.GONE);
			mLook_Card.setVisibility(View.GONE);
			mCard_listview.setVisibility(View.VISIBLE);
			// The caller's list object itself becomes mCardList, so later appends and clears act
			// on that same object.
			mCardList = mList;
			mAdapter.addData(mList, keyWord);
			if (mList.size() >= 10) {
				mCard_listview.setPullLoadEnable(true);
			} else {
				mCard_listview.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	 * 搜索帖子列表
	 */
	private void searchCardList(final String search,String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.SEARCH_CARD_LIST,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "搜索帖子列表失败");
						ShowUtils.stopProgressDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// If the body is not valid JSON, code stays empty, the check below fails,
						// and the toast shows an empty msg.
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
							if (mCardList.size() > 0) {
								// Clearing empties the old list object, which may be the one
								// handed in by updateListView, before the reference is swapped for
								// the parsed page.
								mCardList.clear();
							}
							mCardList = JsonUtils.searchCardList(responseInfo.result.toString());
							if (mCardList.size() >= 10) {
								mCard_listview.setPullLoadEnable(true);
							} else {
								mCard_listview.setPullLoadEnable(false);
							}
							if (mCardList.size() <= 0) {
								mCard_msg.setVisibility(View.VISIBLE);
								mLook_Card.setVisibility(View.VISIBLE);
								mCard_listview.setVisibility(View.GONE);
							} else {
								mAdapter.addData(mCardList, search);
							}
						} else {
							showToast(msg);
						}
						// Closed on both branches, as in onFailure, so the dialog opened at the
						// start of the request is dismissed once a reply arrives.
						ShowUtils.stopProgressDialog();
					}
				});
	}
	/**
	 * Fetches one further page, appends its rows to mCardList and hands the whole grown list to
	 * the adapter again. Example: with 10 rows shown and intpage 2, a reply of 10 rows gives 20
	 * rows and moves intpage to 3; an empty reply leaves both unchanged and shows a toast.
	 */
	private void searchCardListMore(final String search,final String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.SEARCH_CARD_LIST,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "搜索帖子列表失败");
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
						List<Search_CardBean> mMore = new ArrayList<Search_CardBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.searchCardList(responseInfo.result.toString());
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mCardList.add(mMore.get(i));
								}
								mAdapter.addData(mCardList, search);
								// Advanced only after rows arrive, so the next load more asks for
								// the following page.
								intpage++;
							} else {
								showToast("搜索帖子已为您呈现");
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
