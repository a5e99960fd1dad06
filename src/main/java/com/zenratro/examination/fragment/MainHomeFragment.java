/*
 * Drives the home tab of the main tab activity. Once the view is inflated, initValue sends
 * separate POST requests for the exam countdown, version check, function grid, hot questions,
 * banner, first page of recommended posts and headlines. Each callback parses a JSON envelope
 * whose "code" must be "0" before it touches views; otherwise it shows "msg". Taps either launch a
 * detail screen with a Bundle, or check one of the host's btn_main_* buttons to switch tabs,
 * sometimes also sending a broadcast with a fixed action string. initListener dereferences the
 * adapters that initValue creates, so initValue has to run first; onNetChange re-runs init() after
 * connectivity returns.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Advertisement_Activity;
import com.zenratro.examination.activitys.AskDetails_Activity;
import com.zenratro.examination.activitys.Batch_Line_Activity;
import com.zenratro.examination.activitys.Campaign_Activity;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Circle_List_Activity;
import com.zenratro.examination.activitys.Home_SearchActivity;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.Major_Activity;
import com.zenratro.examination.activitys.Major_DeatilsActivity;
import com.zenratro.examination.activitys.Major_Line_Select_Activity;
import com.zenratro.examination.activitys.School_Activity;
import com.zenratro.examination.activitys.School_DeatilsActivity;
import com.zenratro.examination.activitys.School_Line_Select_Activity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.activitys.SendCardActivity;
import com.zenratro.examination.activitys.Special_Activity;
import com.zenratro.examination.activitys.Url_Activity;
import com.zenratro.examination.adapter.Function_Adapter;
import com.zenratro.examination.adapter.Home_Card_Adapter;
import com.zenratro.examination.adapter.Home_Hot_Ask_Adapter;
import com.zenratro.examination.adapter.TopAdapter;
import com.zenratro.examination.bean.ADInfo;
import com.zenratro.examination.bean.FunctionBean;
import com.zenratro.examination.bean.Home_HotAskBean;
import com.zenratro.examination.bean.Home_RecommendBean;
import com.zenratro.examination.bean.Home_TopNewsBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.Ask_AdapterInterface;
import com.zenratro.examination.port.HomeCardAdapterInterface;
import com.zenratro.examination.utils.EmbellishDialog;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.NetBroadcastReceiver;
import com.zenratro.examination.utils.NetUtil;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ScreenUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.TopView;
import com.zenratro.examination.widget.CycleViewPager;
import com.zenratro.examination.widget.HorizontalListView;
import com.zenratro.examination.widget.ViewFactory;
import com.zenratro.examination.widget.XScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in NetBroadcastReceiver.mListeners while its view exists, so onNetChange is
 * called on connectivity changes. The InflateParams suppression covers inflating the layout with a
 * null parent in onCreateView.
 */
@SuppressLint("InflateParams")
public class MainHomeFragment extends BaseFragment implements View.OnClickListener, NetBroadcastReceiver.netEventHandler {
	
	/**
	 * Subdirectory name that initImageLoader passes to StorageUtils.getOwnCacheDirectory to get
	 * the image loader's disk cache folder.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cachecom";

	private View view;
	private Context mContext;
	private Bundle mBundle;
	/**
	 * Set in onAttach by casting the host activity. Its btn_main_information, btn_main_interact,
	 * btn_main_volunteer and btn_main_mine buttons are checked to switch tabs, and its mIndex is
	 * set before one of those switches.
	 */
	private MainTabActivity mActivity;
	/**
	 * Found by fragment id in initialize(). The banner callback hands it its pages, and the banner
	 * click listener reads isCycle() from it.
	 */
	private CycleViewPager cycleViewPager;// 轮播图
	// 功能区
	private Function_Adapter FunAdapter;// 功能区适配器	
	
	private Home_Card_Adapter mAdapter;
	
	private Home_Hot_Ask_Adapter mHotAsk_Adapter;
	
	/**
	 * Used together with info in getNewVision to read the installed versionCode for comparison
	 * with the server's version.
	 */
	private PackageManager manager;// 系统包管理
	private PackageInfo info = null;
	
	/**
	 * Read with default "" in onCreateView and with default "0" in onResume. Login checks compare
	 * it against "0" and send the user to Login_Activity on a match; it is also posted as user_id
	 * for the post list and likes.
	 */
	private String UserId;
	/**
	 * First-launch flag for the full-screen guide image. It stays true until setFirstLayout writes
	 * false both to this field and to the "isHome" preference.
	 */
	private boolean isHome;
	
	private TextView mDecrypt;
	private TextView mEncyclopedias;
	private TextView mExamination_time;
	private GridView mFunction_gridView;
	private ListView mHome_ListView;
	private ImageView mHome_Search;
	private HorizontalListView mHotAsk_ListView;
	private LinearLayout mHot_question_lay;
	private LinearLayout mLayout_OneFun;
	private LinearLayout mLayout_TwoFun;
	private TextView mMajor_select;
	private TextView mMore_askList;
	private TextView mNumber_line;
	private TextView mSchool_Ranking;
	private TextView mSchool_select;
	private TextView mSubject_Ranking;
	private ImageView mTop_Img;
	private TopView mTop_Two;
	private TopView mTop_one;
	private TextView mUniversity_select;
	
	// 轮播图广告栏
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Rebuilt on each successful banner response from the parsed imageUrls. Each entry is copied
	 * field by field, and the list is handed to the pager alongside views.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<ADInfo> imageUrls = new ArrayList<ADInfo>();

	/**
	 * Replaced with the parsed list on every successful getAskList. Hot-question item clicks index
	 * into it by position.
	 */
	private List<Home_HotAskBean> mHot_AskList = new ArrayList<Home_HotAskBean>();
	
	/**
	 * Stays null until getFunctionList succeeds. Grid item clicks read the type, param and title
	 * of the entry at the clicked position.
	 */
	private List<FunctionBean> mFunctionList;//功能区
	
	private EmbellishDialog dialog; // 评分及更新提示框

	// 高考头条
	private List<Home_TopNewsBean> mTopList = new ArrayList<Home_TopNewsBean>();
	/**
	 * Alternation flag for splitting headlines into two rows. It is a field, so its value carries
	 * over from one getTop call to the next: with 5 headlines, indices 0, 2 and 4 go to row one,
	 * and the next call then starts on row two.
	 */
	private boolean isAdd = true;
	private List<Home_TopNewsBean> mTopList_One = new ArrayList<Home_TopNewsBean>();
	private List<Home_TopNewsBean> mTopList_Two = new ArrayList<Home_TopNewsBean>();
	

	// 定义上拉下拉
	private XScrollView mScrollView = null;
	/**
	 * Page number that the next load-more requests. Pull-to-refresh resets it to 2, since refresh
	 * loads page 1, and it advances only when a load-more returns at least one row.
	 */
	private int intpage = 2;
	private String Page;

	/**
	 * Its own handleMessage is empty. It only supplies Message objects through obtainMessage,
	 * which are then sent to mHandler for processing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * Backs the recommended-post adapter. Item clicks and clickReply index into it by position,
	 * refresh replaces it and load-more appends to it.
	 */
	private List<Home_RecommendBean> mList = new ArrayList<Home_RecommendBean>();//热门推荐帖子列表
	
	/**
	 * Action of the broadcast sent after switching to the information tab, with DSApplication.data
	 * already set to the chosen category.
	 */
	private final String ACTION_NAME = "资讯分类列表";
	/**
	 * Action of the broadcast sent after switching to the interact tab to show the question list.
	 */
	private final String ACTION_FLAG = "问答列表";
	
	/**
	 * Both are set only by setFirstLayout. onDestroyView removes img from the window if it is
	 * still attached.
	 */
	private WindowManager windowManager;
	private ImageView img;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a MainTabActivity, because later handlers
		// need its tab buttons.
		mActivity = (MainTabActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout parameters are not resolved
		// against a container.
		view = inflater.inflate(R.layout.main_home_layout, null);
		mContext = getActivity();
		manager = mContext.getPackageManager();
		
		//广播
		NetBroadcastReceiver.mListeners.add(this);
		
		// The preference values are read before init() runs, because initValue decides from isHome
		// whether to show the guide and posts UserId for page 1.
		isHome = PreferenceUtils.getPrefBoolean(mContext, "isHome", true);
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "");
		
		// 初始化imageloader
		initImageLoader();
		
		// init() comes from the base class. initialize() runs afterwards to look up the banner
		// pager, which the asynchronous banner response needs before it can deliver its pages.
		init();
		initialize();
		return view;
	}

	@Override
	protected void initView() {
		// Makes the root view focusable in touch mode and gives it focus.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		mHot_question_lay = (LinearLayout) view.findViewById(R.id.hot_question_lay);
		mHotAsk_ListView = (HorizontalListView) view.findViewById(R.id.HotAsk_ListView);
		mFunction_gridView = (GridView) view.findViewById(R.id.function_gridView);
		mMore_askList = (TextView) view.findViewById(R.id.more_askList);
		mLayout_OneFun = (LinearLayout) view.findViewById(R.id.Layout_OneFun);
		mLayout_TwoFun = (LinearLayout) view.findViewById(R.id.Layout_TwoFun);
		mScrollView = (XScrollView) view.findViewById(R.id.home_scroll);
		mExamination_time = (TextView) view.findViewById(R.id.Examination_time);
		mHome_Search = (ImageView) view.findViewById(R.id.home_search);
		mSchool_select = (TextView) view.findViewById(R.id.school_select);
		mMajor_select = (TextView) view.findViewById(R.id.major_select);
		mUniversity_select = (TextView) view.findViewById(R.id.University_select);
		mNumber_line = (TextView) view.findViewById(R.id.Number_line);
		mDecrypt = (TextView) view.findViewById(R.id.Decrypt);
		mSchool_Ranking = (TextView) view.findViewById(R.id.school_Ranking);
		mSubject_Ranking = (TextView) view.findViewById(R.id.subject_Ranking);
		mEncyclopedias = (TextView) view.findViewById(R.id.Encyclopedias);
		mHome_ListView = (ListView) view.findViewById(R.id.home_ListView);
		mTop_Img = (ImageView) view.findViewById(R.id.top_img);
		mTop_one = (TopView) view.findViewById(R.id.top_one);
		mTop_Two = (TopView) view.findViewById(R.id.top_two);
	}

	@Override
	protected void initValue() {
		
		// Shows the guide overlay on the first launch only. setFirstLayout clears the flag so
		// later launches skip it.
		if(isHome)
		{
			//判断是否第一次进入
			setFirstLayout();
		}
		
		//问答
		mHotAsk_Adapter = new Home_Hot_Ask_Adapter(mHot_AskList , mContext);
		// The adapters are created over the shared lists before any request is sent, so every
		// success callback has an adapter to feed.
		mHotAsk_ListView.setAdapter(mHotAsk_Adapter);
		
		mAdapter = new Home_Card_Adapter(mList, mContext);
		mHome_ListView.setAdapter(mAdapter);
		
		// 天数
		getDayNumber();
		// Each of these calls sends its own request and returns at once. Responses arrive in any
		// order, and each one updates only its own section of the page.
		getNewVision();
		getFunctionList();
		getAskList();
		getBanner();
		getCollectionList(UserId , "1");
		getTop();
		
		// Rating prompt check: the prompt shows when "Start" equals "Contrast" (defaults 1 and 9).
		// Cancelling adds 12 to Contrast and confirming adds 54. Example: Contrast is 9 and the
		// user cancels, so it becomes 21, and the prompt returns only once the stored Start
		// reaches 21.
		int StrartNum = PreferenceUtils.getPrefInt(mContext, "Start", 1);
		int ContrastNum = PreferenceUtils.getPrefInt(mContext, "Contrast", 9);
		if(StrartNum==ContrastNum)
		{
			showDialog(ContrastNum);
		}
		

	}
	
	@Override
	protected void initListener() {
		mMore_askList.setOnClickListener(this);
		mExamination_time.setOnClickListener(this);
		mHome_Search.setOnClickListener(this);
		mSchool_select.setOnClickListener(this);
		mMajor_select.setOnClickListener(this);
		mUniversity_select.setOnClickListener(this);
		mNumber_line.setOnClickListener(this);
		mDecrypt.setOnClickListener(this);
		mSchool_Ranking.setOnClickListener(this);
		mSubject_Ranking.setOnClickListener(this);
		mEncyclopedias.setOnClickListener(this);
		mTop_Img.setOnClickListener(this);
		
		//跳转到问答列表
		mHotAsk_Adapter.setInItemClick(new Ask_AdapterInterface.askCallback() {
			
			@Override
			public void inAsk() {
				// The adapter's "more" callback switches to the interact tab, then broadcasts
				// ACTION_FLAG.
				mActivity.btn_main_interact.setChecked(true);
				Intent mIntent = new Intent(ACTION_FLAG);
				mContext.sendBroadcast(mIntent);
			}
		});

		//跳转到问答详情
		mHotAsk_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes mHot_AskList, which was replaced by the latest getAskList
				// response that the adapter received.
				String AskId = mHot_AskList.get(position).getId();
				Bundle mBundle = new Bundle();
				mBundle.putString("AskId", AskId);
				launchActivity(AskDetails_Activity.class, mBundle);
				
			}
		});
		
		//跳转到帖子详情
		mHome_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				
				// The detail screen gets the post's id, title and content. clickReply builds the
				// same bundle plus "reply".
				String ArticleId = mList.get(position).getId();
		    	String Art_Title=mList.get(position).getTitle();
		    	String Art_Content=mList.get(position).getContent();
		    	Bundle mBundle = new Bundle();
		    	mBundle.putString("ArticleId", ArticleId);
		    	mBundle.putString("Article_Title", Art_Title);
		    	mBundle.putString("Article_Content", Art_Content);
		    	launchActivity(Card_DeatilsActivity.class, mBundle);
		    	
			}
		});
		
		mAdapter.setSelfHomeCardItemClick(new HomeCardAdapterInterface.homeCardCallback() {
			
			@Override
			public void inSelfHome(Home_RecommendBean RecListBean) {
				// A post whose User_Id is "0" has no profile to open, so only a toast is shown.
				String userId = RecListBean.getUser_Id();
				if(!userId.equals("0"))
				{
					Intent intent = new Intent();
					intent.putExtra("userId", userId);
					intent.setClass(mContext,Self_Home_Page_Activity.class);
					mContext.startActivity(intent);
				}
				else
				{
					showToast("用户不存在");
				}
				
			}
			
			@Override
			public void enterCircle(Home_RecommendBean RecListBean) {
				
				// Checks the viewer's own UserId, not the post author's, before opening the post's
				// circle.
				if(!UserId.equals("0"))
				{
					Intent it3 = new Intent(mContext , Circle_Home_Activity.class);
		 		    it3.putExtra("Circle_Id", RecListBean.getCircle_id());
		 		    mContext.startActivity(it3);
				}
				else{
					launchActivity(Login_Activity.class, null);
				}
				
				
			}
			
			@Override
			public void clickPraise(Home_RecommendBean RecListBean) {
				if(!UserId.equals("0"))
				{
					// changePraise sends like or unlike depending on the bean's current is_laud,
					// then updates the bean in place.
					changePraise(RecListBean , UserId);
				}
				else {
					launchActivity(Login_Activity.class, null);
				}
				
				
			}
			
			@Override
			public void clickReply(Home_RecommendBean RecListBean , int position) {
				if(!UserId.equals("0"))
				{
					// Same bundle as a plain item tap, plus "reply" set to "1".
					String ArticleId = mList.get(position).getId();
			    	String Art_Title=mList.get(position).getTitle();
			    	String Art_Content=mList.get(position).getContent();
			    	Bundle mBundle = new Bundle();
			    	mBundle.putString("ArticleId", ArticleId);
			    	mBundle.putString("Article_Title", Art_Title);
			    	mBundle.putString("Article_Content", Art_Content);
			    	mBundle.putString("reply", "1");
			    	launchActivity(Card_DeatilsActivity.class, mBundle);
				}
				else 
				{
					launchActivity(Login_Activity.class, null);
				}

			}
		});
		
		mScrollView.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
			@Override
			public void onRefresh() {
				// stopRefresh is scheduled one second later through mHandler (what 1), whether or
				// not the reload has finished. Paging then restarts: page 1 is reloaded and the
				// next load-more will ask for page 2.
				mHandler.sendMessageDelayed(handler.obtainMessage(1), 1 * 1000);// 发消息

				intpage = 2;
				getCollectionList(UserId , "1");

			}

			@Override
			public void onLoadMore() {
				// stopLoadMore is scheduled one second later (what 2). The page is sent as a
				// string built from intpage, and that callback advances intpage only when rows
				// come back.
				mHandler.sendMessageDelayed(handler.obtainMessage(2), 1 * 1000);// 发消息

				Page = intpage + "";
				getCollectionListMore(UserId , Page);
				
			}
		});
	    
	    //跳转功能区
	    mFunction_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a network connection only a toast is shown and no navigation happens.
				if(NetworkUtil.isNetworkAvailable(mContext)){
					// Fixed title and content sent along with the item's id to the detail screens
					// of cases 3 and 5.
					String Title = "高考升学帮，报考众人帮";
					String Content = "最强高考神器出世社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";
					
					String beanType = mFunctionList.get(position).getType();
					String beanParam = mFunctionList.get(position).getParam();
					// The server's type string goes through Integer.parseInt, so a non-numeric
					// value throws NumberFormatException. Types 1 to 18 map to destinations, and
					// any other number shows the update-the-app toast in the default branch.
					int flag = Integer.parseInt(beanType);
					String UrlTitle = mFunctionList.get(position).getTitle();
					switch (flag){
					  case 1:
						    //链接地址
						    Bundle mBundle = new Bundle();
						    // Type 1: param is the URL to open and the item title becomes the page
						    // title.
						    mBundle.putString("intentUrl", beanParam);
						    mBundle.putString("UrlTitle", UrlTitle);
				    	    launchActivity(Url_Activity.class, mBundle);
						break;
					  case 2:
						    mActivity.btn_main_information.setChecked(true);
						    
						break;
					  case 3:
						    //咨询详情
						    Bundle bundle = new Bundle();
				    		// Type 3: param is the information article id.
				    		bundle.putString("Infor_Id",beanParam);
							bundle.putString("Infor_Title", Title);
							bundle.putString("Infor_Content", Content);
				    	    launchActivity(Information_DeatilsActivity.class, bundle);
				    	    
						break;
					  case 4:
						    mActivity.btn_main_interact.setChecked(true);
						break;
					  case 5:
						    //帖子详情
						    Bundle mCardBundle = new Bundle();
					    	// Type 5: param is the post id, sent with "reply" set to "0".
					    	mCardBundle.putString("ArticleId", beanParam);
					    	mCardBundle.putString("Article_Title", Title);
					    	mCardBundle.putString("Article_Content", Content);
					    	mCardBundle.putString("reply", "0");
					    	launchActivity(Card_DeatilsActivity.class, mCardBundle);
					    	
					    	
						break; 
					  case 6:
						    // Types 6, 8, 9, 14 and 17 require a UserId other than "0"; otherwise
						    // they open Login_Activity.
						    if(!UserId.equals("0"))
						    {
						    	Bundle mCircleBundle = new Bundle();
						    	mCircleBundle.putString("tagId", "1");
						    	launchActivity(Circle_List_Activity.class, mCircleBundle);
						    }
						    else
						    {
						    	launchActivity(Login_Activity.class, null);
						    }
						break;
					  case 7:
						    //志愿填报
						    mActivity.btn_main_volunteer.setChecked(true);
						break;	
					  case 8:
						    if(!UserId.equals("0"))
						    {
						    	//高校搜索
						    	launchActivity(School_Activity.class, null);
						    }
						    else
						    {
						    	launchActivity(Login_Activity.class, null);
						    }
						break;
					  case 9:
						    if(!UserId.equals("0"))
						    {
						    	//专业搜索
						    	launchActivity(Major_Activity.class, null);
						    }
						    else
						    {
						    	launchActivity(Login_Activity.class, null);
						    }
						break;
					  case 10:
						    // City and subject ids fall back to "1" when the user never saved
						    // them. The Number_line button builds the same bundle.
						    String CityId = PreferenceUtils.getPrefString(mContext, "UserCityNameId", "1");
						    String  SubjectId = PreferenceUtils.getPrefString(mContext, "UserSubjectId", "1");
						    Bundle mbundle = new Bundle();
						    mbundle.putString("CityId", CityId);
						    mbundle.putString("SubjectId", SubjectId);
				    	    launchActivity(Batch_Line_Activity.class, mbundle);
						    
						break;
					  case 11:
						    //院校分数线查询
						    launchActivity(School_Line_Select_Activity.class,null);
						break;
					  case 12:
						    //专业分数线查询
						    launchActivity(Major_Line_Select_Activity.class,null);
						break;
					  case 13:
						    //跳转我的页面
						    mActivity.btn_main_mine.setChecked(true);
						break;
					  case 14:
						    if(!UserId.equals("0"))
						    {
						    	//发帖页面
						    	launchActivity(SendCardActivity.class, null);
						    }
						    else
						    {
						    	launchActivity(Login_Activity.class, null);
						    }
						break;
					  case 15:
						    //社交圈子圈详情
						    Intent it3 = new Intent(mContext , Circle_Home_Activity.class);
				 		    // Type 15: param is the circle id, started with a plain Intent extra
				 		    // instead of launchActivity.
				 		    it3.putExtra("Circle_Id", beanParam);
				 		    mContext.startActivity(it3);
				 		    
						break;
					  case 16:
						    //资讯分类列表
						    int InforPosition = Integer.parseInt(beanParam);
						    // Type 16: param must be numeric. It is stored in DSApplication.data
						    // before the information tab is selected and ACTION_NAME is broadcast,
						    // so the category is already set when the broadcast goes out.
						    DSApplication.data= InforPosition;
						    mActivity.btn_main_information.setChecked(true);
						    Intent mIntent = new Intent(ACTION_NAME);
						    mContext.sendBroadcast(mIntent);
						    
						break;
					  case 17:
						    if(!UserId.equals("0"))
						    {
						    	//专题详情
						    	Bundle mSpeBundle = new Bundle();
						    	mSpeBundle.putString("SpecialId", beanParam);
						    	launchActivity(Special_Activity.class, mSpeBundle);
						    }
						    else
						    {
						    	launchActivity(Login_Activity.class, null);
						    }
						    
						break;
					  case 18:
						    //校园活动
						    launchActivity(Campaign_Activity.class, null);
						break;
					  default:
						    showToast("亲～版本更新后您就可以看到啦，快去设置或商店更新吧");
						break;
					}
					
				}
				else{
					showToast("请检查您的网络");
				}
				
			}
		});
	}

	//Home页面各个按钮逻辑
	
	@Override
	public void onClick(View v) {
		// Fixed title and content shared by the four information shortcuts. These differ only in
		// the Infor_Id they send: "1" to "4".
		String Title = "高考升学帮，报考众人帮，最强高考神器出世";
		String Content = "社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";
		switch (v.getId()) {
		// 距离高考多少天
		case R.id.Examination_time:
			// Tapping the countdown text scrolls the page back to the top.
			mScrollView.smoothScrollTo(0, 0);
			break;
		// 首页搜索
		case R.id.home_search:
			launchActivity(Home_SearchActivity.class, null);
			break;
		// 学校筛选
		case R.id.school_select:
			if(!UserId.equals("0"))
			    launchActivity(School_Activity.class, null);
			else {
				launchActivity(Login_Activity.class, null);
			}
			break;
		// 专业筛选
		case R.id.major_select:
			if(!UserId.equals("0"))
			    launchActivity(Major_Activity.class, null);
			else {
				launchActivity(Login_Activity.class, null);
			}
			break;
		// 跳转志愿填报
		case R.id.University_select:
			// mIndex is set to 1 before the volunteer tab is checked, so the host can read it
			// during the switch.
			mActivity.mIndex = 1;
		    mActivity.btn_main_volunteer.setChecked(true);
			break;
		// 分数线查询
		case R.id.Number_line:
			String CityId = PreferenceUtils.getPrefString(mContext, "UserCityNameId", "1");
		    String  SubjectId = PreferenceUtils.getPrefString(mContext, "UserSubjectId", "1");
		    Bundle mBundle = new Bundle();
		    mBundle.putString("CityId", CityId);
		    mBundle.putString("SubjectId", SubjectId);
    	    launchActivity(Batch_Line_Activity.class, mBundle);
			break;
		// 高考解密
		case R.id.Decrypt:
			Bundle mContentBundle = new Bundle();
			mContentBundle.putString("Infor_Id", "1");
			mContentBundle.putString("Infor_Title", Title);
			mContentBundle.putString("Infor_Content", Content);
		    launchActivity(Information_DeatilsActivity.class, mContentBundle);
			
			break;
		// 学校排名
		case R.id.school_Ranking:
			Bundle mBundle2 = new Bundle();
			mBundle2.putString("Infor_Id", "2");
			mBundle2.putString("Infor_Title", Title);
			mBundle2.putString("Infor_Content", Content);
		    launchActivity(Information_DeatilsActivity.class, mBundle2);
			break;
		// 专业排行
		case R.id.subject_Ranking:
			Bundle mBundle3 = new Bundle();
			mBundle3.putString("Infor_Id", "3");
			mBundle3.putString("Infor_Title", Title);
			mBundle3.putString("Infor_Content", Content);
		    launchActivity(Information_DeatilsActivity.class, mBundle3);
			break;
		// 名词百科
		case R.id.Encyclopedias:
			Bundle mBundle4 = new Bundle();
			mBundle4.putString("Infor_Id", "4");
			mBundle4.putString("Infor_Title", Title);
			mBundle4.putString("Infor_Content", Content);
		    launchActivity(Information_DeatilsActivity.class, mBundle4);
		    
			break;
		// 头条头像跳转资讯
		case R.id.top_img:
			mActivity.btn_main_information.setChecked(true);
			break;
		//跳转问答列表
		case R.id.more_askList:
			    mActivity.btn_main_interact.setChecked(true);
			    Intent mIntent = new Intent(ACTION_FLAG);
			    mContext.sendBroadcast(mIntent);
			break;
		default:
			break;
		}
		
	}
	
	//监听
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// 结束刷新
				mScrollView.stopRefresh();
				// Fired one second after a refresh gesture. It ends the refresh animation and
				// returns to the top; what 2 ends only the load-more animation.
				mScrollView.smoothScrollTo(0, 0);
			} else if (msg.what == 2) {
				// 结束加载
				mScrollView.stopLoadMore();

			}
		};
	};
	
    @Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that a login or logout elsewhere takes effect, with "0" as
		// the logged-out default.
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");

	}
    
	@Override
	public void onDestroyView() {
		// Unregisters so network changes no longer call onNetChange on this fragment. The guide
		// image is removed only if it still has a parent, because tapping it already removes it
		// from the window.
		NetBroadcastReceiver.mListeners.remove(this);
		if(img != null && img.getParent() != null){
			windowManager.removeViewImmediate(img);
		}
		super.onDestroyView();
	}

	// 初始化ImageLoader
	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		// Disk cache goes under IMAGE_CACHE_PATH in the app's cache storage. Memory cache is an
		// LRU of 12 MiB (12*1024*1024 bytes). Disk cache is limited to 32 MiB or 100 files. Loader
		// threads run two levels below normal priority, and queued tasks run last-in first-out, so
		// the newest request loads first.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity()
				.getApplicationContext(), IMAGE_CACHE_PATH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	
	@SuppressLint("NewApi")
	private void initialize() {
		// The host is cast to Activity and the platform fragment manager is used to find the pager
		// fragment declared in the layout, which is why NewApi is suppressed.
		cycleViewPager = (CycleViewPager) ((Activity) mContext)
				.getFragmentManager().findFragmentById(
						R.id.fragment_cycle_viewpager_content_ad);
	    
	}
	
	//获取banner
		private void getBanner(){
			// No request parameters are sent. Failure only shows a toast, leaving any pages
			// already shown.
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.GET_COMMUNITY_BANNER,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							showToast("请检查网络");
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
						    String result = responseInfo.result.toString();
							String code ="";
							String msg ="";
							try {
								JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if (code.equals("0")) {
								
								// Clears all three lists so that pages from an earlier response
								// never mix with the new ones.
								if(views.size()!=0 || views!=null)
								{
									views.clear();
									imageUrls.clear();
									infos.clear();
								}
								imageUrls = JsonUtils.getHotBanner(result);
								
								for(int i = 0 ; i < imageUrls.size(); i++)
								{
									ADInfo info = new ADInfo();
									info.setId(imageUrls.get(i).getId());
									info.setIng(imageUrls.get(i).getIng());
									info.setTitle(imageUrls.get(i).getTitle());
									info.setType(imageUrls.get(i).getType());
									info.setPraram(imageUrls.get(i).getPraram());
									infos.add(info);
								}
								
								// An empty banner list returns before the pager is touched, so it
								// keeps whatever it held before.
								if (infos.size() == 0) {
									return;
								}
								// 将最后一个ImageView添加进来
								views.add(ViewFactory.getImageView(mContext,
										infos.get(infos.size() - 1).getIng()));
								// Wraps the pages for seamless cycling: a copy of the last image,
								// then every image, then a copy of the first. Example: banners A,
								// B, C give views C, A, B, C, A, which is five pages for three
								// infos.
								for (int i = 0; i < infos.size(); i++) {
									views.add(ViewFactory.getImageView(mContext,
											infos.get(i).getIng()));
								}
								// 将第一个ImageView添加进来
								views.add(ViewFactory.getImageView(mContext,
										infos.get(0).getIng()));

								// 设置循环，在调用setData方法前调用
								cycleViewPager.setCycle(true);

								// 设置数据
								cycleViewPager.setData(views, infos, mAdCycleViewListener);
								// 设置轮播
								cycleViewPager.setWheel(true);

								// 设置轮播时间
								cycleViewPager.setTime(2000);
							}
							else
							{
								showToast(msg+"");
							}
						}
					});
		}
		
		/**
		 * 轮播图广告点击监听
		 */
		private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

			@Override
			public void onImageClick(ADInfo info, int position, View imageView) {
				// Clicks are handled only while the pager is in cycle mode. The banner's type
				// string must parse as an int: types 1 to 8 navigate, and anything else shows the
				// update toast.
				if (cycleViewPager.isCycle()) {
					
					String type = info.getType();
					int ifType = Integer.parseInt(type);
					switch (ifType) {
						case 1:
							//跳转轮播图URL详情
							Bundle mBundle = new Bundle();
							mBundle.putString("Param", info.getPraram());
							launchActivity(Advertisement_Activity.class, mBundle);
					
							break;
						case 2:
							//跳转到咨询详情
							String InforId = info.getPraram();
							String InforTitle = "高考升学帮，报考众人帮";
							String InforContent = "最强高考神器出世社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";
							
							Bundle mInforBundle = new Bundle();
							mInforBundle.putString("Infor_Id", InforId);
							mInforBundle.putString("Infor_Title", InforTitle);
							mInforBundle.putString("Infor_Content", InforContent);
						    launchActivity(Information_DeatilsActivity.class, mInforBundle);
							
							break;
						case 3:
							
							//跳转到帖子详情
							String ArticleId = info.getPraram();
					    	String Art_Title="高考升学帮，报考众人帮";
					    	String Art_Content="最强高考神器出世社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";
					    	Bundle mCarBundle = new Bundle();
					    	mCarBundle.putString("ArticleId", ArticleId);
					    	mCarBundle.putString("Article_Title", Art_Title);
					    	mCarBundle.putString("Article_Content", Art_Content);
					    	launchActivity(Card_DeatilsActivity.class, mCarBundle);
							
							break;
						case 4:
							//跳转到学校详情
							String SchoolTitle = "高考升学帮-高考录取分数线";
							String SchoolContent = "大学及专业历年分数线查询。";
							String SchoolId = info.getPraram();
							
							Bundle mSchoolBundle = new Bundle();
							// School details also receive the current UserId next to the school id
							// and fixed share text.
							mSchoolBundle.putString("userId", UserId);
							mSchoolBundle.putString("schoolId", SchoolId);
							mSchoolBundle.putString("schoolTitle", SchoolTitle);
							mSchoolBundle.putString("schoolContent", SchoolContent);
							launchActivity(School_DeatilsActivity.class, mSchoolBundle);
							
							break;
						case 5:
							//跳转到专业详情
							String majorId = info.getPraram();
							Bundle mMajorBundle = new Bundle();
							mMajorBundle.putString("majorId", majorId);
							launchActivity(Major_DeatilsActivity.class, mMajorBundle);
							break;
						case 6:
							//跳转轮播咨询分类列表
							int InforTypeID = Integer.parseInt(info.getPraram()) ;
							DSApplication.data=InforTypeID;
							mActivity.btn_main_information.setChecked(true);
							Intent mIntent = new Intent(ACTION_NAME);
						    mContext.sendBroadcast(mIntent);
							
							break;
						case 7:
							if(!UserId.equals("0")){
								//专题详情
								Bundle mSpeBundle = new Bundle();
								mSpeBundle.putString("SpecialId", info.getPraram());
								launchActivity(Special_Activity.class, mSpeBundle);
							}else {
								launchActivity(Login_Activity.class, null);
							}
							break;
						case 8:
							//校园活动
							launchActivity(Campaign_Activity.class,null);
							break;
						default:
							showToast("亲～版本更新后您就可以看到啦，快去设置或商店更新吧");
							break;
					}
				}
			}
		};
		
		//获取首页推荐帖子列表
		private void getCollectionList(String UserId , String page){
			// Loads the given page of recommended posts for this user. Refresh and initValue both
			// pass "1".
			HttpUtils httpUtils = new HttpUtils();
			
			RequestParams params = new RequestParams();
			
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("page", page);
			
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.GET_HOME_HOT_CARD_LIST,params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("dx", "首页热门推荐帖子列表失败");

							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String code ="";
							String msg ="";
							
							try {
								JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if (code.equals("0")) {
								// The parsed page replaces mList. Load-more is enabled only when
								// at least 10 rows arrive. Example: 7 rows disables pull-to-load,
								// 10 rows enables it.
								if(mList.size()>0){
									mList.clear();
								}
								
								mList = JsonUtils.getHome_HotList(responseInfo.result.toString());
								if(mList.size()>=10)
								{
									mScrollView.setPullLoadEnable(true);
								}
								else
								{
									mScrollView.setPullLoadEnable(false);
								}
				
								mAdapter.addData(mList);
							}
							else
							{
								showToast(msg);
							}
						}
					});
		}
		//加载更多首页推荐帖子
		private void getCollectionListMore(String UserId , String page){
			// The progress dialog shown here is closed in both the failure and the success
			// callbacks.
			ShowUtils.startProgressDialog(mContext, "正在加载...");
			HttpUtils httpUtils = new HttpUtils();
			
			RequestParams params = new RequestParams();
			
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("page", page);
			
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.GET_HOME_HOT_CARD_LIST,params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("dx", "首页热门推荐帖子列表更多失败");
							ShowUtils.stopProgressDialog();
							
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							String code ="";
							String msg ="";
							
							try {
								JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
								code = jsonObject2.optString("code");
								msg = jsonObject2.optString("msg");

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Each new row is appended to mList and the grown list is handed to
							// the adapter. Example: with intpage 2, a response of 10 rows moves
							// intpage to 3; an empty response leaves it at 2 and shows the
							// all-loaded toast.
							List<Home_RecommendBean> mMore = new ArrayList<Home_RecommendBean>();
							if (code.equals("0")) {
								mMore.clear();
								mMore = JsonUtils.getHome_HotList(responseInfo.result.toString());
								if(mMore.size()>0){		
									for (int i = 0; i < mMore.size(); i++) {
										mList.add(mMore.get(i));
									}
									mAdapter.addData(mList);
									intpage++;

								}
								else{
									showToast("所有帖子已经为您呈现");
								}
							}
							else
							{
								showToast(msg);
							}
							ShowUtils.stopProgressDialog();
						}
					});
		
		}
		
		/**
		 * 点赞 
		 */
		private void changePraise(final Home_RecommendBean lookListBean ,String UserId){
			
			// is_laud "0" selects the like endpoint and "1" the cancel endpoint. The captured
			// value decides the local update once the response arrives.
			String articleId=lookListBean.getId();
			final String isLaud=lookListBean.getIs_laud();
			String httpUrl = null;
			if(isLaud.equals("0")){
				httpUrl=NetUtils.MAIN_URL+NetUtils.CARD_ZAN;
			}else if(isLaud.equals("1")){
				httpUrl=NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;
			}
			
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", UserId);
			params.addBodyParameter("article_id", articleId);
			
			http.send(HttpRequest.HttpMethod.POST, httpUrl, params,
					new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					    try {
							JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
							// 得到状态码。
							String code = jsonObject2.optString("code");
							// 消息
							String msg = jsonObject2.optString("msg");
							if(code.equals("0")){
								// On code "0" the bean is flipped in place and its count moves by
								// one, then the adapter redraws. Example: laud "5" with is_laud
								// "0" becomes laud "6" with is_laud "1". A failed request leaves
								// the bean unchanged.
								int Number = Integer.parseInt(lookListBean.getLaud());
								String isNewLaud;
								int addNum;
								if(isLaud.equals("0")){
									isNewLaud="1";
									addNum=Number+1;
								}else {
									isNewLaud="0";
									addNum=Number-1;
								}
								lookListBean.setIs_laud(isNewLaud);
								lookListBean.setLaud(addNum+"");
								mAdapter.notifyDataSetChanged();
							}else{
								showToast(msg+"");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				

				}
			});

		}

		//获取距离高考天数
		private void getDayNumber(){
			// The server's "data" string is shown as-is in the countdown view. Tapping that view
			// scrolls to the top.
			ShowUtils.startProgressDialog(mContext, "正在加载...");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.GET_DAY_NUMBER, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							Log.e("dx", "高考天数获取失败");
							ShowUtils.stopProgressDialog();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
								// 得到状态码。
								String code = jsonObject2.optString("code");
								// 消息
								String msg = jsonObject2.optString("msg");
								if (code.equals("0")) {
									String data = jsonObject2.optString("data");
									mExamination_time.setText(data + "");
								} else {
									showToast(msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();

							}
							ShowUtils.stopProgressDialog();
						}
					});
		}
		
		//功能区列表
		private void getFunctionList() {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, 
					NetUtils.MAIN_URL+NetUtils.GET_FUNCTION_LIST,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						    Log.e("dx", "首页功能区列表获取失败");
							ShowUtils.stopProgressDialog();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject2 = new JSONObject(
										responseInfo.result.toString());
								// 返回状态码
								String code = jsonObject2.optString("code");
								// 返回信息
								String msg = jsonObject2.optString("msg");
								// A non-empty function list shows the server-driven grid and hides
								// the two fixed shortcut rows. An empty list does the opposite, so
								// the fixed rows act as the fallback.
								if (code.equals("0")) {
								
									mFunctionList = new ArrayList<FunctionBean>();
									mFunctionList = JsonUtils.getFuncList(responseInfo.result.toString());
									if(mFunctionList.size()>0){
																	
										FunAdapter = new Function_Adapter(mFunctionList, mContext);
										mFunction_gridView.setAdapter(FunAdapter);
										mFunction_gridView.setVisibility(View.VISIBLE);
										mLayout_OneFun.setVisibility(View.GONE);
										mLayout_TwoFun.setVisibility(View.GONE);
									}else{
										mFunction_gridView.setVisibility(View.GONE);
										mLayout_OneFun.setVisibility(View.VISIBLE);
										mLayout_TwoFun.setVisibility(View.VISIBLE);
									}
									
									
									
								} else {
									showToast(msg);

								}

							} catch (JSONException e) {
								e.printStackTrace();

							}
							ShowUtils.stopProgressDialog();
						}
					});
		}
		
		
		//讨论问答列表
				private void getAskList() {
					HttpUtils httpUtils = new HttpUtils();
					
					httpUtils.send(HttpRequest.HttpMethod.POST,
							NetUtils.MAIN_URL+NetUtils.HOME_ASKLIST,  new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Log.e("dx", "首页问答列表失败");
									ShowUtils.stopProgressDialog();
									
									// A failed request hides the whole hot-question section, both
									// its header layout and the horizontal list.
									mHot_question_lay.setVisibility(View.GONE);
									mHotAsk_ListView.setVisibility(View.GONE);
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
								     
									try {
										JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
										String code = jsonObject2.optString("code");
										String msg = jsonObject2.optString("msg");

										
										if (code.equals("0")) 
										{
											// The section is shown only when the response has at
											// least one question. Its rows are then passed to the
											// adapter.
											mHot_AskList = JsonUtils.getHomeAskList(responseInfo.result.toString());
											
											if(mHot_AskList.size()<=0){
												
												mHot_question_lay.setVisibility(View.GONE);
												mHotAsk_ListView.setVisibility(View.GONE);
											}else {
												
												mHot_question_lay.setVisibility(View.VISIBLE);
												mHotAsk_ListView.setVisibility(View.VISIBLE);
												mHotAsk_Adapter.addData(mHot_AskList);
											}
											
										}
										else 
										{
											showToast(msg);
										}

									} catch (JSONException e) {
										e.printStackTrace();

									}
									ShowUtils.stopProgressDialog();
								}
							});
				}
				
				
				
		
		//高考头条
		private void getTop() {
			ShowUtils.startProgressDialog(mContext, "正在加载...");
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.GET_TOP, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							Log.e("dx", "高考头条获取失败");
							ShowUtils.stopProgressDialog();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject2 = new JSONObject(
										responseInfo.result.toString());
								// 得到状态码。
								String code = jsonObject2.optString("code");
								// 消息
								String msg = jsonObject2.optString("msg");
								if (code.equals("0")) {
									// Headlines are dealt alternately into two rows through isAdd.
									// Each row gets a fresh TopAdapter and is started, so both
									// rows scroll independently.
									mTopList = JsonUtils.getTopList(responseInfo.result.toString());
									mTopList_One.clear();
									mTopList_Two.clear();

									// 头条交替分到两行显示
									if (mTopList.size() > 0) {
										for (int i = 0; i < mTopList.size(); i++) {
											if (isAdd) {
												mTopList_One.add(mTopList.get(i));
												isAdd = false;
											} else {
												mTopList_Two.add(mTopList.get(i));
												isAdd = true;
											}
										}
									}
									TopAdapter adapter1 = new TopAdapter(
											mTopList_One,mContext );
									mTop_one.setAdapter(adapter1);

									TopAdapter adapter2 = new TopAdapter(
											mTopList_Two,  mContext);
									mTop_Two.setAdapter(adapter2);
									mTop_one.start();
									mTop_Two.start();
								} else {
									showToast(msg + "");
								}

							} catch (JSONException e) {
								e.printStackTrace();

							}
							ShowUtils.stopProgressDialog();
						}
					});
		}
		
         
		/**检测手机当前网络并监听变化**/
		@Override
		public void onNetChange() {
			// A state of 0 only shows the network toast; any other state re-runs init() to rebuild
			// the page.
			if (NetUtil.getNetworkState(mContext) == 0) {
				showToast("请检查您的网络");
			}
			else
			{
				init();
			}
		}
		
		/**判断是否第一次进入 **/
		private void setFirstLayout() {
			// The flag is saved before the overlay is added, so the guide shows only once even if
			// the app closes while it is up.
			PreferenceUtils.setPrefBoolean(mContext, "isHome", false);
			isHome = false;
			
			windowManager = getActivity().getWindowManager();
			 //引导图
            img = new ImageView(mContext); 
			//设置布局参数
			img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(R.drawable.home);
			
			// The guide is an opaque application-level window sized to the full screen at the
			// top-left, so it covers the whole activity until tapped.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.OPAQUE;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = ScreenUtils.getScreenWidth(mContext);
			params.height = ScreenUtils.getScreenHeight(mContext);
			windowManager.addView(img, params);
   
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				     //点击关闭引导图
					 windowManager.removeView(img); 
				}
			});

		}
		
        /** 评分提示 **/
		private void showDialog(final int contrast) {
			// Dialog type 2 is the rating prompt. Both buttons push Contrast forward by a
			// different amount; confirming also opens the store page for this package through the
			// fragment's startActivity.
			dialog = new EmbellishDialog(mContext, 2, new EmbellishDialog.CancelButtonOnClickListener() {
				
				@Override
				public void cancelButtonOnClick() {
					PreferenceUtils.setPrefInt(mContext, "Contrast", contrast+12);
				}
			}, new EmbellishDialog.ConfirmButtonOnClickListener() {
				
				@Override
				public void confirmButtonOnClick() {
					PreferenceUtils.setPrefInt(mContext, "Contrast", contrast+54);
					
						Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					
				}
			});
			
		   dialog.setCanceledOnTouchOutside(false);
		   dialog.setTitle("评论");
		   dialog.setContent("祝可爱的朋友们高考金榜题名，帮助与陪伴大家是我们最开心的事情～");
		   dialog.show();
			
		}

		
		/** 提示更新 判断当前版本是否为最新*/
		private void getNewVision(){
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					NetUtils.MAIN_URL+NetUtils.VERSION_UPDATE,
					new RequestCallBack<String>() {
				
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.e("dx", "检测新版本失败");
							
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
								// 得到状态码。
								String code = jsonObject2.optString("code");
								// 消息
								String msg = jsonObject2.optString("msg");
								if(code.equals("0"))
								{
									// The server's version string is parsed as an int and compared
									// with the installed versionCode. The update dialog appears
									// only when the server's number is strictly greater.
									JSONObject jsonObject3 = jsonObject2.optJSONObject("data");
									
									//服务器已发布版本
									String VisionCode = jsonObject3.optString("version");
									
									//提示更新的内容
									String UpdateContent = jsonObject3.optString("content");
									
									/** 当前版本号 */
									info = manager.getPackageInfo(mContext.getPackageName(), 0);
									int version = info.versionCode;
									
									int NetCode = Integer.parseInt(VisionCode);
									
									if(NetCode>version)
									{
										showUpdate(mContext, UpdateContent);
									}
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
			});
		}
		

        /** Dialog 弹出更新框 **/
		public static void showUpdate(final Context mContext, String UpdateContent) {
			// Dialog type 1 is the update prompt. Cancel does nothing, and confirm opens the store
			// page for this package. An empty UpdateContent is replaced with a default message;
			// either text gets a leading space.
			EmbellishDialog dialog = new EmbellishDialog(mContext, 1,	new EmbellishDialog.CancelButtonOnClickListener() {
						@Override
						public void cancelButtonOnClick() {
							
						}
				 } , new EmbellishDialog.ConfirmButtonOnClickListener() {
						@Override
						public void confirmButtonOnClick() {
							Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
				}
				});
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle("有新版本啦");
			if(!UpdateContent.equals(""))
			{
				dialog.setContent(" "+UpdateContent);
			}
			else
			{
				dialog.setContent(" 新版本上线啦,快去更新吧");
			}
			
			dialog.show();
		}

}
