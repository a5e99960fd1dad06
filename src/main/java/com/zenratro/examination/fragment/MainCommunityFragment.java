/*
 * Hosts three child-fragment pages in a pager, with three tab labels that also act as buttons.
 * Each resume reads the stored UserId. When the device is online and the user is signed in, it
 * requests the followed-circle list, and the response sets isFollow and whether swiping is
 * allowed. Tapping the third tab opens that page only for a signed-in user who follows circles;
 * otherwise it opens the circle list or the login screen. The selected tab is drawn at size 18 in
 * fake bold and the others at 17. The fragment registers as a network-change listener in
 * onCreateView and calls init() again when the connection returns.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Circle_List_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.NetBroadcastReceiver;
import com.zenratro.examination.utils.NetUtil;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.view.SetViewPager;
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

/**
 * Tab切换
 */
@SuppressLint("InflateParams")
public class MainCommunityFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, NetBroadcastReceiver.netEventHandler {

	private SetViewPager mCommunity_viewPager;
	private TextView mTv_tab_Recommend, mTv_tab_Ask, mTv_tab_myCard;
	private View view;
	/**
	 * Holds the three page fragments in tab order 0, 1, 2; the pager adapter reads its pages and
	 * count from this list.
	 */
	private List<Fragment> mComFragmentList;
	private FragmentManager fragmentManager;
	/**
	 * Set in onResume from UserId and read only when the third tab is tapped.
	 */
	private boolean isLogin;
	/**
	 * Becomes true only after a follow-list response with more than one entry. It decides both
	 * whether paging is enabled and where the third tab leads.
	 */
	private boolean isFollow;
	private String UserId;
	private ImageLoader imageLoader;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.main_community_layout, null);
		mContext = getActivity();
		// Adds this fragment to a static listener list; onDestroyView removes it, and the two
		// calls must stay paired or the static list keeps holding the fragment after its view is
		// gone.
		NetBroadcastReceiver.mListeners.add(this);

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a shared singleton, initialised here with default settings each time this
		// view is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		NetBroadcastReceiver.mListeners.remove(this);
		super.onDestroyView();
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		mTv_tab_Recommend = (TextView) view.findViewById(R.id.tv_tab_Recommend);
		mTv_tab_myCard = (TextView) view.findViewById(R.id.tv_tab_myCard);
		mTv_tab_Ask = (TextView) view.findViewById(R.id.tv_tab_Ask);

		mCommunity_viewPager = (SetViewPager) view.findViewById(R.id.community_viewPager);

		// Highlights the first tab at start, matching the pager's initial page 0.
		changeTabTextSize(0);
	}
	@Override
	protected void initValue() {
		mComFragmentList = new ArrayList<>();
		Com_Fragment_Recommend rec = new Com_Fragment_Recommend();
		Com_Fragment_Ask ask = new Com_Fragment_Ask();
		Com_Fragment_MyCircle circle = new Com_Fragment_MyCircle();
		mComFragmentList.add(rec);
		mComFragmentList.add(ask);
		mComFragmentList.add(circle);

		// The pages are nested, so they use this fragment's child fragment manager.
		fragmentManager = getChildFragmentManager();
		mCommunity_viewPager.setAdapter(new FragmentAdapter(fragmentManager));
		// A limit of 2 keeps both neighbours of any page alive, so with three pages none is
		// destroyed while swiping.
		mCommunity_viewPager.setOffscreenPageLimit(2);
	}

	@Override
	protected void initListener() {
		mTv_tab_Recommend.setOnClickListener(this);
		mTv_tab_myCard.setOnClickListener(this);
		mTv_tab_Ask.setOnClickListener(this);
		mCommunity_viewPager.setOnPageChangeListener(this);
	}

	class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// position is used directly as the list index, so the order of mComFragmentList sets
			// the tab order.
			return mComFragmentList.get(position);
		}
		@Override
		public int getCount() {
			return mComFragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_Recommend:
			// Each tab tap checks connectivity first; when offline it only shows a toast and the
			// current page stays.
			if (NetworkUtil.isNetworkAvailable(mContext)){
				mCommunity_viewPager.setCurrentItem(0, true);
			}else{
				showToast("请检查您的网络");
			}

			break;

		case R.id.tv_tab_Ask:
			if (NetworkUtil.isNetworkAvailable(mContext)){
				mCommunity_viewPager.setCurrentItem(1, true);
			}else{
				showToast("请检查您的网络");
			}

			break;

		case R.id.tv_tab_myCard:
			if (NetworkUtil.isNetworkAvailable(mContext)){
				// Checks run in order: signed in, then following. A signed-in user with no
				// followed circles is sent to the circle list with tagId "1" instead of the third
				// page.
				if (isLogin) {
					if (isFollow){ //如果已登录并关注了  直接展示已关注列表的
						mCommunity_viewPager.setCurrentItem(2, true);
					}else {//如果没有关注这去关注界面
						Bundle mBundle = new Bundle();
						mBundle.putString("tagId", "1");
						launchActivity(Circle_List_Activity.class, mBundle);
					}
				} else {
					launchActivity(Login_Activity.class, null);
				}
			}else{
				showToast("请检查您的网络");
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state is re-read on each resume. The follow list is fetched only while isFollow is
		// still false; it is cleared when logged out or offline, so the next online resume checks again.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		if (NetworkUtil.isNetworkAvailable(mContext)){//如果有网络的话
			if (!UserId.equals("0")) {
				isLogin = true;
				if (!isFollow) {//如果还没关注
					getCollectionCircle(UserId, "1");
				}
			} else {//如果未登录
				// When signed out, both flags are reset, so the third tab leads to login and
				// swiping stays off until a later signed-in, online resume.
				isLogin = false;
				isFollow = false;
				//只能看推荐
				mCommunity_viewPager.setPagingEnabled(false);
			}
		}else{//如果没有网络的话
			isFollow = false;
			//只能看推荐
			mCommunity_viewPager.setPagingEnabled(false);
		}

	}
	/**
	 * Moves to page 1 and highlights its tab when the pager exists; while the pager is still null
	 * it calls init() instead.
	 */
	public void setCirclePage(){
		if (mCommunity_viewPager != null){
			changeTabTextSize(1);
			mCommunity_viewPager.setCurrentItem(1);
		}else{
			init();
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

		}

	@Override
	public void onPageSelected(int position) {
		changeTabTextSize(position);
	}

	/**
	 * 设置字体大小
	 */
	private void changeTabTextSize(int recommendSize, int askSize, int myCardSize) {
		mTv_tab_Recommend.setTextSize(recommendSize);
		mTv_tab_Ask.setTextSize(askSize);
		mTv_tab_myCard.setTextSize(myCardSize);
	}

	/**
	 * An index of 0, 1 or 2 chooses which tab gets size 18 and fake bold; any other index changes
	 * nothing.
	 */
	private void changeTabTextSize(int index) {
		TextPaint re = mTv_tab_Recommend.getPaint();
		TextPaint ask = mTv_tab_Ask.getPaint();
		TextPaint my = mTv_tab_myCard.getPaint();
		switch (index) {
			case 0:
				changeTabTextSize(18, 17, 17);
				re.setFakeBoldText(true);
				ask.setFakeBoldText(false);
				my.setFakeBoldText(false);
				break;
			case 1:
				changeTabTextSize(17, 18, 17);
				re.setFakeBoldText(false);
				ask.setFakeBoldText(true);
				my.setFakeBoldText(false);
				break;
			case 2:
				changeTabTextSize(17, 17, 18);
				re.setFakeBoldText(false);
				ask.setFakeBoldText(false);
				my.setFakeBoldText(true);
				break;
		}
	}
	/**
	 *
	 * 获取关注列表
	 * @param page
	 * @param UserId
	 */
	private void getCollectionCircle(String UserId, String page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", UserId);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetUtils.MAIN_URL+NetUtils.GET_USER_FOLLOW_CIRCLE,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

						Log.e("dx", "关注圈子列表失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// code and msg start as empty strings, so a JSON parse failure takes the
						// else branch and shows an empty toast without reading the list.
						String code = "";
						String msg = "";
						try {
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							code = jsonObject2.optString("code");
							msg = jsonObject2.optString("msg");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code.equals("0")) {
							List<?> mMiddleList = JsonUtils.getFollowCircle(responseInfo.result.toString());

							// Only a list with more than one entry counts as following; a list
							// with 0 or 1 entries sets isFollow false and disables paging.
							if (mMiddleList.size() > 1) {//如果有关注的圈子，
								isFollow = true;
								//指定是否允许滑动，
								mCommunity_viewPager.setPagingEnabled(isFollow);
							} else {
								isFollow = false;
								mCommunity_viewPager.setPagingEnabled(isFollow);
							}
						} else {
							showToast(msg);
						}
					}
				});
	}

	@Override
	public void onNetChange() {
		// A state of 0 only shows the toast and keeps the current pages; any other state calls
		// init() again.
		if (NetUtil.getNetworkState(mContext) == 0) {
			showToast("请检查您的网络");
		} else {
			init();
		}
	}
}
