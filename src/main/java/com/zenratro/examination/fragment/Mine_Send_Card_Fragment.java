/*
 * Shows the signed-in user's own posts in a pull-to-refresh list. Each page is fetched from the
 * server with a POST of the user id and a page number. onResume reads the stored user id and
 * reloads page 1. onRefresh and onLoadMore each wait two seconds on mHandler, and the MoreSilde
 * flag lets only one of them be pending at a time. intpage holds the next page to request: it is
 * reset to 2 on each reload and moves on only when a load-more returns rows. Taps open post
 * details, a user's home or a circle, or toggle a like, which updates the tapped bean locally
 * after a code "0" reply.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.activitys.SendCardActivity;
import com.zenratro.examination.adapter.Home_Card_Adapter;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.HomeCardAdapterInterface;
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
 * refreshCnt is static, so its count carries across every instance of this fragment; start only
 * copies it on each pull-to-refresh.
 */
@SuppressLint("InflateParams")
public class Mine_Send_Card_Fragment extends ViewPageFragment implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Root view kept so initView can look up child views and request focus on it.
	 */
	private View view;
	/** 我的帖子列表没有帖子显示 布局界面 **/
	private TextView mLook_send_card_msgl;
	/** 我的帖子列表控件 **/
	private XListView mSendCard_listview;
	/** 我的帖子列表没有帖子跳转到发帖界面 **/
	private TextView mMy_Send_Card;

	/** 存储接收信息的列表 **/
	private List<Home_RecommendBean> mList;
	/** 我的帖子列表的适配器 **/
	private Home_Card_Adapter mAdapter;
	/** 上下文 **/
	private Context mContext;
	/** 用户编号 **/
	private String UserId;
	/** 延时执行刷新或加载 **/
	private Handler mHandler;
	/** 下拉刷新次数 **/
	private static int refreshCnt = 0;
	/** 最近一次刷新的计数 **/
	private int start = 0;
	/** 获取更多数据页数 **/
	private int intpage = 2;
	/** 获取更多数据页数 **/
	private String Page;
	/** 防止重复刷新或加载 **/
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, as the class-level SuppressLint allows; mContext is
		// assigned before init() runs.
		view = inflater.inflate(R.layout.my_send_card_layout, null);
		mContext = getActivity();
		init();
		return view;
	}

	/** 初始化属性 **/
	@Override
	protected void initView() {
		// 禁止软键盘弹出
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// 软键盘 设置结束

		mLook_send_card_msgl = (TextView) view.findViewById(R.id.look_send_card_msg);
		mSendCard_listview = (XListView) view.findViewById(R.id.send_card_listview);
		mMy_Send_Card = (TextView) view.findViewById(R.id.My_send_Card);

		// 设置上拉加载监听
		mSendCard_listview.setPullLoadEnable(false);
		// Pull-up loading starts disabled; getSendCardList turns it on only when a page comes back
		// with at least 10 rows.
		mSendCard_listview.setXListViewListener(this);
		// Handler on the current thread, used to delay refresh and load by 2000 ms; its pending
		// tasks are cleared in onDestroyView.
		mHandler = new Handler();
		// 上拉加载监听 设置结束

	}

	@Override
	protected void initValue() {

		// The adapter gets mList as it stands now; the first page of posts reaches it later
		// through addData in getSendCardList.
		mAdapter = new Home_Card_Adapter(mList, mContext);
		mSendCard_listview.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 用户编号
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		// 帖子列表
		intpage = 2;
		// Runs on every resume, so returning from another screen reloads page 1, and the next
		// load-more asks for page 2 again.
		getSendCardList(UserId, "1");
	}

	@Override
	protected void initListener() {
		mMy_Send_Card.setOnClickListener(this);
		// 点击条目 跳转到帖子详情请求网络
		mSendCard_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取点击条目的帖子 编号
				String ArticleId = mList.get(position - 1).getId();
				String Art_Title = mList.get(position - 1).getTitle();
				String Art_Content = mList.get(position - 1).getContent();

				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				// 跳转到帖子详情
				launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});
		// 条目上的点击事件 回调接口
		mAdapter.setSelfHomeCardItemClick(new HomeCardAdapterInterface.homeCardCallback() {
			// 跳转到个人中心
			@Override
			public void inSelfHome(Home_RecommendBean RecListBean) {
				String userId = RecListBean.getUser_Id();// 获取用户编号
				// A user id of "0" means there is no user, so a toast is shown instead of opening
				// the home page.
				if (!userId.equals("0")) {// 用户存在
					Intent intent = new Intent();
					intent.setClass(mContext, Self_Home_Page_Activity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				} else {
					showToast("用户不存在");
				}
			}

			// 跳转到圈子模块
			@Override
			public void enterCircle(Home_RecommendBean RecListBean) {
				Intent it3 = new Intent(mContext, Circle_Home_Activity.class);
				it3.putExtra("Circle_Id", RecListBean.getCircle_id());
				startActivity(it3);
			}

			// 点赞
			@Override
			public void clickPraise(Home_RecommendBean RecListBean) {
				// Sends the UserId read in the last onResume, not the id of the post's author.
				changePraise(RecListBean, UserId);
			}

			// 点击评论 跳转到帖子详情
			@Override
			public void clickReply(Home_RecommendBean RecListBean, int position) {
				// 获取点击条目的帖子 编号
				String ArticleId = mList.get(position).getId();
				String Art_Title = mList.get(position).getTitle();
				String Art_Content = mList.get(position).getContent();

				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				// Same bundle as a row tap plus "reply" set to "1"; the position from this
				// callback is used as-is, without the minus one the row tap applies.
				mBundle.putString("reply", "1");
				// 跳转到帖子详情
				launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Drops delayed refresh or load runnables so they cannot touch the list after its view is
		// gone, then resets MoreSilde so a dropped runnable does not leave the list locked.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	/** 停止刷新或加载 **/
	private void onLoad() {
		mSendCard_listview.stopRefresh();
		mSendCard_listview.stopLoadMore();
		// Shows the current time, in locale format, as the last refresh time.
		mSendCard_listview.setRefreshTime(new Date().toLocaleString());
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// 上一次刷新或加载结束前不再处理
		if (MoreSilde) {
			// Locks out further pulls until the delayed runnable below sets the flag back to true.
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Each refresh bumps the shared counter and resets paging to page 2 for the
					// next load-more.
					start = ++refreshCnt;
					intpage = 2;
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						// 我的帖子列表
						getSendCardList(UserId, "1");
						// The request runs asynchronously, so the refresh header is stopped and
						// the toast shown before the reply arrives.
						onLoad();
						showToast("最新帖子已为您呈现");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		// 上一次刷新或加载结束前不再处理
		if (MoreSilde) {
			MoreSilde = false;
			// The page is captured when the pull happens; after one successful load-more intpage
			// is 3, so "3" is sent.
			Page = "" + intpage;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserId.equals("0")) {
						showToast("您还没有登录,请先登录");
						onLoad();
					} else {
						// 上拉加载数据
						getSendCardMore(UserId, Page);
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.My_send_Card:
			launchActivity(SendCardActivity.class, null);// 跳转到发帖界面
			break;
		default:
			break;
		}
	}

	/**************************************************************************************
	 * 网络访问区
	 **************************************************************************************/

	/*** 我的帖子列表 **/
	private void getSendCardList(String UserId, String page) {
		// 加载提示框
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		// POSTs user_id and page; both getSendCardList and getSendCardMore use this same endpoint.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_CARD, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "首页热门推荐帖子列表失败");
				ShowUtils.stopProgressDialog();// 取消加载提示框
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code "0" counts as success; if the JSON cannot be parsed, code stays empty
				// and the empty msg is toasted.
				if (code.equals("0")) {
					mList = JsonUtils.getHome_HotList(responseInfo.result.toString());
					// Example: a page of 7 rows disables pull-up loading, and a page of 10 enables
					// it.
					if (mList.size() >= 10) {
						mSendCard_listview.setPullLoadEnable(true);
					} else {
						mSendCard_listview.setPullLoadEnable(false);
					}
					// With no posts, the list is hidden and the empty-list text and the link to
					// the posting screen are shown.
					if (mList.size() <= 0) {
						mLook_send_card_msgl.setVisibility(View.VISIBLE);
						mMy_Send_Card.setVisibility(View.VISIBLE);
						mSendCard_listview.setVisibility(View.GONE);
					} else {
						mLook_send_card_msgl.setVisibility(View.GONE);
						mMy_Send_Card.setVisibility(View.GONE);
						mSendCard_listview.setVisibility(View.VISIBLE);
						// mList is replaced by the parsed page, and that same list is handed to
						// the adapter.
						mAdapter.addData(mList);
						mLook_send_card_msgl.setVisibility(View.GONE);
						mMy_Send_Card.setVisibility(View.GONE);
					}
				} else {
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();// 取消加载提示框
			}
		});
	}

	/*** 帖子列表上拉加载数据 **/
	private void getSendCardMore(String UserId, String page) {
		// 加载提示框
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_CARD, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("dx", "首页热门推荐帖子列表失败");
				ShowUtils.stopProgressDialog();// 取消加载提示框
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List<Home_RecommendBean> mMore = new ArrayList<>();
				if (code.equals("0")) {// 获取帖子数据成功
					mMore.clear();
					// The parser's list replaces the empty one created above, so the clear() has
					// no lasting effect.
					mMore = JsonUtils.getHome_HotList(responseInfo.result.toString());
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							// New rows are appended to mList, the list the row tap handler reads
							// from.
							mList.add(mMore.get(i));
						}
						mAdapter.notifyDataSetChanged();
						// intpage advances only when rows came back; an empty page leaves it
						// unchanged, so the next pull asks for the same page.
						intpage++;// 页数加一
					} else {
						showToast("所有发布帖子已经为您呈现");
					}
				} else {
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();// 取消加载提示框
			}
		});
	}

	/*** 点赞 **/
	private void changePraise(final Home_RecommendBean lookListBean, String UserId) {
		String articleId = lookListBean.getId();// 获取当前帖子的编号
		// is_laud picks the call: "0" sends a like and "1" cancels one.
		String isLaud = lookListBean.getIs_laud();// 是否点赞 0未点赞 1已点赞
		String httpUrl = null;// 访问服务器地址
		if (isLaud.equals("0")) {// 未点赞
			// 点赞接口
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN;
		} else if (isLaud.equals("1")) {// 已点赞
			// 取消点赞接口
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("article_id", articleId);
		http.send(HttpRequest.HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String code = "";
				String msg = "";
				JSONObject jsonObject2 = null;
				try {
					jsonObject2 = new JSONObject(responseInfo.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
					if (code.equals("0")) {
						// Example: laud "5" with is_laud "0" becomes is_laud "1" and laud "6";
						// with is_laud "1" it becomes "0" and "4".
						int Number = Integer.parseInt(lookListBean.getLaud());// 获取当前点赞数
						int addNum;
						String isNewLaud;
						if (isLaud.equals("0")) {// 未点赞
							isNewLaud = "1";
							addNum = Number + 1;
						} else {// 已点赞
							isNewLaud = "0";
							addNum = Number - 1;
						}
						lookListBean.setIs_laud(isNewLaud);// 是否点赞 0未点赞 1已点赞
						lookListBean.setLaud(addNum + "");
						// Only the bean in memory is changed, and the adapter redraws the count
						// from it.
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
