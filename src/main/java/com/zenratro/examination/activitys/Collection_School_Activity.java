/*
 * Shows the signed-in user's collected schools in a pull-to-refresh list, loading them page by
 * page from the server by POST. onResume reads the stored user id and fetches page 1 through
 * getSchoolList, which replaces mList, builds a fresh adapter and switches between the list and an
 * empty-state message. Pull-down and pull-up gestures wait two seconds on mHandler, then either
 * refetch page 1 or call getSchoolMore, which appends the next page to mList and advances intpage.
 * The MoreSilde flag lets only one delayed gesture be pending at a time, and a stored id of "0" is
 * treated as not logged in.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Collection_School_Adapter;
import com.zenratro.examination.bean.Collection_School_Bean;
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

public class Collection_School_Activity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView mBack;
	private Handler mHandler;
	/**
	 * Shared by every instance of this activity; each refresh bumps it and copies it into start.
	 */
	private static int refreshCnt = 0;
	private Collection_School_Adapter mAdapter;
	private List<Collection_School_Bean> mList = new ArrayList<Collection_School_Bean>();
	private XListView mListView;
	private int start = 0;
	private String UserId;
	/**
	 * Page number as text, set from intpage when a load-more gesture starts and read later by the
	 * delayed task.
	 */
	private String Page;
	/**
	 * Next page to request on load-more; page 1 comes from getSchoolList, so this resets to 2 on
	 * resume and refresh and only grows after getSchoolMore receives a non-empty page.
	 */
	private int intpage = 2;
	/**
	 * True while no delayed refresh or load-more task is waiting; cleared when one is posted and
	 * set again when it runs, so repeated gestures during the delay are ignored.
	 */
	private boolean MoreSilde = true;
	private TextView mMy_look_School, mLook_school_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_school_layout);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.collection_school_back);
		mLook_school_msg = (TextView) findViewById(R.id.look_school_msg);
		mListView = (XListView) findViewById(R.id.collection_school_listview);
		mMy_look_School = (TextView) findViewById(R.id.My_look_School);
		// Pull-up loading starts off and is turned on only once a first page of at least ten
		// schools arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mMy_look_School.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A stored id of "0" means no user is signed in, so a tap opens the login screen
				// instead of the school details.
				if (!UserId.equals("0")) {
					// The tapped position is lowered by one before indexing mList, so position 1
					// opens mList.get(0).
					Collection_School_Bean bean = mList.get(position - 1);
					String SchoolId = bean.getId();
					String SchoolTitle = "高考升学帮-" + bean.getTitle()
							+ "高考录取分数线";
					String SchoolContent = "大学及专业历年分数线查询。";
					Bundle mBundle = new Bundle();
					mBundle.putString("userId", UserId);
					mBundle.putString("schoolId", SchoolId);
					mBundle.putString("schoolTitle", SchoolTitle);
					mBundle.putString("schoolContent", SchoolContent);
					launchActivity(School_DeatilsActivity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The id is reread on every resume, so signing in on the login screen and coming back
		// loads that user's list; intpage resets because page 1 is fetched again.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		intpage = 2;
		getSchoolList(UserId, "1");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.collection_school_back:
			finish();
			break;
		case R.id.My_look_School:
			launchActivity(School_Activity.class, null);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending two-second refresh or load-more task so it does not run after this
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// start takes the new refresh count, e.g. the third refresh sets both to 3.
					start = ++refreshCnt;
					intpage = 2;
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getSchoolList(UserId, "1");
						// getSchoolList only sends the request, so the refresh header closes and
						// the toast appears before the new list arrives.
						onLoad();
						showToast("最新院校已为您呈现");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	@Override
	public void onLoadMore() {

		if (MoreSilde) {
			MoreSilde = false;
			// The page is fixed as text before the delay starts, e.g. intpage 3 sends page "3".
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						// getSchoolMore returns once the request is sent; the rows are appended
						// later in its callback.
						getSchoolMore(UserId, Page);
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	private void getSchoolList(String user_id, String page) {
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_SCHOOL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "获取收藏学校列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// If the body is not valid JSON, code stays empty, so the flow falls to
						// the else branch and toasts the empty msg.
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(response.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							//初始化数据,
							mList = JsonUtils.getMySchoolList(response.result.toString());
							//显示没有更多
							if (mList.size() >= 10) {
								mListView.setPullLoadEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
							}
							// An empty list hides the list view and shows the message and the link
							// to browse schools in its place.
							if (mList.size() <= 0) {
								mLook_school_msg.setVisibility(View.VISIBLE);
								mMy_look_School.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mLook_school_msg.setVisibility(View.GONE);
								mMy_look_School.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								mAdapter = new Collection_School_Adapter(mList, Collection_School_Activity.this);
								mListView.setAdapter(mAdapter);
							}
						} else {
							showToast(msg);
						}
						// The dialog is closed on both branches here and in onFailure, matching
						// the start at the top of the method.
						ShowUtils.stopProgressDialog();
					}
				});
	}

	private void getSchoolMore(String user_id, String page) {
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_SCHOOL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "获取收藏学校列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(response.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Collection_School_Bean> mMore = new ArrayList<Collection_School_Bean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getMySchoolList(response.result
									.toString());
							// New rows go into the same mList the adapter holds, then intpage
							// moves on, so a full page after page 2 makes the next request page 3;
							// an empty page leaves intpage unchanged and shows the all-loaded
							// toast.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								showToast("所有收藏的院校已经为您呈现");
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
