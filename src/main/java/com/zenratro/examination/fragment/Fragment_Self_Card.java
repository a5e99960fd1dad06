/*
 * Shows the user's own posts in a list. Callers fill it through updateListView, which keeps the
 * rows in mList, the same list the adapter was built with. Tapping a row opens the post detail
 * screen. The adapter's callbacks open the post's circle, toggle a like with a POST request, or
 * open the detail screen in reply mode. Like and reply first check UserId, which onResume reloads
 * from preferences, and open the login screen when it is "0". A successful like response updates
 * the bean's like flag and count in place and refreshes the adapter.
 */
package com.zenratro.examination.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.adapter.Self_Home_Card_Adapter;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.AdapterInterface;
import com.zenratro.examination.utils.PreferenceUtils;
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
 * 个人中心，帖子列表界面
 */

public class Fragment_Self_Card extends BaseFragment {
	private View view;
	private ListView mCard_ListView;
	private ImageView mCard_msg;
	/**
	 * Row data shared with the adapter; updateListView clears it, appends to it or replaces it,
	 * and the click handlers look rows up in it by position.
	 */
	private List<Circle_LookListBean> mList = new ArrayList<>();
	private Self_Home_Card_Adapter mAdapter;
	private Context mContext;
	/**
	 * Read in onResume with a default of "0"; the like and reply callbacks treat "0" as not signed
	 * in.
	 */
	private String UserId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_self_card, container, false);
		mContext = getActivity();

		init();

		return view;
	}

	@Override
	protected void initView() {
		mCard_ListView = (ListView) view.findViewById(R.id.card_Listview);
		mCard_msg = (ImageView) view.findViewById(R.id.card_msg);
	}
	@Override
	protected void initValue() {
		// The adapter is built over mList, so changes made to the same bean objects show up after
		// notifyDataSetChanged.
		mAdapter = new Self_Home_Card_Adapter(mList,mContext);
		mCard_ListView.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so a login finished on another screen is seen when the user
		// comes back.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
	}

	@Override
	protected void initListener() {
		mCard_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into mList, so mList must hold the rows
				// the adapter is showing.
				String ArticleId = mList.get(position).getId();
				String Art_Title = mList.get(position).getTitle();
				String Art_Content = mList.get(position).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId",ArticleId);
				mBundle.putString("Article_Title",Art_Title);
				mBundle.putString("Article_Content",Art_Content);

				launchActivity(Card_DeatilsActivity.class,mBundle);
			}
		});
		mAdapter.setSelfHomeCardItemClick(new AdapterInterface.selfHomeCardCallback() {
			@Override
			public void enterCircle(Circle_LookListBean lookListBean) {
				Intent it3 = new Intent(getActivity(),Circle_Home_Activity.class);
				it3.putExtra("Circle_Id", lookListBean.getCircle_id());
				startActivity(it3);
			}

			@Override
			public void clickPraise(Circle_LookListBean lookListBean) {
				// The like request sends UserId as user_id; without a signed-in user the login
				// screen opens and no request is made.
				if (!UserId.equals("0")){
					changePraise(lookListBean);
				}else{
					launchActivity(Login_Activity.class,null);
				}
			}

			@Override
			public void clickReply(Circle_LookListBean lookListBean, int position) {
				if (!UserId.equals("0")){
					String ArticleId = mList.get(position).getId();
					String Art_Title = mList.get(position).getTitle();
					String Art_Content = mList.get(position).getContent();
					Bundle mBundle = new Bundle();
					mBundle.putString("ArticleId",ArticleId);
					mBundle.putString("Article_Title",Art_Title);
					mBundle.putString("Article_Content",Art_Content);
					// Same extras as a row tap plus reply "1"; this extra is the only difference
					// between the two ways into the detail screen.
					mBundle.putString("reply","1");

					launchActivity(Card_DeatilsActivity.class,mBundle);
				}else{
					launchActivity(Login_Activity.class,null);
				}
			}
		});
	}

	/**
	 *
	 * 更新帖子列表
	 * @param mUpList
	 */
	public void updateListView(String tag,List<Circle_LookListBean> mUpList){
		// tag "1" replaces the rows with fresh data, "2" appends a further page, and "3" is a
		// first load that also swaps between the list and the placeholder image. An empty "1"
		// result keeps the old rows but still shows the toast.
		if (tag.equals("1")){
			if (mUpList.size() > 0){
				mList.clear();
				for (int i = 0 ; i < mUpList.size() ; i++){
					mList.add(mUpList.get(i));
				}
				mAdapter.addData(mList);
			}

			showToast("最新帖子已为您呈现");
		}else if (tag.equals("2")){
			if (mUpList.size() > 0){
				for (int i = 0 ; i < mUpList.size() ; i++){
					mList.add(mUpList.get(i));
				}
				mAdapter.addData(mList);
			}else{
				showToast("所有帖子已经为您呈现");
			}
		}else if (tag.equals("3")){
			if (mUpList.size() > 0){  //如果帖子列表有值的话
				mCard_msg.setVisibility(View.GONE);
				mCard_ListView.setVisibility(View.VISIBLE);

				// From here mList is the caller's list object, so a later "2" update appends into
				// that list.
				mList = mUpList;
				mAdapter.addData(mList);
			}else{   //如果帖子列表没有值
				mCard_ListView.setVisibility(View.GONE);
				mCard_msg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击点赞
	 * @param lookListBean
	 */
	private void changePraise(final Circle_LookListBean lookListBean){
		String articleId = lookListBean.getId();
		// The response handler reads isLaud again to choose between +1 and -1, so the count moves
		// in the direction of the endpoint chosen here.
		String isLaud = lookListBean.getIs_laud();//0是未点赞  1是已经点赞
		String httpUrl = null;
		// "0" selects the like endpoint and "1" selects the cancel endpoint.
		if (isLaud.equals("0")){
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN;
		}else if (isLaud.equals("1")){
			httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("article_id", articleId);
		http.send(HttpRequest.HttpMethod.POST,
				httpUrl,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							String code = jsonObject2.optString("code");
							String msg = jsonObject2.optString("msg");
							if (code.equals("0")){
								//点赞成功， 本地数据改变，ui改变
								String isNewLaud;
								int addNum;

								// Example: laud "7" with is_laud "0" becomes laud "8" and is_laud
								// "1". With is_laud "1" it becomes laud "6" and is_laud "0".
								int Number = Integer.parseInt(lookListBean.getLaud());
								if (isLaud.equals("0")){//如果是未点赞就点赞

									isNewLaud = "1";
									addNum = Number + 1;

								}else {//如果是已点赞  取消
									isNewLaud = "0";
									addNum = Number - 1;
								}

								lookListBean.setIs_laud(isNewLaud);
								lookListBean.setLaud(""+addNum);

								mAdapter.notifyDataSetChanged();
							}else{
								// Any code other than "0" leaves the bean unchanged and shows the
								// server's msg.
								showToast(""+msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
}
