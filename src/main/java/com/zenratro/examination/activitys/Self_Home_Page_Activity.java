/*
 * Shows another user's home page: a header with profile details, a horizontal strip of followed
 * circles, and two tabs for posts and replies. Radio buttons swap the tab fragments into one
 * container through a FragmentPagerAdapter whose positions are the button ids. Each resume
 * re-checks the saved tab, then sends POST requests for the profile, the circles and the first
 * page of posts, and their callbacks fill views or push lists into the card and comments
 * fragments. Pull-to-refresh and load-more on the scroll view request the current tab's list, with
 * the next pages tracked in intpage and Replyintpage.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Self_Home_Adapter;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.bean.Self_HomeBean;
import com.zenratro.examination.bean.Self_Home_CommentsBean;
import com.zenratro.examination.fragment.Fragment_Self_Card;
import com.zenratro.examination.fragment.Fragment_Self_Comments;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.Mobile;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.widget.HorizontalListView;
import com.zenratro.examination.widget.XScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Self_Home_Page_Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private TextView mSelf_home_Name, mSelf_home_city, mSelf_home_type, mSelf_home_state;
	private TextView mTv_self_sub_line;
	/**
	 * Tab last checked, 0 for posts and 1 for replies; onResume restores it and the scroll
	 * listener uses it to pick which list to refresh or extend.
	 */
	private int saveIndex = 0;
	/**
	 * Copied into the current fragment's arguments under "tag" on every tab switch; nothing in
	 * this class changes it from 0.
	 */
	public int mIndex = 0;
	public RadioButton btn_Card, btn_Comments;
	private ImageView mSelf_home_finish, mSelf_Home_Img;
	private ViewGroup mInContainer;
	/**
	 * Underline width, read lazily in lineAnim because a view reports 0 before layout; 0 here
	 * means not yet measured.
	 */
	private int lineW;
	/**
	 * This is assigned when the card page is instantiated, whether built by getItem or restored.
	 * updateListView depends on that having happened.
	 */
	private Fragment_Self_Card card;
	private RelativeLayout mSelf_head_bg;
	private XScrollView mSelf_scrollview = null;
	/**
	 * Next posts page for load-more; page 1 comes from resume or refresh, and both reset this to
	 * 2.
	 */
	private int intpage = 2;
	private String Page, ReplyPage;
	/**
	 * Next replies page for load-more, reset to 2 on refresh and advanced only by a successful
	 * load-more.
	 */
	private int Replyintpage = 2;
	/**
	 * Tab index the underline currently sits under, used as the start point of the next slide.
	 */
	private int currentIndex = 0;
	private HorizontalListView mFollow_CircleListView;
	private List<Self_HomeBean> mCircleList = new ArrayList<Self_HomeBean>();
	private Self_Home_Adapter mFollow_Adapter;
	/**
	 * Created once and handed out by getItem, so getReplyList and onResume reach the replies
	 * fragment through this field without a fragment lookup.
	 */
	private Fragment_Self_Comments comments = new Fragment_Self_Comments();
	/**
	 * Target user's id from the "userId" extra, sent as user_id in every request of this class.
	 */
	private String mGetUserId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_home);
		mGetUserId = getIntent().getStringExtra("userId");
		init();
	}

	@Override
	protected void initView() {
		mSelf_scrollview = (XScrollView) findViewById(R.id.scroll);
		mSelf_home_finish = (ImageView) findViewById(R.id.self_home_finish);
		mTv_self_sub_line = (TextView) findViewById(R.id.tv_self_sub_line);
		mInContainer = (ViewGroup) findViewById(R.id.in_self);
		btn_Card = (RadioButton) findViewById(R.id.btn_card);
		btn_Comments = (RadioButton) findViewById(R.id.btn_comments);
		mSelf_head_bg = (RelativeLayout) findViewById(R.id.self_head_bg);
		mSelf_Home_Img = (ImageView) findViewById(R.id.self_Home_Img);
		mSelf_home_Name = (TextView) findViewById(R.id.self_home_Name);
		mSelf_home_city = (TextView) findViewById(R.id.self_home_city);
		mSelf_home_type = (TextView) findViewById(R.id.self_home_type);
		mSelf_home_state = (TextView) findViewById(R.id.self_home_state);
		mFollow_CircleListView = (HorizontalListView) findViewById(R.id.follow_CircleListView);
	}

	@Override
	protected void initValue() {
		// The cast requires the header's parent to be a LinearLayout; e.g. a 1080x1920 screen
		// gives a 1080x640 header.
		LinearLayout.LayoutParams lpnew = (android.widget.LinearLayout.LayoutParams) mSelf_head_bg.getLayoutParams();
		lpnew.width = Mobile.SCREEN_WIDTH;
		lpnew.height = Mobile.SCREEN_HEIGHT / 3;
		mSelf_head_bg.setLayoutParams(lpnew);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking a button that is not already checked fires onCheckedChanged, which instantiates
		// the tab fragment and assigns card before any posts callback uses it.
		reloadPage(saveIndex);
		getUserMsg(mGetUserId);
		getCollectionCircle(mGetUserId, "1");
		// Resets paging so the first load-more after a resume asks for page 2.
		intpage = 2;
		// Tag 1 marks the initial load, which the callback passes to the card fragment as "3";
		// replies are loaded only by refresh or load-more.
		getMyCardList(mGetUserId, "1", 1);
		// The replies fragment gets the user id through its public field rather than its
		// arguments.
		comments.getUserId = mGetUserId;
	}

	@Override
	protected void initListener() {
		mSelf_home_finish.setOnClickListener(this);
		btn_Card.setOnCheckedChangeListener(this);
		btn_Comments.setOnCheckedChangeListener(this);
		mFollow_CircleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flag "1" opens that circle's home by id, flag "2" opens the list page for this
				// user, and any other flag does nothing.
				Self_HomeBean bean = mCircleList.get(position);
				if (bean.getFlag().equals("1")) {
					Intent it = new Intent(Self_Home_Page_Activity.this, Circle_Home_Activity.class);
					it.putExtra("Circle_Id", bean.getId());
					startActivity(it);
				} else if (bean.getFlag().equals("2")) {
					Intent it = new Intent(Self_Home_Page_Activity.this, Self_Center_List_Activity.class);
					it.putExtra("OutherId", mGetUserId);
					startActivity(it);
				}

			}
		});
		mSelf_scrollview.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads page 1 of whichever tab is showing and resets that tab's
				// next-page counter.
				if (saveIndex == 0) {
					intpage = 2;
					getMyCardList(mGetUserId, "1", 2);
				} else if (saveIndex == 1) {
					Replyintpage = 2;
					getReplyList(mGetUserId, "1", 1);
				}
				// Stops the refresh spinner and scrolls to the top one second later, whether or
				// not the request has finished.
				handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
			}

			@Override
			public void onLoadMore() {
				if (saveIndex == 0) {
					// E.g. intpage 3 sends page "3"; the counter advances in the callback only
					// when code is "0", so a failed load-more asks for the same page next time.
					Page = intpage + "";
					getMyCardList(mGetUserId, Page, 3);
				} else if (saveIndex == 1) {
					ReplyPage = Replyintpage + "";
					getReplyList(mGetUserId, ReplyPage, 2);
				}
				handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_home_finish:
			finish();
			break;

		default:
			break;
		}
	}

	private void reloadPage(int index) {
		switch (index) {
		case 0:
			btn_Card.setChecked(true);
			break;
		case 1:
			btn_Comments.setChecked(true);
			break;
		default:
			break;
		}
	}

	public interface MyTouchListener {
		public void onTouchEvent(MotionEvent event);
	}

	/**
	 * Lets fragments see every touch that reaches this activity; the list keeps each listener
	 * until it is unregistered.
	 */
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

	public void registerMyTouchListener(MyTouchListener listener) {
		myTouchListeners.add(listener);
	}

	public void unRegisterMyTouchListener(MyTouchListener listener) {
		myTouchListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		// Listeners only observe; whether the event is consumed is still decided by the normal
		// view dispatch.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Created with the activity, so messages run on the thread that built it; what 1 ends a
	 * refresh and what 2 ends a load-more.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mSelf_scrollview.stopRefresh();
				mSelf_scrollview.smoothScrollTo(0, 0);
			} else if (msg.what == 2) {
				mSelf_scrollview.stopLoadMore();
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the unchecked button's false callback is ignored.
		if (isChecked) {
			Bundle bun = new Bundle();
			bun.putInt("tag", mIndex);
			Log.i("dx", buttonView.getId() + "");
			switch (buttonView.getId()) {
			case R.id.btn_card:
				saveIndex = 0;
				lineAnim(0);
				break;
			case R.id.btn_comments:
				saveIndex = 1;
				lineAnim(1);
				break;
			}
			// The position passed is the button's resource id, not 0 or 1, so each tab keeps one
			// fragment in the manager; getItem runs only when none exists yet for that id.
			Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(mInContainer, buttonView.getId());
			if (fragment instanceof Fragment_Self_Card) {
				card = (Fragment_Self_Card) fragment;
			}
			fragment.getArguments().putInt("tag", mIndex);
			// finishUpdate commits the transaction that instantiateItem opened to add or reattach
			// the fragment in mInContainer; without it the tab would never appear.
			mFragmentPagerAdapter.setPrimaryItem(mInContainer, 0, fragment);
			mFragmentPagerAdapter.finishUpdate(mInContainer);
		}
	}

	private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
		// position is a button id, stored under "TAG", a different key from the "tag" set in
		// onCheckedChanged; the default branch builds a card fragment that is not kept in card.
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Bundle args = new Bundle();
			args.putInt("TAG", position);
			switch (position) {
			case R.id.btn_card:
				card = new Fragment_Self_Card();
				card.setArguments(args);
				fragment = card;
				break;
			case R.id.btn_comments:
				comments.setArguments(args);
				fragment = comments;
				break;

			default:
				fragment = new Fragment_Self_Card();
				break;
			}

			return fragment;

		};

		@Override
		public int getCount() {
			// Reports two pages, although the positions used are button ids rather than 0 and 1.
			return 2;
		}
	};

	/**
	 * 关注圈子列表
	 */
	private void getCollectionCircle(String UserId, String page) {
		// Loads the circles this user follows; onResume always asks for page "1".
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_FOLLOW_CIRCLE, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						Log.e("dx", "个人首页关注圈子列表失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// If the body is not valid JSON, code stays empty, so the toast branch
						// runs with an empty message.
						String code = "";
						String msg = "";
						try {
							JSONObject json = new JSONObject(response.result.toString());
							code = json.optString("code");
							msg = json.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							// The list and adapter are replaced together, so positions seen by the
							// item click always index the list the adapter shows.
							mCircleList = JsonUtils.getSelfFollowCircle(response.result.toString());
							mFollow_Adapter = new Self_Home_Adapter(mCircleList, Self_Home_Page_Activity.this);
							mFollow_CircleListView.setAdapter(mFollow_Adapter);
						} else {
							showToast(msg + "");
						}
					}
				});
	}

	/**
	 * 用户信息
	 */
	private void getUserMsg(String UserId) {
		// Fills the header with the user's avatar, nickname, province, subject and type from the
		// "data" object.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_MSG, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						Log.e("dx", "个人首页用户信息失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject json = new JSONObject(response.result.toString());
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								JSONObject data = json.optJSONObject("data");
								String ImgUrl = data.optString("img");
								String UserName = data.optString("user_nick");
								String city = data.optString("prov_name");
								String subject = data.optString("subject");
								String state = data.optString("type");
								// An empty avatar URL falls back to the bundled default icon
								// instead of calling the image loader.
								if (!ImgUrl.equals("")) {
									ImageLoader.getInstance().displayImage(ImgUrl, mSelf_Home_Img,
											DSApplication.getInst().getDefaultDisplayImageOptions());
								} else {
									mSelf_Home_Img.setImageResource(R.drawable.icon_user_img);
								}
								mSelf_home_Name.setText(UserName + "");
								mSelf_home_city.setText(city + "");
								mSelf_home_type.setText(subject + "");
								mSelf_home_state.setText(state + "");
							} else {
								showToast(msg + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 我的帖子列表
	 */
	private void getMyCardList(String UserId, String page, final int tag) {
		// tag picks the mode passed to updateListView: 1 (resume) sends "3", 2 (refresh) sends
		// "1", 3 (load-more) sends "2" and advances intpage.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_CARD, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						Log.e("dx", "看帖列表失败");
						// A network failure shows a "no data" toast; a non-zero code shows the
						// server's msg instead.
						ShowUtils.showToast(Self_Home_Page_Activity.this, "暂无数据");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject json = new JSONObject(response.result.toString());
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								List<Circle_LookListBean> mList = new ArrayList<Circle_LookListBean>();
								mList = JsonUtils.getLookList(response.result.toString());
								if (tag == 1) {
									// Needs card to be set already, which the tab check in
									// onResume does when it instantiates the posts fragment.
									card.updateListView("3", mList);
								} else if (tag == 2) {
									card.updateListView("1", mList);
								} else if (tag == 3) {
									card.updateListView("2", mList);
									intpage++;
								}

							} else {
								showToast(msg + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 回复我的
	 */
	private void getReplyList(String UserId, String page, final int tag) {
		// tag 1 (refresh) sends "1" to updateComments and tag 2 (load-more) sends "2" and advances
		// Replyintpage; a non-zero code leaves the counter unchanged.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELF_HOME_REPLY, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						Log.e("dx", "回复列表失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject json = new JSONObject(response.result.toString());
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								List<Self_Home_CommentsBean> mReplyList = new ArrayList<Self_Home_CommentsBean>();
								mReplyList = JsonUtils.getReplyList(response.result.toString());
								if (tag == 1) {
									comments.updateComments("1", mReplyList);
								} else if (tag == 2) {
									comments.updateComments("2", mReplyList);
									Replyintpage++;
								}

							} else {
								showToast(msg + "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void lineAnim(int position) {
		// Every tab switch scrolls back to the top so the new list starts in view.
		mSelf_scrollview.smoothScrollTo(0, 0);
		if (lineW == 0)
			lineW = mTv_self_sub_line.getWidth();
		TranslateAnimation animation;
		// With lineW 200, moving from tab 0 to 1 slides from 0 to 200; checking the same tab again
		// replays a slide from 0 to currentIndex*lineW.
		if (position == currentIndex) {
			animation = new TranslateAnimation(0, currentIndex * lineW, 0, 0);
		} else {
			animation = new TranslateAnimation(currentIndex * lineW, position * lineW, 0, 0);
		}
		currentIndex = position;
		// Fill-after keeps the underline at its end position, since the animation does not move
		// the view itself.
		animation.setFillAfter(true);
		animation.setDuration(100);
		mTv_self_sub_line.startAnimation(animation);
	}
}
