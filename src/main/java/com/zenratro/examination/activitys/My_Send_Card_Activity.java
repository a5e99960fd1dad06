/*
 * Shows the posts the stored user has published in a pull-to-refresh list, fetching them page by
 * page from the server and letting the user open a post, its author or its circle, reply, or
 * toggle a like. onResume loads page 1 and replaces mList. Pulling down repeats that after a
 * 2-second delay and resets the next page to 2, while pulling up fetches the page held in intpage
 * and appends it to mList. The MoreSilde flag lets only one delayed refresh or load run at a time.
 * A like toggle posts to one of two endpoints and, on code "0", updates the bean in place and
 * redraws the list.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Home_Card_Adapter;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.HomeCardAdapterInterface;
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

public class My_Send_Card_Activity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private ImageView mBack;
	private XListView mSendCard_listview;
	private TextView mMy_Send_Card;
	private List<Home_RecommendBean> mList;
	private Home_Card_Adapter mAdapter;
	/**
	 * start is set from the static refreshCnt on every refresh, so the counter keeps rising across
	 * all instances of this activity.
	 */
	private int start = 0;
	private static int refreshCnt = 0;
	private Handler mHandler;
	/**
	 * Holds "0" when no id is stored, which refresh and load-more treat as not logged in.
	 */
	private String UserId;
	private String Page;
	/**
	 * Next page to request on pull-up. Page 1 comes from onResume or refresh, so this starts at 2.
	 * It is reset to 2 on refresh and advances only when a page returns posts.
	 */
	private int intpage = 2;
	/**
	 * Cleared when a refresh or load starts and set again inside the delayed runnable, so further
	 * pulls in that 2-second window are ignored.
	 */
	private boolean MoreSilde = true;
	private TextView mLook_send_card_msgl; // 查看发送的帖子

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_send_card_layout);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.send_card_back);
		mLook_send_card_msgl = (TextView) findViewById(R.id.look_send_card_msg);
		mSendCard_listview = (XListView) findViewById(R.id.send_card_listview);
		mMy_Send_Card=(TextView) findViewById(R.id.My_send_Card);
		// Pull-up stays off until a first page of 10 or more posts arrives.
		mSendCard_listview.setPullLoadEnable(false);
		mSendCard_listview.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {
		// mAdapter is created here and used by initListener, so initValue must run before
		// initListener.
		mAdapter = new Home_Card_Adapter(mList, this);
		mSendCard_listview.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the activity comes back to the front, so the list also
		// reflects posts sent from SendCardActivity. Unlike refresh, this call does not check for
		// the "0" id.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0"); // 用户ID
		// 初始化加载
		getSendCardList(UserId, "1");
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mMy_Send_Card.setOnClickListener(this);
		// 点击ListView条目跳转帖子详情
		mSendCard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list position is shifted down by one before indexing mList, so position 1
				// opens mList.get(0).
				String ArticleId = mList.get(position - 1).getId();
				String Art_Title = mList.get(position - 1).getTitle();
				String Art_Content = mList.get(position - 1).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});
		// 帖子条目里面的自定义点击事件
		mAdapter.setSelfHomeCardItemClick(new HomeCardAdapterInterface.homeCardCallback() {
			
			@Override
			public void inSelfHome(Home_RecommendBean RecListBean) {
				String userId = RecListBean.getUser_Id();
				// A user id of "0" marks a post with no user behind it, so a toast is shown
				// instead of opening the profile page.
				if (!userId.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(My_Send_Card_Activity.this, Self_Home_Page_Activity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				} else {
					showToast("用户不存在");
				}
			}
			
			@Override
			public void enterCircle(Home_RecommendBean RecListBean) {
				Intent it3 = new Intent(My_Send_Card_Activity.this,
						Circle_Home_Activity.class);
				it3.putExtra("Circle_Id", RecListBean.getCircle_id());
				startActivity(it3);
				
			}
			
			@Override
			public void clickPraise(Home_RecommendBean RecListBean) {
				// 调用点赞
				changePraise(RecListBean, UserId);
			}
			
			@Override
			public void clickReply(Home_RecommendBean RecListBean,int position) {
				// Here the adapter's position is used as an mList index directly, with no shift.
				String ArticleId = mList.get(position).getId();
				String Art_Title = mList.get(position).getTitle();
				String Art_Content = mList.get(position).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				mBundle.putString("reply", "1");
				launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops any refresh or load runnable still pending, so it cannot run after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Ends both the header refresh and footer load animations, then stamps the header with the
	 * current time as a locale string.
	 */
	private void onLoad() {
		mSendCard_listview.stopRefresh();
		mSendCard_listview.stopLoadMore();
		mSendCard_listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// refreshCnt is incremented first, so the first refresh gives start the value
					// 1.
					start = ++refreshCnt;
					intpage = 2;
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getSendCardList(UserId, "1");
						onLoad();
						showToast("最新帖子已为您呈现");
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
			// The page number is fixed when the pull begins, before the delayed runnable runs.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						getSendCardMore(UserId, Page);
						// The request is asynchronous, so this redraw happens before the new page
						// arrives. getSendCardMore redraws again when the page is appended.
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_card_back: // 返回
			finish();
			break;
		case R.id.My_send_Card: // 发贴子
			launchActivity(SendCardActivity.class, null);
			break;
		}

	}

	/*
	 * 获取发送过的帖子
	 */
	private void getSendCardList(String UserId, String page) {
		// Fetches one page of the user's posts and, on success, replaces mList with it. The
		// progress dialog is closed on both success and failure.
		ShowUtils.startProgressDialog(My_Send_Card_Activity.this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId); // 用户ID
		params.addBodyParameter("page", page); // 页码
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_CARD,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						Log.e("dx", "首页热门推荐帖子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// If the body is not valid JSON, code stays empty and the branch below
						// shows msg, which is also still empty.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							mList = JsonUtils.getHome_HotList(responseInfo.result
									.toString());
							// A page of 10 or more posts turns on pull-up, on the assumption that
							// there may be another page. Fewer than 10 turns it off.
							if (mList.size()>=10) {
								mSendCard_listview.setPullLoadEnable(true);
							}else {
								mSendCard_listview.setPullLoadEnable(false);
							}
							// With no posts, the prompt text and the send-post button are shown in
							// place of the list.
							if (mList.size() <= 0) { // 没有发贴子
								mLook_send_card_msgl.setVisibility(View.VISIBLE);
								mMy_Send_Card.setVisibility(View.VISIBLE);
								mSendCard_listview.setVisibility(View.GONE);
							} else {
								mLook_send_card_msgl.setVisibility(View.GONE);
								mMy_Send_Card.setVisibility(View.GONE);
								mSendCard_listview.setVisibility(View.VISIBLE);
								// The freshly parsed page is handed to the adapter through
								// addData.
								mAdapter.addData(mList);
								mLook_send_card_msgl.setVisibility(View.GONE);
								mMy_Send_Card.setVisibility(View.GONE);
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * Fetches the page passed in and appends its posts to the end of mList, keeping the posts
	 * already shown.
	 */
	private void getSendCardMore(String UserId, String page) {
		ShowUtils.startProgressDialog(My_Send_Card_Activity.this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId); // 用户ID
		params.addBodyParameter("page", page); // 页码
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_CARD,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						Log.e("dx", "首页热门推荐帖子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Home_RecommendBean> mMore = new ArrayList<Home_RecommendBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getHome_HotList(responseInfo.result
									.toString());
							// An empty page means nothing is left to load. intpage then stays the
							// same, so the next pull asks for that page again.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								// Advances only after a non-empty page. For example, loading page
								// 2 successfully sets the next request to page 3.
								++intpage;
							} else {
								showToast("所有发布帖子已经为您呈现");
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/*
	 * 点赞
	 */
	private void changePraise(final Home_RecommendBean lookListBean,
			String UserId) {
		// Both values are captured before the request, so the success handler toggles the state
		// the bean had when the user tapped.
		final String articleId = lookListBean.getId(); // 帖子Id
		final String isLaud = lookListBean.getIs_laud(); // 是否已点赞
		String httpUrl = null;
		// is_laud "0" sends a like and "1" sends a cancel, each to its own endpoint.
		if (isLaud.equals("0")) {
			// 点赞
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN;
		} else if (isLaud.equals("1")) {
			// 取消点赞
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;
		}
		final HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId); // 用户ID
		params.addBodyParameter("article_id", articleId); // 帖子Id
		http.send(HttpRequest.HttpMethod.POST, httpUrl, params,
				new RequestCallBack<String>() {
					// On network failure, the bean and the list are left unchanged.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject2 = new JSONObject(
									responseInfo.result.toString());
							String code = jsonObject2.optString("code");
							String msg = jsonObject2.optString("msg");
							if (code.equals("0")) {
								int Number = Integer.parseInt(lookListBean
										.getLaud()); // 点赞数量
								String isNewLaud = null; // 点赞
								int addNum = 0;
								// A like raises the count and a cancel lowers it. For example,
								// laud "5" with is_laud "0" becomes laud "6" with is_laud "1".
								if (isLaud.equals("0")) {
									// 点赞
									isNewLaud = "1";
									addNum = Number + 1;
								} else {
									// 取消点赞
									isNewLaud = "0";
									addNum = Number - 1;
								}
								lookListBean.setIs_laud(isNewLaud);
								lookListBean.setLaud(addNum + "");

								mAdapter.notifyDataSetChanged();
							} else {
								showToast("" + msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
