/*
 * Searches schools by the typed text on the server and lists the results with pull-to-refresh and
 * paged loading. The keyboard's search action runs searchSchool for page 1, which replaces mList
 * and builds a new adapter. Loading more calls searchSchoolMore with the page held in intpage; it
 * appends to that same mList and advances intpage. Refresh and load-more both wait two seconds on
 * mHandler before they send, and onDestroy clears those pending posts. The user id read in
 * onResume decides whether tapping a result opens its details or the login screen.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Search_School_Adapter;
import com.zenratro.examination.bean.Search_SchoolBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.ClearEditText;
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

public class School_Search_Activity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Static, so the count carries across instances of this activity; each refresh increments it
	 * and copies it into start.
	 */
	private static int refreshCnt = 0;
	private Handler mHandler;
	private ImageView mBack;
	private ClearEditText mSchool_search_content;
	private XListView mListview;
	private Search_School_Adapter mAdapter;
	private List<Search_SchoolBean> mList = new ArrayList<Search_SchoolBean>();
	private int start = 0;
	/**
	 * Next page for load-more. It starts at 2 because a new search fetches page 1, it is reset to
	 * 2 on refresh, and it grows by one only when a further page returns rows.
	 */
	private int intpage = 2;
	private String Page;
	/**
	 * Latest text of the search box, kept by the text watcher and the search action and reused by
	 * refresh and load-more.
	 */
	private String mInContent = "";
	private TextView mSchool_search_msg;
	private String UserId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_search);
		init();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.school_search_finish);
		mSchool_search_msg = (TextView) findViewById(R.id.school_search_msg);
		mSchool_search_content = (ClearEditText) findViewById(R.id.school_search_content);
		mListview = (XListView) findViewById(R.id.school_search_listview);
		// 设置不许加载更多
		mListview.setPullLoadEnable(false);
		mListview.setXListViewListener(this);
		mHandler = new Handler();

	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		UserId = PreferenceUtils.getPrefString(School_Search_Activity.this, "UserId", "0");
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (!UserId.equals("0")) {
					// List positions run one ahead of mList indices, so position 1 maps to
					// mList.get(0).
					String SchoolId = mList.get(arg2 - 1).getId();
					Bundle mBundle = new Bundle();
					mBundle.putString("userId", UserId);
					mBundle.putString("schoolId", SchoolId);
					mBundle.putString("schoolTitle", "高考升学帮-" + mList.get(arg2 - 1).getTitle() + "高考录取分数线");
					mBundle.putString("schoolContent", "大学及专业历年分数线查询。");
					launchActivity(School_DeatilsActivity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}
			}
		});
		// 监听输入框内容，清空时显示提示
		mSchool_search_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				mInContent = mSchool_search_content.getText().toString();
				// Clearing the box hides the list and shows the prompt; typing alone never brings
				// the list back, which waits for the search action.
				if (mInContent.length() == 0) {
					mSchool_search_msg.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
			}
		});
		mSchool_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				boolean flag = false;
				// Only the keyboard's search action is handled; returning true consumes it, and
				// other actions return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mInContent = mSchool_search_content.getText().toString();
					if (mInContent.length() > 0) {
						mSchool_search_msg.setVisibility(View.GONE);
						mListview.setVisibility(View.VISIBLE);
						searchSchool(mInContent, "1");
					} else {
						mSchool_search_msg.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))// 搜索之后虚拟键盘自动失效
							.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					flag = true;
				}
				return flag;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.school_search_finish:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any refresh or load-more runnable still waiting out its two-second delay so it
		// cannot run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		// Stamps the header with the current time in the device locale's format.
		mListview.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * @Title: onRefresh
	 * @Description: 下拉刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// start takes the running refresh count, and intpage goes back to 2 so that
				// load-more continues after the page-1 results this refresh fetches.
				start = ++refreshCnt;
				intpage = 2;
				searchSchool(mInContent, "1");
				// onLoad and the toast run as soon as the request is sent, not when its response
				// arrives.
				onLoad();
				showToast("最新院校已为您呈现");
			}
		}, 2000);
	}

	/**
	 * @Title: onLoadMore
	 * @Description: 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// The page number becomes a string now, before the delay, so the request asks for the page
		// that intpage held when the user pulled up.
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				searchSchoolMore(mInContent, Page);
				// This notifies before the response arrives; the success handler in
				// searchSchoolMore notifies again after it appends.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * @Title: searchSchool
	 * @Description: 搜索学校
	 */
	private void searchSchool(String mInContent, String Page) {
		ShowUtils.startProgressDialog(School_Search_Activity.this, "正在搜索...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", mInContent);
		params.addBodyParameter("page", Page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_SCHOOL,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "搜索学校列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String code = "";
						String msg = "";
						try {
							// If the body is not valid JSON or has no code field, code stays empty
							// and the else branch shows a toast with an empty message.
							JSONObject jsonObject2 = new JSONObject(info.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// The parsed list replaces mList entirely, so a new adapter is built
							// around it; later load-more pages append into this list.
							mList = JsonUtils.searchSchoolList(info.result.toString());
							// Ten or more rows enable load-more, and fewer are treated as the last
							// page. For example, 7 results disable it but still show the list,
							// while 0 shows the no-result prompt.
							if (mList.size() >= 10) {
								mListview.setPullLoadEnable(true);
							} else {
								mListview.setPullLoadEnable(false);
							}
							if (mList.size() <= 0) {
								mSchool_search_msg.setVisibility(View.VISIBLE);
								mListview.setVisibility(View.GONE);
							} else {
								mSchool_search_msg.setVisibility(View.GONE);
								mListview.setVisibility(View.VISIBLE);
								mAdapter = new Search_School_Adapter(mList, School_Search_Activity.this);
								mListview.setAdapter(mAdapter);
							}
						} else {
							showToast(msg + "");
						}
						// The progress dialog closes on every success path, server errors
						// included, and also in onFailure.
						ShowUtils.stopProgressDialog();
					}
				});
	}

	/**
	 * @Title: searchSchoolMore
	 * @Description: 搜索学校加载更多
	 */
	private void searchSchoolMore(String mInContent, String Page) {
		ShowUtils.startProgressDialog(School_Search_Activity.this, "正在搜索...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", mInContent);
		params.addBodyParameter("page", Page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_SCHOOL,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "搜索学校更多列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(info.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Search_SchoolBean> mMore = new ArrayList<Search_SchoolBean>();
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.searchSchoolList(info.result.toString());
							// Appending to mList changes the list the adapter was built with, so a
							// notify is enough to show the new rows. An empty page leaves intpage
							// unchanged, so the next load-more asks for the same page again.
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							} else {
								showToast("所有搜索院校已为您呈现");
							}
						} else {
							showToast(msg + "");
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

}
