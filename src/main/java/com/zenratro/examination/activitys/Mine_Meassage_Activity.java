/*
 * Lists the user's messages in a pull-to-refresh list and opens either an information or a post
 * detail screen for a tapped message. On creation the stored user id is read once, page 1 is
 * fetched, and a separate request asks the server to mark messages as read. Pull-down refetches
 * page 1 and replaces mList, while pull-up requests the page in intpage and appends to mList. Both
 * gestures wait 2000 ms through mHandler, and MoreSilde stops another gesture from queuing while
 * one is pending.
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
import com.zenratro.examination.adapter.Mine_Meassage_Adapter;
import com.zenratro.examination.bean.Mine_Meassage_Bean;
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

/**
 * 我的消息
 */

public class Mine_Meassage_Activity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView mBack;
	private XListView mMeassage_listview;
	private TextView mMsgList_msg;
	private Mine_Meassage_Adapter mAdapter;
	/**
	 * Shared by the adapter and the click handler. A page-1 load replaces it with a new list, and
	 * later pages grow it in place.
	 */
	private List<Mine_Meassage_Bean> mList = new ArrayList<Mine_Meassage_Bean>();
	private String UserId, Page;
	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page for pull-up. Page 1 comes from getMeassageList, so this starts at 2, is reset to 2
	 * on refresh and grows by one only when a later page returns rows.
	 */
	private int intpage = 2;
	private Handler mHandler;
	/**
	 * True while no delayed gesture runnable is pending. It is set back at the end of that
	 * runnable, before the network reply arrives.
	 */
	private boolean MoreSilde = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_meassage_layout);
		// Read once here, before init() is called, and not reread on resume; "0" is the default
		// returned when no id is stored.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");

		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.mine_meassage_back);
		mMeassage_listview = (XListView) findViewById(R.id.mine_meassage_listview);
		mMsgList_msg = (TextView) findViewById(R.id.MsgList_msg);

		mMeassage_listview.setPullLoadEnable(false);
		mMeassage_listview.setXListViewListener(this);

		mHandler = new Handler();

	}

	@Override
	protected void initValue() {

		// Both requests are sent without checking for "0", unlike the pull gestures. They are
		// independent and may finish in either order.
		getMeassageList(UserId, "1");
		updateNewsFlag(UserId);
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);

		mMeassage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is one ahead of the list index: position 1 is the first
				// message, read from mList.get(0).
				Mine_Meassage_Bean bean = mList.get(position -1);
				String typeId = bean.getTypeflag();
				String title = bean.getTitle();

				String Content = bean.getContent();
					// The type field picks the screen. "1" opens information details with the
					// Infor_ keys, and "2" opens post details with the Article keys. Both use
					// typeflag as the id, and any other type does nothing.
					if (bean.getType().equals("1")) {
					// 资讯详情
					Bundle mBundle = new Bundle();
					mBundle.putString("Infor_Id", typeId);
					mBundle.putString("Infor_Title", title);
					mBundle.putString("Infor_Content", Content);
					launchActivity(Information_DeatilsActivity.class, mBundle);
				}	else if (bean.getType().equals("2")) {
					// 帖子详情
					Bundle mBundle = new Bundle();
					mBundle.putString("ArticleId", typeId);
					mBundle.putString("Article_Title", title);
					mBundle.putString("Article_Content", Content);
					launchActivity(Card_DeatilsActivity.class, mBundle);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_meassage_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes any pending 2000 ms gesture runnable so it cannot run after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		mMeassage_listview.stopRefresh();
		mMeassage_listview.stopLoadMore();
		// Stops both list indicators and stamps the header with the current local time.
		mMeassage_listview.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * 最新消息
	 */
	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			// After the 2000 ms delay, page 1 is requested and onLoad closes the indicator right
			// away rather than on the reply.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					start = ++refreshCnt;
					intpage = 2;
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getMeassageList(UserId, "1");
						onLoad();
						showToast("最新消息已为您呈现");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	/**
	 * 上拉刷新更多消息
	 */
	@Override
	public void onLoadMore() {

		if (MoreSilde) {
			MoreSilde = false;
			// The page number is captured as text when the gesture starts, and the runnable sends
			// this field rather than intpage.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getMeassageMoreList(UserId, Page);
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}

	}

	/**
	 * 消息列表
	 */
	private void getMeassageList(String UserId, String page) {
		// Loads page 1 and replaces mList with the parser's new list, so a new adapter is set. The
		// progress dialog is closed in both callbacks.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MEASSAGE_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "消息列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(response.result
									.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}


						// Unparseable JSON leaves code empty, so the else branch shows an empty
						// toast.
						if (code.equals("0")) {
							mList = JsonUtils.getMsgList(response.result
									.toString());


							// Ten or more messages on page 1 enable pull-up; e.g. 4 messages keep
							// it off.
							if (mList.size() >= 10) {
								mMeassage_listview.setPullLoadEnable(true);
							} else {
								mMeassage_listview.setPullLoadEnable(false);
							}

							if (mList.size() > 0) {
								mMsgList_msg.setVisibility(View.GONE);
								mMeassage_listview.setVisibility(View.VISIBLE);
								mAdapter = new Mine_Meassage_Adapter(mList,
										Mine_Meassage_Activity.this);
								mMeassage_listview.setAdapter(mAdapter);
							} else {
								// With no messages the list is hidden and the empty-list text is
								// shown.
								mMeassage_listview.setVisibility(View.GONE);
								mMsgList_msg.setVisibility(View.VISIBLE);
							}
						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * 消息列表更多
	 *
	 * @param UserId
	 * @param page
	 */
	private void getMeassageMoreList(String UserId, String page) {
		// Fetches a later page and appends it to mList in place, so the existing adapter only
		// needs notifyDataSetChanged.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MEASSAGE_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "消息列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(response.result
									.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}


						List<Mine_Meassage_Bean> mMore = new ArrayList<Mine_Meassage_Bean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getMsgList(response.result
									.toString());
							// An empty page leaves intpage as it is, so the next pull-up asks for
							// the same page again.
							if (mMore.size() > 0) {

								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								// Advances only after rows were added, e.g. a filled page 2 makes
								// the next request page 3.
								intpage += 1;
							} else {
								showToast("所有消息已经为您呈现");
							}

						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * 修改消息已读状态
	 */
	private void updateNewsFlag(String userId) {
		// Tells the server the messages have been read. No progress dialog is shown, the outcome
		// is only logged and the screen is not changed on success or failure.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);

		http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.UPDATE_NEWS_FLAG, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "修改消息状态失败");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");

							// Success is only logged; an invalid JSON body ends in the catch block
							// with nothing further done.
							if (code.equals("0")) {
								Log.e("dx", "完成修改消息状态");

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}
}
