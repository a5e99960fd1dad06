/*
 * Shows the lowest admission scores that schools set for a chosen province, filtered by subject
 * type (文科/理科), year and a score range. Each filter is picked in a popup anchored under the filter
 * bar. A pick updates one of the query fields (CityId, TypeId, Year, LowMark, HighMark) and calls
 * getSchoolList with page "1", which replaces the list. Pull-to-load asks SchoolListMore for the
 * page held in intpage, and every fresh query resets intpage to 2. Refresh and load-more run
 * through mHandler after a 2-second delay. A UserId of "0" is treated as not logged in, which
 * blocks refreshing and sends row taps to the login screen.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Mark_Popwindow_Adapter;
import com.zenratro.examination.adapter.School_CityListView_Adapter;
import com.zenratro.examination.adapter.School_Line_List_Adapter;
import com.zenratro.examination.adapter.School_Popwindow_Adapter;
import com.zenratro.examination.bean.MarkBean;
import com.zenratro.examination.bean.School_City_Bean;
import com.zenratro.examination.bean.School_Line_Select_Bean;
import com.zenratro.examination.bean.School_PopwindowBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.zenratro.examination.view.SideBar;
import com.zenratro.examination.view.XListView;
import com.zenratro.examination.widget.CharacterParser;
import com.zenratro.examination.widget.PinyinComparator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own header and filter clicks, and for XListView pull-to-refresh and pull-to-load
 * gestures.
 */
public class School_Line_Select_Activity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView mFinish;
    private LinearLayout mLinePop_layout, mCity_Pop_layout, mMark_Pop_layout;
    /**
     * Page is the load-more page number as a string; LineSchoolUrl is rebuilt on each share tap
     * from the current province id.
     */
    private String Page, UserId, CityName, TypeName, LineSchoolUrl;
    private ImageView mIv_Share, mLineType_img, mLineBatch_img, mLineCity_img, mLine_mark_img;
    private ListView mLinePopListView, mCityPopListView;
    private UmengShare_utils umengShareUtils;
    /**
     * Title and body text handed to UmengShare_utils together with the share link.
     */
    private String LineSchoolTitle = "查一查：各大高校在本省市的录取最低分是多少？", LineSchoolContent = "高考倒计时，你的成绩离你心中的那所大学还有多远？一键查询";
    private TextView mSchoolLine_list_msg, mLine_tv_type, dialog, mLine_tv_city, mLine_tv_batch;
    private XListView mSchoolLine_List_listview;
    private School_Line_List_Adapter mAdapter;
    private LinearLayout mLineLay_type, mLineLay_city, mLineLay_batch, mLineLay_mark;
    private PopupWindow LinepopupWindow, LinecityPopupWindow, LineMarkPopupWindow;
    /**
     * Option lists built in initValue. They are fields, so the ischecked flags set by a popup
     * persist into the next time that popup opens.
     */
    private List<School_PopwindowBean> mTypelist, mBatchlist;
    private List<School_City_Bean> mCityList;
    private List<MarkBean> mMarkList;
    /**
     * Rows of the current result. getSchoolList replaces this reference and SchoolListMore appends
     * to it.
     */
    private List<School_Line_Select_Bean> mSchoolList = new ArrayList<School_Line_Select_Bean>();
    /**
     * Copies of mCityList carrying a pinyin sort letter. The city popup shows and flags these
     * copies, not mCityList.
     */
    private List<School_City_Bean> SourceDateList = new ArrayList<School_City_Bean>();
    private CharacterParser characterParser;
    private Mark_Popwindow_Adapter mMarkadapter;
    private PinyinComparator pinyinComparator;
    private EditText inLow, inHigh;
    private TextView mBtn_ok;
    private SideBar sideBar;
    private GridView mMark_gridview;
    /**
     * intpage is the next page load-more will ask for. It starts at 2 because every getSchoolList
     * call already loads page 1.
     */
    private int start = 0, intpage = 2;
    /**
     * Keeps a second load-more from being queued while one delayed runnable is pending.
     */
    private boolean MoreSilde = true;
    private Handler mHandler;
    /**
     * Current query filters. LowMark and HighMark of "0" mean no score limit, as the OK handler of
     * the score popup sends them. onCreate overwrites CityId and TypeId from preferences.
     */
    private String CityId = "0", TypeId = "1", Year = "2016", LowMark = "0", HighMark = "0";
    /**
     * Static, so the refresh count carries over to later instances of this activity in the same
     * process.
     */
    private static int refreshCnt = 0;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_line_select);
        // "0" is the not-logged-in marker that the item click, refresh and load-more checks
        // compare against.
        UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
        // Province and subject come from the saved user profile, so the first query and the header
        // labels match the user's last settings.
        CityId = PreferenceUtils.getPrefString(this, "UserCityNameId", "1");
        CityName = PreferenceUtils.getPrefString(this, "UserCityName", "北京");
        TypeId = PreferenceUtils.getPrefString(this, "UserSubjectId", "1");
        TypeName = PreferenceUtils.getPrefString(this, "UserSubjectName", "理科");

        init();
    }

    @Override
    protected void initView() {
        mFinish = (ImageView) findViewById(R.id.line_school_finish);
        mIv_Share = (ImageView) findViewById(R.id.school_line_share);
        mSchoolLine_list_msg = (TextView) findViewById(R.id.line_school_list_msg);
        mSchoolLine_List_listview = (XListView) findViewById(R.id.line_school_list_listview);
        mLineLay_type = (LinearLayout) findViewById(R.id.line_type);
        mLineType_img = (ImageView) findViewById(R.id.line_type_img);
        mLine_tv_batch = (TextView) findViewById(R.id.line_tv_batch);
        mLineLay_batch = (LinearLayout) findViewById(R.id.line_batch);
        mLineBatch_img = (ImageView) findViewById(R.id.line_batch_img);
        mLine_tv_type = (TextView) findViewById(R.id.line_tv_type);
        mLineLay_city = (LinearLayout) findViewById(R.id.line_city);
        mLineCity_img = (ImageView) findViewById(R.id.line_city_img);
        mLine_tv_city = (TextView) findViewById(R.id.line_tv_city);
        mLineLay_mark = (LinearLayout) findViewById(R.id.line_mark);
        mLine_mark_img = (ImageView) findViewById(R.id.line_mark_img);
        // Pull-to-load stays off until a first page returns at least 10 rows; getSchoolList
        // switches it on.
        mSchoolLine_List_listview.setPullLoadEnable(false);
        mSchoolLine_List_listview.setXListViewListener(this);
        // onRefresh, onLoadMore and onDestroy all use this handler, so it must exist before any
        // pull gesture.
        mHandler = new Handler();
    }

    @Override
    protected void initValue() {
        // filledData uses characterParser, so it must be assigned before SourceDateList is built
        // below.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The adapter is bound before the first request, so the success callback always has an
        // adapter to fill.
        mAdapter = new School_Line_List_Adapter(mSchoolList, this);
        mSchoolLine_List_listview.setAdapter(mAdapter);
        // The first request runs before the option lists exist. It uses the preference values and
        // the field default Year "2016", with no score limit.
        getSchoolList(UserId, CityId, Year, TypeId, LowMark, HighMark, "1");
        // Each id here is the prov_id sent to the server when that province is picked.
        mCityList = new ArrayList<School_City_Bean>();
        mCityList.add(new School_City_Bean("1", "北京", false));
        mCityList.add(new School_City_Bean("2", "天津", false));
        mCityList.add(new School_City_Bean("3", "上海", false));
        mCityList.add(new School_City_Bean("4", "重庆", false));
        mCityList.add(new School_City_Bean("5", "河北", false));
        mCityList.add(new School_City_Bean("6", "河南", false));
        mCityList.add(new School_City_Bean("7", "山东", false));
        mCityList.add(new School_City_Bean("8", "山西", false));
        mCityList.add(new School_City_Bean("9", "安徽", false));
        mCityList.add(new School_City_Bean("10", "江西", false));
        mCityList.add(new School_City_Bean("11", "江苏", false));
        mCityList.add(new School_City_Bean("12", "浙江", false));
        mCityList.add(new School_City_Bean("13", "湖北", false));
        mCityList.add(new School_City_Bean("14", "湖南", false));
        mCityList.add(new School_City_Bean("15", "广东", false));
        mCityList.add(new School_City_Bean("16", "广西", false));
        mCityList.add(new School_City_Bean("17", "云南", false));
        mCityList.add(new School_City_Bean("18", "贵州", false));
        mCityList.add(new School_City_Bean("19", "四川", false));
        mCityList.add(new School_City_Bean("20", "陕西", false));
        mCityList.add(new School_City_Bean("21", "青海", false));
        mCityList.add(new School_City_Bean("22", "宁夏", false));
        mCityList.add(new School_City_Bean("23", "黑龙江", false));
        mCityList.add(new School_City_Bean("24", "吉林", false));
        mCityList.add(new School_City_Bean("25", "辽宁", false));
        mCityList.add(new School_City_Bean("26", "西藏", false));
        mCityList.add(new School_City_Bean("27", "新疆", false));
        mCityList.add(new School_City_Bean("28", "内蒙古", false));
        mCityList.add(new School_City_Bean("29", "海南", false));
        mCityList.add(new School_City_Bean("30", "福建", false));
        mCityList.add(new School_City_Bean("31", "甘肃", false));
        mCityList.add(new School_City_Bean("32", "港澳台", false));
        // Copies the provinces with sort letters and orders them with PinyinComparator, so the
        // popup lists them by pinyin initial.
        SourceDateList = filledData(mCityList);
        Collections.sort(SourceDateList, pinyinComparator);

        // These ids are sent as the "wl" parameter.
        mTypelist = new ArrayList<School_PopwindowBean>();
        mTypelist.add(new School_PopwindowBean("1", "文科", false));
        mTypelist.add(new School_PopwindowBean("2", "理科", false));
        // For years the name, not the id, becomes Year and is sent as "syear".
        mBatchlist = new ArrayList<School_PopwindowBean>();
        mBatchlist.add(new School_PopwindowBean("1", "2016", false));
        mBatchlist.add(new School_PopwindowBean("2", "2015", false));
        mBatchlist.add(new School_PopwindowBean("3", "2014", false));
        mBatchlist.add(new School_PopwindowBean("4", "2013", false));
        mBatchlist.add(new School_PopwindowBean("5", "2012", false));
        mBatchlist.add(new School_PopwindowBean("6", "2011", false));
        mBatchlist.add(new School_PopwindowBean("7", "2010", false));

        // Each preset holds the low and high text copied into the edit fields. A high of "*" marks
        // the open top range and becomes "0" on OK.
        mMarkList = new ArrayList<MarkBean>();
        mMarkList.add(new MarkBean("1", "650以上", "650", "*", false));
        mMarkList.add(new MarkBean("2", "550-650", "550", "650", false));
        mMarkList.add(new MarkBean("3", "450-550", "450", "550", false));
        mMarkList.add(new MarkBean("4", "350-450", "350", "450", false));
        mMarkList.add(new MarkBean("5", "250-350", "250", "350", false));
        mMarkList.add(new MarkBean("6", "250以下", "0", "250", false));
        // Header labels start from the preference values and the default year.
        mLine_tv_city.setText("" + CityName);
        mLine_tv_type.setText("" + TypeName);
        mLine_tv_batch.setText("" + Year);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login id on every resume, so a login finished in Login_Activity applies to
        // taps and refresh without recreating this screen.
        UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
    }

    @Override
    protected void initListener() {
        mFinish.setOnClickListener(this);
        mIv_Share.setOnClickListener(this);
        mLineLay_city.setOnClickListener(this);
        mLineLay_type.setOnClickListener(this);
        mLineLay_batch.setOnClickListener(this);
        mLineLay_mark.setOnClickListener(this);
        mSchoolLine_List_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!UserId.equals("0")) {
                    // position 0 is the list's header view
                    School_Line_Select_Bean bean = mSchoolList.get(position-1);
                    String SchoolId = bean.getId();
                    // Detail title built from the tapped school's title and passed along with the
                    // content line in the bundle.
                    String SchoolTitle = "高考升学帮-" + bean.getTitle() + "高考录取分数线";
                    String SchoolContent = "大学及专业历年分数线查询。";
                    Bundle mBundle = new Bundle();
                    mBundle.putString("userId", UserId);
                    mBundle.putString("schoolId", SchoolId);
                    mBundle.putString("schoolTitle", SchoolTitle);
                    mBundle.putString("schoolContent", SchoolContent);
                    launchActivity(School_DeatilsActivity.class, mBundle);
                } else {
                    launchActivity(Login_Activity.class, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_school_finish:
                finish();
                break;
            case R.id.school_line_share:
                // The share link carries the current province id, so the shared page matches the
                // province being viewed.
                LineSchoolUrl = "http://app.example/Share/school_scoreLine_ranking.html?prov_id=" + CityId;
                umengShareUtils = new UmengShare_utils(School_Line_Select_Activity.this, LineSchoolContent, LineSchoolUrl, LineSchoolTitle);
                umengShareUtils.share();
                break;
            case R.id.line_city:
                // The arrow flips up while a popup is open. The popup's dismiss listener flips it
                // back down.
                mLineCity_img.setImageResource(R.drawable.icon_s_up);
                cityShowPopupWindow(SourceDateList);
                break;
            case R.id.line_type:
                mLineType_img.setImageResource(R.drawable.icon_s_up);
                showPopupWindow(mTypelist, 0);
                break;
            case R.id.line_batch:
                mLineBatch_img.setImageResource(R.drawable.icon_s_up);
                showPopupWindow(mBatchlist, 1);
                break;
            case R.id.line_mark:
                mLine_mark_img.setImageResource(R.drawable.icon_s_up);
                markShowPopupWindow(mMarkList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any refresh or load-more runnable still waiting out its 2-second delay, so none
        // runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Ends the XListView header and footer animations and stamps the refresh time. Every delayed
     * runnable calls it on both the logged-in and logged-out paths.
     */
    private void onLoad() {
        mSchoolLine_List_listview.stopRefresh();
        mSchoolLine_List_listview.stopLoadMore();
        mSchoolLine_List_listview.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    public void onRefresh() {
        // Work is deferred 2000 ms and runs on the main thread through mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = ++refreshCnt;
                // Resets paging so the next load-more after a refresh asks for page 2.
                intpage = 2;
                if (UserId.equals("0")) {
                    onLoad();
                    showToast("您还没有登录,请先登录");
                } else {
                    // getSchoolList is asynchronous, so onLoad and the toast run before the new
                    // rows arrive.
                    getSchoolList(UserId, CityId, Year, TypeId, LowMark, HighMark, "1");
                    onLoad();
                    showToast("最新院校列表已为您呈现");
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Only the first pull starts a runnable. Further pulls are ignored until that runnable
        // resets the flag.
        if (MoreSilde) {
            MoreSilde = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // intpage only grows when SchoolListMore gets a non-empty page. A failed or
                    // empty request makes the next pull ask for the same page again.
                    Page = "" + intpage;
                    if (UserId.equals("0")) {
                        onLoad();
                        showToast("您还没有登录,请先登录");
                    } else {
                        SchoolListMore(UserId, CityId, Year, TypeId, LowMark, HighMark, Page);
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                    }
                    // The guard is released once the request is sent, not when its response
                    // arrives.
                    MoreSilde = true;
                }
            }, 2000);
        }
    }

    /**
     * One popup serves two lists. posi 0 edits the subject type and posi 1 edits the year, and
     * onClick passes the matching list for each.
     */
    private void showPopupWindow(final List<School_PopwindowBean> mlists, final int posi) {

        // The layout and popup are rebuilt on every open, so stale views from the previous popup
        // are never reused.
        mLinePop_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popwindow_list, null);

        mLinePopListView = (ListView) mLinePop_layout.findViewById(R.id.popList);

        School_Popwindow_Adapter adapter = new School_Popwindow_Adapter(mlists, this);

        mLinePopListView.setAdapter(adapter);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Focusable popup of full display width; the height is then reduced to wrap its content.
        LinepopupWindow = new PopupWindow(mLinePop_layout, display.getWidth(), display.getHeight(), true);
        LinepopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LinepopupWindow.showAsDropDown(findViewById(R.id.line_choice_layout));

        mLinePopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: posi 1 and a tap at position 2 set Year to "2014", change the label,
                // and request syear 2014 page 1.
                switch (posi) {
                    case 0:
                        for (int i = 0; i < mTypelist.size(); i++) {
                            mTypelist.get(i).setIschecked(false);
                        }
                        // mlists is the same list object as mTypelist or mBatchlist, so this flag
                        // lands in the list that was just cleared.
                        mlists.get(position).setIschecked(true);
                        mLineType_img.setImageResource(R.drawable.icon_s_up);
                        TypeId = mTypelist.get(position).getId();
                        mLine_tv_type.setText("" + mTypelist.get(position).getName());
                        getSchoolList(UserId, CityId, Year, TypeId, LowMark, HighMark, "1");
                        break;
                    case 1:
                        for (int i = 0; i < mBatchlist.size(); i++) {
                            mBatchlist.get(i).setIschecked(false);
                        }
                        mlists.get(position).setIschecked(true);
                        mLineBatch_img.setImageResource(R.drawable.icon_s_up);
                        Year = mBatchlist.get(position).getName();
                        mLine_tv_batch.setText("" + Year);
                        getSchoolList(UserId, CityId, Year, TypeId, LowMark, HighMark, "1");
                        break;
                    default:
                        break;
                }
                // Closing after the request means the arrows reset while the progress dialog is
                // shown.
                closePopupWindow();
            }
        });

        // A touch on the popup's root closes it. Returning false leaves the touch unconsumed.
        mLinePop_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopupWindow();
                return false;
            }
        });

        // Also runs when the focusable popup is dismissed by an outside touch or the back key, so
        // the arrows reset on every close path.
        LinepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLineType_img.setImageResource(R.drawable.icon_s_down);
                mLineBatch_img.setImageResource(R.drawable.icon_s_down);
                mLine_mark_img.setImageResource(R.drawable.icon_s_down);
            }
        });
    }

    /**
     * Called with SourceDateList, so single-select flags and the chosen id come from the sorted
     * copies.
     */
    private void cityShowPopupWindow(final List<School_City_Bean> mCitylist) {
        mCity_Pop_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popwindow_city, null);
        mCityPopListView = (ListView) mCity_Pop_layout.findViewById(R.id.cityList);
        sideBar = (SideBar) mCity_Pop_layout.findViewById(R.id.sidrbar);
        dialog = (TextView) mCity_Pop_layout.findViewById(R.id.dialog);
        School_CityListView_Adapter adapter = new School_CityListView_Adapter(this, mCitylist);
        mCityPopListView.setAdapter(adapter);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        LinecityPopupWindow = new PopupWindow(mCity_Pop_layout, display.getWidth(), display.getHeight(), true);
        LinecityPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LinecityPopupWindow.showAsDropDown(findViewById(R.id.line_choice_layout));

        mCityPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first, so only the tapped province stays checked.
                for (int i = 0; i < mCitylist.size(); i++) {
                    mCitylist.get(i).setIschecked(false);
                }
                mCitylist.get(position).setIschecked(true);
                mLineCity_img.setImageResource(R.drawable.icon_s_up);
                // The popup closes before the new id is read. Both values come from mCitylist,
                // which outlives the popup.
                closeCityPopWindow();
                // Example: tapping the 上海 entry sends prov_id "3", whatever its position in the
                // sorted list.
                CityId = mCitylist.get(position).getId();
                mLine_tv_city.setText("" + mCitylist.get(position).getName());
                getSchoolList(UserId, CityId, Year, TypeId, LowMark, HighMark, "1");
            }
        });

        mCity_Pop_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeCityPopWindow();
                return false;
            }
        });

        LinecityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLineCity_img.setImageResource(R.drawable.icon_s_down);
            }
        });
    }

    /**
     * Grid presets only fill the two edit fields. The query is sent only when the OK button is
     * pressed.
     */
    private void markShowPopupWindow(final List<MarkBean> mMarklist) {
        mMark_Pop_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popwindow_mark, null);
        inLow = (EditText) mMark_Pop_layout.findViewById(R.id.low_mark);
        inHigh = (EditText) mMark_Pop_layout.findViewById(R.id.high_mark);
        mBtn_ok = (TextView) mMark_Pop_layout.findViewById(R.id.btn_ok);
        mMark_gridview = (GridView) mMark_Pop_layout.findViewById(R.id.mark_gridview);
        mMarkadapter = new Mark_Popwindow_Adapter(mMarklist, this);
        mMark_gridview.setAdapter(mMarkadapter);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        LineMarkPopupWindow = new PopupWindow(mMark_Pop_layout, display.getWidth(), display.getHeight(), true);
        LineMarkPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LineMarkPopupWindow.showAsDropDown(findViewById(R.id.line_choice_layout));

        mMark_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping "550-650" puts "550" and "650" in the fields and checks that
                // preset.
                String low = mMarklist.get(position).getmLow();
                String high = mMarklist.get(position).getmHigh();
                inLow.setText(low);
                inHigh.setText(high);
                for (int i = 0; i < mMarklist.size(); i++) {
                    mMarklist.get(i).setIscheck(false);
                }
                mMarklist.get(position).setIscheck(true);
                // Redraws the grid so the check mark moves to the tapped preset.
                mMarkadapter.notifyDataSetChanged();
            }
        });

        mBtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getLow = inLow.getText().toString();
                String getHigh = inHigh.getText().toString();
                // If either field is blank, the score filter is dropped: presets are unchecked and
                // both marks become "0".
                if (getLow.equals("") || getHigh.equals("")) {
                    for (int i = 0; i < mMarklist.size(); i++) {
                        mMarklist.get(i).setIscheck(false);
                    }
                    LowMark = "0";
                    HighMark = "0";
                    getSchoolList(UserId, CityId, Year, TypeId, "0", "0", "1");
                } else {
                    // "*" stands for an open upper bound, sent as "0"
                    if (getHigh.equals("*")) {
                        HighMark = "0";
                        LowMark = getLow;
                    } else {
                        LowMark = getLow;
                        HighMark = getHigh;
                    }
                    // Typed text is sent as entered. The shown code does no numeric or order check
                    // of low against high.
                    getSchoolList(UserId, CityId, Year, TypeId, LowMark, HighMark, "1");
                }
                mLine_mark_img.setImageResource(R.drawable.icon_s_up);
                closeMarkPopWindow();
            }
        });

        // Unlike the other two popups, this one has no root touch listener, so it closes only
        // through OK, an outside touch or back.
        LineMarkPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mLine_mark_img.setImageResource(R.drawable.icon_s_down);
            }
        });
    }

    /**
     * Each close helper resets all four arrows, dismisses its popup, clears the field and sets
     * window alpha back to 1. The null and isShowing checks make a second call a no-op, for
     * example a root touch followed by an item tap.
     */
    private void closePopupWindow() {
        if (LinepopupWindow != null && LinepopupWindow.isShowing()) {
            mLineCity_img.setImageResource(R.drawable.icon_s_down);
            mLineType_img.setImageResource(R.drawable.icon_s_down);
            mLineBatch_img.setImageResource(R.drawable.icon_s_down);
            mLine_mark_img.setImageResource(R.drawable.icon_s_down);

            LinepopupWindow.dismiss();
            LinepopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    private void closeCityPopWindow() {
        if (LinecityPopupWindow != null && LinecityPopupWindow.isShowing()) {
            mLineCity_img.setImageResource(R.drawable.icon_s_down);
            mLineType_img.setImageResource(R.drawable.icon_s_down);
            mLineBatch_img.setImageResource(R.drawable.icon_s_down);
            mLine_mark_img.setImageResource(R.drawable.icon_s_down);

            LinecityPopupWindow.dismiss();
            LinecityPopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    private void closeMarkPopWindow() {
        if (LineMarkPopupWindow != null && LineMarkPopupWindow.isShowing()) {
            mLineCity_img.setImageResource(R.drawable.icon_s_down);
            mLineType_img.setImageResource(R.drawable.icon_s_down);
            mLineBatch_img.setImageResource(R.drawable.icon_s_down);
            mLine_mark_img.setImageResource(R.drawable.icon_s_down);

            LineMarkPopupWindow.dismiss();
            LineMarkPopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Builds new beans copying id, name and checked flag, and adds a sort letter from the first
     * character of getSelling's result. substring(0, 1) needs that result to be non-empty.
     */
    private List<School_City_Bean> filledData(List<School_City_Bean> date) {
        List<School_City_Bean> mSortList = new ArrayList<School_City_Bean>();

        for (int i = 0; i < date.size(); i++) {
            School_City_Bean sortModel = new School_City_Bean();
            sortModel.setName(date.get(i).getName());
            sortModel.setId(date.get(i).getId());
            sortModel.setIschecked(date.get(i).isIschecked());
            String pinyin = characterParser.getSelling(date.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Only a single A–Z letter is kept; anything else groups the province under "#".
            // Example: a result starting with "b" gives "B".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Sends a page-1 query with a progress dialog and replaces the shown rows with the result.
     * Every filter change, refresh and the first load go through here.
     */
    private void getSchoolList(String UserId, String prov_id, String years, String wl, String low, String high, String page) {
        ShowUtils.startProgressDialog(this, "正在加载...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("prov_id", prov_id);
        params.addBodyParameter("syear", years);
        params.addBodyParameter("wl", wl);
        params.addBodyParameter("min_score", low);
        params.addBodyParameter("max_score", high);
        params.addBodyParameter("page", page);
        // Form POST mapping: prov_id is the province, syear the year, wl the subject type,
        // min_score and max_score the score range, and page the page number.
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELECT_SCHOOL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        Log.e("dx", "获取学校列表失败");
                        ShowUtils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String code = "", msg = "";
                        try {
                            // If parsing fails, code stays "", so the else branch shows the empty
                            // msg as a toast.
                            JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
                            code = jsonObject2.optString("code");
                            msg = jsonObject2.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // "0" is the success code. Any other code shows the server's msg.
                        if (code.equals("0")) {
                            if (mSchoolList.size() > 0) {
                                mSchoolList.clear();
                            }
                            // The field is pointed at a newly parsed list. The rows reach the
                            // adapter only through addData below.
                            mSchoolList = JsonUtils.getSchoolLineList(responseInfo.result.toString());
                            // A new query restarts paging, so the next load-more asks for page 2.
                            intpage = 2;
                            // Fewer than 10 rows is treated as the last page. Example: 7 rows turn
                            // pull-to-load off, and 10 rows turn it on.
                            if (mSchoolList.size() >= 10) {
                                mSchoolLine_List_listview.setPullLoadEnable(true);
                            } else {
                                mSchoolLine_List_listview.setPullLoadEnable(false);
                            }
                            // With no rows the message view replaces the list.
                            if (mSchoolList.size() <= 0) {
                                mSchoolLine_list_msg.setVisibility(View.VISIBLE);
                                mSchoolLine_List_listview.setVisibility(View.GONE);
                            } else {
                                mSchoolLine_list_msg.setVisibility(View.GONE);
                                mSchoolLine_List_listview.setVisibility(View.VISIBLE);
                                mAdapter.addData(mSchoolList);
                            }
                        } else {
                            showToast(msg);
                        }
                        // The dialog is stopped on both the success and error-code paths.
                        ShowUtils.stopProgressDialog();
                    }
                });
    }

    /**
     * Same request as getSchoolList for a later page, but with no progress dialog, and the result
     * is appended.
     */
    private void SchoolListMore(String UserId, String prov_id, String years, String wl, String low, String high, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("prov_id", prov_id);
        params.addBodyParameter("syear", years);
        params.addBodyParameter("wl", wl);
        params.addBodyParameter("min_score", low);
        params.addBodyParameter("max_score", high);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SELECT_SCHOOL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // On failure it only logs; intpage is unchanged, so the next pull asks for
                        // the same page.
                        Log.e("dx", "获取学校列表更多失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String code = "", msg = "";
                        try {
                            JSONObject jsonObject2 = new JSONObject(responseInfo.result.toString());
                            code = jsonObject2.optString("code");
                            msg = jsonObject2.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Rows of the requested page, filled only when the server reports success.
                        List<School_Line_Select_Bean> mMore = new ArrayList<School_Line_Select_Bean>();
                        if (code.equals("0")) {
                            mMore.clear();
                            mMore = JsonUtils.getSchoolLineList(responseInfo.result.toString());
                            if (mMore.size() > 0) {
                                for (int i = 0; i < mMore.size(); i++) {
                                    mSchoolList.add(mMore.get(i));
                                }
                                // The whole accumulated list, not just the new page, is handed to
                                // the adapter.
                                mAdapter.addData(mSchoolList);
                                // The page advances only after rows arrive. Example: a non-empty
                                // page 2 makes the next pull ask for page 3.
                                intpage++;
                            } else {
                                // An empty page means no more rows. Pull-to-load stays enabled,
                                // and intpage stays the same.
                                showToast("所有院校信息已经为您呈现");
                            }
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }
}
