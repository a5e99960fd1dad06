/*
 * Shows the logged-in user's saved news items in a list that supports pull-to-refresh and paging.
 * Each resume reads UserId and loads page 1. Refresh repeats that load, and load-more fetches the
 * page held in intpage and appends it to mlist. Both gestures run two seconds later through
 * mHandler, and MoreSilde lets only one be pending at a time. Server replies carry code and msg,
 * and only code "0" leads to parsing the list. An empty first page swaps the list for a prompt
 * whose link opens the main tabs.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Collection_Information_Adapter;
import com.zenratro.examination.bean.Collection_Information_Bean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.XListView;
import com.zenratro.examination.view.XListView.IXListViewListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的资讯
 */
public class Collection_Information_Activity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	private ImageView mBack;
	private XListView mCollection_listview;
	private Collection_Information_Adapter mAdapter;
	/**
	 * Backing data for the list; a successful page-1 load replaces it with the parsed result,
	 * while each non-empty later page is appended to it.
	 */
	private List<Collection_Information_Bean> mlist = new ArrayList<Collection_Information_Bean>();
	private Handler mHandler;
	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page number load-more will request. Page 1 comes from the first load, so this restarts
	 * at 2 on every resume or refresh and rises by one only when a later page returns items: after
	 * page 1, load-more asks for 2, and if rows come back this becomes 3.
	 */
	private int intpage = 2;
	/**
	 * True when no delayed refresh or load-more is pending. It is cleared when one is posted and
	 * set again inside that runnable, so a second gesture during the two-second wait is ignored.
	 */
	private boolean MoreSilde = true;
	private String UserId;
	/**
	 * Page number taken as text when load-more is triggered, read later by the delayed runnable.
	 */
	private String Page;
	private TextView mLook_information_msg;
	private TextView mMy_look_information;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_information_layout);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.collection_back);
		mLook_information_msg = (TextView) findViewById(R.id.look_information_msg);
		mCollection_listview = (XListView) findViewById(R.id.collection_listview);
		mMy_look_information = (TextView) findViewById(R.id.My_look_information);
		// Paging stays off until a first page shows at least ten items.
		mCollection_listview.setPullLoadEnable(false);
		mCollection_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mMy_look_information.setOnClickListener(this);
		mCollection_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the list header
				String InforId = mlist.get(position - 1).getId();

				String InforTitle = (mlist.get(position - 1)).getTitle();
				String InforContent = (mlist.get(position - 1)).getDate();
				// Passes the tapped item's id, title and date value to the detail screen.
				Bundle mBundle = new Bundle();
				mBundle.putString("Infor_Id", InforId);
				mBundle.putString("Infor_Title", InforTitle);
				mBundle.putString("Infor_Content", InforContent);
				launchActivity(Information_DeatilsActivity.class, mBundle);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A missing UserId falls back to "0", which every check in this class treats as not logged
		// in.
		UserId = PreferenceUtils.getPrefString(Collection_Information_Activity.this, "UserId", "0");
		if (UserId.equals("0")) {
			showToast("您还没有登录，请先登录");
		} else {
			// Reset paging before the page-1 reload so load-more continues from page 2.
			intpage = 2;
			getCollectionInfor(UserId, "1");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collection_back:
			finish();
			break;
		case R.id.My_look_information:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "3");
			Collection_Information_Activity.this.launchActivity(
					MainTabActivity.class, bunld);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending delayed refresh or load-more so it cannot run after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		// Ends whichever indicator is showing, header refresh or footer load, and stamps the
		// refresh time.
		mCollection_listview.stopRefresh();
		mCollection_listview.stopLoadMore();
		mCollection_listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			// The work runs two seconds later. The request is asynchronous, so onLoad closes the
			// indicator without waiting for the reply.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = ++refreshCnt;
					intpage = 2;

					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getCollectionInfor(UserId, "1");
						onLoad();
						showToast("最新资讯已为您呈现");
					}
					// Gestures are re-enabled once the request is sent, not when it completes.
					MoreSilde = true;
				}

			}, 2000);
		}

	}

	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// Snapshot the page now so the runnable uses the number current when the gesture
			// began.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getCollectionMore(UserId, Page);

						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}

	}

	/**
	 * 获取我收藏的资讯列表
	 * 
	 * @param UserId
	 */
	private void getCollectionInfor(String UserId, String page) {
		// Loads page 1 of saved items and rebuilds the list and its adapter from it; the progress
		// dialog is closed on both success and failure.
		ShowUtils.startProgressDialog(Collection_Information_Activity.this,
				"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_INFOR,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("app", "我收藏的资讯列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// code and msg default to empty strings, so a body that is not valid JSON
						// fails the code check and shows an empty toast.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mlist = JsonUtils.getCollectionInforList(arg0.result
									.toString());
							// Ten or more items means a further page may exist: 12 items enable
							// load-more, 7 disable it.
							if (mlist.size() >= 10) {
								mCollection_listview.setPullLoadEnable(true);
							} else {
								mCollection_listview.setPullLoadEnable(false);
							}
							// An empty result hides the list and shows the message plus the link
							// to the main tabs.
							if (mlist.size() <= 0) {
								mLook_information_msg.setVisibility(View.VISIBLE);
								mMy_look_information.setVisibility(View.VISIBLE);
								mCollection_listview.setVisibility(View.GONE);
							} else {
								mLook_information_msg.setVisibility(View.GONE);
								mMy_look_information.setVisibility(View.GONE);
								mCollection_listview.setVisibility(View.VISIBLE);
								// A new adapter is built over the freshly parsed list each time
								// page 1 loads.
								mAdapter = new Collection_Information_Adapter(
										mlist,
										Collection_Information_Activity.this);
								mCollection_listview.setAdapter(mAdapter);
							}
						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * 获取我收藏的资讯更多列表
	 * 
	 * @param UserId
	 */
	private void getCollectionMore(String UserId, String page) {
		// Requests the page chosen by load-more, appends its items to mlist and has the adapter
		// redraw; the dialog closes on either outcome.
		ShowUtils.startProgressDialog(Collection_Information_Activity.this,
				"正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_INFOR,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("app", "我收藏的资讯列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Collection_Information_Bean> mMore = new ArrayList<Collection_Information_Bean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getCollectionInforList(arg0.result
									.toString());
							// Only a non-empty page advances intpage, so an empty reply keeps the
							// same number and shows the end-of-list toast.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mlist.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								showToast("所有收藏的资讯已经为您呈现");
							}
						} else {
							showToast(msg);
						}

						ShowUtils.stopProgressDialog();
					}
				});
	}
}
