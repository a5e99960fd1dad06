/*
 * Shows the signed-in user's saved answers in a pull-to-refresh list that is fetched from the
 * server page by page. onResume and onRefresh reload page 1 through getCollectionCard, which
 * replaces mlist, rebuilds the adapter and switches between the list and an empty-state message.
 * onLoadMore fetches the page held in intpage through getCollectionMore, which appends to mlist.
 * The MoreSilde flag lets only one delayed refresh or load wait on mHandler at a time, and
 * onDestroyView drops any that are still waiting. Tapping a row opens the answer details with its
 * id, title and content.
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
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.Collection_Answer_Adapter;
import com.zenratro.examination.bean.My_Collection_AnswerBean;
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
 * 类描述：我的答案收藏frGment
 */
@SuppressLint("InflateParams")
public class Mine_Collect_Ask_Fragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private View view;
	private Context mContext;

	private Handler mHandler;
	private XListView mAnswer_listview;
	private TextView mLook_Answer_msg, mTo_Answer;

	private Collection_Answer_Adapter mAdapter;
	/**
	 * Holds the rows on screen. getCollectionCard replaces it with a freshly parsed list,
	 * getCollectionMore appends to it, and item clicks read from it by index.
	 */
	private List<My_Collection_AnswerBean> mlist = new ArrayList<My_Collection_AnswerBean>();
	private static int refreshCnt = 0;

	private int start = 0;

	private String UserId, Page;
	/**
	 * Next page number to request on load-more. Page 1 comes from the initial load, so this is
	 * reset to 2 there and only advances after a page returns at least one item.
	 */
	private int intpage = 2;

	/**
	 * True when no refresh or load-more is pending. It is cleared when one is scheduled and set
	 * again once that delayed task has run.
	 */
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_collection_answer_layout, null);
		mContext = getActivity();
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mLook_Answer_msg = (TextView) view.findViewById(R.id.look_answer_msg);
		mTo_Answer = (TextView) view.findViewById(R.id.My_look_answer);
		mAnswer_listview = (XListView) view
				.findViewById(R.id.collection_answer_listview);

		// Load-more stays off until a first page of at least 10 items arrives.
		mAnswer_listview.setPullLoadEnable(false);
		mAnswer_listview.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// A missing stored id yields "0", which the refresh and load-more paths treat as not
		// signed in; this path still requests page 1 with it.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		intpage = 2;
		getCollectionCard(UserId, "1");
	}

	@Override
	protected void initListener() {
		mTo_Answer.setOnClickListener(this);

		mAnswer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are one ahead of mlist indices, so position 1 maps to
				// mlist.get(0).
				String AnswerId = mlist.get(position-1).getId();
				String AskTitle = mlist.get(position-1).getTitle();
				String Content = mlist.get(position-1).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("AnswerId", AnswerId);
				mBundle.putString("Answer_Title", AskTitle);
				mBundle.putString("Answer_Content", Content);
				launchActivity(Answer_DeatilsActivity.class, mBundle);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 我的收藏回答请去看回答
		case R.id.My_look_answer:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "5");
			launchActivity(MainTabActivity.class, bunld);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Drops pending delayed refresh or load tasks so they cannot touch views after
		// destruction. A dropped task never resets MoreSilde, so it is reset here instead.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	private void onLoad() {
		mAnswer_listview.stopRefresh();
		mAnswer_listview.stopLoadMore();
		mAnswer_listview.setRefreshTime(new Date().toLocaleString());
	}

	// 下拉刷新方法
	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			// The work runs 2000 ms later on the handler, and MoreSilde is restored only at the
			// end of that task, so further pulls in the meantime are ignored.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					start = ++refreshCnt;
					// Refresh restarts paging: page 1 is requested again, so the next load-more
					// asks for page 2.
					intpage = 2;

					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						// onLoad ends the pull animation in both branches. In the signed-in branch
						// it runs as soon as the request is sent, not when its response arrives.
						onLoad();
					} else {
						getCollectionCard(UserId, "1");
						onLoad();
						showToast("最新回答列表已为您呈现刷新");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}
	//上拉加载方法
	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// The page number is captured now, before the delay; intpage itself moves only when
			// the response brings items.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						// The request is asynchronous, so this notify and onLoad run before the
						// new rows arrive; the callback notifies again after appending.
						getCollectionMore(UserId, Page);
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	// 我收藏的回答列表
	private void getCollectionCard(String UserId, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_COLLECTION_ANSWER_LIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "我收藏的回答列表失败" + arg1);
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A body that is not valid JSON leaves code empty, so it falls to the else
						// branch and shows msg, which is then empty too.
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(arg0.result
									.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							mlist = JsonUtils.getCollection_AnswerList(arg0.result
									.toString());
							// 数据不少于10条时可以上拉加载更多
							if (mlist.size() >= 10) {
								mAnswer_listview.setPullLoadEnable(true);
							} else {
								mAnswer_listview.setPullLoadEnable(false);
							}
							// 没有数据的情况
							if (mlist.size() <= 0) {
								mLook_Answer_msg.setVisibility(View.VISIBLE);
								mTo_Answer.setVisibility(View.VISIBLE);
								mAnswer_listview.setVisibility(View.GONE);
							} else {
								mLook_Answer_msg.setVisibility(View.GONE);
								mTo_Answer.setVisibility(View.GONE);
								mAnswer_listview.setVisibility(View.VISIBLE);
								// A new adapter is built around the freshly parsed list each time,
								// because mlist now refers to a different list than the one the
								// previous adapter was given.
								mAdapter = new Collection_Answer_Adapter(mlist,
										mContext);
								mAnswer_listview.setAdapter(mAdapter);
							}

						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();

					}
				});
	}

	// 加载更多收藏的回答
	private void getCollectionMore(String UserId, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_COLLECTION_ANSWER_LIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "我收藏的回答列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(arg0.result
									.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<My_Collection_AnswerBean> mMore = new ArrayList<My_Collection_AnswerBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getCollection_AnswerList(arg0.result
									.toString());
							// Example: with intpage 2, a response of 4 items appends them after
							// the existing rows and sets intpage to 3. An empty response leaves
							// intpage at 2, so the same page is requested next time.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mlist.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								// 没有更多收藏的回答
								showToast("所有收藏回答已经为您呈现");
							}
						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

}
