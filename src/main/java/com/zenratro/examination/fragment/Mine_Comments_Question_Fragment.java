/*
 * Shows the logged-in user's comments on questions and answers as a paged list that is fetched by
 * POST from the comments endpoint. The first page fills the list and builds the adapter.
 * Pull-to-refresh reloads page 1, and load-more appends the next page to the same list that the
 * adapter displays. Both gestures run after a two-second delay on mHandler, and the MoreSilde flag
 * lets only one of them be pending at a time. Tapping a row opens the question or answer detail
 * screen, chosen by the row's type.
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
import com.zenratro.examination.activitys.Answer_DeatilsActivity;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.adapter.Self_Home_Comments_Question_Adapter;
import com.zenratro.examination.bean.Self_Home_Question_CommentsBean;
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
public class Mine_Comments_Question_Fragment extends ViewPageFragment implements
                                	View.OnClickListener,XListView.IXListViewListener{
    private View view;
    private Context mContext;
    /**
     * Backing list for mAdapter. The first-page load replaces it and builds a new adapter around
     * it, while load-more appends to it in place, so row positions and adapter contents stay in
     * step.
     */
    private List<Self_Home_Question_CommentsBean> mReplyList = new ArrayList<Self_Home_Question_CommentsBean>();
	private String UserId;
    
	private XListView mQues_Listview;
	private TextView mQues_Btn;
	private TextView mQues_Msg;
	private static int refreshCnt = 0;
    private Self_Home_Comments_Question_Adapter mAdapter;
    private int start = 0;
    /**
     * Next page number for load-more. It starts at 2 because page 1 comes from the first load, and
     * refresh resets it to 2. For example, after page 1, load-more requests "2", and a non-empty
     * reply moves this to 3.
     */
    private int intpage=2;
	private String Page;
	private Handler mHandler;
	/**
	 * True when no delayed refresh or load-more is waiting. It is cleared while a runnable is
	 * pending and set back at the end of that runnable.
	 */
	private boolean MoreSilde=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_comments_question_layout, null);
        mContext=getActivity();
        // A missing preference yields "0", which every method here treats as not logged in.
        UserId=PreferenceUtils.getPrefString(mContext, "UserId", "0");
        init();
        return view;
    }
    @Override
    protected void initView() {
    	view.setFocusableInTouchMode(true);
    	view.requestFocus();
    	
    	mQues_Btn=(TextView) view.findViewById(R.id.look_comments_ques_btn);
    	mQues_Msg=(TextView) view.findViewById(R.id.look_comments_ques_msg);
    	mQues_Listview=(XListView) view.findViewById(R.id.send_comments_ques_listview);
    	// Load-more stays off until a first page returns ten or more items.
    	mQues_Listview.setPullLoadEnable(false);
    	mQues_Listview.setXListViewListener(this);
    	
    	mHandler=new Handler();
    }
    @Override
    protected void initValue() {
    	if(UserId.equals("0")){
    		showToast("您还没有登录，请先登录");
    	}else{
    		getReplyList(UserId,"1");
    	}
    }
    @Override
    protected void initListener() {
    	mQues_Btn.setOnClickListener(this);
    	mQues_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List positions are offset by one, so the row at position 1 reads mReplyList
				// index 0. Types other than "3" and "4" do nothing when tapped.
				String type=mReplyList.get(position-1).getType();
				Log.e("dx", type+"/////");
				
				if(type.equals("3")){//表示回复问题评论
					String AskId=mReplyList.get(position-1).getArticleMsg().getQuestionId();
					Bundle mBundle=new Bundle();
					mBundle.putString("AskId", AskId);
					launchActivity(AskDetails_Activity.class, mBundle);
					
				}else if(type.equals("4")){//表示回复回答评论
					String AnswerId=mReplyList.get(position-1).getArticleMsg().getQuestionId();
					String AskTitle=mReplyList.get(position-1).getArticleMsg().getTitle();
					String Content=mReplyList.get(position-1).getArticleMsg().getContent();
					Bundle mBundle=new Bundle();
					mBundle.putString("AnswerId", AnswerId);
					mBundle.putString("Answer_Title", AskTitle);
					mBundle.putString("Answer_Content", Content);
					launchActivity(Answer_DeatilsActivity.class, mBundle);
				}
				
			}
		});
    }
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
		case R.id.look_comments_ques_btn://发表评论
			Bundle bunld=new Bundle();
			// MainTabActivity receives the string "5" under the "isPush" key, so the flag travels
			// to that screen as text.
			bunld.putString("isPush", "5");
			launchActivity(MainTabActivity.class, bunld);
			break;
		default:
			break;
		}
    }
    
    @Override
    public void onDestroyView() {
        // Drops any pending delayed refresh or load-more, so it cannot touch views after they are
        // destroyed. The flag is reset so a re-created view can start a new gesture.
        mHandler.removeCallbacksAndMessages(null);
        MoreSilde = true;
        super.onDestroyView();
    }

    /**
     * Ends both the header and footer animations and stamps the refresh time, whichever gesture
     * triggered it.
     */
    private void onLoad() {
		mQues_Listview.stopRefresh();
		mQues_Listview.stopLoadMore();
		mQues_Listview.setRefreshTime(new Date().toLocaleString());
	}
	/**
	 * 下拉
	 */
	@Override
	public void onRefresh() {
		if(MoreSilde){
			MoreSilde=false;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// start only records the shared static refreshCnt and is not read anywhere in
					// this fragment.
					start = ++refreshCnt;
					intpage=2;
					if(UserId.equals("0")){
			    		showToast("您还没有登录,请先登录");
			    		onLoad();
			    	}else{
			    		getReplyList(UserId,"1");
			    		// This runs right after the request is sent, not when it returns. The
			    		// progress dialog covers the network wait.
			    		onLoad();
			    		showToast("最新评论已为您呈现");
					}
					MoreSilde=true;
				}
			}, 2000);
		}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if(MoreSilde){
			MoreSilde=false;
			// The page is captured before the delay, so the runnable requests the number current
			// when the gesture began.
			Page =intpage+"";
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if(UserId.equals("0")){
						showToast("您还没有登录,请先登录");
						onLoad();
					}else{
						getReplyMore(UserId,Page);
						// The response has not arrived yet at this point. The rows added in
						// getReplyMore's onSuccess are shown by its own notifyDataSetChanged.
						mAdapter.notifyDataSetChanged();
						onLoad();
					}
					MoreSilde=true;
				}
			}, 2000);
		}
	}
	
	/**
	 * 第一次加载
	 * @param UserId:用户id
	 */
	private void getReplyList(String UserId,String page){
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_id", UserId);
	    params.addBodyParameter("page", page);
		
	    httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.GET_COMMENTS_QUESTION_LIST, params,new RequestCallBack<String>() {
		            @Override
		            public void onFailure(HttpException error,
		                                  String reason) {
		            	Log.e("dx", "问答列表失败");
		            	ShowUtils.stopProgressDialog();
		            }
		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		            	String code = "";
						String msg = "";
						try {
							// If the body is not valid JSON, code stays "" and the else branch
							// shows an empty toast.
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")){
							 // The list is replaced by the parsed page rather than appended to, so
							 // a refresh discards rows loaded by earlier load-more calls.
							 mReplyList= JsonUtils.getComments_QuesList(responseInfo.result.toString());
							 if (mReplyList.size()>=10) {
								 mQues_Listview.setPullLoadEnable(true);
							 } else {
									mQues_Listview.setPullLoadEnable(false);
							}
							 
							 // An empty first page hides the list and shows the message and the
							 // button that leads to MainTabActivity.
							 if(mReplyList.size()<=0){
								 mQues_Msg.setVisibility(View.VISIBLE);
								 mQues_Btn.setVisibility(View.VISIBLE);
								 mQues_Listview.setVisibility(View.GONE);
							 }else{
								 mQues_Msg.setVisibility(View.GONE);
								 mQues_Btn.setVisibility(View.GONE);
								 mQues_Listview.setVisibility(View.VISIBLE);
								 // A new adapter is bound on each successful non-empty load, so it
								 // always wraps the current mReplyList reference.
								 mAdapter = new Self_Home_Comments_Question_Adapter(mReplyList, mContext);
								 mQues_Listview.setAdapter(mAdapter);
							 }
							 
						}else{
							showToast(msg+"");
						}
		            	ShowUtils.stopProgressDialog();
		            }
	        });
	}
	
	private void getReplyMore(String UserId,String page){
		ShowUtils.startProgressDialog(mContext, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_id", UserId);
	    params.addBodyParameter("page", page);
		
	    httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.GET_COMMENTS_QUESTION_LIST, params,new RequestCallBack<String>() {
		            @Override
		            public void onFailure(HttpException error,
		                                  String reason) {
		            	Log.e("dx", "问答列表失败");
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
						// This empty list is replaced by the parse result, so the clear() below
						// acts on an empty list.
						List<Self_Home_Question_CommentsBean> mMore=new ArrayList<Self_Home_Question_CommentsBean>();
						if (code.equals("0")){
							 mMore.clear();
							 mMore= JsonUtils.getComments_QuesList(responseInfo.result.toString());
							 
							 // intpage only advances when items arrive. An empty page leaves it
							 // unchanged, so the next load-more asks for the same page again, and
							 // pull-load stays enabled.
							 if(mMore.size()>0){
								 for(int i=0;i<mMore.size();i++){
									 mReplyList.add(mMore.get(i)); 
								 }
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
