/*
 * Shows one circle's page: a header with the circle's details, a paged list of its posts, and
 * buttons to follow the circle, write a post and like posts. onCreate reads the stored user id and
 * the circle id from the launching intent; initView, initValue and initListener find the views,
 * load the header and wire the clicks, and onResume reloads page 1 of posts. Each request is an
 * xUtils POST whose callback parses a JSON body in which code "0" means success, then updates
 * lookList, the adapter, the follow button or Isfollow. Pull-to-refresh and load-more share the
 * intpage counter, and a Handler closes their spinners after a fixed delay.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Circle_Home_Card_Adapter;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.Circle_HomeAdapterInterface;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.Mobile;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.widget.XScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Circle_Home_Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView mCircle_home_msg, mCircle_home_Name, mCircle_home_PersionNum, mCircle_home_topic,mCircle_home_in;
	private ListView mCircle_Home_ListView;
	private ImageView mCircle_back, mCircle_send_card, mCircle_Home_Img;
	private XScrollView mScrollView = null;
	private ImageLoader imageLoader;
	private RelativeLayout mHead_bg;
	/**
	 * Circle id from the intent extra "Circle_Id", sent as circle_id in every request this screen
	 * makes.
	 */
	private String getCircleId;
	/**
	 * "0" means no logged-in user: each action that needs a user opens Login_Activity instead. It
	 * is re-read in onResume so a login finished on another screen takes effect on return.
	 */
	private String UserId;
	private String CircleName;
	private String Page;
	/**
	 * Mirrors the server's is_follow flag. It is false until the header loads, and it decides
	 * whether the follow button sends a follow or a cancel request.
	 */
	private boolean Isfollow;
	/**
	 * Next page number for load-more. getCircleList loads page 1 and resets this to 2, and
	 * getCircleListMore increments it only when a page comes back with rows. Example: page 1
	 * loads, load-more sends "2", 10 rows arrive, and intpage becomes 3.
	 */
	private int intpage = 2;

	/**
	 * Rows behind the ListView. Click positions index straight into this list, so it must hold the
	 * same rows the adapter shows.
	 */
	List<Circle_LookListBean> lookList = new ArrayList<Circle_LookListBean>();

	private Circle_Home_Card_Adapter mCircleAda;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_home);
		// Falls back to "0", the logged-out value, when no id is stored.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		getCircleId = getIntent().getStringExtra("Circle_Id");
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		init();
	}

	protected void initView() {

		mCircle_home_msg = (TextView) findViewById(R.id.circle_home_msg);
		mScrollView = (XScrollView) findViewById(R.id.scircle_home_scroll);
		mCircle_back = (ImageView) findViewById(R.id.circle_home_finish);
		mCircle_Home_ListView = (ListView) findViewById(R.id.Circle_Home_ListView);
		mHead_bg = (RelativeLayout) findViewById(R.id.head_bg);
		mCircle_send_card = (ImageView) findViewById(R.id.circle_send_card);
		mCircle_Home_Img = (ImageView) findViewById(R.id.circle_Home_Img);
		mCircle_home_Name = (TextView) findViewById(R.id.circle_home_Name);
		mCircle_home_PersionNum = (TextView) findViewById(R.id.circle_home_PersionNum);
		mCircle_home_topic = (TextView) findViewById(R.id.circle_home_topic);
		mCircle_home_in = (TextView) findViewById(R.id.circle_home_in);
		
		mCircle_back.setFocusableInTouchMode(true);
		mCircle_back.requestFocus();
		
	}

	protected void initValue() {
		// The adapter has to exist before initListener registers the card callbacks on it, because
		// that call goes through mCircleAda.
		mCircleAda = new Circle_Home_Card_Adapter(lookList, this);
		mCircle_Home_ListView.setAdapter(mCircleAda);
		
		getCircleMsg(UserId, getCircleId);
		// The cast needs head_bg's layout params to be LinearLayout params. Example: with
		// SCREEN_HEIGHT 1920 the header becomes 1920 / 3 - 100 = 540 tall.
		LinearLayout.LayoutParams lpnew = (android.widget.LinearLayout.LayoutParams) mHead_bg
				.getLayoutParams();
		lpnew.width = Mobile.SCREEN_WIDTH;
		lpnew.height = Mobile.SCREEN_HEIGHT / 3 - 100;
		mHead_bg.setLayoutParams(lpnew);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		// onResume runs after onCreate and on every return to this screen, so page 1 is refetched
		// each time, for instance after sending a post.
		getCircleList(getCircleId, "1", UserId);
	}

	protected void initListener() {
		mCircle_back.setOnClickListener(this);
		mCircle_send_card.setOnClickListener(this);
		mCircle_home_in.setOnClickListener(this);

		mCircle_Home_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes lookList directly; the title and content are passed along
				// with the id.
				String ArticleId = lookList.get(position).getId();
				String Art_Title = lookList.get(position).getTitle();
				String Art_Content = lookList.get(position).getContent();
				Bundle mBundle = new Bundle();
				mBundle.putString("ArticleId", ArticleId);
				mBundle.putString("Article_Title", Art_Title);
				mBundle.putString("Article_Content", Art_Content);
				launchActivity(Card_DeatilsActivity.class, mBundle);
			}
		});

		mCircleAda
				.setCircleHomeCardItemClick(new Circle_HomeAdapterInterface.circleCardCallback() {

					@Override
					public void clickReply(Circle_LookListBean ListBean,
							int position) {
						// 回复
						if ((!UserId.equals("0"))) {
							String ArticleId = lookList.get(position).getId();
							String Art_Title = lookList.get(position).getTitle();
							String Art_Content = lookList.get(position)
									.getContent();
							Bundle mBundle = new Bundle();
							mBundle.putString("ArticleId", ArticleId);
							mBundle.putString("Article_Title", Art_Title);
							mBundle.putString("Article_Content", Art_Content);
							mBundle.putString("reply", "1");
							launchActivity(Card_DeatilsActivity.class, mBundle);
						} else {
							launchActivity(Login_Activity.class, null);
						}

					}

					@Override
					public void clickPraise(Circle_LookListBean ListBean) {
						if (!UserId.equals("0")) {
							changePraise(ListBean, UserId); // ListView 点赞事件
						} else {
							launchActivity(Login_Activity.class, null);
						}

					}

					@Override
					public void inSelfHome(Circle_LookListBean ListBean) {
						// 跳转到个人主页
						String userId = ListBean.getUser_Id();

						// A poster id of "0" is treated as a user that does not exist.
						if (!userId.equals("0")) {
							Intent intent = new Intent();
							intent.setClass(Circle_Home_Activity.this,
									Self_Home_Page_Activity.class);
							intent.putExtra("userId", userId);
							startActivity(intent);
						} else {
							showToast("用户不存在");
						}

					}
				});

		mScrollView
				.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
					@Override
					public void onRefresh() {
						// The refresh spinner is stopped one second later whether or not the
						// responses have arrived; message 1 also scrolls back to the top.
						handler.sendMessageDelayed(handler.obtainMessage(1),
								1000);
						
						// A refresh reloads both the header and page 1, and getCircleList then
						// resets intpage to 2.
						Page = "1";
						getCircleMsg(UserId, getCircleId);
						getCircleList(getCircleId, "1", UserId);
					}

					@Override
					public void onLoadMore() {
						handler.sendMessageDelayed(handler.obtainMessage(2),
								1000);
						// Page is taken from intpage at the moment of the pull; the counter itself
						// only moves when rows come back.
						Page = intpage + "";
						getCircleListMore(getCircleId, Page, UserId);
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.circle_home_finish:
			this.finish();
			break;
		case R.id.circle_send_card:
			// The network check comes before the login check, so an offline user sees the network
			// toast even when logged out.
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (!UserId.equals("0")) {
					Bundle mBundle = new Bundle();
					mBundle.putString("circleId", getCircleId);
					mBundle.putString("circleName", CircleName);
					launchActivity(SendCardActivity.class, mBundle);
				} else {
					launchActivity(Login_Activity.class, null);
				}
			} else {
				showToast("请检查您的网络");
			}
			break;
		case R.id.circle_home_in:
			if(!UserId.equals("0")){
				// The button's text and Isfollow change only in the request callbacks after the
				// server reports success.
				if(Isfollow){
					//请求取消关注
					cancelFollowCircle(UserId,getCircleId);
					
				}else{
					//添加关注
					followCircle(UserId, getCircleId);
				}
			}else{
				launchActivity(Login_Activity.class, null);
			}
			
			break;
		default:
			break;

		}
	}



	private void getCircleMsg(String UserId, String circleId) {
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", circleId);
		params.addBodyParameter("user_id", UserId);

		httpUtils.send(HttpRequest.HttpMethod.POST,NetUtils.MAIN_URL+NetUtils.CIRCLE_DETAILS_MSG, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "圈子信息获取失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// Every field starts as "", so a missing key leaves "". If parsing throws,
						// code stays "" and the else branch shows msg and closes the dialog.
						String code = "", msg = "", follow = "", article_num = "", iconUrl = "", is_follow = "";
						try {
							JSONObject json = new JSONObject(info.result
									.toString());
							code = json.optString("code");
							msg = json.optString("msg");

							if (code.equals("0")) {
								JSONObject data = json.optJSONObject("data");
								// When data is empty, code is still "0", so the UI branch below
								// runs with empty strings: the icon falls back to icon_user_img
								// and the texts keep their layout values.
								if (data != null && data.length() > 0) {
									data.optString("id");
									CircleName = data
											.optString("name");
									follow = data
											.optString("follow");
									article_num = data
											.optString("article_num");
									iconUrl = data
											.optString("icon");
									data.optString("introduce");
									data.optString("suggest");
									is_follow = data
											.optString("is_follow");

								} else {
									// 请求成功，Data为空
									showToast("圈子信息为空");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							ShowUtils.stopProgressDialog();
							if (!iconUrl.equals("")) {
								ImageLoader.getInstance().displayImage(iconUrl,
										mCircle_Home_Img, DSApplication.getInst()
												.getDefaultDisplayImageOptions());
							} else {
								mCircle_Home_Img.setImageResource(R.drawable.icon_user_img);
							}
							if(CircleName != null && !CircleName.equals("")){
								mCircle_home_Name.setText(""+CircleName);
							}
							if(!follow.equals("")){
								mCircle_home_PersionNum.setText("成员:"+follow);
							}
							if(!article_num.equals("")){
								mCircle_home_topic.setText("话题:"+article_num);
							}
							// Any is_follow value other than "0" or "1" leaves the button and
							// Isfollow as they were.
							if(is_follow.equals("0")){
								//没关注
								mCircle_home_in.setText("关注");
								mCircle_home_in.setBackgroundResource(R.drawable.circle_in_shape_press);
								Isfollow=false;
							}else if(is_follow.equals("1")){
								//已经关注
								mCircle_home_in.setText("已关注");
								mCircle_home_in.setBackgroundResource(R.drawable.circle_in_shape_nomal);
								Isfollow=true;
							}
							
							
						} else {
							showToast(msg);
							ShowUtils.stopProgressDialog();
						}

					}
				});
	}

	private void getCircleList(String circleId, String page, String UserId) {
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", circleId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("user_id", UserId);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.CIRCLE_DETAILS_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "圈子下帖子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String code = "";
						String msg = "";

						try {
							JSONObject json = new JSONObject(info.result
									.toString());
							code = json.optString("code");
							msg = json.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code.equals("0")) {
							// This replaces lookList with the freshly parsed first page. Any rows
							// appended earlier by load-more are dropped from this list, and the
							// next load-more asks for page 2 again.
							lookList = JsonUtils
									.getLookList(info.result.toString());
							intpage = 2;

							// A first page with 10 or more rows turns pull-to-load on; fewer rows
							// leaves no further page to fetch.
							if (lookList.size() >= 10) {
								mScrollView.setPullLoadEnable(true);
							} else {
								mScrollView.setPullLoadEnable(false);
							}

							// An empty first page shows the no-posts message and clears the
							// adapter rows.
							if (lookList.size() <= 0) {
								mCircle_home_msg
										.setVisibility(View.VISIBLE);
							} else {
								mCircle_home_msg.setVisibility(View.GONE);
							}
							mCircleAda.addData(lookList);
						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	private void getCircleListMore(String circleId, String page, String UserId) {
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("circle_id", circleId);
		params.addBodyParameter("page", page);
		params.addBodyParameter("user_id", UserId);

		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.CIRCLE_DETAILS_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("dx", "圈子下帖子列表失败");
						ShowUtils.stopProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String code = "";
						String msg = "";

						try {
							JSONObject json = new JSONObject(info.result
									.toString());
							code = json.optString("code");
							msg = json.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						List<Circle_LookListBean> mMore = new ArrayList<Circle_LookListBean>();
						// On a non-"0" code or a parse failure nothing is appended and intpage
						// stays where it was.
						if (code.equals("0")) {
							mMore.clear();
							mMore = JsonUtils.getLookList(info.result
									.toString());
							// 帖子列表无更多内容
							if (mMore.size() > 0) {
								for (int i = 0; i < mMore.size(); i++) {
									lookList.add(mMore.get(i));
								}
								mCircleAda.addData(lookList);
								intpage++;
							} else {
								showToast("所有帖子已经为您呈现");
							}

						} else {
							showToast(msg);
						}
						ShowUtils.stopProgressDialog();
					}
				});
	}

	// 关注圈子
		private void followCircle(String userId, String circleId) {
			HttpUtils http = new HttpUtils();
			ShowUtils.startProgressDialog(this, "关注圈子...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", userId);
			params.addBodyParameter("circle_id", circleId);

			http.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.FOLLOW_CIRCLE, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("dx", "圈子关注失败");
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String code = "", msg = "";

							try {
								JSONObject json = new JSONObject(info.result
										.toString());
								code = json.optString("code");
								msg = json.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (code.equals("0")) {
								//已关注
								mCircle_home_in.setText("已关注");
								mCircle_home_in.setBackgroundResource(R.drawable.circle_in_shape_nomal);
								Isfollow=true;
							} else {
								Toast.makeText(
										Circle_Home_Activity.this, ""
												+ msg, Toast.LENGTH_SHORT)
										.show();
							}
							ShowUtils.stopProgressDialog();
						}
					});

		}
	// 取消关注圈子
		private void cancelFollowCircle(String userId, String circleId) {
			HttpUtils http = new HttpUtils();
			ShowUtils.startProgressDialog(this, "取消关注...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", userId);
			params.addBodyParameter("circle_id", circleId);

			http.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.CANCEL_FOLLOW_CIRCLE, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("dx", "取消圈子关注失败");
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String code = "", msg = "";

							try {
								JSONObject json = new JSONObject(info.result
										.toString());
								code = json.optString("code");
								msg = json.optString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (code.equals("0")) {
								//未关注
								mCircle_home_in.setText("关注");
								mCircle_home_in.setBackgroundResource(R.drawable.circle_in_shape_press);
								Isfollow=false;
							} else {
								Toast.makeText(
										Circle_Home_Activity.this, ""
												+ msg, Toast.LENGTH_SHORT)
										.show();
							}
							ShowUtils.stopProgressDialog();
						}
					});

		}
	// 列表点赞
			private void changePraise(final Circle_LookListBean circleListBean,
					String UserId) {
				final String articleId = circleListBean.getId();
				final String isLaud = circleListBean.getIs_laud();
				String httpUrl = null;
				// The current is_laud flag picks the endpoint: "0" sends a like and "1" cancels
				// one.
				if (isLaud.equals("0")) {
					httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN;// 请求点赞网址
				} else if (isLaud.equals("1")) {
					httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;// 请求取消点赞网址
				}

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", UserId);
				params.addBodyParameter("article_id", articleId);

				// No progress dialog is shown for a like, and a network failure changes nothing on
				// screen.
				http.send(HttpRequest.HttpMethod.POST, httpUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {

								String code = "";
								String msg = "";
								try {
									JSONObject json = new JSONObject(info.result
											.toString());
									code = json.optString("code");
									msg = json.optString("msg");
									// The bean is updated only after the server confirms. Example:
									// with is_laud "0" and laud "5", success sets is_laud "1" and
									// laud "6"; cancelling from "6" gives "0" and "5".
									if (code.equals("0")) {
										String isNewLaud = "";
										int addNum = 0;
										int Number = Integer.parseInt(circleListBean.getLaud());
										if (isLaud.equals("0")) {
											// 点赞+1
											isNewLaud = "1";
											addNum = Number + 1;
										} else {
											// 取消点赞
											isNewLaud = "0";
											addNum = Number - 1;
										}
										circleListBean.setIs_laud(isNewLaud);
										circleListBean.setLaud(addNum + "");
										// The bean is the same object the adapter holds, so
										// redrawing is enough to show the new count.
										mCircleAda.notifyDataSetChanged();

									} else {
										showToast("" + msg);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			}

	/**
	 * Receives the delayed messages from the scroll listener: 1 ends a refresh, 2 ends a
	 * load-more. Because it is created with the activity, it runs these on the main thread, where
	 * the view calls must happen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mScrollView.stopRefresh();
				mScrollView.smoothScrollTo(0, 0);
			} else if (msg.what == 2) {
				mScrollView.stopLoadMore();
			}
		}

	};
}
