/*
 * Shows one topic as a header with image, article count and introduction, and below it a paged
 * list of articles fetched by POST from the topic list endpoint. The topic id comes from the
 * launching intent and the user id from preferences. initValue sends the page-1 list request and
 * the header request side by side. The XScrollView listener drives refresh, which refetches page 1
 * and replaces the adapter, and load-more, which fetches page intpage and appends to mList. Each
 * scroll action also posts a delayed message to mHandler that stops the refresh or load-more
 * animation one second later, whenever the network reply arrives.
 */
package com.zenratro.examination.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Special_Adapter;
import com.zenratro.examination.bean.Infor_NewBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.Mobile;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.widget.XScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Special_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView mSpecial_back; // 专题课程-返回

	private ImageView mSpecialImg; // 专题课程-专题图片
	private TextView mSpecialNum; // 专题课程-专题数量
	private TextView mSpecialConten; // 专题课程-专题内容

	private ListView mSpecial_ListView; // 专题课程-专题更多
	private XScrollView mScrollView = null; // 专题课程-刷新加载更多
	/**
	 * Next page to request on load-more. It starts at 2 because initValue and onRefresh already
	 * load page 1, and it rises by one only after a load-more reply that adds items.
	 */
	private int intpage = 2; // 专题加载更多-页数
	/**
	 * Cleared when a load-more request goes out and set again in both of its callbacks, so
	 * repeated scroll-to-bottom events cannot start a second request while one is pending.
	 */
	private boolean MoreSilde = true; // 专题加载更多-滑动防抖

	private Bundle bundle;
	private String SpecialId = ""; // 专题ID

	private String UserId = ""; // 专题-用户ID
	private String Page = ""; // 专题-页数

	/**
	 * Used only to obtain Message objects. sendMessageDelayed on mHandler makes mHandler their
	 * target, so this empty handleMessage never receives them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	private Special_Adapter mAdapter;
	private List<Infor_NewBean> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_layout);

		// Empty when the preference is absent; sent as user_id in every list request.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "");

		bundle = getIntent().getExtras();
		if (bundle != null) {

			// Null if the extras lack this key; otherwise sent as topic_id in both the list and
			// header requests.
			SpecialId = bundle.getString("SpecialId"); // 专题ID
		}

		init();
	}

	@Override
	protected void initView() {

		mSpecial_back = (ImageView) findViewById(R.id.special_back);

		mSpecialImg = (ImageView) findViewById(R.id.specialImg);
		mSpecialNum = (TextView) findViewById(R.id.specialNum);
		mSpecialConten = (TextView) findViewById(R.id.specialConten);

		mSpecial_ListView = (ListView) findViewById(R.id.special_ListView);

		mScrollView = (XScrollView) findViewById(R.id.Special_scroll);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initValue() {

		mScrollView.smoothScrollTo(0, 0);

		// Stretches the header image to full screen width and a sixth of screen height, e.g. a
		// 1080x1920 screen gives 1080x320. The cast requires the image's parent to be a
		// LinearLayout.
		LinearLayout.LayoutParams lpnew = (LinearLayout.LayoutParams) mSpecialImg.getLayoutParams();
		lpnew.width = Mobile.SCREEN_WIDTH;
		lpnew.height = Mobile.SCREEN_HEIGHT / 6;
		mSpecialImg.setLayoutParams(lpnew);
	
		// The two requests run independently, so the list and the header may fill in in either
		// order.
		getSpecialList(UserId, SpecialId, "1"); // 专题列表
		getSpecialMeassage(SpecialId); // 专题信息
		
	}

	@Override
	protected void initListener() {

		mSpecial_back.setOnClickListener(this);

		mSpecial_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position indexes mList directly because the adapter is built over this same list
				// and load-more appends to it in place.
				Infor_NewBean bean = mList.get(position);

				String InforId = bean.getId(); // 最新资讯ID
				String InforTitle = bean.getTitle(); // 最新资讯标题
				String InforContent = bean.getContent(); // 最新资讯简介

				Bundle mBundle = new Bundle();
				mBundle.putString("Infor_Id", InforId);
				mBundle.putString("Infor_Title", InforTitle);
				mBundle.putString("Infor_Content", InforContent);
				launchActivity(Information_DeatilsActivity.class, mBundle);
			}
		});

		// 刷新与加载更多监听
		mScrollView.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
			@Override
			public void onRefresh() {

				// Stops the refresh spinner and scrolls to the top after one second, whether or
				// not the reply has arrived.
				mHandler.sendMessageDelayed(handler.obtainMessage(1), 1000);

				// Reset because refresh replaces the list with page 1, so the next load-more must
				// ask for page 2 again.
				intpage = 2;
				getSpecialList(UserId, SpecialId, "1"); // 专题列表
			}

			@Override
			public void onLoadMore() {
				if (MoreSilde) {
					MoreSilde = false;

					// Message 2 ends the load-more animation after one second, independent of the
					// request below.
					mHandler.sendMessageDelayed(handler.obtainMessage(2), 1000);

					Page = String.valueOf(intpage);
					getSpecialListMore(UserId, SpecialId, Page); // 专题列表-加载更多
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.special_back:
			finish();
			break;

		default:
			break;
		}
	}

	// 刷新监听
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// A what of 1 ends a refresh and a what of 2 ends a load-more; other values are ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mScrollView.stopRefresh();
				mScrollView.smoothScrollTo(0, 0);
			} else if (msg.what == 2) {

				mScrollView.stopLoadMore();
			}
		}
	};

	// -------------------------------------------------专题列表-----------------------------------------------------------

	private void getSpecialList(String UserId, String SpecId, String page) {

		// Posts user_id, topic_id and page. On code 0 the parsed list replaces mList and gets a
		// fresh adapter, so the same method serves the first load and every refresh.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("topic_id", SpecId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SPECIAL_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						Log.e("dx", "专题列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						String code = "";
						String msg = "";

						try {
							JSONObject jsonObject2 = new JSONObject(
									response.result.toString());
							// optString yields an empty string for a missing key, and a parse
							// failure also leaves code empty, so the reply then falls to the toast
							// branch with an empty message.
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {

							mList = JsonUtils.getInformationList(response.result
									.toString());

							// A first page of 10 or more items is taken to mean more exist: 12
							// items enables pull-to-load, 7 disables it.
							if (mList.size() >= 10) {
								mScrollView.setPullLoadEnable(true);
							} else {
								mScrollView.setPullLoadEnable(false);
							}

							mAdapter = new Special_Adapter(mList,
									Special_Activity.this);

							mSpecial_ListView.setAdapter(mAdapter);
						} else {
							showToast(msg);
						}
						// Dismisses any progress dialog on this path and on failure alike.
						ShowUtils.stopProgressDialog();
					}
				});
	}

	// ----------------------------------------------专题列表-加载更多------------------------------------------------------------------------------

	private void getSpecialListMore(String UserId, String SpecId, String page) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("topic_id", SpecId);
		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SPECIAL_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						// Re-arms load-more after a failure; intpage is unchanged, so the next
						// attempt retries the same page.
						MoreSilde = true;
						Log.e("dx", "专题列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						String code = "";
						String msg = "";

						try {
							JSONObject jsonObject2 = new JSONObject(
									response.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Re-armed before the code check, so load-more can fire again whatever the
						// server answered.
						MoreSilde = true;
						List<Infor_NewBean> mMore = new ArrayList<Infor_NewBean>();
						if (code.equals("0")) {

							mMore.clear();
							mMore = JsonUtils.getInformationList(response.result
									.toString());

							// New items are appended to the list the adapter already holds, so
							// notifyDataSetChanged is enough. With intpage 3 and 5 new items,
							// mList grows by 5 and the next request asks for page 4. An empty page
							// shows the end-of-list toast and leaves intpage as it is.
							if (mMore.size() > 0) {

								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}

								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								showToast("所有专题资讯已经为您呈现");
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	// -------------------------------------------专题信息----------------------------------------------------------

	private void getSpecialMeassage(String SpecId) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("topic_id", SpecId);

		// Fetches the header data for the topic; only topic_id is sent.
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SPECIAL_MEASSAGE, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						Log.e("dx", "专题信息失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						String code = "";
						String msg = "";
						String SpecialNum = ""; // 专题数量
						String SpecialIntroduce = ""; // 专题内容
						String SpecialImg = ""; // 专题图片

						try {
							JSONObject jsonObject2 = new JSONObject(
									response.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");

							JSONObject jsonObject3 = jsonObject2
									.optJSONObject("data");
							// A missing or non-object data field leaves all three values empty,
							// and the branches below turn those into fallbacks.
							if (jsonObject3 != null) {
								SpecialNum = jsonObject3.optString("topic_num");
								SpecialIntroduce = jsonObject3
										.optString("introduce");
								SpecialImg = jsonObject3.optString("img");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {

							if (!SpecialIntroduce.equals("")) {
								mSpecialConten.setText(""+ SpecialIntroduce);
							} else {
								mSpecialConten.setText("暂无简介！");
							}

							if (!SpecialNum.equals("")) {
								// E.g. a topic_num of 12 shows a count of 12 articles; an empty
								// value shows 0.
								mSpecialNum.setText("共" + SpecialNum + "篇文章");
							} else {
								mSpecialNum.setText("共0篇文章");
							}

							if (!SpecialImg.equals("")) {
								ImageLoader
										.getInstance()
										.displayImage(
												SpecialImg,
												mSpecialImg,
												DSApplication.getInst().getDefaultDisplayImageOptions());
							} else {
								// Local drawable shown when the reply carries no image address.
								mSpecialImg.setImageResource(R.drawable.a);
							}

						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
