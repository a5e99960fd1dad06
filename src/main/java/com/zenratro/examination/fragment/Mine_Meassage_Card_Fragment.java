/*
 * Shows the logged-in user's messages in a pull-to-refresh XListView and opens a detail screen
 * when a row is tapped. onCreateView reads the user id from preferences before calling init();
 * initValue then loads page 1 and posts a second request that updates the user's news flag. A
 * pull-down refresh reloads page 1 after a 2-second delay. Load-more waits the same delay, fetches
 * page intpage and appends the rows to mList. The MoreSilde flag stops a second refresh or
 * load-more from being queued while one is pending.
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
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.adapter.Mine_Meassage_Adapter;
import com.zenratro.examination.bean.Mine_Meassage_Bean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.XListView;
import com.zenratro.examination.widget.ViewPageFragment;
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
public class Mine_Meassage_Card_Fragment extends ViewPageFragment implements
		XListView.IXListViewListener {
	
	private Context mContext;
	private View view;
	private XListView mMeassage_listview;
	/**
	 * The click handler reads rows from this list by position, so it must match what the adapter
	 * shows; each page-1 load replaces it and each load-more appends to it.
	 */
	private List<Mine_Meassage_Bean> mList = new ArrayList<Mine_Meassage_Bean>();
	private Mine_Meassage_Adapter mAdapter;
	/**
	 * "0" means no saved id, and refresh and load-more then show a login prompt instead of
	 * requesting data.
	 */
	private String UserId;
	private TextView mMsgList_msg;
	private Handler mHandler;
	private String Page;
	/**
	 * Static, so the count carries over across fragment instances; each refresh copies the
	 * incremented value into start.
	 */
	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page for load-more, starting at 2 because page 1 comes from getMeassageList; for
	 * example, after a refresh load-more asks for "2", and a non-empty reply moves this to 3.
	 */
	private int intpage = 2;
	/**
	 * True when no delayed refresh or load-more is pending; the gesture handlers clear it and
	 * their runnables set it back.
	 */
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_meassage_card_layout, null);
		mContext = getActivity();
		// Falls back to "0" when no user id has been saved.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mMeassage_listview = (XListView) view
				.findViewById(R.id.mine_meassage_listview);
		mMsgList_msg = (TextView) view.findViewById(R.id.MsgList_msg);
		// 取消加载更多...
		mMeassage_listview.setPullLoadEnable(false);
		mMeassage_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		// Page 1 is requested here whatever the user id is, unlike the refresh and load-more
		// paths, which check for "0".
		getMeassageList(UserId, "1");
		updateNewsFlag(UserId);
	}

	@Override
	protected void initListener() {
		mMeassage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				Mine_Meassage_Bean bean = mList.get(position - 1);
				String typeId = bean.getTypeflag();
				String title = bean.getTitle();
				String Content = bean.getContent();
				// Type "1" opens the information screen and type "2" the card screen under
				// different extra keys; rows with any other type do nothing on tap.
				if (bean.getType().equals("1")) {
					Bundle mBundle = new Bundle();
					mBundle.putString("Infor_Id", typeId);
					mBundle.putString("Infor_Title", title);
					mBundle.putString("Infor_Content", Content);
					launchActivity(Information_DeatilsActivity.class, mBundle);
				} else if (bean.getType().equals("2")) {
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
	public void onDestroyView() {
		// Drops pending refresh and load-more runnables so they cannot touch the list after its
		// view is gone.
		mHandler.removeCallbacksAndMessages(null);
		// The dropped runnables would never restore the flag, so it is reset here or later
		// gestures would be ignored.
		MoreSilde = true;
		super.onDestroyView();
	}

	private void onLoad() {
		mMeassage_listview.stopRefresh();
		mMeassage_listview.stopLoadMore();
		mMeassage_listview.setRefreshTime(new Date().toLocaleString());
	}

	// 下拉刷新数据
	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 延迟2秒通知ListView加载数据完毕
					start = ++refreshCnt;
					// Page 1 is being reloaded, so load-more starts again from page 2.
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
			}, 2000);// 延迟时间
		}
	}

	// 加载更多数据
	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// The page number is fixed when the gesture starts, before the 2-second delay.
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
			}, 2000);// 延迟时间
		}
	}

	private void getMeassageList(String UserId, String page) {
		// Each callback below stops this dialog, on success and on failure.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		String MsgUrl = NetUtils.MAIN_URL+NetUtils.GET_MEASSAGE_LIST;
		httpUtils.send(HttpRequest.HttpMethod.POST, MsgUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "消息列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// If the body was not valid JSON, code stays empty, so this branch is
						// skipped and an empty msg is shown as the toast.
						if (code.equals("0")) {
							mList = JsonUtils.getMsgList(responseInfo.result
									.toString());
							// Ten or more rows enables pull-up loading; for example, 7 rows turns
							// it off because there is no further page to fetch.
							if (mList.size() >= 10) {
								mMeassage_listview.setPullLoadEnable(true);
							} else {
								mMeassage_listview.setPullLoadEnable(false);
							}
							if (mList.size() > 0) {
								mMsgList_msg.setVisibility(View.GONE);
								mMeassage_listview.setVisibility(View.VISIBLE);
								// A fresh adapter is built on the new list so the view shows the
								// replaced data.
								mAdapter = new Mine_Meassage_Adapter(mList, mContext);
								mMeassage_listview.setAdapter(mAdapter);
							} else {
								// An empty result hides the list and shows the message text view
								// instead.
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

	private void getMeassageMoreList(String UserId, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		String MsgUrl = NetUtils.MAIN_URL+NetUtils.GET_MEASSAGE_LIST;
		httpUtils.send(HttpRequest.HttpMethod.POST, MsgUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						Log.e("dx", "消息列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Rows from this page are appended to mList rather than replacing it, so
						// earlier pages stay visible.
						List<Mine_Meassage_Bean> mMore=new ArrayList<>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getMsgList(responseInfo.result
									.toString());
							if (mMore.size()>0) {
								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								// intpage only advances when rows arrive; an empty reply leaves it
								// unchanged, so the next load-more asks for the same page again.
								intpage++;
							}else {
								showToast("所有消息已经为您呈现");
							}
						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	private void updateNewsFlag(String userId) {
		// The reply is parsed but nothing acts on it, and a failure is only logged, so the message
		// list does not depend on this request.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		String url = NetUtils.MAIN_URL
				+ NetUtils.UPDATE_NEWS_FLAG;
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "修改消息状态失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						String code = null;
						String msg = null;
						try {
							JSONObject jsonObject = new JSONObject(
									info.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
							if (code.equals("0")) {

							} else {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
