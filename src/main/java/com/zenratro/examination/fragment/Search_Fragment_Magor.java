/*
 * Shows the rows found by a major search and lets the user pull down to refresh or pull up for
 * further pages. A parent passes the first page and the search text to updateListView, and that
 * text is kept in InContent. Refresh and load-more post a "search" and "page" form to the server
 * after a 2-second delay through mHandler. A reply with code "0" is parsed by JsonUtils and handed
 * to the adapter, and intpage tracks the next page to ask for. Tapping a row opens the details
 * screen with that row's id; the empty-state link opens the full major list.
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
import com.zenratro.examination.activitys.Major_Activity;
import com.zenratro.examination.activitys.Major_DeatilsActivity;
import com.zenratro.examination.adapter.Search_Major_Adapter;
import com.zenratro.examination.bean.Search_MajorBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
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
 * The lint suppression covers the inflate call in onCreateView, which passes a null parent.
 */
@SuppressLint("InflateParams")
public class Search_Fragment_Magor extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private View view;
	private Context mContext;
	private XListView mListView;
	private TextView majorMsg, mLook_Major;
	/**
	 * Read by the row click; updateListView and a refresh reply replace the list object, while
	 * load-more grows it in place.
	 */
	private List<Search_MajorBean> mMajorList = new ArrayList<Search_MajorBean>();
	private Search_Major_Adapter mAdapter;
	private Handler mHandler;
	private int start = 0;
	/**
	 * Static, so it is shared by every instance of this fragment; each refresh increments it and
	 * then copies it into start.
	 */
	private static int refreshCnt = 0;
	/**
	 * Starts at 2 because page 1 is what updateListView or a refresh already shows. A new search
	 * or a refresh resets it to 2.
	 */
	private int intpage = 2;
	/**
	 * InContent is the search text from updateListView, reused by every later request; Page is
	 * intpage as text, captured when a load-more gesture starts.
	 */
	private String InContent, Page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_major, null);
		// view and mContext are set before init() so the init hooks below can use them.
		mContext = getActivity();
		isViewPager = true;
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		majorMsg = (TextView) view.findViewById(R.id.major_msg);
		mListView = (XListView) view.findViewById(R.id.major_listview);
		mLook_Major = (TextView) view.findViewById(R.id.look_Major);

		// Pull-up loading starts off; it is turned on only after a page of 10 or more rows
		// arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// The Handler is created on the UI thread, so the delayed refresh and load runnables also
		// run there and may touch views.
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {
		mAdapter = new Search_Major_Adapter(mMajorList, mContext);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initListener() {
		mLook_Major.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Treats list position 0 as a row ahead of the data, so position 1 reads
				// mMajorList index 0.
				String majorId = mMajorList.get(position - 1).getId();
				Bundle mBundle = new Bundle();
				mBundle.putString("majorId", majorId);
				launchActivity(Major_DeatilsActivity.class, mBundle);
			}
		});

	}

	@Override
	public void onDestroyView() {
		// Drops any refresh or load runnable still waiting out its 2-second delay, so none runs
		// after the views are gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * 结束刷新和加载，并更新刷新时间
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page counter goes back to 2 because a refresh fetches page 1 again.
				start = ++refreshCnt;
				intpage = 2;
				searchMajorList(InContent,"1");
				// The request is asynchronous, so the header stops right away and the reply fills
				// the list later.
				onLoad();
				showToast("最新专业已为您呈现");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Read before the delay: with intpage at 3, "3" is sent even if intpage changes during the
		// wait.
		Page = String.valueOf(intpage);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchMajorListMore(InContent,Page);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_Major:
			launchActivity(Major_Activity.class, null);
			break;

		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param mList
	 * @param search
	 */
	public void updateListView(List<Search_MajorBean> mList,String search) {
		InContent = search;
		intpage = 2;
		// An empty result shows the message and the link to all majors and hides the list.
		if (mList.size() <= 0) {
			majorMsg.setVisibility(View.VISIBLE);
			mLook_Major.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			majorMsg.setVisibility(View.GONE);
			mLook_Major.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mMajorList = mList;
			mAdapter.addData(mList);
			// A page of 10 or more rows suggests more may follow, so pull-up is enabled; a shorter
			// page ends paging.
			if (mList.size() >= 10) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * 搜索专业
	 * 
	 * @param Search
	 * @param page
	 */
	private void searchMajorList(String Search, String page) {
		// Both callbacks stop this dialog, so it closes on failure as well as success.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", Search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_MAJOR_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						Log.e("dx", "搜索专业列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stays "" if the body is not valid JSON, which sends the reply to the
						// else branch.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							if (mMajorList.size() > 0) {
								mMajorList.clear();
							}
							// The old rows are cleared, then the field is pointed at the freshly
							// parsed page 1.
							mMajorList = JsonUtils.searchMajorList(responseInfo.result.toString());
							if (mMajorList.size() >= 10) {
								mListView.setPullLoadEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
							}
							// An empty reply shows the empty-state views; a non-empty one goes to
							// the adapter.
							if (mMajorList.size() <= 0) {
								majorMsg.setVisibility(View.VISIBLE);
								mLook_Major.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mAdapter.addData(mMajorList);
							}

						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * 专业上拉加载更多
	 * @param Search
	 * @param page
	 */
	private void searchMajorListMore(String Search,String page) {
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", Search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_MAJOR_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						Log.e("dx", "搜索专业列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Search_MajorBean> mMore = new ArrayList<Search_MajorBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.searchMajorList(responseInfo.result
									.toString());
							// An empty page leaves intpage unchanged, so the next pull asks for
							// the same page again.
							if(mMore.size()>0){
								for (int i = 0; i < mMore.size(); i++) {
									// Rows are appended to mMajorList in place, and the whole
									// grown list is then handed to the adapter.
									mMajorList.add(mMore.get(i));
								}
								mAdapter.addData(mMajorList);
								// Advances only after a non-empty page: page 2 with rows sets
								// intpage to 3.
								intpage += 1;
							}else {
								showToast("搜索专业已全部为您呈现");
							}
							
						}else{
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}
}
