/*
 * Runs a search screen with two panels that swap places. The idle panel shows hot-search tags from
 * the server and history tags read from the local database. The result panel holds a five-page
 * ViewPager with one result fragment per category. Submitting a query by the keyboard search
 * action or by tapping a tag switches to the result panel and sends five independent POST
 * requests, all for page "1". Each successful response is parsed and pushed into its fragment.
 * Clearing the input returns to the idle panel and reloads the history, and tab clicks and page
 * swipes stay in step through setCurrentItem and the underline animation in onPageSelected.
 */
package com.zenratro.examination.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.bean.Com_AskBean;
import com.zenratro.examination.bean.Search_CardBean;
import com.zenratro.examination.bean.Search_InforBean;
import com.zenratro.examination.bean.Search_MajorBean;
import com.zenratro.examination.bean.Search_SchoolBean;
import com.zenratro.examination.bean.Tag;
import com.zenratro.examination.fragment.Search_Fragment_Ask;
import com.zenratro.examination.fragment.Search_Fragment_Card;
import com.zenratro.examination.fragment.Search_Fragment_Information;
import com.zenratro.examination.fragment.Search_Fragment_Magor;
import com.zenratro.examination.fragment.Search_Fragment_School;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.view.ClearEditText;
import com.zenratro.examination.view.TagListView;
import com.zenratro.examination.widget.TagView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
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
 * 首页搜索
 *
 */
public class Home_SearchActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TextView mTv_finish;
    /**
     * Idle panel holding the hot and history tags; every code path that shows it also hides
     * mContent_bg, and the reverse.
     */
    private LinearLayout mLayout_bg;
    /**
     * Result panel wrapping the tab labels and the ViewPager.
     */
    private LinearLayout mContent_bg;
    private ClearEditText mSchool_content;//搜索输入框
    private TextView mTv_search_school;//学校
    private TextView mTv_search_major;//专业
    private TextView mTv_search_card;//帖子
    private TextView mTv_search_information;//资讯
    private TextView mTv_search_ask;//问答
    private ViewPager mSearch_ViewPager;
    /**
     * Underline under the active tab label; it is moved by a TranslateAnimation rather than by
     * relayout.
     */
    private TextView mTv_search_sub_line;

    /**
     * Order of this list fixes the page indices used by onClick: card 0, information 1, school 2,
     * major 3, ask 4.
     */
    private List<Fragment> mSearchFragmentList;
    /**
     * Each fragment is also kept in its own field so the network callbacks can hand results
     * straight to it without going through the adapter.
     */
    private Search_Fragment_Card card;
    private Search_Fragment_Information infor;
    private Search_Fragment_School school;
    private Search_Fragment_Magor major;
    private Search_Fragment_Ask ask;
    private FragmentManager fragmentManager;
    /**
     * Page index the underline was last animated to; it starts at 0, which matches the first page
     * the ViewPager shows.
     */
    private int currentIndex = 0;

    private TagListView mTagListView;
    /**
     * Replaced wholesale by the parsed server list each time getHotSearch succeeds.
     */
    private List<Tag> mHotTags = new ArrayList<Tag>();
    private TagListView mHistory_tagview;
    /**
     * Reassigned from the database by getSearchContent; it can become null when findAll returns
     * null.
     */
    private List<Tag> mHistoryTags = new ArrayList<Tag>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_activity);
        init();
    }

    @Override
    protected void initView() {
        // Every view lookup happens here, and initValue and initListener dereference these fields,
        // so this method must run before them.
        mTv_finish = (TextView) findViewById(R.id.tv_finish);

        mLayout_bg = (LinearLayout) findViewById(R.id.layout_bg);
        mContent_bg = (LinearLayout) findViewById(R.id.content_bg);

        mSchool_content = (ClearEditText) findViewById(R.id.school_content);//搜索输入框

        mTv_search_school = (TextView) findViewById(R.id.tv_search_school);//学校
        mTv_search_major = (TextView) findViewById(R.id.tv_search_major);//专业
        mTv_search_card = (TextView) findViewById(R.id.tv_search_card);//帖子
        mTv_search_information = (TextView) findViewById(R.id.tv_search_information);//资讯
        mTv_search_ask = (TextView) findViewById(R.id.tv_search_ask);//问答

        mSearch_ViewPager = (ViewPager) findViewById(R.id.search_viewpager);//viewpager滑动界面

        mTv_search_sub_line = (TextView) findViewById(R.id.tv_search_sub_line);//游标

        mHistory_Title = (TextView) findViewById(R.id.History_Title);
        mTagListView = (TagListView) findViewById(R.id.hottagview);//热点搜索
        mHistory_tagview = (TagListView) findViewById(R.id.History_tagview);//搜索历史
    }

    @Override
    protected void initValue() {
        // Fragments are created once per activity instance and reused for every query, so each new
        // result set replaces the previous one inside the same fragment.
        mSearchFragmentList = new ArrayList<Fragment>();
        card = new Search_Fragment_Card();
        infor = new Search_Fragment_Information();
        school = new Search_Fragment_School();
        major = new Search_Fragment_Magor();
        ask = new Search_Fragment_Ask();


        mSearchFragmentList.add(card);
        mSearchFragmentList.add(infor);
        mSearchFragmentList.add(school);
        mSearchFragmentList.add(major);
        mSearchFragmentList.add(ask);

        fragmentManager = getSupportFragmentManager();
        // The adapter reads mSearchFragmentList on demand, so the list has to be filled before the
        // adapter is attached, as done above.
        mSearch_ViewPager.setAdapter(new FragmentAdapter(fragmentManager));
        // With five pages, a limit of 5 keeps every page alive, so no result fragment is destroyed
        // while the user swipes between tabs.
        mSearch_ViewPager.setOffscreenPageLimit(5);

        // The screen opens on the idle panel; the result panel stays hidden until a query is
        // submitted.
        mLayout_bg.setVisibility(View.VISIBLE);//默认显示当前布局
        mContent_bg.setVisibility(View.GONE);

        // The hot tags arrive asynchronously, while the history tags are read synchronously from
        // the database on the next line.
        getHotSearch();
        getSearchContent();
    }

    @Override
    protected void initListener() {
        mTv_finish.setOnClickListener(this);

        mTv_search_school.setOnClickListener(this);
        mTv_search_major.setOnClickListener(this);
        mTv_search_card.setOnClickListener(this);
        mTv_search_information.setOnClickListener(this);
        mTv_search_ask.setOnClickListener(this);

        mSearch_ViewPager.setOnPageChangeListener(this);

        // Tapping a hot tag runs a full search with the tag title and also records that title in
        // the local history.
        mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                // Stored in the shared field because the text watcher and the search action read
                // the same value.
                mInContent = tag.getTitle().toString();
                if (!mInContent.equals("")) {
                    // setText fires afterTextChanged before the panel switch below; because the
                    // text is not empty, the watcher leaves the panels alone.
                    mSchool_content.setText(mInContent);
                    mLayout_bg.setVisibility(View.GONE);
                    mContent_bg.setVisibility(View.VISIBLE);
                    // Each of the five requests runs on its own and may finish in any order; the
                    // page number is passed as the string "1".
                    searchSchool(mInContent, 1 + "");
                    searchMajorList(mInContent, 1 + "");
                    searchCardList(mInContent, 1 + "");
                    searchInforList(mInContent, 1 + "");
                    searchAskList(mInContent, 1 + "");
                    saveSearchContent(mInContent);
                }

            }

        });

        // Same flow as a hot tag, except nothing is saved, because the tapped title was loaded
        // from history.
        mHistory_tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                mInContent = tag.getTitle().toString();
                if (!mInContent.equals("")) {
                    mSchool_content.setText(mInContent);
                    mLayout_bg.setVisibility(View.GONE);
                    mContent_bg.setVisibility(View.VISIBLE);
                    searchSchool(mInContent, 1 + "");
                    searchMajorList(mInContent, 1 + "");
                    searchCardList(mInContent, 1 + "");
                    searchInforList(mInContent, 1 + "");
                    searchAskList(mInContent, 1 + "");
                }
            }
        });

        mSchool_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field matters here, for example after the clear button or deleting
                // the last character; it brings back the idle panel.
                mInContent = mSchool_content.getText().toString();
                if ((mInContent.length()) == 0) {
                    mLayout_bg.setVisibility(View.VISIBLE);
                    mContent_bg.setVisibility(View.GONE);
                    // Reloading here lets queries saved since the panel was last shown appear as
                    // history tags.
                    getSearchContent();
                }
            }
        });

        mSchool_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索按钮
                    mInContent = mSchool_content.getText().toString();
                    if (mInContent.length() > 0) {
                        mLayout_bg.setVisibility(View.GONE);
                        mContent_bg.setVisibility(View.VISIBLE);
                        searchSchool(mInContent, 1 + "");
                        searchMajorList(mInContent, 1 + "");
                        searchCardList(mInContent, 1 + "");
                        searchInforList(mInContent, 1 + "");
                        searchAskList(mInContent, 1 + "");
                        saveSearchContent(mInContent);
                    } else {
                        mLayout_bg.setVisibility(View.VISIBLE);
                        mContent_bg.setVisibility(View.GONE);
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state rather than forcing it hidden;
                    // HIDE_NOT_ALWAYS is the hide flag passed with the toggle.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Cached width of the underline in pixels; 0 means it has not been read yet.
     */
    private int lineW;

    @Override
    public void onClick(View v) {
        // Tab label clicks only change the page; the underline then moves through onPageSelected,
        // which the pager calls on the change.
        switch (v.getId()) {
            case R.id.tv_finish://取消
                finish();
                break;
            case R.id.tv_search_card://帖子
                mSearch_ViewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_search_information://资讯
                mSearch_ViewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_search_school://学校
                mSearch_ViewPager.setCurrentItem(2, true);
                break;
            case R.id.tv_search_major://专业
                mSearch_ViewPager.setCurrentItem(3, true);
                break;
            case R.id.tv_search_ask://问答
                mSearch_ViewPager.setCurrentItem(4, true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The width is read lazily because a view reports 0 before layout, and by the first page
        // change the layout has been done.
        if (lineW == 0)
            lineW = mTv_search_sub_line.getWidth();
        Animation translateAnimation;
        // TranslateAnimation offsets are measured from the view's laid-out spot at the first tab.
        // The current position is therefore currentIndex*lineW. When the same index is reported
        // again, the line slides in from the first tab to it: with lineW 120 and index 2, it goes
        // from 0 to 240.
        if (arg0 == currentIndex) {
            translateAnimation = new TranslateAnimation(0, currentIndex * lineW, 0, 0);
        } else {
            // Moves the line between pages: going from page 1 to page 3 with lineW 120 animates
            // from 120 to 360.
            translateAnimation = new TranslateAnimation(currentIndex * lineW, arg0 * lineW, 0, 0);
        }
        currentIndex = arg0;
        // Without fillAfter the view would snap back to the first tab when the animation ends,
        // since its layout position never changes.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(100);
        mTv_search_sub_line.startAnimation(translateAnimation);
    }

    /**
     * Serves the pre-built fragments from mSearchFragmentList by position, so the page count is
     * always the list size, five here.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(
                FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return mSearchFragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return mSearchFragmentList.size();
        }

    }


    /**
     * Most recent query text, written by both tag listeners, the text watcher and the search
     * action.
     */
    private String mInContent;
    private TextView mHistory_Title;

    //查询专业列表
    private void searchMajorList(final String search, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_MAJOR_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("dx", "搜索专业列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String code = "";
                String msg = "";
                try {
                    // If the body is not valid JSON, the exception is only printed; code stays ""
                    // so the else branch runs and shows an empty msg.
                    JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code.equals("0")) {
                    List<Search_MajorBean> mlist = new ArrayList<Search_MajorBean>();
                    mlist = JsonUtils.searchMajorList(arg0.result.toString());
                    // search is final so this callback can pass the same query text to the
                    // fragment along with the parsed list.
                    major.updateListView(mlist, search);
                } else {
                    showToast(msg);
                }

            }
        });
    }

    //查询资讯列表
    private void searchInforList(final String search, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_SEARCH_INFORMATION, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("dx", "搜索资讯列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code.equals("0")) {
                    List<Search_InforBean> mList = new ArrayList<Search_InforBean>();
                    mList = JsonUtils.getSearchInforList(arg0.result.toString());
                    // This fragment takes the query first and the list second, the reverse of the
                    // other four updateListView calls.
                    infor.updateListView(search, mList);
                } else {
                    showToast(msg);
                }

            }
        });
    }

    //问答搜索列表
    private void searchAskList(final String search, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_ASK_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("dx", "搜索问答列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code.equals("0")) {
                    List<Com_AskBean> mList = new ArrayList<Com_AskBean>();
                    mList = JsonUtils.getCom_AskList(arg0.result.toString());
                    ask.updateListView(mList, search);
                } else {
                    showToast(msg);
                }

            }
        });
    }

    //搜索帖子列表
    private void searchCardList(final String search, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_CARD_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("dx", "搜索帖子列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code.equals("0")) {
                    List<Search_CardBean> mList = new ArrayList<Search_CardBean>();
                    mList = JsonUtils.searchCardList(arg0.result.toString());
                    card.updateListView(mList, search);
                } else {
                    showToast(msg);
                }

            }
        });
    }

    //搜索学校列表
    private void searchSchool(final String search, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("search", search);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.SEARCH_SCHOOL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("dx", "搜索学校列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code.equals("0")) {
                    List<Search_SchoolBean> mList = new ArrayList<Search_SchoolBean>();
                    mList = JsonUtils.searchSchoolList(arg0.result.toString());
                    school.updateListView(mList, search);
                } else {
                    // Appending "" turns a null msg into the text "null" instead of passing null
                    // to showToast.
                    showToast(msg + "");
                }
            }
        });
    }

    //查询热点搜索列表
    private void getHotSearch() {
        // Uses the send overload without RequestParams, so the request carries no form fields.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_HOT_SEARCH, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("dx", "热门搜索列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String code = "";
                String msg = "";
                try {
                    JSONObject jsonObject2 = new JSONObject(arg0.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (code.equals("0")) {
                    // On success the tag view is filled straight from the parsed list; a failure
                    // only logs and leaves the previous tags in place.
                    mHotTags = JsonUtils.HotSearch(arg0.result.toString());
                    mTagListView.setTags(mHotTags);
                } else {
                    showToast(msg + "");
                }
            }
        });
    }


    /**
     * 保存用户输入的搜索内容至本地
     *
     * @param str
     */
    private void saveSearchContent(String str) {
        // Empty input is rejected here as well as by the callers, so an empty tag is never
        // written.
        if (!str.equals("")) {
            try {
                List<Tag> allBean = new ArrayList<Tag>();
                // findAll returns null when nothing is stored, which goes to the plain save in the
                // else branch.
                allBean = DSApplication.instance.dbUtils.findAll(Tag.class);
                if (allBean != null) {
                    boolean isAdd = true;
                    // Scans every stored title; one exact, case-sensitive match is enough to skip
                    // saving the query.
                    for (int i = 0; i < allBean.size(); i++) {
                        if (allBean.get(i).getTitle().equals(str)) {
                            isAdd = false;
                        }
                    }
                    // Keeps the history at no more than 10 rows. With 10 stored and a new query,
                    // the first row returned by findAll is deleted as the oldest, and the save
                    // below brings the count back to 10. A duplicate query deletes nothing.
                    if (isAdd && allBean.size() >= 10) {//已有10条时，先删除最老的一条再添加
                        int id = allBean.get(0).getId();
                        DSApplication.instance.dbUtils.deleteById(Tag.class, id);
                    }
                    if (isAdd) {//添加数据
                        Tag bean = new Tag(str);
                        // The new Tag holds only the title; its id is left for the database to
                        // set.
                        DSApplication.instance.dbUtils.save(bean);
                    }
                } else {
                    Tag bean = new Tag(str);
                    DSApplication.instance.dbUtils.save(bean);
                }
            } catch (DbException e) {
                // Database errors are only printed, so a failed save leaves the history as it was
                // and gives the user no message.
                e.printStackTrace();
            }
        } else {
            Log.e("dx", "输入为空不保存");
        }
    }


    /**
     * 获取用户本地的搜索历史记录
     */
    private void getSearchContent() {
        try {
            // The same Tag table that saveSearchContent writes is read here, so the history shows
            // at most 10 entries.
            mHistoryTags = DSApplication.instance.dbUtils.findAll(Tag.class);
            if (mHistoryTags != null) {
                mHistory_Title.setVisibility(View.VISIBLE);
                mHistory_tagview.setTags(mHistoryTags);
            } else {
                // A null result hides the history title; the tag view itself is not touched in
                // this branch.
                mHistory_Title.setVisibility(View.GONE);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
