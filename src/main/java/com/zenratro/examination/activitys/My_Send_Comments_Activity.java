/*
 * Shows the signed-in user's sent replies in a pull-to-refresh list, and opens a detail screen
 * when a reply is tapped. onResume reads the stored user id and, unless it is "0", posts page "1"
 * to the reply endpoint through getReplyList, which replaces the whole list and adapter.
 * getReplyMore posts the later page held in intpage, appends its items to the same list and
 * advances intpage. Refresh and load-more gestures run their work after a 2-second Handler delay
 * guarded by the MoreSilde flag, and onDestroy drops any delayed task still pending.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Self_Home_Comments_Adapter;
import com.zenratro.examination.bean.Self_Home_CommentsBean;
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
 * 我发送的回复
 */
public class My_Send_Comments_Activity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private ImageView mBack;
	private TextView mLook_comments_msg;
	private XListView mSendComments_listview;
	
	/**
	 * Backing list shared by the adapter and the item click handler; getReplyList swaps in a newly
	 * parsed list, while getReplyMore adds to this one in place.
	 */
	private List<Self_Home_CommentsBean> mReplyList = new ArrayList<Self_Home_CommentsBean>();
	
	private Self_Home_Comments_Adapter mAdapter;
	private String UserId;
	private int start = 0;
	/**
	 * Next page to request on load-more; reset to 2 whenever page 1 is reloaded, and raised by one
	 * only after a non-empty later page arrives.
	 */
	private int intpage = 2;
	private String Page;
	
	/**
	 * Busy flag: while false, further refresh or load-more gestures are ignored until the pending
	 * delayed task has run and set it back to true.
	 */
	private boolean MoreSilde = true;
	private Handler mHandler;
	/**
	 * Static, so the count carries across instances of this screen; its value is only copied into
	 * start.
	 */
	private static int refreshCnt = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_send_comments_layout);
		init();
	}
	
	
	@Override
	protected void initView() {
		//返回按钮
		mBack = (ImageView) findViewById(R.id.send_comments_back);
		//无数据提示
		mLook_comments_msg = (TextView) findViewById(R.id.look_comments_msg);
		mSendComments_listview = (XListView) findViewById(R.id.send_comments_listview);
		//初始禁用上拉加载
		mSendComments_listview.setPullLoadEnable(false);
		
		mSendComments_listview.setXListViewListener(this);
		mHandler = new Handler(); 
	}

	@Override
	protected void initValue() {
	}

	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		
		//点击评论列表转到详情
		mSendComments_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The click position is shifted down by one before indexing, so position 1 maps to
				// the first reply. Type "1" opens the information detail with id, title and
				// content, type "2" opens the card detail with the id alone, and any other type
				// does nothing.
				String type = mReplyList.get(position-1).getType();
				if(type.equals("1")){
					String InforId = mReplyList.get(position-1).getArticleMsg().getId();
					String InforTitle = mReplyList.get(position-1).getArticleMsg().getTitle();
					String InforContent = mReplyList.get(position-1).getArticleMsg().getContent();
					Bundle mBundle = new Bundle();
					mBundle.putString("Infor_Id", InforId);
					mBundle.putString("Infor_Title", InforTitle);
					mBundle.putString("Infor_Content", InforContent);
					launchActivity(Information_DeatilsActivity.class,mBundle);
				}else if(type.equals("2")){
					String ArticleId = mReplyList.get(position-1).getArticleMsg().getId();
					Bundle mBundle = new Bundle();
					mBundle.putString("ArticleId", ArticleId);
					launchActivity(Card_DeatilsActivity.class,mBundle);	
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume with "0" as the default, which stands for signed out here and in
		// both gesture handlers.
		UserId = PreferenceUtils.getPrefString(My_Send_Comments_Activity.this, "UserId", "0");
		if(UserId.equals("0")){
			showToast("您还没有登录，请先登录");
		}else{
			// Page 1 is reloaded below, so the next load-more must ask for page 2.
			intpage = 2;
			getReplyList(UserId, "1");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comments_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes delayed refresh and load-more tasks so they cannot run against a destroyed
		// screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void onLoad() {  
		mSendComments_listview.stopRefresh();  
		mSendComments_listview.stopLoadMore();  
		mSendComments_listview.setRefreshTime(new Date().toLocaleString());  
	 }

	@Override
	public void onRefresh() {  
		if(MoreSilde){
			MoreSilde = false;
			 // onLoad runs right after the request is sent, so the refresh header stops before the
			 // response has arrived.
			 mHandler.postDelayed(new Runnable() {  
				@Override  
				public void run() {
					start = ++refreshCnt;  
					intpage = 2;
					if(UserId.equals("0")){
						showToast("您还没有登录,请先登录");
						onLoad();
					}else{
						getReplyList(UserId,"1");
						onLoad();
						showToast("最新评论已为您呈现");
					}
					MoreSilde = true;
				 }  
			  }, 2000);  
		  }
	  }

	@Override
	public void onLoadMore() {
		if(MoreSilde){
			MoreSilde = false;
			// The page is fixed when the gesture starts, for example intpage 3 becomes "3".
			Page = intpage  + "";
		     mHandler.postDelayed(new Runnable() { 
		    	@Override
				public void run() {
		    		if(UserId.equals("0")){
		    			showToast("您还没有登录,请先登录");
		    			onLoad();
		    		}else{
		    			getReplyMore(UserId, Page);
		    			// mAdapter exists here because pull-up loading is only enabled inside a
		    			// successful getReplyList, which also creates the adapter.
		    			mAdapter.notifyDataSetChanged();
		    			onLoad();
		    		}
		    		MoreSilde =true;
		    	  }  
		      }, 2000);  
	    }
		
	}
	
	//获取我发送的回复列表
	private void getReplyList(String UserId,String page){
		ShowUtils.startProgressDialog(My_Send_Comments_Activity.this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_REPLY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "回复列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "";
						String msg = "";
						try {
							// If parsing fails, code stays empty, so the else branch runs and
							// shows the (empty) message.
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(code.equals("0")){
							//解析评论列表
							mReplyList = JsonUtils.getReplyList(arg0.result.toString());
							//满一页时才允许上拉加载更多
							if(mReplyList.size() >= 10){
								mSendComments_listview.setPullLoadEnable(true);
							}else{
								mSendComments_listview.setPullLoadEnable(false);
							}
							//判断数据是否为空
							if(mReplyList.size() <= 0){
								//无数据
								mLook_comments_msg.setVisibility(View.VISIBLE);
							}else{
								//有数据
								mLook_comments_msg.setVisibility(View.GONE);
							}
							// A new adapter is built for each reload because mReplyList now refers
							// to a different list object.
							mAdapter = new Self_Home_Comments_Adapter(mReplyList,My_Send_Comments_Activity.this);
							mSendComments_listview.setAdapter(mAdapter);
							
						}else{
							showToast(msg+"");
						}
						ShowUtils.stopProgressDialog();
					}

				});
		
	}
	
	//上拉加载更多我发送的回复
	private void getReplyMore(String UserId,String page){
		ShowUtils.startProgressDialog(My_Send_Comments_Activity.this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_REPLY, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "回复列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Self_Home_CommentsBean> mMore = new ArrayList<Self_Home_CommentsBean>();
						if(code.equals("0")){
							mMore.clear();
							mMore = JsonUtils.getReplyList(arg0.result.toString());
							// An empty page marks the end; intpage is left unchanged, so the next
							// pull asks for the same page again.
							if(mMore.size()>0){
								for (int i = 0; i < mMore.size(); i++) {
									mReplyList.add(mMore.get(i));
								}
								mAdapter.notifyDataSetChanged();
								intpage = intpage + 1;
							}else{
								showToast("所有评论已为您呈现");
							}
						}else{
							showToast(msg);
						}
						// Runs for every success response, and onFailure dismisses the dialog too,
						// so it never stays open after a reply.
						ShowUtils.stopProgressDialog();
					}

				});
		
	}

	
	
}
