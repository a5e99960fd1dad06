/*
 * Lists the user's saved major entries with the same pull-to-refresh and paging flow. Each resume
 * reads UserId and loads page 1. Refresh repeats that after a two-second delay, and load-more
 * fetches the page in intpage and appends it to mlist. MoreSilde keeps refresh and load-more from
 * overlapping, and mHandler carries their delayed runnables. An empty first page hides the list
 * and shows a prompt whose link opens Major_Activity. Tapping a row opens its detail screen only
 * when the row has a non-empty id.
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
import com.zenratro.examination.adapter.Collection_Major_Adapter;
import com.zenratro.examination.bean.Collection_Major_Bean;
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
 * 
 * 收藏的专业列表
 *
 */
public class Collection_Major_Activity extends BaseActivity implements OnClickListener,IXListViewListener {
	private ImageView mBack;
	private XListView mMajor_listview;
	private Collection_Major_Adapter mAdapter;
	/**
	 * Replaced wholesale by each successful page-1 load and extended in place by each non-empty
	 * later page.
	 */
	private List<Collection_Major_Bean> mlist = new ArrayList<Collection_Major_Bean>();
	private Handler mHandler;
	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page for load-more. Page 1 is fetched first, so this restarts at 2 and grows only when
	 * a later page returns rows: 2 becomes 3 after page 2 adds rows.
	 */
	private int intpage = 2;
	/**
	 * Set false when a refresh or load-more is posted and back to true inside its runnable, so
	 * gestures during the two-second wait are dropped.
	 */
	private boolean MoreSilde = true;
	private String UserId;
	/**
	 * Page text captured at gesture time for the delayed load-more runnable.
	 */
	private String Page;
	private TextView mLook_major_msg;
	private TextView mMy_look_major;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_major_layout);
		init();
	}
	
	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.collection_major_back);
		mMajor_listview = (XListView) findViewById(R.id.collection_major_listview);
		mLook_major_msg = (TextView) findViewById(R.id.look_major_msg);
		mMy_look_major = (TextView) findViewById(R.id.My_look_major);
		// Load-more starts disabled; a first page of ten or more rows turns it on.
		mMajor_listview.setPullLoadEnable(false);
		mMajor_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mMy_look_major.setOnClickListener(this);
		mMajor_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the list header
				String majorId = mlist.get(position - 1).getId();
				String majorTitle = mlist.get(position - 1).getTitle();
				// An empty id skips navigation and shows a toast instead.
				if(!majorId.equals("")){
					Bundle mBundle = new Bundle();
					mBundle.putString("majorId", majorId);
					mBundle.putString("majorTitle", majorTitle);
					launchActivity(Major_DeatilsActivity.class, mBundle);
				}else{
					showToast("专业不存在");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A missing UserId defaults to "0". Resume sends page 1 with whatever value results, while
		// refresh and load-more stop at "0".
		UserId = PreferenceUtils.getPrefString(Collection_Major_Activity.this, "UserId", "0");

		intpage = 2;
		getCollectionMajor(UserId, "1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collection_major_back:
			finish();
			break;
		case R.id.My_look_major:
			launchActivity(Major_Activity.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels pending delayed runnables so none fires after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Closes both the refresh and load-more indicators and records the refresh time.
	 */
	private void onLoad() {
		mMajor_listview.stopRefresh();
		mMajor_listview.stopLoadMore();
		mMajor_listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = ++refreshCnt;
					intpage = 2;

					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getCollectionMajor(UserId, "1");
						onLoad();
						showToast("最新专业已为您呈现");
					}
					// Cleared right after the request is sent; the reply may arrive later.
					MoreSilde = true;
				}

			}, 2000);
		}

	}

	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// Taken before posting so the runnable requests the page current when the gesture
			// began.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getMoreMajor(UserId, Page);

						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}

	}
	
	/**
	 * 获取收藏的专业列表
	 */
	private void getCollectionMajor(String UserId, String page) {
		// Fetches page 1 and rebuilds list state; the progress dialog closes on both outcomes.
		ShowUtils.startProgressDialog(Collection_Major_Activity.this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_COLLECTION_MAJOR, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("app", "我收藏的专业列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Empty defaults mean unparseable JSON fails the code check and reaches
						// the toast branch with an empty message.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mlist = JsonUtils.getCollectionMajor(arg0.result
									.toString());
							// Resets paging here as well, so load-more after any successful page-1
							// load asks for page 2.
							intpage = 2;
							// Ten rows or more enables load-more: 10 turns it on, 9 leaves it off.
							if (mlist.size() >= 10) {
								mMajor_listview.setPullLoadEnable(true);
							} else {
								mMajor_listview.setPullLoadEnable(false);
							}
							// No rows hides the list and shows the prompt and its link.
							if (mlist.size() <= 0) {
								mLook_major_msg.setVisibility(View.VISIBLE);
								mMy_look_major.setVisibility(View.VISIBLE);
								mMajor_listview.setVisibility(View.GONE);
							} else {
								mLook_major_msg.setVisibility(View.GONE);
								mMy_look_major.setVisibility(View.GONE);
								mMajor_listview.setVisibility(View.VISIBLE);
								mAdapter = new Collection_Major_Adapter(mlist,
										Collection_Major_Activity.this);
								mMajor_listview.setAdapter(mAdapter);
							}
						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	/**
	 * 获取收藏的专业更多列表
	 */
	private void getMoreMajor(String UserId, String page) {
		// Fetches one later page, appends its rows to mlist and tells the adapter to redraw.
		ShowUtils.startProgressDialog(Collection_Major_Activity.this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_COLLECTION_MAJOR, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("app", "我收藏的专业更多列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Collection_Major_Bean> mMore = new ArrayList<Collection_Major_Bean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getCollectionMajor(arg0.result
									.toString());
							// Only a page with rows advances intpage; an empty page keeps the
							// number and tells the user everything is shown.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mlist.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								showToast("所有收藏的专业已经为您呈现");
							}
						} else {
							showToast(msg);
						}

						ShowUtils.stopProgressDialog();
					}
				});
	}
}
