/*
 * Shows a server-side list of questions in a pull-to-refresh XListView, where tapping an item
 * opens its details and the send button opens a question form or the login screen. onCreateView
 * reads the stored UserId and, when a network is available, calls lazyLoad, which runs init only
 * while isLookPrepared and isVisible are both true. getAskList requests page "1" and replaces
 * askkList, while getAskMoreList requests page intpage, appends to askkList and advances intpage.
 * The MoreSilde flag lets only one refresh or load-more wait in mHandler's 2-second delay at a
 * time.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.SendQuestion_Activity;
import com.zenratro.examination.adapter.Com_Ask_Adapter;
import com.zenratro.examination.bean.Com_AskBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.NetworkUtil;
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

@SuppressLint("InflateParams")
public class Com_Fragment_Ask extends Commu_BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private View view;
	private Context mContext;

	private Com_Ask_Adapter mAdapter;

	private ImageView mAsk_send;
	private TextView mAsk_msg;
	/**
	 * Backs item clicks and the adapter. getAskList swaps in a new list object, while
	 * getAskMoreList appends to whichever list is current.
	 */
	private List<Com_AskBean> askkList = new ArrayList<Com_AskBean>();
	private XListView mAsk_ListView;

	/**
	 * "0" is the default when no UserId is stored, and onClick treats it as logged out.
	 */
	private String UserId;
	/**
	 * True from view creation until the first successful page-1 response, after which lazyLoad
	 * returns without calling init.
	 */
	private boolean isLookPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, which is what the class-level SuppressLint covers.
		view = inflater.inflate(R.layout.com_fragment_ask, null);
		mContext = getActivity();

		isViewPager = true;
		isLookPrepared = true;

		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");

		// When offline, lazyLoad is skipped and only the message view is looked up, so
		// mAsk_ListView can still be null when onResume checks it.
		if (NetworkUtil.isNetworkAvailable(mContext)) {

			lazyLoad();

		} else {

			mAsk_msg = (TextView) view.findViewById(R.id.ask_msg);
			mAsk_msg.setText("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u94fe\u63a5");
			mAsk_msg.setVisibility(View.VISIBLE);

		}

		return view;
	}

	/**
	 * Looks up the views and creates mHandler, which onRefresh and onLoadMore post their delayed
	 * work to.
	 */
	protected void initView() {

		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mAsk_msg = (TextView) view.findViewById(R.id.ask_msg);
		mAsk_ListView = (XListView) view.findViewById(R.id.ask_askListView);

		mAsk_send = (ImageView) view.findViewById(R.id.ask_send);

		// Load-more stays off until getAskList receives a page of at least 10 items.
		mAsk_ListView.setPullLoadEnable(false);
		mAsk_ListView.setXListViewListener(this);
		mHandler = new Handler();
	}

	protected void initValue() {

		mAdapter = new Com_Ask_Adapter(askkList, mContext);
		mAsk_ListView.setAdapter(mAdapter);

		// Both callbacks of getAskList stop this dialog, on success or failure.
		ShowUtils.startProgressDialog(mContext, "\u6b63\u5728\u52a0\u8f7d...");

		getAskList("1");

	}

	/**
	 * Re-reads UserId so a login finished in another activity takes effect in onClick, and reloads
	 * page 1 whenever the list exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");

		if (mAsk_ListView != null) {
			// Page 1 is about to be fetched again, so the next load-more must ask for page 2.
			intpage = 2;
			getAskList("1");

		}
	}

	protected void initListener() {

		mAsk_send.setOnClickListener(this);
		mAsk_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position 0 is the list header
						String AskId = askkList.get(position - 1).getId();
						Bundle mBundle = new Bundle();
						mBundle.putString("AskId", AskId);
						launchActivity(AskDetails_Activity.class, mBundle);
					}
				});
	}

	/**
	 * The send button needs a network. With UserId "0" it opens login instead of the question
	 * form.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_send:

			if (NetworkUtil.isNetworkAvailable(mContext)) {
				if (!UserId.equals("0")) {
					launchActivity(SendQuestion_Activity.class, null);
				} else {
					launchActivity(Login_Activity.class, null);
				}

			} else {
				showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Static, so the count is shared by every instance. Each refresh increments it and copies it
	 * into start.
	 */
	private static int refreshCnt = 0;
	private Handler mHandler;
	private int start = 0;

	@Override
	public void onDestroyView() {
		// The handler exists only once the page has been shown (lazyLoad).
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		MoreSilde = true;
		super.onDestroyView();
	}

	/**
	 * Closes both pull indicators and stamps the time. It is called right after the request is
	 * sent, so the indicators close before the response arrives.
	 */
	private void onLoad() {
		mAsk_ListView.stopRefresh();
		mAsk_ListView.stopLoadMore();
		mAsk_ListView.setRefreshTime(new Date().toLocaleString());
	}

	private String Page;
	/**
	 * Next page for load-more. It starts at 2 because page 1 comes from getAskList. Example: after
	 * page 1, load-more sends "2", and if items return, intpage becomes 3.
	 */
	private int intpage = 2;

	public void onRefresh() {
		// MoreSilde is set back only inside the runnable, so pulls made during the 2000 ms wait
		// are ignored.
		if (MoreSilde == true) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = ++refreshCnt;
					intpage = 2;

					getAskList("1");

					onLoad();
					showToast("\u6700\u65b0\u95ee\u7b54\u5df2\u4e3a\u60a8\u5448\u73b0");
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	public void onLoadMore() {
		if (MoreSilde == true) {
			MoreSilde = false;
			// Captured at pull time, so the runnable requests the page that was current when the
			// user pulled.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					getAskMoreList(Page);
					onLoad();

					MoreSilde = true;
				}
			}, 2000);
		}
	}

	/**
	 * Posts the page number and expects JSON with "code" and "msg". Only code "0" is treated as
	 * success, and the list is then parsed from the same body.
	 */
	private void getAskList(String page) {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.CIRCLE_ASKLIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "问答列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						// Starts empty, so a body that fails to parse as JSON falls to the else
						// branch and shows an empty msg.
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

							askkList = JsonUtils
									.getCom_AskList(response.result.toString());

							// a full page of 10 means more may follow
							if (askkList.size() >= 10) {
								mAsk_ListView.setPullLoadEnable(true);
							} else {
								mAsk_ListView.setPullLoadEnable(false);
							}

							// An empty first page hides the list and shows the message view
							// instead.
							if (askkList.size() <= 0) {
								mAsk_msg.setVisibility(View.VISIBLE);
								mAsk_ListView.setVisibility(View.GONE);
							} else {
								mAsk_msg.setVisibility(View.GONE);
								mAsk_ListView.setVisibility(View.VISIBLE);
								mAdapter.addData(askkList);
							}

							isLookPrepared = false;

						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	private boolean MoreSilde = true;

	private void getAskMoreList(final String page) {
		Log.e("dx", page + "page");
		// This dialog is stopped in both callbacks below.
		ShowUtils.startProgressDialog(mContext, "\u6b63\u5728\u52a0\u8f7d...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addBodyParameter("page", page);

		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.CIRCLE_ASKLIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Log.e("dx", "问答列表失败");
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

                        // Replaced by the parsed page on success. It is only used to copy items
                        // into askkList.
                        List<Com_AskBean> mMore = new ArrayList<Com_AskBean>();
						if (code.equals("0")) {

							mMore.clear();
							mMore = JsonUtils.getCom_AskList(response.result
									.toString());
							// An empty page disables load-more and leaves intpage unchanged, so a
							// later pull asks for the same page again.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									askkList.add(mMore.get(i));
								}
								mAdapter.addData(askkList);
								intpage = intpage + 1;
							} else {
								showToast("\u6240\u6709\u95ee\u7b54\u5df2\u4e3a\u60a8\u5448\u73b0");
								mAsk_ListView.setPullLoadEnable(false);
							}

						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * isVisible comes from the base class, so the first load waits until the page is both created
	 * and visible.
	 */
	@Override
	protected void lazyLoad() {

		if (!isLookPrepared || !isVisible) {
			return;
		}

		init();

	}

}
