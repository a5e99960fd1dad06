/*
 * Lists the answers the stored user has submitted, in a pull-to-refresh XListView fed by POST
 * requests to the send-answer list endpoint. initValue binds an adapter over the empty answerList
 * and opens a progress dialog. Each onResume then rereads UserId, resets paging and requests page
 * 1, and that callback closes the dialog. Pull-down reloads page 1 and pull-up fetches the page in
 * intpage and appends it, each after a 2 second delay on mHandler and gated by MoreSilde. Row taps
 * open answer details and the empty-state button opens the main tab screen; both go to login when
 * no user is stored.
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
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.My_Send_Answer_Adapter;
import com.zenratro.examination.bean.My_Send_AnswerBean;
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

/**
 * 获取我提交的回答列表
 */
@SuppressLint("InflateParams")
public class Mine_Send_Ask_Fragment extends ViewPageFragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private View view;
	private Context mContext;
	private TextView mBtn;
	private TextView mMsg;

	private XListView mAnswer_listview;
	private My_Send_Answer_Adapter mAdapter;

	/**
	 * Reread on every onResume, so a login made on another screen takes effect on return; "0"
	 * marks no stored user.
	 */
	private String UserId;

	/**
	 * Each page-1 response replaces it, load-more appends to it, and row clicks index into it.
	 */
	private List<My_Send_AnswerBean> answerList = new ArrayList<My_Send_AnswerBean>();
	private Handler mHandler;
	private int start = 0;
	/**
	 * Next page for pull-up. It is 2 after any page-1 load and rises by one per non-empty further
	 * page, so after pages 2 and 3 both return rows it is 4.
	 */
	private int intpage = 2;
	private static int refreshCnt = 0;
	private String Page;
	/**
	 * Cleared while a delayed refresh or load-more is pending and set again when its runnable
	 * ends, so extra gestures in that window are ignored.
	 */
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_send_ask_layout, null);
		mContext = getActivity();
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// mMsg and mBtn form the empty state, shown in place of the list when page 1 has no rows.
		mMsg = (TextView) view.findViewById(R.id.my_send_answer_msg);
		mBtn = (TextView) view.findViewById(R.id.my_send_answer_btn);
		mAnswer_listview = (XListView) view.findViewById(R.id.my_send_answer_listview);
		mAnswer_listview.setPullLoadEnable(false);
		mAnswer_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		// Bound once here over the empty list; later results reach it only through addData.
		mAdapter = new My_Send_Answer_Adapter(answerList, mContext);
		mAnswer_listview.setAdapter(mAdapter);
		// Closed by the callback of the getAnswerList call that onResume starts.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment starts over from page 1, so the next pull-up asks for page
		// 2.
		intpage = 2;
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		getAnswerList(UserId, "1");
	}

	@Override
	protected void initListener() {
		mBtn.setOnClickListener(this);
		mAnswer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no stored user, any row tap opens login instead.
				if (!UserId.equals("0")) {
					// position - 1 maps the first data row, position 1, to answerList index 0.
					String AnswerId = answerList.get(position - 1).getId();
					String AskTitle = answerList.get(position - 1).getTitle();
					String Content = answerList.get(position - 1).getContent();
					Bundle mBundle = new Bundle();
					mBundle.putString("AnswerId", AnswerId);
					mBundle.putString("Answer_Title", AskTitle);
					mBundle.putString("Answer_Content", Content);
					launchActivity(Answer_DeatilsActivity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_send_answer_btn:
			// Opens MainTabActivity with isPush "5" in its bundle when a user is stored; otherwise
			// it opens login.
			if (!UserId.equals("0")) {
				Bundle bunld = new Bundle();
				bunld.putString("isPush", "5");
				launchActivity(MainTabActivity.class, bunld);

			} else {
				launchActivity(Login_Activity.class, null);
			}
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Removes pending delayed runnables and resets MoreSilde, which a removed runnable could
		// no longer restore.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	private void onLoad() {
		mAnswer_listview.stopRefresh();
		mAnswer_listview.stopLoadMore();
		mAnswer_listview.setRefreshTime(new Date().toLocaleString());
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
					// No user check is made here, so with UserId "0" the request is still sent.
					getAnswerList(UserId, "1");
					onLoad();
					showToast("最新回答已为您呈现");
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
					getAnswerMoreList(UserId, Page);
					onLoad();
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	private void getAnswerList(String userid, String page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_SEND_ANSWER_LIST, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "回答列表失败");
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

				if (code.equals("0")) {
					// The parsed page replaces answerList and is passed to addData. Ten or more
					// rows enable pull-up: 10 rows turn it on, 9 turn it off.
					answerList = JsonUtils.getSend_AnswerList(response.result.toString());
					if (answerList.size() >= 10) {
						mAnswer_listview.setPullLoadEnable(true);
					} else {
						mAnswer_listview.setPullLoadEnable(false);
					}

					// An empty page 1 hides the list and shows the message and the button.
					if (answerList.size() <= 0) {
						mMsg.setVisibility(View.VISIBLE);
						mBtn.setVisibility(View.VISIBLE);
						mAnswer_listview.setVisibility(View.GONE);
					} else {
						mMsg.setVisibility(View.GONE);
						mBtn.setVisibility(View.GONE);
						mAnswer_listview.setVisibility(View.VISIBLE);
						mAdapter.addData(answerList);
					}
				} else {
					showToast(msg);
				}
				// Runs whatever the code was. A body that fails JSON parsing leaves code as "",
				// which leads to a toast of the empty msg.
				ShowUtils.stopProgressDialog();
			}
		});
	}

	private void getAnswerMoreList(String userid, String page) {

		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_SEND_ANSWER_LIST, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "回答列表失败");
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

				// Each new row is appended to answerList, and the whole list is then passed to
				// addData. intpage advances only when rows came back.
				List<My_Send_AnswerBean> mMore = new ArrayList<My_Send_AnswerBean>();

				if (code.equals("0")) {
					mMore.clear();
					mMore = JsonUtils.getSend_AnswerList(response.result.toString());
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							answerList.add(mMore.get(i));
						}
						mAdapter.addData(answerList);
						intpage = intpage + 1;
					} else {

						showToast("所有回答已为您呈现");
						// An empty further page turns pull-up off until a page-1 load with 10 or
						// more rows turns it back on.
						mAnswer_listview.setPullLoadEnable(false);
					}
				} else {
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}

}
