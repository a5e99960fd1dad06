/*
 * Searches information items on the server and lists them with paging. A search runs only on the
 * keyboard's search action: it resets the page counter and posts the text with page 1, and
 * getSearchList replaces the list and adapter with the result, turning load-more on only when at
 * least 10 items come back. Pull-to-refresh repeats page 1 for the current text, while load-more
 * requests the page held in intpage, appends the results, and advances intpage only when items
 * arrive. Both gestures start their requests after a 2-second delay on mHandler, which onDestroy
 * clears. Tapping a row opens the details screen with that item's id, title and content.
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
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Search_Information_Adapter;
import com.zenratro.examination.bean.Search_InforBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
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

/**
 * @描述: 搜索资讯
 */
public class Information_Search_Activity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private TextView mBack,mInformation_search_msg;
	private XListView mListview;
	private ClearEditText mInformation_search_content;
	private List<Search_InforBean> mList = new ArrayList<Search_InforBean>();
	private Search_Information_Adapter mAdapter;
	private String mInContent = "";
	private String mKeyword,Page;
	private Handler mHandler;
	private int start = 0;
	/**
	 * Static, so the refresh count is kept across instances of this activity within the process.
	 */
	private static int refreshCnt = 0;
	/**
	 * Page number the next load-more will request. Page 1 always comes from getSearchList, so this
	 * resets to 2 on a new search or refresh and advances only when a load-more returns items.
	 */
	private int intpage = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_search);
		init();
	}

	@Override
	protected void initView() {
		mBack = (TextView) findViewById(R.id.information_search_finish);
		mInformation_search_msg = (TextView) findViewById(R.id.information_search_msg);
		mListview = (XListView) findViewById(R.id.information_search_listview);
		mInformation_search_content = (ClearEditText) findViewById(R.id.information_search_content);
		
		// Load-more stays off until a page-1 search returns at least 10 items.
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
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is one ahead of the mList index, so tapping position 1 opens
				// mList.get(0).
				String InforId = mList.get(position-1).getId();
				String InforTitle = mList.get(position-1).getTitle();
				String InforContent = mList.get(position-1).getContent();
				
				Bundle mBundle = new Bundle();
				mBundle.putString("Infor_Id", InforId);
				mBundle.putString("Infor_Title", InforTitle);
				mBundle.putString("Infor_Content", InforContent);
				launchActivity(Information_DeatilsActivity.class,mBundle);
			}
		});
		
		mInformation_search_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Editing alone never searches; clearing the field hides the list and shows the
				// message view, and non-empty text waits for the search action.
				mInContent = mInformation_search_content.getText().toString();
				if(mInContent.length() == 0 ){
					mInformation_search_msg.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
			}
		});
		
		mInformation_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isFinish = false;
				// Only the search action is consumed; for any other action this returns false, so
				// the default handling applies.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					mInContent = mInformation_search_content.getText().toString();
					if(mInContent.length() > 0 ){
						// Reset before page 1 is requested, so the next load-more asks for page 2
						// of the new text.
						intpage = 2;
						getSearchList(mInContent,"1");
					}else {
						mInformation_search_msg.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					isFinish = true;
				}
				return isFinish;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_search_finish:    //返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed refresh or load-more runnables so none of them run after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/***** 刷新列表 ****/
	private void onLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
		mListview.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				intpage = 2 ; 
				// getSearchList only starts an asynchronous request, so onLoad and the toast run
				// right away, before the new page 1 arrives.
				getSearchList(mInContent,"1");
				onLoad();
				showToast("最新资讯已为您呈现");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Page is taken from intpage when the gesture fires; because intpage advances only when a
		// load returns items, a failed or empty load asks for the same page next time.
		Page = intpage +"";
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSearchMore(mInContent,Page);
				// This runs before the response arrives; the request callback notifies the adapter
				// again after appending.
				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Fetches one page and replaces the whole list with it. On code "0" the parsed list becomes
	 * mList and a new adapter is built from it and the current keyword, or the message view is
	 * shown if the result is empty. Any other code shows the server's msg as a toast.
	 */
	private void getSearchList(String search,String page){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.SEARCH_INFOR_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "搜索资讯列表失败");
				ShowUtils.stopProgressDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String code = "";
				String msg = "";
				try {
					// If parsing fails, the failure is logged the same way as a request failure
					// and the response is not used.
					JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("dx", "搜索资讯列表失败");
					ShowUtils.stopProgressDialog();
					return;
				}
				
				if(code.equals("0")){
					mList = JsonUtils.getSearchInforList(responseInfo.result.toString());
					// For example, 10 items turn load-more on and 9 turn it off.
					if(mList.size() >= 10){
						mListview.setPullLoadEnable(true);
					}else{
						mListview.setPullLoadEnable(false);
					}
					
					if(mList.size() <= 0){
						mInformation_search_msg.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}else{
						// The adapter's keyword is the field text at response time, which is the
						// submitted text unless the field changed in the meantime.
						mKeyword = mInContent;
						mAdapter = new Search_Information_Adapter(mList, Information_Search_Activity.this,mKeyword);
						mListview.setAdapter(mAdapter);
						mInformation_search_msg.setVisibility(View.GONE);
						mListview.setVisibility(View.VISIBLE);
					}
					
				}else{
					showToast(msg);
				}
			}
		});
	}
	
	/**
	 * Fetches a later page and appends its items to mList, showing a progress dialog from the
	 * start of the request until failure or the end of the success handling.
	 */
	private void getSearchMore(String search,String page){
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("search", search);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.SEARCH_INFOR_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("dx", "搜索资讯列表失败");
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
					// On a parse error code stays empty, so the else branch shows msg, which is
					// then also empty.
					e.printStackTrace();
				}
				List<Search_InforBean> mMore = new ArrayList<Search_InforBean>();
				if(code.equals("0")){
					mMore.clear();
					mMore = JsonUtils.getSearchInforList(responseInfo.result.toString());
					if(mMore.size() > 0){
						for (int i = 0; i < mMore.size(); i++) {
							mList.add(mMore.get(i));
						}
						mAdapter.notifyDataSetChanged();
						// For example, after a page-1 search intpage is 2; a load-more that
						// returns items appends them and sets it to 3.
						intpage = intpage +1; 
					}else {
						// An empty page leaves intpage unchanged and only reports that everything
						// has been shown.
						showToast("搜索内容已全部为您呈现");
					}
				}else{
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
}
