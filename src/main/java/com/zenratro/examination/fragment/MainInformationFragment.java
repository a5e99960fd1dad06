/*
 * Loads the list of news types from the server with an xUtils POST and feeds it to a
 * FragmentPagerAdapter, whose pages are SuperAwesomeCardFragment instances keyed by type id. A
 * PagerSlidingTabStrip is bound to the pager once that list arrives. The fragment sits in
 * NetBroadcastReceiver's static listener list for as long as its view exists, so a reconnect can
 * rebuild everything while no tabs have loaded. DSApplication.data carries a page index in from
 * elsewhere; it is applied once when the list arrives and then reset to 0. initView must run
 * before initValue, which uses the views it looks up.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Information_Search_Activity;
import com.zenratro.examination.activitys.Special_Activity;
import com.zenratro.examination.bean.Infor_TypeBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.NetBroadcastReceiver;
import com.zenratro.examination.utils.NetUtil;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.view.PagerSlidingTabStrip;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * Shows news categories as tabs over a ViewPager. The tab list comes from the server, and init()
 * runs again when the network comes back before the tabs are in.
 */
@SuppressLint({ "InflateParams" })
public class MainInformationFragment extends BaseFragment implements View.OnClickListener,NetBroadcastReceiver.netEventHandler{

	private View view;
	private MyPagerAdapter adapter;
	private ImageLoader imageLoader;
	private Context mContext;
	
	private ImageView mInformation_search;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private TextView zhuanti,mInfor_Netmsg;
	private FragmentManager fragmentManager;
	private final Handler handler = new Handler();
	// Last background built by changeColor; null until the first call, and only a non-null value
	// makes the next call cross-fade.
	private Drawable oldBackground = null;
	// ARGB colour whose top byte 0xFF makes it fully opaque.
	private int currentColor = 0xFFDE3031;
	
	// Starts as the same empty list the adapter holds, and is replaced rather than filled when the
	// list arrives; its emptiness is what onNetChange checks to decide whether to retry.
	private List<Infor_TypeBean> mTabList = new ArrayList<Infor_TypeBean>();
	private int isChange = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_information_layout, null);
		mContext = getActivity();
		// Paired with the removal in onDestroyView, so the receiver calls back only while this
		// view exists.
		NetBroadcastReceiver.mListeners.add(this);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// When offline, init() is skipped and initView never looks up the message view, so it is
		// found here directly.
		if(NetworkUtil.isNetworkAvailable(mContext)){
			init();
		}else{
			mInfor_Netmsg = (TextView) view.findViewById(R.id.infor_no_net_msg);
			mInfor_Netmsg.setVisibility(View.VISIBLE);
		}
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
		mInfor_Netmsg = (TextView) view.findViewById(R.id.infor_no_net_msg);
		mInformation_search = (ImageView) view.findViewById(R.id.information_search);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);
        zhuanti = (TextView) view.findViewById(R.id.zhuanti);
	}

	@Override
	protected void initValue() {
		// Hides the offline message in case an earlier offline start showed it and this run
		// follows a reconnect.
		mInfor_Netmsg.setVisibility(View.GONE);
		// The pages are this tab's own children, so they go with it.
		fragmentManager = getChildFragmentManager();
		 adapter = new MyPagerAdapter(fragmentManager,mTabList);
         pager.setAdapter(adapter);
         // The request is asynchronous; until it succeeds the adapter reports zero pages.
         getCollectionCircle();
		 changeColor(currentColor);
		
	}

	@Override
	protected void initListener() {
		mInformation_search.setOnClickListener(this);
		zhuanti.setOnClickListener(this);
	}
	
	
	
	// When the views exist it jumps straight to the page in DSApplication.data; otherwise init()
	// builds them, and the tab-list callback applies that index once the list arrives.
	public void setPage() {
		if(pager != null){
			pager.setCurrentItem(DSApplication.data);// 设置切换第几个
		}else{
			init();
		}
	
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuanti:
			launchActivity(Special_Activity.class, null);
			break;
        case R.id.information_search:
			launchActivity(Information_Search_Activity.class, null);
			break;
		default:
			break;
		}
	}

	// Sets the tab indicator colour at once. On Honeycomb and later it also layers the colour
	// under the bottom-edge drawable; from the second call on, a TransitionDrawable fades from the
	// previous layer to the new one over 200 ms. Below JELLY_BEAN_MR1 the drawables get
	// drawableCallback, so their frames are scheduled on this fragment's Handler.
	private void changeColor(int newColor) {

		tabs.setIndicatorColor(newColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Drawable colorDrawable = new ColorDrawable(newColor);
			Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
			if (oldBackground == null) {
				if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
					ld.setCallback(drawableCallback);
				}
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
				if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);
			}

			oldBackground = ld;
		}
		currentColor = newColor;
	}
	
	

	@SuppressLint("NewApi")
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	
	// 获取标签列表
		private void getCollectionCircle() {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_INFORMATION_TYPE, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Log.e("dx", "资讯标题列表失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// The user may have left the tab before its types arrived.
					if (!isAdded()) {
						return;
					}
					// Both stay empty if the body is not valid JSON, so that case falls to the
					// else branch and shows an empty message.
					String code = "";
					String msg = "";
					try {
						JSONObject jsonObject = new JSONObject(arg0.result.toString());
						code = jsonObject.optString("code");
						msg = jsonObject.optString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Server code "0" marks success; any other value shows the server's msg
					// instead.
					if (code.equals("0")) {
						mTabList = JsonUtils.getInforTabList(arg0.result.toString());
						// The adapter keeps this same list reference, so adapter and mTabList
						// point to one list afterwards.
						adapter.addData(mTabList);
						pager.setCurrentItem(DSApplication.data);// 设置切换第几个
						// Reset so the requested index is used once; later loads open on the first
						// tab.
						DSApplication.data = 0;
						// 4 dp converted to pixels for the screen density, e.g. 8 px at density
						// 2.0, truncated by the int cast.
						int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
						pager.setPageMargin(pageMargin);


						// Bound only after the adapter has data, so the strip builds its tabs from
						// the loaded titles.
						tabs.setViewPager(pager);

					} else {
						showToast(msg);
					}
				}
			});
		}
		
		
		// Titles and pages both index into mList, so tab positions follow the server's order;
		// addData swaps in a new list and tells the pager to recount.
		public class MyPagerAdapter extends FragmentPagerAdapter {
			private List<Infor_TypeBean> mList;
			public MyPagerAdapter(android.support.v4.app.FragmentManager fm,
					List<Infor_TypeBean> mList) {
				super(fm);
				this.mList = mList;
			}

			public void addData(List<Infor_TypeBean> mList) {
				this.mList = mList;
				notifyDataSetChanged();
			}

			public MyPagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mList.get(position).getTitle();
			}

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Fragment getItem(int position) {
				Infor_TypeBean bean = mList.get(position);
				String typeId = bean.getId();
				return SuperAwesomeCardFragment.newInstance(position, typeId);
			}

		}


		@Override
		public void onNetChange() {
			// 0 表示无网络
			if(NetUtil.getNetworkState(mContext) == 0){
				showToast("请检查您的网络链接");
			}else if(mTabList.isEmpty()){
				// Rebuilds the views and fetches the tab list again after reconnecting, unless the
				// tabs are already in.
				init();
			}
		}

}
