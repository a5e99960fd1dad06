/*
 * Shows the community's post feed in a pull-to-refresh list and lets the user like posts, open
 * post details, visit authors and circles, or start a new post or question. The first page is
 * fetched through lazyLoad only when the fragment is prepared and visible and the network is up;
 * later pages come from pull-up loading, which bumps a page counter. Every feed request and like
 * toggle is an HTTP POST whose JSON reply counts as successful only when "code" is "0". A user id
 * of "0" is treated as logged out, and actions that need an account send the user to the login
 * screen instead.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.activitys.SendCardActivity;
import com.zenratro.examination.activitys.SendQuestion_Activity;
import com.zenratro.examination.adapter.Com_Circle_Adapter;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.ComCardAdapterInterface.comCardCallback;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ScreenUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.XListView;
import com.zenratro.examination.view.XListView.IXListViewListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区的看帖
 * 
 */
@SuppressLint("InflateParams")
public class Com_Fragment_Recommend extends Commu_BaseFragment implements IXListViewListener, OnClickListener {

	/**
	 * UserId is the signed-in user ("0" when logged out); Page is the page number captured for the
	 * next load-more request.
	 */
	private String UserId, Page;

	private List<Circle_LookListBean> lookList = new ArrayList<Circle_LookListBean>();
	private Com_Circle_Adapter mAdapter;

	private Context mContext;
	private View view;
	private TextView mRec_card_msg;

	private XListView mRecom_ListView;

	/**
	 * intpage is the next page that load-more will request; it starts at 2 because the first fetch
	 * always asks for page "1".
	 */
	private int start = 0, intpage = 2;
	/**
	 * Static, so the counter is shared by every instance of this fragment.
	 */
	private static int refreshCnt = 0;
	private ImageView mRec_send_card, mSend_Ask, mClose, mSend_Card;

	private AlertDialog mShowAlert;
	/**
	 * isLookPrepared stays true until a first page loads with code "0", so lazyLoad can retry
	 * after a failed load; isCircle is true only until the first-visit overlay has been shown.
	 */
	private boolean isLookPrepared, isCircle;

	private Handler mHandler;

	private WindowManager windowManager;
	private ImageView img;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.com_fragment_recommend, null);

		mContext = getActivity();
		isViewPager = true;
		isLookPrepared = true;
		// Both preferences are read before lazyLoad runs, because initValue uses isCircle and the
		// first request needs UserId.
		isCircle = PreferenceUtils.getPrefBoolean(mContext, "isCircle", true);
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");

		// Without a network the list is never initialised; only the message view is looked up, so
		// later lazyLoad calls are the only way to build the page.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			lazyLoad(); // 懒加载
		} else {
			mRec_card_msg = (TextView) view.findViewById(R.id.rec_card_msg);
			mRec_card_msg.setText("请检查您的网络链接");
			mRec_card_msg.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mRec_card_msg = (TextView) view.findViewById(R.id.rec_card_msg);
		mRecom_ListView = (XListView) view.findViewById(R.id.com_ListView);
		mRec_send_card = (ImageView) view.findViewById(R.id.rec_send_card);

		// Pull-up loading stays off until a first page proves at least ten posts exist.
		mRecom_ListView.setPullLoadEnable(false);
		mRecom_ListView.setXListViewListener(this);

		// The handler delays refresh and load-more work; onDestroyView clears its pending
		// callbacks.
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {

		// The guide overlay is added before the first request, so it covers the page while the
		// progress dialog is up.
		if (isCircle) {
			setFirstLayout();
		}

		// The adapter gets the current lookList object; later loads reassign lookList and hand
		// data to the adapter through addData.
		mAdapter = new Com_Circle_Adapter(lookList, mContext);
		mRecom_ListView.setAdapter(mAdapter);
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		getChildList(UserId, "1");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so a login or logout in another screen is seen by the like,
		// reply and posting checks.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
	}

	@Override
	protected void initListener() {
		mRec_send_card.setOnClickListener(this);

		mRecom_ListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有头部，位置需减一
				String ArticleId = lookList.get(position - 1).getId();
				String Art_Title = lookList.get(position - 1).getTitle();
				String Art_Content = lookList.get(position - 1).getContent();

				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				launchActivity(Card_DeatilsActivity.class, mBundle);

			}
		});

		// These callbacks come from the adapter's per-row buttons, not from the list's item
		// clicks.
		mAdapter.setComCardItemClick(new comCardCallback() {

			@Override
			public void inSelfHome(Circle_LookListBean comListBean) {

				// 进入个人主页
				String userId = comListBean.getUser_Id();

				// This checks the post author's id, not the viewer's; an author id of "0" gets a
				// toast instead of a profile page.
				if (!userId.equals("0")) {
					Intent intent = new Intent();
					intent.setClass(mContext, Self_Home_Page_Activity.class);
					intent.putExtra("userId", userId);
					mContext.startActivity(intent);
				} else {
					showToast("用户不存在");
				}

			}

			@Override
			public void enterCircle(Circle_LookListBean comListBean) {
				// 进入圈子
				if (!UserId.equals("0")) {
					Intent it3 = new Intent(mContext, Circle_Home_Activity.class);
					it3.putExtra("Circle_Id", comListBean.getCircle_id());
					mContext.startActivity(it3);

				} else {
					launchActivity(Login_Activity.class, null);
				}

			}

			@Override
			public void clickPraise(Circle_LookListBean comListBean) {
				// 点赞
				if (!UserId.equals("0")) {

					changePraise(comListBean, UserId);

				} else {
					launchActivity(Login_Activity.class, null);
				}

			}

			@Override
			public void clickReply(Circle_LookListBean comListBean, int position) {
				// 评论
				if (!UserId.equals("0")) {
					// The adapter passes its own row index, which has no header offset, so unlike
					// the item click no one is subtracted.
					String ArticleId = lookList.get(position).getId();
					String Art_Title = lookList.get(position).getTitle();
					String Art_Content = lookList.get(position).getContent();

					Bundle mBundle = new Bundle();
					mBundle.putString("ArticleId", ArticleId);
					mBundle.putString("Article_Title", Art_Title);
					mBundle.putString("Article_Content", Art_Content);
					// The extra "reply" flag marks this as a request to comment, while the plain
					// item click opens the same details screen without it.
					mBundle.putString("reply", "1");
					launchActivity(Card_DeatilsActivity.class, mBundle);

				} else {
					launchActivity(Login_Activity.class, null);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 点击发表
		case R.id.rec_send_card:
			showView();
			break;

		case R.id.send_Ask:
			// 提问
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				if (!UserId.equals("0")) {
					launchActivity(SendQuestion_Activity.class, null);
				} else {
					launchActivity(Login_Activity.class, null);
				}
			} else {
				showToast("请检查您的网络");
			}
			// mShowAlert is never null here, because these buttons only exist inside the dialog
			// that showView creates.
			mShowAlert.cancel();
			break;
		case R.id.close:
			// 关闭对话框
			mShowAlert.cancel();
			break;
		case R.id.send_Card:
			// 发帖
			if (NetworkUtil.isNetworkAvailable(mContext)) {
				if (!UserId.equals("0")) {
					launchActivity(SendCardActivity.class, null);
				} else {
					launchActivity(Login_Activity.class, null);
				}
			} else {
				showToast("请检查您的网络");
			}
			mShowAlert.cancel();
			break;

		default:
			break;
		}

	}

	// 弹出发帖view
	private void showView() {

		// A new dialog is built on every tap, and mShowAlert always points to the latest one.
		mShowAlert = new AlertDialog.Builder(mContext).create();
		mShowAlert.setCanceledOnTouchOutside(true);
		mShowAlert.show();

		Window window = mShowAlert.getWindow();
		window.setGravity(Gravity.BOTTOM|Gravity.RIGHT);

		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_com_sendcard, null);

		mSend_Ask = (ImageView) contentView.findViewById(R.id.send_Ask);
		mSend_Ask.setOnClickListener(this);

		mClose = (ImageView) contentView.findViewById(R.id.close);
		mClose.setOnClickListener(this);

		mSend_Card = (ImageView) contentView.findViewById(R.id.send_Card);
		mSend_Card.setOnClickListener(this);

		// The content is set after show(), because an AlertDialog installs its own layout when it
		// is first shown and would otherwise replace this view.
		window.setContentView(contentView);

	}

	/** 刷新与加载更多停止 */
	private void onLoad() {
		mRecom_ListView.stopRefresh();
		mRecom_ListView.stopLoadMore();
		// The "last refreshed" label in the list header uses the local time of this call.
		mRecom_ListView.setRefreshTime(new Date().toLocaleString());
	}

	/** 刷新页面 */
	@Override
	public void onRefresh() {
		// After a 2000 ms delay the first page is fetched again and the load-more counter is
		// reset.
		mHandler.postDelayed((new Runnable() {
			public void run() {

				// start takes the incremented shared counter, e.g. the third refresh in the
				// process sets it to 3.
				start = ++refreshCnt;
				intpage = 2;

				// The request is asynchronous, so onLoad and the toast below run right away,
				// before the new posts arrive.
				getChildList(UserId, "1");

				onLoad();
				showToast("最新帖子已为您呈现");
			}
		}), 2000);
	}

	/** 加载更多界面 */
	@Override
	public void onLoadMore() {

		// The page is captured now, before the delay; e.g. after a fresh first load this is "2".
		Page = String.valueOf(intpage);

		mHandler.postDelayed(new Runnable() {
			public void run() {
				getRecMoreList(UserId, Page);
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 获取子圈下的帖子列表
	 */
	private void getChildList(String UserId, String page) {

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_CIRCLE_LOOK, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("dx", "看帖列表失败");
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String code = "", msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Non-zero codes show the server's msg and leave isLookPrepared true, so a later
				// lazyLoad retries.
				if (code.equals("0")) {
					// lookList is replaced with the parsed page rather than appended to, so a
					// refresh starts from page one again.
					lookList = JsonUtils.getLookList(arg0.result.toString());

					// A full page is taken to be ten posts: 10 or more enables pull-up loading,
					// while e.g. 7 disables it.
					if (lookList.size() >= 10) {
						mRecom_ListView.setPullLoadEnable(true);
					} else {
						mRecom_ListView.setPullLoadEnable(false);
					}

					// An empty first page hides the list and shows the message view in its place.
					if (lookList.size() <= 0) {
						mRec_card_msg.setVisibility(View.VISIBLE);
						mRecom_ListView.setVisibility(View.GONE);
					} else {
						mAdapter.addData(lookList);
					}
					isLookPrepared = false;
				} else {
					showToast(msg);
				}

				ShowUtils.stopProgressDialog();
			}

		});
	}

	/**
	 * 加载下一页帖子列表
	 */
	private void getRecMoreList(String UserId, String page) {

		ShowUtils.startProgressDialog(mContext, "正在加载...");

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_CIRCLE_LOOK, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("dx", "看帖列表失败");
				// A failure only logs and closes the dialog; intpage is unchanged, so the same
				// page is asked for on the next pull.
				ShowUtils.stopProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				String code = "", msg = "";

				try {
					JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				List<Circle_LookListBean> mMore = new ArrayList<Circle_LookListBean>();

				if (code.equals("0")) {

					mMore.clear();
					mMore = JsonUtils.getLookList(arg0.result.toString());

					// intpage only advances when posts came back, e.g. page 2 with items moves it
					// to 3, while an empty page leaves it at 2 and shows the "all posts shown"
					// toast.
					if (mMore.size() > 0) {
						for (int i = 0; i < mMore.size(); i++) {
							lookList.add(mMore.get(i));
						}

						// The adapter is given the whole accumulated list, not just the new page.
						mAdapter.addData(lookList);
						intpage++;
					} else {
						showToast("所有帖子已经为您呈现");
					}

				} else {
					showToast(msg);
				}

				ShowUtils.stopProgressDialog();

			}
		});
	}

	private void changePraise(final Circle_LookListBean comCardListBean, String UserId) {

		String articleId = comCardListBean.getId();
		final String isLaud = comCardListBean.getIs_laud();

		String httpUrl = null;

		// is_laud "0" means not yet liked, so the like endpoint is used; "1" uses the cancel
		// endpoint.
		if (isLaud.equals("0")) {
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN;
		} else if (isLaud.equals("1")) {
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("article_id", articleId);

		http.send(HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {

			// Failures are silent: the bean and the row keep their old like state.
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				try {
					JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
					String code = jsonObject2.optString("code");
					String msg = jsonObject2.optString("msg");

					if (code.equals("0")) {

						// The like count must be a decimal integer string; it is parsed from the
						// bean, not read from the reply.
						int Number = Integer.parseInt(comCardListBean.getLaud()), addNum;
						String isNewLaud;

						// The flag and count flip together, e.g. is_laud "0" with laud "5" becomes
						// "1" and "6", and un-liking turns "6" back into "5".
						if (isLaud.equals("0")) {
							isNewLaud = "1";
							addNum = Number + 1;
						} else {
							isNewLaud = "0";
							addNum = Number - 1;
						}

						comCardListBean.setIs_laud(isNewLaud);
						comCardListBean.setLaud("" + addNum + "");

						// Only the shared bean is changed, so redrawing the rows is enough to show
						// the new state.
						mAdapter.notifyDataSetChanged();
					} else {
						showToast("" + msg + "");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	@Override
	protected void lazyLoad() {
		// This runs from onCreateView and presumably on visibility changes; it does nothing until
		// the view exists, the first page has not loaded yet and the page is visible.
		if (!isLookPrepared || !isVisible) {
			return;
		}

		init();
	}

	/**
	 * 设置第一次来到该页面，弹出提示布局
	 */
	private void setFirstLayout() {
		// The flag is cleared before the overlay is shown, so the guide appears only once across
		// launches, even if the user leaves without tapping it.
		PreferenceUtils.setPrefBoolean(mContext, "isCircle", false);
		
		windowManager = getActivity().getWindowManager();
		
		img = new ImageView(mContext);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		img.setLayoutParams(params1);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(R.drawable.circle_send);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// The image is added as a full-screen application window sized to the screen, so it covers
		// the whole activity, not just this fragment.
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = ScreenUtils.getScreenWidth(mContext);
		params.height = ScreenUtils.getScreenHeight(mContext);
		windowManager.addView(img, params);

		img.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				windowManager.removeView(img);
				// Clearing img tells onDestroyView that the overlay is already gone.
				img = null;
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The handler exists only once the page has been shown (lazyLoad).
		if (mHandler != null) {
			// This drops pending refresh or load-more runnables so they cannot touch the list
			// after its view is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		// An overlay the user never tapped is removed here, because a view added through the
		// WindowManager is not removed along with the fragment's view.
		if (img != null) {
			windowManager.removeViewImmediate(img);
			img = null;
		}
		super.onDestroyView();
	}
}
