/*
 * Shows the stored user's question and answer messages in a pull-to-refresh XListView, paged from
 * the server by POST requests. init() from onCreateView runs initView, initValue and initListener,
 * and initValue loads page 1 and posts a flag update for the user. Pull-down resets paging and
 * reloads page 1 into a fresh list and adapter. Pull-up posts the page held in intpage and appends
 * the returned rows to mList. Both gestures run on mHandler after a 2 second delay, and MoreSilde
 * lets only one of them be pending at a time.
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
import com.zenratro.examination.activitys.Answer_DeatilsActivity;
import com.zenratro.examination.activitys.AskDetails_Activity;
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
public class Mine_Meassage_Question_Fragment extends ViewPageFragment implements View.OnClickListener,
		XListView.IXListViewListener {
	private View view;

	private XListView mMeassage_listview;
	private Mine_Meassage_Adapter mAdapter;

	private Context mContext;
	private TextView mMsgList_msg;

	/**
	 * Read once in onCreateView; "0" is the default when no id is stored, and the refresh and
	 * load-more paths treat it as no user and send no request.
	 */
	private String UserId;
	/**
	 * Backs both the adapter and the row-click handler; a page-1 load replaces it wholesale, while
	 * load-more appends to it.
	 */
	private List<Mine_Meassage_Bean> mList = new ArrayList<Mine_Meassage_Bean>();
	private Handler mHandler;
	private int start = 0;
	/**
	 * Next page for pull-up. It starts at 2 because page 1 comes from getMeassageListQuestion, is
	 * reset to 2 on pull-down, and rises by one only when a further page returns rows: page 2 with
	 * 5 rows moves it to 3, and an empty page leaves it at 2.
	 */
	private int intpage = 2;
	private static int refreshCnt = 0;
	/**
	 * Captured when the pull-up starts, so the delayed runnable sends the value intpage had at the
	 * time of the gesture.
	 */
	private String Page;
	/**
	 * Cleared when a refresh or load-more is scheduled and set again when its runnable finishes,
	 * so gestures repeated during the 2 second delay are ignored.
	 */
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent view, which is why the class suppresses the InflateParams lint
		// warning.
		view = inflater.inflate(R.layout.my_meassage_question_layout, null);
		mContext = getActivity();
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mMeassage_listview = (XListView) view.findViewById(R.id.mine_meassage_question_listview);

		mMsgList_msg = (TextView) view.findViewById(R.id.MsgList_msg_question);
		// Pull-up stays off until a page 1 with at least 10 rows arrives.
		mMeassage_listview.setPullLoadEnable(false);
		mMeassage_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		getMeassageListQuestion(UserId, "1");
		updateNewsFlag(UserId);
	}

	@Override
	protected void initListener() {
		mMeassage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts 1 so that the first data row, at position 1, reads mList index 0.
				Mine_Meassage_Bean bean = mList.get(position - 1);
				String typeId = bean.getTypeflag();
				String title = bean.getTitle();
				String Content = bean.getContent();
				// Type "3" opens question details with typeflag as AskId. Type "4" opens answer
				// details with typeflag, title and content. Any other type does nothing.
				if (bean.getType().equals("3")) {
					Bundle mBundle = new Bundle();
					mBundle.putString("AskId", typeId);
					launchActivity(AskDetails_Activity.class, mBundle);

				} else if (bean.getType().equals("4")) {
					Bundle mBundle = new Bundle();
					mBundle.putString("AnswerId", typeId);
					mBundle.putString("Answer_Title", title);
					mBundle.putString("Answer_Content", Content);
					launchActivity(Answer_DeatilsActivity.class, mBundle);

				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroyView() {
		// Drops the pending delayed runnables and resets MoreSilde, because a removed runnable
		// never gets to set it back.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	/**
	 * Ends both the pull-down and pull-up loading states and stamps the refresh time with the
	 * current date in locale format.
	 */
	private void onLoad() {
		mMeassage_listview.stopRefresh();
		mMeassage_listview.stopLoadMore();
		mMeassage_listview.setRefreshTime(new Date().toLocaleString());
	}

	// 下来刷新
	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = ++refreshCnt;
					intpage = 2;
					// With no stored user, no request is made; the loading state is ended and a
					// login toast is shown.
					if (UserId.equals("0")) {
						onLoad();
						showToast("您还没有登录,请先登录");
					} else {
						// The request is asynchronous, so the list itself changes later in the
						// success callback.
						getMeassageListQuestion(UserId, "1");
						onLoad();
						showToast("最新消息已为您呈现");
					}
					MoreSilde = true;
				}
			}, 2000);
		}

	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			Page = String.valueOf(intpage);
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

	private void getMeassageListQuestion(String UserId, String page) {
		// Stopped again in both the failure and success callbacks.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MEASSAGE_QUESTION_LIST, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "问答消息列表列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				// If the body is not JSON, code and msg stay empty, so the else branch shows an
				// empty toast.
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject = new JSONObject(response.result.toString());
					code = jsonObject.optString("code");
					msg = jsonObject.optString("msg");
				} catch (JSONException e) {

					e.printStackTrace();
				}

				if (code.equals("0")) {

					// Replaces mList with a newly parsed list and later builds a new adapter over
					// it, so rows appended by earlier load-more calls are dropped.
					mList = JsonUtils.getMsgList(response.result.toString());

					// For example, 12 rows turn pull-up on, while 7 rows leave it off, so a short
					// first page never leads to load-more.
					if (mList.size() >= 10) {
						mMeassage_listview.setPullLoadEnable(true);
					} else {
						mMeassage_listview.setPullLoadEnable(false);
					}

					if (mList.size() > 0) {

						mMsgList_msg.setVisibility(View.GONE);
						mMeassage_listview.setVisibility(View.VISIBLE);

						// mAdapter is created only when page 1 has rows, and pull-up is enabled
						// only together with it.
						mAdapter = new Mine_Meassage_Adapter(mList, mContext);
						mMeassage_listview.setAdapter(mAdapter);
					} else {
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
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MEASSAGE_QUESTION_LIST, params,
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
					JSONObject jsonObject = new JSONObject(response.result.toString());
					code = jsonObject.optString("code");
					msg = jsonObject.optString("msg");
				} catch (JSONException e) {

					e.printStackTrace();
				}

				// Each new row is copied into mList, the list mAdapter wraps, and then the adapter
				// is notified. intpage moves on only after a non-empty page, so an empty reply
				// keeps the same page number for the next pull-up.
				List<Mine_Meassage_Bean> mMore = new ArrayList<Mine_Meassage_Bean>();

				if (code.equals("0")) {
					mMore.clear();
					mMore = JsonUtils.getMsgList(response.result.toString());
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							mList.add(mMore.get(i));
						}
						mAdapter.notifyDataSetChanged();
						intpage = intpage + 1;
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

	//更改消息状态
	private void updateNewsFlag(String userId) {

		// Posts only user_id to the UPDATE_NEWS_FLAG endpoint; a failure is only logged.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.UPDATE_NEWS_FLAG,
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "修改消息状态失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				String result = response.result;

				try {
					JSONObject jsonObject = new JSONObject(response.result.toString());
					String code = jsonObject.optString("code");
					jsonObject.optString("msg");
					code.equals("0");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
}
