/*
 * Shows the comment replies the current user has received, fetched from the server by POST and
 * listed in a pull-to-refresh list that can page in more items. The user id read in onCreateView
 * drives every request, and the request callbacks write into the views bound in initView. Refresh
 * and load-more are delayed two seconds through a shared Handler and guarded by MoreSilde, so only
 * one is pending at a time. A refresh reloads page 1 and replaces mReplyList and the adapter. A
 * load-more requests page intpage and appends to the same list.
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
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.Self_Home_Comments_Adapter;
import com.zenratro.examination.bean.Self_Home_CommentsBean;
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

/** 我收到评论的信息界面 **/
@SuppressLint("InflateParams") public class Mine_Comments_Card_Fragment extends ViewPageFragment implements
		View.OnClickListener,XListView.IXListViewListener {

	/**
	 * Root view inflated in onCreateView; every child view is looked up from it.
	 */
	private View view;
	private Context mContext;
	private TextView mLook_comments_msg;
	private TextView mLook_comments_btn;
	private XListView mSendComments_listview;
	private Self_Home_Comments_Adapter mAdapter;
	/**
	 * Backing list for both the adapter and item clicks; getReplyList replaces this reference,
	 * while getReplyMore appends to it.
	 */
	private List<Self_Home_CommentsBean> mReplyList = new ArrayList<Self_Home_CommentsBean>();

	/**
	 * Created in initView; onDestroyView clears its queued runnables so delayed refresh or
	 * load-more work does not run after the view is gone.
	 */
	private Handler mHandler;
	/**
	 * Static, so the count is shared by every instance of this fragment.
	 */
	private static int refreshCnt = 0;
	private int start = 0;
	private String Page;
	/**
	 * Next page for load-more; it starts at 2 because the first request asks for page "1", and
	 * each refresh resets it to 2.
	 */
	private int intpage = 2;
	private String UserId;
	
	/**
	 * True when no delayed refresh or load-more is pending; set false while one is queued and back
	 * to true when it runs.
	 */
	private boolean MoreSilde = true;
	
	@Override public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_send_comments_layout, null);
		mContext = getActivity();
		// "0" is the default when no id is stored, and the class treats it as not logged in by
		// showing a toast instead of sending a request.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		init();
		return view;
	}

	@Override protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		
		mLook_comments_msg = (TextView) view.findViewById(R.id.look_comments_msg);
		mLook_comments_btn = (TextView) view.findViewById(R.id.look_comments_btn);
		
		mSendComments_listview = (XListView) view.findViewById(R.id.send_comments_listview);
		// Load-more stays off until the first page returns at least 10 items.
		mSendComments_listview.setPullLoadEnable(false);
		mSendComments_listview.setXListViewListener(this);
		
		mHandler = new Handler();
	}

	@Override protected void initValue() {
		if(UserId.equals("0")){
			showToast("您还没有登录，请先登录");
		}else{
			getReplyList(UserId, "1");
		}
	}

	@Override protected void initListener() {
		mLook_comments_btn.setOnClickListener(this);
		mSendComments_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// List positions are offset by one, so clicked position 1 maps to mReplyList index
				// 0.
				String type = mReplyList.get(position - 1).getType();
				// Type "1" opens the information detail with id, title and content, and type "2"
				// opens the card detail with only the article id. Any other type does nothing.
				if(type.equals("1")){
					String InforId = mReplyList.get(position - 1).getArticleMsg().getId();
					String InforTitle = mReplyList.get(position - 1).getArticleMsg().getTitle();
					String InforContent = mReplyList.get(position - 1).getArticleMsg().getContent();
					Bundle mBundle = new Bundle();
					mBundle.putString("Infor_Id", InforId);
					mBundle.putString("Infor_Title", InforTitle);
					mBundle.putString("Infor_Content", InforContent);
					launchActivity(Information_DeatilsActivity.class, mBundle);
				}else if(type.equals("2")){
					String ArticleId = mReplyList.get(position - 1).getArticleMsg().getId();
					Bundle mBundle = new Bundle();
					mBundle.putString("ArticleId", ArticleId);
					launchActivity(Card_DeatilsActivity.class, mBundle);
				}
			}
		});
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_comments_btn:
			Bundle bunld = new Bundle();
			bunld.putString("isPush", "1");
			launchActivity(MainTabActivity.class, bunld);
			break;
		}
	}
	
	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time.
	 */
	private void onLoad() {
		mSendComments_listview.stopRefresh();
		mSendComments_listview.stopLoadMore();
		mSendComments_listview.setRefreshTime(new Date().toLocaleString());
	}

	@Override public void onDestroyView() {
		mHandler.removeCallbacksAndMessages(null);
		// Resets the flag because removing a queued runnable would otherwise leave it false.
		MoreSilde = true;
		super.onDestroyView();
	}

	@Override public void onRefresh() {
		if (MoreSilde) {
			MoreSilde = false;
			mHandler.postDelayed(new Runnable() {

				@Override public void run() {
					start = ++refreshCnt;
					// A refresh restarts paging, so the next load-more asks for page 2 again.
					intpage = 2;
					if(UserId.equals("0")){
						showToast("您还没有登录,请先登录");   
						onLoad();
					}else{
						getReplyList(UserId, "1") ;
						// The request is asynchronous, so the indicator stops and the toast shows
						// before the response arrives.
						onLoad();	
						showToast("最新评论已为您呈现");
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}

	@Override public void onLoadMore() {
		if (MoreSilde) {
			MoreSilde = false;
			// The page is captured when the work is scheduled. For example, after two load-mores
			// that returned items, intpage is 4, so Page is "4".
			Page = intpage + "";
			mHandler.postDelayed(new Runnable() {

				@Override public void run() {
					if(UserId.equals("0")){
						showToast("您还没有登录,请先登录");   
						onLoad();
					}else{
						getReplyMore(UserId, Page);
						// This notify runs before the response; the callback notifies again after
						// it appends.
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde = true;
				}
			}, 2000);
		}
	}
	/**
	 * 获取回复自己的评论列表
	 */
	private void getReplyList(String UserId,String page){
		// The dialog is closed in both onFailure and onSuccess.
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_REPLY, params,
				new RequestCallBack<String>() {
			
			@Override public void onFailure(HttpException error,
					String msg) {
				Log.e("dx", "回复列表失败");
				ShowUtils.stopProgressDialog();
			}
			@Override public void onSuccess(ResponseInfo<String> info) {
				String code = "";
				String msg = "";
				try {
					// If parsing fails, code is not "0", so the else branch shows a toast instead
					// of touching the list.
					JSONObject jsonObject2 = new JSONObject(info.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				if(code.equals("0")){
					// Replaces rather than appends, so a refresh drops any pages loaded earlier.
					mReplyList = JsonUtils.getReplyList(info.result.toString());
					//设置ListView是否可以加载更多。
					if(mReplyList.size() >= 10){
						mSendComments_listview.setPullLoadEnable(true);
					}else{
						mSendComments_listview.setPullLoadEnable(false);
					}
					
					// With no items, the message and button are shown and the list is hidden, and
					// the adapter is left as it was.
					if(mReplyList.size() <= 0){//没有评论时显示提示
						mLook_comments_msg.setVisibility(View.VISIBLE);
						mLook_comments_btn.setVisibility(View.VISIBLE);
						mSendComments_listview.setVisibility(View.GONE);
					}else{
						mLook_comments_msg.setVisibility(View.GONE);
						mLook_comments_btn.setVisibility(View.GONE);
						mSendComments_listview.setVisibility(View.VISIBLE);
						// A new adapter is built over the new list, so later appends to mReplyList
						// in getReplyMore are seen through it.
						mAdapter = new Self_Home_Comments_Adapter(
								mReplyList, mContext);
						mSendComments_listview.setAdapter(mAdapter);
					}
				}else{
					showToast(msg+"");
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	/**
	 * 获取回复自己的评论列表加载更多。
	 */
	private void getReplyMore(String UserId,String page){
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_REPLY, params,
				new RequestCallBack<String>() {
			
			@Override public void onFailure(HttpException error,
					String msg) {
				Log.e("dx", "回复列表失败");
				ShowUtils.stopProgressDialog();
			}
			@Override public void onSuccess(ResponseInfo<String> info) {
				String code = "";
				String msg = "";
				try {
					JSONObject jsonObject2 = new JSONObject(info.result.toString());
					code = jsonObject2.optString("code");
					msg = jsonObject2.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				// Holds only the page just fetched before its items are copied into mReplyList.
				List<Self_Home_CommentsBean> mMore = new ArrayList<Self_Home_CommentsBean>();
				if(code.equals("0")){
					mMore.clear();
					mMore = JsonUtils.getReplyList(info.result.toString());
					// Only a non-empty page advances intpage. If page 3 comes back empty, intpage
					// stays 3 and the next load-more asks for page 3 again.
					if(mMore.size() > 0){
						for(int i = 0 ; i < mMore.size() ; i++){
							mReplyList.add(mMore.get(i));
						}
						// mAdapter must already exist here; it is created in getReplyList when the
						// first page had items.
						mAdapter.notifyDataSetChanged();
						intpage++;
					}else{
						showToast("所有评论已为您呈现");
					}
				}else{
					showToast(msg);
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}

}
