/*
 * Lists the posts the signed-in user has saved, loaded from the server page by page into a
 * pull-to-refresh list. onResume (when a user id is stored) and onRefresh request page 1 via
 * getCollectionCard, which swaps in a new mlist and adapter and switches between the list and the
 * empty-state views. onLoadMore requests the page in intpage via getCollectionMore, which appends
 * to mlist. MoreSilde lets only one delayed refresh or load wait on mHandler at a time, and
 * onDestroyView clears whatever is still waiting. A row tap opens the post details with its id,
 * title and content.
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
import com.zenratro.examination.adapter.Collection_Card_Adapter;
import com.zenratro.examination.bean.Collection_Card_Bean;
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
 * 类描述：收藏帖子fragment
 */
@SuppressLint("InflateParams")
public class Mine_Collect_Car_Fragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private View view;
	private Context mContext;

	private Handler mHandler;
	private XListView mCard_listview;
	private TextView mLook_C_card_msg, mMy_look_Card;

	private Collection_Card_Adapter mAdapter;
	/**
	 * Rows currently shown. The page-1 load replaces this reference with a newly parsed list,
	 * while load-more adds to it in place.
	 */
	private List<Collection_Card_Bean> mlist = new ArrayList<Collection_Card_Bean>();
	private static int refreshCnt = 0;

	private int start = 0;

	private String UserId, Page;
	/**
	 * Page to ask for on the next load-more. It starts at 2 after every page-1 load and increases
	 * by one only when a load-more response contains items.
	 */
	private int intpage = 2;

	/**
	 * Guards against overlapping refresh and load-more requests. It is false from scheduling until
	 * the delayed task finishes.
	 */
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_collection_card_layout, null);
		mContext = getActivity();
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mLook_C_card_msg = (TextView) view.findViewById(R.id.look_C_card_msg);
		mCard_listview = (XListView) view
				.findViewById(R.id.collection_card_listview);
		mMy_look_Card = (TextView) view.findViewById(R.id.My_look_Card);

		// Pull-to-load starts disabled and is turned on only after a first page holds at least 10
		// posts.
		mCard_listview.setPullLoadEnable(false);
		mCard_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {

	}
	@Override
	protected void initListener() {
		mMy_look_Card.setOnClickListener(this);
		//item每条帖子点击消息
		mCard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's row positions run one ahead of mlist, so the first post (position 1)
				// is mlist.get(0).
				String ArticleId = mlist.get(position - 1).getId();
				String Art_Title = mlist.get(position - 1).getTitle();
				String Art_Content = mlist.get(position - 1).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});

	}
	@Override
	public void onResume() {
		super.onResume();
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		// The stored id defaults to "0" when absent. In that case only a toast is shown and the
		// current list is left as it is.
		if (UserId.equals("0")) {
			showToast("您还没有登录，请先登录");
		} else {
			intpage = 2;
			getCollectionCard(UserId, "1");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.My_look_Card:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "1");
			launchActivity(MainTabActivity.class, bunld);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Removing queued runnables keeps a pending refresh or load from running after the views
		// are gone. Because such a runnable would have reset MoreSilde, that reset is done here.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	private void onLoad() {
		mCard_listview.stopRefresh();
		mCard_listview.stopLoadMore();
		mCard_listview.setRefreshTime(new Date().toLocaleString());
	}

	// 下拉刷新方法
	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			// Scheduling 2000 ms ahead and clearing MoreSilde first means repeated pulls during
			// the wait schedule nothing more.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					start = ++refreshCnt;
					// Paging restarts with this refresh: page 1 is fetched, so a later load-more
					// requests page 2.
					intpage = 2;
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getCollectionCard(UserId, "1");
						// The refresh animation is stopped and the toast shown right after the
						// request is sent, before its response is handled.
						onLoad();
						showToast("最新帖子已为您呈现刷新");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}
	// 上拉加载方法
	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// The page string is fixed before the delay; intpage changes only inside the load-more
			// callback.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getCollectionMore(UserId, Page);
						// getCollectionMore returns before the response arrives, so this notify
						// sees the old list; the callback notifies again once posts are appended.
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	// 收藏的帖子列表
	private void getCollectionCard(String UserId, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_CARD, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "我收藏的帖子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// If the body is not valid JSON, code stays empty and the else branch
						// shows msg, which is empty as well.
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
							mlist = JsonUtils.getCollectionCardList(arg0.result
									.toString());
							// 数据不少于10条时可以上拉加载更多
							if (mlist.size() >= 10) {
								mCard_listview.setPullLoadEnable(true);
							} else {
								mCard_listview.setPullLoadEnable(false);
								
							}
							// 没有数据的情况
							if (mlist.size() <= 0) {
								mLook_C_card_msg.setVisibility(View.VISIBLE);
								mMy_look_Card.setVisibility(View.VISIBLE);
								mCard_listview.setVisibility(View.GONE);
							} else {
								mLook_C_card_msg.setVisibility(View.GONE);
								mMy_look_Card.setVisibility(View.GONE);
								mCard_listview.setVisibility(View.VISIBLE);
								// The adapter is recreated on each page-1 load because mlist has
								// just been replaced by a different list object.
								mAdapter = new Collection_Card_Adapter(mlist,
										mContext);
								mCard_listview.setAdapter(mAdapter);
							}

						} else {
							showToast("" + msg);
						}
						ShowUtils.stopProgressDialog();

					}
				});
	}

	// 加载更多帖子
	private void getCollectionMore(String UserId, String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_CARD, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "我收藏的帖子列表失败");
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
						List<Collection_Card_Bean> mMore = new ArrayList<Collection_Card_Bean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getCollectionCardList(arg0.result
									.toString());
							// Example: intpage is 2 and 5 posts come back, so they are appended
							// and intpage becomes 3. With 0 posts, intpage stays 2 and a toast
							// says everything is shown.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mlist.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								// 没有更多收藏的帖子
								showToast("所有收藏帖子已经为您呈现");
							}
						} else {
							showToast("" + msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
