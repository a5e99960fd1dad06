/*
 * Shows the schools found by a search and pages through them with pull-to-refresh and pull-up
 * loading, using the same flow as the major search page. The parent passes page 1 and the search
 * text to updateListView. Delayed runnables on mHandler then post "search" and "page" to the
 * school search URL, and intpage tracks the next page. Unlike the major page, opening a school's
 * details or the full school list requires a user id. That id is reread from preferences on each
 * resume, and "0" sends the user to the login screen instead. Load-more appends rows to
 * mSchoolList in place and asks the adapter to redraw.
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
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.School_Activity;
import com.zenratro.examination.activitys.School_DeatilsActivity;
import com.zenratro.examination.adapter.Search_School_Adapter;
import com.zenratro.examination.bean.Search_SchoolBean;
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
 * The lint suppression covers the inflate call in onCreateView, which passes a null parent.
 */
@SuppressLint("InflateParams")
public class Search_Fragment_School extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private View view;
	private Context mContext;
	private XListView mListView;
	private TextView mSchool_msg, mLook_School;
	/**
	 * Read by the row click; updateListView and a refresh reply replace the list object, while
	 * load-more appends to it.
	 */
	private List<Search_SchoolBean> mSchoolList = new ArrayList<Search_SchoolBean>();
	private Search_School_Adapter mAdapter;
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
	 * InContent keeps the search text for refresh and load-more; Page is intpage as text, taken
	 * when a pull-up starts.
	 */
	private String InContent, Page;
	/**
	 * Set in onResume, with "0" when no id is stored; the click handlers treat "0" as not logged
	 * in.
	 */
	private String UserId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_school, null);
		mContext = getActivity();
		isViewPager = true;
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mListView = (XListView) view.findViewById(R.id.school_listview);
		mSchool_msg = (TextView) view.findViewById(R.id.school_msg);
		mLook_School = (TextView) view.findViewById(R.id.look_School);

		// Pull-up loading stays off until a page of 10 or more rows arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// Created on the UI thread, so the posted runnables can update the list views.
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {
		mAdapter = new Search_School_Adapter(mSchoolList, mContext);
		mListView.setAdapter(mAdapter);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reread on every resume, so a login made on another screen takes effect when the user
		// comes back.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
	}

	@Override
	protected void initListener() {
		mLook_School.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a stored id the school page opens; with "0" the login screen opens instead.
				if (!UserId.equals("0")) {
					// position - 1 treats list position 0 as a row ahead of the data, so position
					// 1 is mSchoolList index 0.
					String SchoolId = mSchoolList.get(position - 1).getId();
					// The school's title is wrapped in fixed text, and a fixed content line is
					// passed with it as extras.
					String SchoolTitle = "高考升学帮-"
							+ mSchoolList.get(position - 1).getTitle() + "高考录取分数线";
					String SchoolContent = "大学及专业历年分数线查询。";

					Bundle mBundle = new Bundle();
					mBundle.putString("userId", UserId);
					mBundle.putString("schoolId", SchoolId);
					mBundle.putString("schoolTitle", SchoolTitle);
					mBundle.putString("schoolContent", SchoolContent);
					launchActivity(School_DeatilsActivity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}

			}
		});
	}

	@Override
	public void onDestroyView() {
		// Removes refresh or load runnables still waiting out their delay, so none runs after the
		// views are destroyed.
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
				start = ++refreshCnt;
				// A refresh refetches page 1, so the next pull-up must ask for page 2 again.
				intpage = 2;
				searchSchool(InContent,"1");
				// Called right after the asynchronous request is sent, so the header stops before
				// the reply arrives.
				onLoad();
				showToast("最新专业已为您呈现");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Captured before the 2-second wait, so the page sent is the value of intpage at the
		// moment of the gesture.
		Page = String.valueOf(intpage);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchSchoolMore(InContent,Page);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_School:
			// Opening the full school list needs a stored user id, just as opening a row does.
			if (!UserId.equals("0")) {
				launchActivity(School_Activity.class, null);
			} else {
				launchActivity(Login_Activity.class, null);
			}

			break;

		}
	}

	/**
	 * 刷新数据
	 * 
	 * @param mUpList
	 * @param search
	 */
	public void updateListView(List<Search_SchoolBean> mUpList,String search) {
		InContent = search;
		intpage = 2;
		// An empty list shows the message and the link and hides the list; otherwise the reverse.
		if (mUpList.size() <= 0) {
			mSchool_msg.setVisibility(View.VISIBLE);
			mLook_School.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mSchool_msg.setVisibility(View.GONE);
			mLook_School.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mSchoolList = mUpList;
			mAdapter.addData(mUpList);
			// Exactly 10 rows counts as a full page and enables pull-up; 9 or fewer disables it.
			if (mUpList.size() >= 10) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * 搜索学校
	 * 
	 * @param Search
	 * @param page
	 */
	private void searchSchool(String Search, String page) {
		ShowUtils.startProgressDialog(mContext, "正在搜索...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", Search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_SCHOOL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String error) {
						Log.e("dx", "搜索学校列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							// If the body is not JSON, code stays "" and the reply is treated as
							// an error with an empty message.
							code = jsonObject.optString("code");
							msg = jsonObject.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// The parsed page 1 replaces mSchoolList outright, and paging is
							// re-enabled only for 10 or more rows.
							mSchoolList = JsonUtils.searchSchoolList(responseInfo.result.toString());
							if (mSchoolList.size() >= 10) {
								mListView.setPullLoadEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
							}
							// An empty reply switches to the empty-state views; a non-empty one is
							// handed to the adapter.
							if (mSchoolList.size() <= 0) {
								mSchool_msg.setVisibility(View.VISIBLE);
								mLook_School.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mAdapter.addData(mSchoolList);
							}

						} else {
							showToast(String.valueOf(msg));
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

    /**
     * 学校上拉加载更多
     * @param search
     * @param page
     */
    private void searchSchoolMore(String search,String page) {
        ShowUtils.startProgressDialog(mContext, "正在搜索...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_SCHOOL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String error) {
                Log.e("dx", "搜索学校更多列表失败");
                ShowUtils.stopProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String code = "";
				String msg = "";
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					code = jsonObject.optString("code");
					msg = jsonObject.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
                List<Search_SchoolBean> mMore = new ArrayList<Search_SchoolBean>();
                if (code.equals("0")) {
                    mMore.clear();
                    mMore = JsonUtils.searchSchoolList(responseInfo.result.toString());
                    // An empty page shows the all-loaded toast and leaves intpage where it was.
                    if (mMore.size() > 0) {
                        for (int i = 0; i < mMore.size(); i++) {
                            mSchoolList.add(mMore.get(i));
                        }
                        // Rows were appended to mSchoolList in place, so this asks the adapter to
                        // redraw rather than passing the list through addData.
                        mAdapter.notifyDataSetChanged();
                        // Advances to the next page only after rows arrive: page 3 with results
                        // sets intpage to 4.
                        intpage += 1;
                    } else {
                        showToast("所有搜索院校已为您呈现");
                    }

                }else {
					showToast(String.valueOf(msg));
                }
                ShowUtils.stopProgressDialog();
            }
        });
    }
}
