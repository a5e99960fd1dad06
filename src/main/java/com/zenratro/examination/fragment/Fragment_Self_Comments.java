/*
 * Shows the user's own replies in a list. Unlike the card list, it loads its first page itself:
 * initValue binds the adapter and posts user_id and page "1" to the reply endpoint. A successful
 * response is parsed into mList and given to the adapter, and a placeholder image takes the list's
 * place when the result is empty. updateComments lets a caller replace or extend the rows later.
 * Tapping a row opens the detail screen for the post that the reply belongs to.
 */
package com.zenratro.examination.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.adapter.Self_Home_Comments_Adapter;
import com.zenratro.examination.bean.Self_Home_CommentsBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心，评论列表界面
 * 自动加载最新
 */

public class Fragment_Self_Comments extends BaseFragment {
	private View view;
	private ListView mCommtent_ListView;
	private List<Self_Home_CommentsBean> mList = new ArrayList<>();
	private Self_Home_Comments_Adapter mAdapter;

	private ImageView mCommtents_msg;
	private Context mContext;
	/**
	 * Public field; initValue sends its current value as user_id in the first-page request.
	 */
	public String getUserId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_self_comments, container, false);
		mContext = getActivity();
		init();
		return view;
	}

	@Override
	protected void initView() {
		mCommtent_ListView = (ListView) view.findViewById(R.id.comments_ListView);

		mCommtents_msg = (ImageView) view.findViewById(R.id.commtents_msg);
	}

	@Override
	protected void initValue() {
		mAdapter = new Self_Home_Comments_Adapter(mList,mContext);
		mCommtent_ListView.setAdapter(mAdapter);
		// Page "1" is requested only after the adapter exists, because the success callback calls
		// addData on it.
		getReplyList(getUserId, "1");
	}

	@Override
	protected void initListener() {
		mCommtent_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each reply row carries its parent post, and the detail screen receives that
				// post's id, title and content.
				String ArticleId = mList.get(position).getArticleMsg().getId();
				String Art_Title = mList.get(position).getArticleMsg().getTitle();
				String Art_Content = mList.get(position).getArticleMsg().getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId",ArticleId);
				mBundle.putString("Article_Title",Art_Title);
				mBundle.putString("Article_Content",Art_Content);

				launchActivity(Card_DeatilsActivity.class,mBundle);
			}
		});
	}
	/**
	 *
	 * 更新评论列表
	 * @param mUpList
	 */
	public void updateComments(String tag,List<Self_Home_CommentsBean> mUpList){
		// tag "1" replaces the rows with fresh data and shows a toast only when there is some. tag
		// "2" appends a page, and an empty "2" page shows the all-loaded toast.
		if (tag.equals("1")){
			if (mUpList.size() > 0){
				mList.clear();
				for (int i = 0 ; i < mUpList.size() ; i++){
					mList.add(mUpList.get(i));
				}
				mAdapter.addData(mList);
				showToast("最新回复已为您呈现");
			}
		}else if (tag.equals("2")){
			if (mUpList.size() > 0){
				for (int i = 0 ; i < mUpList.size() ; i++){
					mList.add(mUpList.get(i));
				}
				mAdapter.addData(mList);
			}else{
				showToast("全部评论已为您呈现");
			}
		}
	}

	/**
	 * 获取回复列表
	 */
	private void getReplyList(String UserId,String page){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",UserId);
		params.addBodyParameter("page",page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_REPLY,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("dx","回复列表失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							String code = jsonObject2.optString("code");
							String msg = jsonObject2.optString("msg");
							if (code.equals("0")){
								// Replaces mList with the parsed list, so later updateComments
								// calls and row taps work on this new list, not on the one given
								// to the adapter's constructor.
								mList = JsonUtils.getReplyList(responseInfo.result.toString());
								// A non-empty result shows the list and hides the placeholder; an
								// empty result does the reverse.
								if (mList.size()>0){//如果回复列表有值的话
									//显示默认图片等于GONE
									mCommtents_msg.setVisibility(View.GONE);
									mCommtent_ListView.setVisibility(View.VISIBLE);
									mAdapter.addData(mList);
								}else{//如果回复列表没有值
									mCommtent_ListView.setVisibility(View.GONE);
									mCommtents_msg.setVisibility(View.VISIBLE);
								}

							}else{
								// Any code other than "0" shows the server's msg and leaves the
								// list as it was.
								showToast(""+msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
