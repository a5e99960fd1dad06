/*
 * Searches majors on the server by keyword and lets the user pick one. The pick is returned with
 * result code 4 and a "majorid" extra, and then the activity finishes. A search runs only when the
 * keyboard's search action fires with non-empty text: it posts the keyword with page "1", replaces
 * mList with the parsed rows and builds a fresh adapter. Pulling up loads the page number held in
 * intpage and appends its rows to the same mList, while pulling down repeats page 1. Both pull
 * actions wait two seconds through mHandler, whose pending callbacks are cleared in onDestroy.
 */
package com.zenratro.examination.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Search_Major_Adapter;
import com.zenratro.examination.bean.Search_MajorBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.ClearEditText;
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

/********
 * 专业列表搜索页
 * 
 *
 */
public class Major_Search_Activity extends BaseActivity implements OnClickListener,IXListViewListener {
	private TextView mBack;
	private ClearEditText mInformation_search_content;
	private XListView mListview;
	private List<Search_MajorBean> mList = new ArrayList<Search_MajorBean>();
	private Search_Major_Adapter mAdapter;
	private TextView mMajor_search_msg;
	private Handler mHandler;
	private static int refreshCnt = 0;
	/**
	 * Holds the current text of the box, updated on every edit. Refresh and load-more reuse it, so
	 * they query whatever is typed now, even if it was never submitted.
	 */
	private String mInContent = "";
	private int start = 0;
	private int resultCode = 4;
	private String Page;
	/**
	 * The next page number to request on load-more. Page 1 always comes from getSearchList, so
	 * each new search or refresh resets this to 2.
	 */
	private int intpage = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.major_search);
		init();
	}

	@Override
	protected void initView() {
		mBack = (TextView) findViewById(R.id.major_search_finish);
		mInformation_search_content = (ClearEditText) findViewById(R.id.major_search_content);
		mMajor_search_msg = (TextView) findViewById(R.id.major_search_msg);
		mListview = (XListView) findViewById(R.id.major_search_listview);
		mListview.setPullLoadEnable(false);
		mListview.setXListViewListener(this);
		mHandler = new Handler();
	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rows are read one position back, so tapping position 1 reads mList.get(0).
				String majorId = mList.get(position - 1).getId();
				Intent mIntent = new Intent(Major_Search_Activity.this,Major_Line_Select_Activity.class);
				mIntent.putExtra("majorid", majorId);
				// Code 4 is the value Major_OpendList_Search_Activity checks for in its
				// onActivityResult.
				setResult(resultCode,mIntent);
				finish();
			}
		});
		mInformation_search_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {

			}

			// 输入内容清空时显示提示并隐藏列表
			@Override
			public void afterTextChanged(Editable s) {
				mInContent = mInformation_search_content.getText().toString();
				// Non-empty text does nothing here; a search waits for the keyboard's search
				// action.
				if (mInContent.length() != 0) {

				} else {
					mMajor_search_msg.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
			}
		});
		mInformation_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is handled. Returning false for any other action leaves
				// it to the editor's normal handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mInContent = mInformation_search_content.getText().toString();
					if (mInContent.length() > 0) {
						// A new search restarts paging, so the next load-more asks for page 2.
						intpage = 2;
						getSearchList(mInContent, "1");
					} else {
						mMajor_search_msg.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                // Toggles the soft keyboard, which closes it while it is open after typing.
	                // Returning true consumes the search action.
	                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.major_search_finish:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any queued two-second refresh or load-more callbacks, so they cannot send requests
		// or touch views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 刷新/加载更多完成后设置刷新时间 **/
	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		// Runs after a two-second delay. onLoad is called right after the request is sent, so the
		// refresh header stops before the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				intpage = 2;
				getSearchList(mInContent, "1");
				onLoad();
				showToast("最新资讯已为您呈现");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Page is fixed when the pull happens, before the delay. For example, with intpage 2 the
		// request asks for "2", and intpage becomes 3 only after that page returns rows.
		Page = intpage + "";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSearchMore(mInContent, Page);
				// This notify runs before the response arrives; the success callback in
				// getSearchMore notifies again after appending.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/*********
	 * 获取搜索到的专业列表
	 * 
	 */
	private void getSearchList(String search, String page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Both values are sent as POST body fields, with page as a string such as "1".
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		// 字符串请求，返回类型为String
		httpUtils.send(HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.SEARCH_MAJOR_LIST,params,
		        new RequestCallBack<String>(){
		            @Override
		            public void onFailure(HttpException exception, String arg1) {
		            	Log.e("dx", "搜索资讯列表失败");
		            	ShowUtils.stopProgressDialog();
		            }
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	String code = "";
		            	String msg = "";
						// If the body is not JSON, code stays empty, the else branch runs, and the
						// toast shows an empty msg.
						try {
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
		            	if(code.equals("0")){
		            		// The parsed list replaces mList, so rows from an earlier search and
		            		// its extra pages are dropped.
		            		mList = JsonUtils.searchMajorList(responseInfo.result.toString());
		            		// Ten or more rows count as a full page that may have more after it,
		            		// so pull-up is enabled. For example, 10 rows enable load-more and 7
		            		// rows disable it.
		            		if(mList.size() >= 10){
		            			mListview.setPullLoadEnable(true);
		            		}else{
		            			mListview.setPullLoadEnable(false);
		            		}
		            		if(mList.size()>0){
		            			// A new adapter is built over the new mList object, which is the
		            			// list getSearchMore later appends to.
		            			mAdapter = new Search_Major_Adapter(mList, Major_Search_Activity.this);
								mListview.setAdapter(mAdapter);
								mMajor_search_msg.setVisibility(View.GONE);
								mListview.setVisibility(View.VISIBLE);
		            		}else{
		            			// Zero rows shows the message view in place of an empty list.
		            			mMajor_search_msg.setVisibility(View.VISIBLE);
								mListview.setVisibility(View.GONE);
		            		}
		            	}else{
		            		showToast(msg);
		            	}
		            }
		        }
		); 
	}
	
	/*********
	 * 获取搜索到的专业列表的下一页
	 * 
	 */
	private void getSearchMore(String search, String page) {
		// The dialog closes on failure and at the end of onSuccess, whatever code the server
		// returns.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		// 字符串请求，返回类型为String
		httpUtils.send(HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.SEARCH_MAJOR_LIST,params,
		        new RequestCallBack<String>(){
		            @Override
		            public void onFailure(HttpException exception, String arg1) {
		            	Log.e("dx", "搜索专业列表失败");
		            	ShowUtils.stopProgressDialog();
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
						List<Search_MajorBean> mMore = new ArrayList<Search_MajorBean>();
		            	if(code.equals("0")){
		            		mMore.clear();
							mMore = JsonUtils.searchMajorList(responseInfo.result.toString());
							// Any non-empty page is appended to mList and advances intpage. An
							// empty page means the results are exhausted, so pull-up is turned
							// off.
							if (mMore.size()>0) {
								mListview.setPullLoadEnable(true);
								for (int i = 0; i < mMore.size(); i++) {
									mList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage++;
							}else{
								showToast("搜索内容已全部为您呈现");
								mListview.setPullLoadEnable(false);
							}
		            	}else{
		            		showToast(msg);
		            	}
		            	ShowUtils.stopProgressDialog();
		            }
		        }
		); 
	}
	
}
