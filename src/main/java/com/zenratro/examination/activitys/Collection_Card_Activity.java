/*
 * Shows the signed-in user's collected posts in a pull-to-refresh list and opens a post's detail
 * screen when a row is tapped. Each time the screen resumes, page 1 is fetched by POST with the
 * stored user id. That reply replaces mlist and builds a new adapter, while pulling up fetches the
 * page held in intpage and appends to the same list. Both pull gestures wait 2000 ms through
 * mHandler before sending, and MoreSilde keeps a second gesture from queuing while one is pending.
 * A user id of "0", the preference default, yields only a toast asking the user to log in.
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
import com.zenratro.examination.adapter.Collection_Card_Adapter;
import com.zenratro.examination.bean.Collection_Card_Bean;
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
 * 我收藏的帖子
 */

public class Collection_Card_Activity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageView mBack;
	private TextView mLook_C_card_msg, mMy_look_Card;
	private XListView mCard_listview;
	private Collection_Card_Adapter mAdapter;
	/**
	 * Backs the adapter. A page-1 load replaces it with a new list object and later pages are
	 * appended to it in place.
	 */
	private List<Collection_Card_Bean> mlist = new ArrayList<Collection_Card_Bean>();
	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page to request on pull-up. Page 1 comes from getCollectionCard, so this starts at 2
	 * and is reset to 2 on every resume and refresh. It advances only when a later page returns
	 * rows, e.g. 2 becomes 3 after page 2 yields items.
	 */
	private int intpage = 2;
	private Handler mHandler;
	private String UserId, Page;
	/**
	 * True while no delayed refresh or load-more runnable is pending. It is cleared when one is
	 * posted and set back at the end of that runnable, which runs before the network reply
	 * arrives.
	 */
	private boolean MoreSilde = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_card_layout);

		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.collection_card_back);
		mLook_C_card_msg = (TextView) findViewById(R.id.look_C_card_msg);
		mCard_listview = (XListView) findViewById(R.id.collection_card_listview);
		mMy_look_Card = (TextView) findViewById(R.id.My_look_Card);

		// Pull-up loading stays off until a first page of at least 10 rows arrives.
		mCard_listview.setPullLoadEnable(false);
		mCard_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mMy_look_Card.setOnClickListener(this);

		// 条目的监听
		mCard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tapped position is one ahead of the list index: the first post row reports
				// position 1 and reads mlist.get(0).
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
	protected void onResume() {
		super.onResume();
		// Read on every resume, so returning after logging in loads the list. Page 1 is refetched
		// each time and the page counter restarts.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");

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
		case R.id.collection_card_back:
			finish();
			break;

		case R.id.My_look_Card:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "1");
			launchActivity(MainTabActivity.class, bunld);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending 2000 ms refresh or load-more runnable so it cannot touch the views
		// after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		mCard_listview.stopRefresh();
		mCard_listview.stopLoadMore();
		// Ends both the pull-down and pull-up indicators and stamps the header with the current
		// local time.
		mCard_listview.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * 下拉加载最新帖子
	 */
	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			// The request is sent after a 2000 ms delay, and onLoad then closes the indicator
			// right after sending, not when the reply comes back.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					start = ++refreshCnt;
					intpage = 2;
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getCollectionCard(UserId, "1");
						onLoad();
						showToast("最新帖子已为您呈现刷新");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	/**
	 * 上拉更多内容
	 */
	@Override
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// The page number is fixed as text when the gesture starts, and the runnable reads
			// this field rather than intpage.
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
	 * 我收藏的帖子列表
	 */
	private void getCollectionCard(String UserId, String page) {
		// Loads page 1 and replaces the whole list; the progress dialog opened here is closed in
		// both callbacks.
		ShowUtils.startProgressDialog(this, "正在加载...");

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_CARD, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						Log.e("dx", "我收藏的帖子列表失败");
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

						// A body that is not valid JSON leaves code as an empty string, so it
						// takes the else branch and shows an empty toast.
						if (code.equals("0")) {

							mlist = JsonUtils.getCollectionCardList(response.result
									.toString());


							// Ten or more rows on the first page enable pull-up loading; e.g. 7
							// rows keep it off, so no further page is requested.
							if (mlist.size() >= 10) {
								mCard_listview.setPullLoadEnable(true);
							} else {
								mCard_listview.setPullLoadEnable(false);
							}

							if (mlist.size() > 0) {
								mLook_C_card_msg.setVisibility(View.GONE);
								mMy_look_Card.setVisibility(View.GONE);
								mCard_listview.setVisibility(View.VISIBLE);
								// A new adapter is built because mlist now refers to the new list
								// returned by the parser.
								mAdapter = new Collection_Card_Adapter(mlist, Collection_Card_Activity.this);
								mCard_listview.setAdapter(mAdapter);
							} else {
								// With no collected posts the list is hidden and the empty message
								// and the My_look_Card button are shown.
								mLook_C_card_msg.setVisibility(View.VISIBLE);
								mMy_look_Card.setVisibility(View.VISIBLE);
								mCard_listview.setVisibility(View.GONE);
							}

						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}

				});
	}

	/**
	 * 帖子列表更多
	 *
	 * @param UserId
	 * @param page
	 */
	private void getCollectionMore(String UserId, String page) {
		// Fetches a later page and appends it to mlist in place, so the existing adapter only
		// needs notifyDataSetChanged.
		ShowUtils.startProgressDialog(this, "正在加载...");

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_MY_COLLECTION_CARD, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						Log.e("dx", "我收藏的帖子列表失败");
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


						List<Collection_Card_Bean> mMore = new ArrayList<Collection_Card_Bean>();

						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getCollectionCardList(response.result
									.toString());

							// An empty page leaves intpage unchanged, so the next pull-up asks for
							// the same page again.
							if (mMore.size() > 0) {

								for (int i = 0; i < mMore.size(); i++) {
									mlist.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								// Advances only after rows were added, e.g. a successful page 2
								// makes the next pull-up request page 3.
								intpage += 1;
							} else {
								showToast("所有收藏帖子已经为您呈现");
							}

						} else {
							showToast(msg);
						}

						ShowUtils.stopProgressDialog();
					}

				});
	}

}
