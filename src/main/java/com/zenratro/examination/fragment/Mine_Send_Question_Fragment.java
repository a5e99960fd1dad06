/*
 * Shows the signed-in user's own questions in a pull-to-refresh list, fetched page by page by
 * POSTing user_id and page to the server. onResume and onRefresh reload page 1 through getAskList,
 * which replaces askkList. onLoadMore fetches page intpage through getAskMoreList, which appends
 * to askkList and advances intpage only when that page is non-empty. The MoreSilde flag and the
 * shared Handler keep the delayed refresh and load-more runs from overlapping. A UserId of "0",
 * the default when none is stored, sends item and button taps to the login screen instead.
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
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.SendQuestion_Activity;
import com.zenratro.examination.adapter.My_Send_Question_Adapter;
import com.zenratro.examination.bean.My_Send_QuestionBean;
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
public class Mine_Send_Question_Fragment extends ViewPageFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private View view;
	private Context mContext;
	private TextView mMsg, mBtn;
	private XListView mQuestion_listview;
	private My_Send_Question_Adapter mAdapter;
	/**
	 * UserId is read once in onCreateView. Page holds the load-more page number as a string and is
	 * captured before the delay in onLoadMore.
	 */
	private String UserId, Page;
	private List<My_Send_QuestionBean> askkList = new ArrayList<My_Send_QuestionBean>();
	/**
	 * Static, so the count is shared by every instance of this fragment; it only feeds start.
	 */
	private static int refreshCnt = 0;
	private Handler mHandler;
	private int start = 0;
	/**
	 * Next page for load-more. Page 1 comes from getAskList, so this restarts at 2 on resume and
	 * refresh and grows only after a non-empty extra page.
	 */
	private int intpage = 2;
	/**
	 * True when no delayed refresh or load-more is pending. It is cleared when one is posted and
	 * set again when that run fires or the view is destroyed.
	 */
	private boolean MoreSilde = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with a null root, so layout params from the container are not applied to the
		// root view.
		view = inflater.inflate(R.layout.my_send_question_layout, null);
		mContext = getActivity();
		// The default "0" marks a user with no stored id; both click handlers test for it.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mMsg = (TextView) view.findViewById(R.id.my_send_question_msg);
		mBtn = (TextView) view.findViewById(R.id.my_send_question_btn);
		mQuestion_listview = (XListView) view.findViewById(R.id.my_send_question_listview);
		// Load-more stays off until a first page of at least 10 items arrives.
		mQuestion_listview.setPullLoadEnable(false);
		mQuestion_listview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		mAdapter = new My_Send_Question_Adapter(askkList, mContext);
		mQuestion_listview.setAdapter(mAdapter);
		// Relies on initView having set the list view. The dialog opened here is closed by
		// getAskList's callback, on success or failure.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads page 1 and restarts paging at 2.
		intpage = 2;
		getAskList(UserId, "1");
	}

	@Override
	protected void initListener() {
		mBtn.setOnClickListener(this);
		mQuestion_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(!UserId.equals("0")){
					// The clicked position is shifted by one before indexing askkList, so row 1
					// maps to element 0.
					String AskId = askkList.get(position-1).getId();
					Bundle mBundle = new Bundle();
					mBundle.putString("AskId", AskId);
					launchActivity(AskDetails_Activity.class, mBundle);
				}
				else {
					launchActivity(Login_Activity.class, null);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_send_question_btn:
			if(!UserId.equals("0")){
				launchActivity(SendQuestion_Activity.class, null);
			}
			else {
				launchActivity(Login_Activity.class, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Drops pending delayed runs so they don't touch a destroyed view, and re-arms MoreSilde
		// because those dropped runs will never reset it.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	/**
	 * Ends both pull indicators and stamps the current local time. It is called right after a
	 * request is sent, not when its response arrives.
	 */
	private void onLoad() {
		mQuestion_listview.stopRefresh();
		mQuestion_listview.stopLoadMore();
		mQuestion_listview.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	public void onRefresh() {
		// Ignored while another delayed run is pending; the pull indicator stays up for the 2000
		// ms delay until onLoad runs.
		if(MoreSilde){
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = ++refreshCnt;
					intpage = 2;
					getAskList(UserId, "1");
					onLoad();
					showToast("最新问答已为您呈现");
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	@Override
	public void onLoadMore() {
		if(MoreSilde){
			MoreSilde = false;
			// Page is fixed now, so a change to intpage during the 2000 ms wait does not alter
			// this request.
			Page = intpage+"";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getAskMoreList(UserId, Page);
					onLoad();
					MoreSilde = true;
				}
			}, 2000);
		}
	}
	
	private void getAskList(String userid,String page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_USER_SEND_QUESTION_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "问答列表失败");
						ShowUtils.stopProgressDialog();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// Both stay empty if the body isn't valid JSON, so code.equals("0") fails
						// and an empty msg is toasted.
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(result.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (code.equals("0")) {
							// Replaces the field with the parsed list instead of filling the list
							// the adapter was built with, so later appends in getAskMoreList go
							// into this new list.
							askkList = JsonUtils.getSend_QuestionList(result.result.toString());
							// A full page is taken as 10 items: 10 or more enables load-more,
							// while, for example, 7 items disables it.
							if(askkList.size() >=10){
								mQuestion_listview.setPullLoadEnable(true);
							}
							else{
								mQuestion_listview.setPullLoadEnable(false);
							}
							if(askkList.size()<=0){
								mMsg.setVisibility(View.VISIBLE);
								mBtn.setVisibility(View.VISIBLE);
								mQuestion_listview.setVisibility(View.GONE);
							}
							else {
								mMsg.setVisibility(View.GONE);
								mBtn.setVisibility(View.GONE);
								mQuestion_listview.setVisibility(View.VISIBLE);
								mAdapter.addData(askkList);
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
	
	private void getAskMoreList(String userid,String page) {
		Log.e("dx", page+"page");
		// The dialog opened here is closed by either callback below.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_USER_SEND_QUESTION_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "问答列表失败");
						ShowUtils.stopProgressDialog();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String code = "", msg = "";
						try {
							JSONObject jsonObject = new JSONObject(result.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						List<My_Send_QuestionBean> mMore = new ArrayList<My_Send_QuestionBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getSend_QuestionList(result.result.toString());
							// Only a non-empty page moves intpage on. An empty page turns
							// load-more off instead.
							if(mMore.size() >0){
								for (int i = 0; i < mMore.size(); i++) {
									askkList.add(mMore.get(i));
								}
								// The adapter is handed the whole accumulated askkList, not just
								// the new items in mMore.
								mAdapter.addData(askkList);
								intpage++;
							}
							else {
								showToast("所有问答已为您呈现");
								mQuestion_listview.setPullLoadEnable(false);
							}
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
