/*
 * Shows one tab of the information list for a given type id. newInstance stores the tab position
 * and type id in the arguments, and onCreate reads them back. initView builds the pull-to-refresh
 * list and adapter, and initValue requests page "1". Pull-down refresh and pull-up load-more each
 * wait 2 seconds on a Handler, then post to the same list endpoint with type_id, page and user_id;
 * the first-page callback replaces mList, while the load-more callback appends to it and advances
 * the page counter. initListener needs mAdapter and mNew_ListView from initView, so initView must
 * run first.
 */
package com.zenratro.examination.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.Special_Activity;
import com.zenratro.examination.adapter.Infor_New_Adapter;
import com.zenratro.examination.bean.Infor_NewBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.InformationAdapterInterface;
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

/*  提示掌握大学资讯动态   ViewPager Fragment */
public class SuperAwesomeCardFragment extends BaseFragment implements XListView.IXListViewListener {

	private XListView mNew_ListView;
	private View view;
	private Context mContext;
	private Handler mHandler;
	private Infor_New_Adapter mAdapter;
	/**
	 * Backing data for the adapter; the first-page callback replaces this reference with a newly
	 * parsed list, and load-more appends to whatever list it holds at that moment.
	 */
	private List<Infor_NewBean> mList = new ArrayList<Infor_NewBean>();
	/**
	 * Static, so every instance of this fragment shares the count and it survives view rebuilds;
	 * each refresh increments it and copies it into start.
	 */
	private static int refreshCnt = 0;
	private int start = 0;
	/**
	 * Next page number for load-more. It starts at 2 because the first load and every refresh ask
	 * for page "1"; a refresh resets it to 2, and a load-more that returns items adds one.
	 */
	private int intpage = 2;
	private String Page;
	/**
	 * True when no delayed refresh or load-more is pending. A pull is ignored while it is false,
	 * so two gestures within the 2 second delay send only one request.
	 */
	private boolean MoreSilde = true;
	private TextView mInfor_newMsg;
	/**
	 * Read from preferences with "" as default and read again in onResume, so a login made in
	 * another screen reaches later requests and the topic check.
	 */
	private String UserId;

	private static final String ARG_POSITION = "position";
	private int position;
	private static final String ARG_TYPEID = "typeId";
	private String TypeId;

	/**
	 * Puts position and typeId in the arguments, so onCreate can read them back after the system
	 * recreates the fragment.
	 */
	public static SuperAwesomeCardFragment newInstance(int position,
			String typeId) {
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_TYPEID, typeId);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null unless arguments were set, as newInstance does, so this line
		// depends on the factory being used.
		position = getArguments().getInt(ARG_POSITION);
		TypeId = getArguments().getString(ARG_TYPEID);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		isViewPager=true;
		view = inflater.inflate(R.layout.information_content_layout, null);
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "");
		FrameLayout fl = new FrameLayout(getActivity());

		init();

		fl.addView(view);
		return fl;
	}

	protected void initView() {

		mInfor_newMsg = (TextView) view.findViewById(R.id.infor_newMsg);

		mNew_ListView = (XListView) view.findViewById(R.id.new_ListView);
		// Load-more stays off until the first-page callback sees at least 10 items.
		mNew_ListView.setPullLoadEnable(false);
		mNew_ListView.setXListViewListener(this);
		// Created on the main thread that runs onCreateView, so the delayed runnables below touch
		// the list views on that thread.
		mHandler = new Handler();
		mAdapter = new Infor_New_Adapter(mList, mContext);
		mNew_ListView.setAdapter(mAdapter);

	}

	protected void initValue() {
		// Either callback of getInformationList, success or failure, closes this dialog.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		getInformationList(TypeId, UserId, "1");

	}

	@Override
	public void onResume() {
		super.onResume();
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "");
	}

	protected void initListener() {
		//******************************************************************列表点击查看详情************************************************************************/
		mNew_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// List row positions run one ahead of mList indexes, so row 1 reads mList.get(0); row
			// 0 holds no data item.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				//******************************************************************进入资讯详情界面**************************************************************/
				Infor_NewBean bean = mList.get(position - 1);
				String InforId = bean.getId();
				String InforTitle = bean.getTitle();
				String InforContent = bean.getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("Infor_Id", InforId);
				mBundle.putString("Infor_Title", InforTitle);
				mBundle.putString("Infor_Content", InforContent);
				launchActivity(Information_DeatilsActivity.class, mBundle);

			}
		});

		//****************************进入专题讲信息**********************************/
		mAdapter.setInfor_New_Adapter(new InformationAdapterInterface.inforSpecialCallback() {

			@Override
			public void inSpecial(Infor_NewBean inforListBean) {
				String SpecId = inforListBean.getTopic_Id();
				// With no user id, or the "0" a logout stores, the topic page is not opened and
				// login is shown instead.
				if (!UserId.equals("") && !UserId.equals("0")) {
					Bundle mBundle = new Bundle();
					mBundle.putString("SpecialId", SpecId);
					launchActivity(Special_Activity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}

			}
		});
	}

	@Override
	public void onDestroyView() {
		// Drops any pending refresh or load-more runnable so it cannot run against a destroyed
		// view, and resets MoreSilde because a dropped runnable would never set it back to true.
		mHandler.removeCallbacksAndMessages(null);
		MoreSilde = true;
		super.onDestroyView();
	}

	private void onLoad() {
		// Stops both the refresh header and the load-more footer, since either gesture may end
		// here, then stamps the current time as the last refresh time.
		mNew_ListView.stopRefresh();
		mNew_ListView.stopLoadMore();
		mNew_ListView.setRefreshTime(new Date().toLocaleString());
	}

	// 下拉刷新listview
	public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			// After 2000 ms, page "1" is requested; onLoad stops the indicator right after the
			// request is sent, while the list itself changes later in the callback.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = ++refreshCnt;
					intpage = 2;
					getInformationList(TypeId, UserId, "1");
					onLoad();
					showToast("最新资讯已为您呈现");
					MoreSilde = true;
				}

			}, 2000);
		}
	}

	// 上拉加载listview
	public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// Page is captured when the gesture starts. intpage grows only in getNewMore's success
			// callback when items arrive, so a failed or empty page is requested again with the
			// same number. Example: after the first page, a pull sends "2", and a reply with 5
			// items moves intpage to 3.
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getNewMore(TypeId, UserId, Page);
					mAdapter.notifyDataSetChanged();
					onLoad();
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	/**************************************************
	 * 资讯
	 **********************************************/
	private void getInformationList(String TypeId, String UserId, String page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The three values go as form body fields to MAIN_URL + GET_INFORMATION_LIST; getNewMore
		// sends the same three fields.
		params.addBodyParameter("type_id", TypeId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("user_id", UserId);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_INFORMATION_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "资讯列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject2;
						// code and msg stay "" when the body is not JSON, so such a reply takes
						// the else branch with an empty toast text.
						String code = "";
						String msg = "";
						try {
							jsonObject2 = new JSONObject(responseInfo.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) { // 成功
							// Replaces mList with the parsed page instead of appending to it, then
							// hands that list to the adapter.
							mList = JsonUtils.getInformationList(responseInfo.result.toString());
							// Ten or more items keep load-more possible: 10 items enable
							// pull-to-load, 7 disable it.
							if (mList.size() >= 10) {
								mNew_ListView.setPullLoadEnable(true);
							} else {
								mNew_ListView.setPullLoadEnable(false);
							}

							// An empty page hides the list and shows the message TextView in its
							// place.
							if (mList.size() <= 0) {
								mInfor_newMsg.setVisibility(View.VISIBLE);
								mNew_ListView.setVisibility(View.GONE);
							} else {
								mAdapter.addData(mList);
							}

						}else{
							showToast(msg);
						}
						// Runs on both branches, so the dialog closes whatever code the server
						// returned.
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/********************************************** 更多资讯 **********************************************/
	private void getNewMore(String TypeId, String UserId, String page) {
		// Opens its own dialog; both callbacks below close it.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type_id", TypeId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("user_id", UserId);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_INFORMATION_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx", "更多资讯列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject2;
						String code = "";
						String msg = "";
						try {
							jsonObject2 = new JSONObject(responseInfo.result
									.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Infor_NewBean> mMore = new ArrayList<Infor_NewBean>();
						// Only a code of "0" counts as success; any other value, including ""
						// after a parse failure, shows the server's msg.
						if (code.equals("0")) { //成功
							mMore.clear();
							mMore = JsonUtils.getInformationList(responseInfo.result.toString());
							// Each item is appended to mList and the adapter refreshed; intpage
							// advances only here, so the next pull asks for the following page.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								++intpage;
							} else {
								// An empty page leaves intpage unchanged and tells the user
								// everything is loaded; load-more stays enabled.
								showToast("所有资讯已经为您呈现");
							}

						}else{
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
