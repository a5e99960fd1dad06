/*
 * Hosts the app's five bottom tabs as radio buttons and swaps a fragment into one container
 * whenever the checked button changes. Every switch goes through onCheckedChanged. onResume picks
 * a tab index, either restored from saved state or taken from a push extra on the launching
 * intent, and reloadPage checks the matching button, which then triggers the swap. Fragments come
 * from a FragmentPagerAdapter keyed by the button's view id and stay attached, with only the
 * chosen one left visible. Two broadcast receivers refresh the information and Q&A fragments, each
 * resume asks the server whether to show the red dot, and two back presses within two seconds
 * exit.
 */
package com.zenratro.examination.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.fragment.MainCommunityFragment;
import com.zenratro.examination.fragment.MainHomeFragment;
import com.zenratro.examination.fragment.MainInformationFragment;
import com.zenratro.examination.fragment.MainMineFragment;
import com.zenratro.examination.fragment.MainVolunteerFragment;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity
 * 应用程序主要操作入口
 */
public class MainTabActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public RadioButton btn_main_home;

    public RadioButton btn_main_interact;

    public RadioButton btn_main_volunteer;

    public RadioButton btn_main_information;

    public RadioButton btn_main_mine;
    public int mIndex;
    public MainHomeFragment mainhomeFragment;
    public MainCommunityFragment mainPromotionFragment;
    public MainInformationFragment mainSearchFragment;
    public MainVolunteerFragment mainVolunteerFragment;
    public MainMineFragment mainMineFragment;
    /**
     * Broadcast action strings; a sender must use exactly these texts for the receivers below to
     * react.
     */
    private final String ACTION_NAME = "资讯分类列表";
    private final String ACTION_FLAG = "问答列表";
    private ViewGroup mContainer;
    /**
     * Current tab index, 0 home, 1 Q&A, 2 volunteer, 3 information, 4 mine; reloadPage maps it to
     * a button and it is saved under "index".
     */
    private int saveIndex = 0;
    /**
     * Time in milliseconds of the last first back press; starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    private Bundle bundle;

    /**
     * Push marker read from the launching intent's extras; "0" means no tab was requested.
     */
    private String isPush = "0";

    private String UserId;

    private ImageView mMine_red_point;   //小红点

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新资讯分类列表
            if (intent.getAction().equals(ACTION_NAME)) {

                // mainSearchFragment is only assigned once the adapter has built the information
                // tab.
                mainSearchFragment.setPage();
            }
        }
    };

    private BroadcastReceiver mCircleBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新问答列表
            if (intent.getAction().equals(ACTION_FLAG)) {

                // mainPromotionFragment is only assigned once the adapter has built the Q&A tab.
                mainPromotionFragment.setCirclePage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        //获取点击通知栏传来的信息
        bundle = this.getIntent().getExtras();

        init();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        registerReceiver(mBroadcastReceiver, myIntentFilter);

        //注册问答广播
        IntentFilter circleIntentFilter = new IntentFilter();
        circleIntentFilter.addAction(ACTION_FLAG);
        registerReceiver(mCircleBroadcastReceiver, circleIntentFilter);
        // Only the index is restored here; the tab itself is selected later by reloadPage in
        // onResume.
        if (savedInstanceState != null) {
            saveIndex = savedInstanceState.getInt("index");
        }

        // Tells the Umeng push SDK that the app has started.
        PushAgent.getInstance(this).onAppStart();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Falls back to "0" when no user is stored, so the red-dot check is still sent.
        UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
        getNews(UserId);

        //获取点击通知栏传来的信息
        if (bundle != null) {
            // A missing "isPush" extra becomes "0" below, so the comparisons that follow never run
            // on null.
            isPush = bundle.getString("isPush");
            if (isPush == null) {
                isPush = "0";
            }
        }
        // Push values "1" to "4" pick that tab index directly, and "5" opens the Q&A tab and its
        // circle page. Each branch clears bundle and isPush so a later resume does not jump again.
        // Any other value keeps saveIndex as it is.
        if (isPush.equals("3")) {

            saveIndex = 3;
            bundle = null;
            isPush = "0";
        } else if (isPush.equals("2")) {

            saveIndex = 2;
            bundle = null;
            isPush = "0";
        } else if (isPush.equals("4")) {

            saveIndex = 4;
            bundle = null;
            isPush = "0";
        } else if (isPush.equals("1")) {

            saveIndex = 1;
            bundle = null;
            isPush = "0";
        } else if (isPush.equals("5")) {

            // Checking the button first makes the adapter build the Q&A fragment, so
            // mainPromotionFragment is set before setCirclePage is called.
            btn_main_interact.setChecked(true);
            mainPromotionFragment.setCirclePage();
            saveIndex = 1;
            bundle = null;
            isPush = "0";
        }
        // Checking the button runs onCheckedChanged, which does the fragment swap. For example,
        // isPush "3" gives saveIndex 3, which checks btn_main_information.
        reloadPage(saveIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores only the tab index, which onCreate reads back.
        outState.putInt("index", saveIndex);
    }

    @Override
    protected void initView() {
        mContainer = (ViewGroup) findViewById(R.id.container);
        btn_main_home = (RadioButton) findViewById(R.id.btn_main_home);

        btn_main_interact = (RadioButton) findViewById(R.id.btn_main_interact);

        btn_main_information = (RadioButton) findViewById(R.id.btn_main_information);

        btn_main_mine = (RadioButton) findViewById(R.id.btn_main_mine);

        btn_main_volunteer = (RadioButton) findViewById(R.id.btn_main_volunteer);

        mMine_red_point = (ImageView) findViewById(R.id.mine_red_point);
    }

    @Override
    protected void initValue() {


    }

    @Override
    protected void initListener() {
        btn_main_home.setOnCheckedChangeListener(this);
        btn_main_interact.setOnCheckedChangeListener(this);
        btn_main_information.setOnCheckedChangeListener(this);
        btn_main_mine.setOnCheckedChangeListener(this);
        btn_main_volunteer.setOnCheckedChangeListener(this);
    }

    /**
     * onCheckedChanged passes a button's view id as the position, so getItem switches on R.id
     * values. FragmentPagerAdapter calls getItem only when no fragment with that id's tag is
     * attached yet, so each tab is built once and then reused, and the fragment fields are
     * assigned at that point.
     */
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            Bundle b = new Bundle();
            // "TAG" holds the position, which here is the button's view id and not 0 to 4.
            b.putInt("TAG", position);
            switch (position) {
                case R.id.btn_main_home:     //首页
                    mainhomeFragment = new MainHomeFragment();
                    mainhomeFragment.setArguments(b);
                    return mainhomeFragment;
                case R.id.btn_main_interact:  //问答
                    mainPromotionFragment = new MainCommunityFragment();
                    mainPromotionFragment.setArguments(b);
                    return mainPromotionFragment;
                case R.id.btn_main_volunteer: //志愿
                    mainVolunteerFragment = new MainVolunteerFragment();
                    mainVolunteerFragment.setArguments(b);
                    return mainVolunteerFragment;
                case R.id.btn_main_information:   //资讯
                    mainSearchFragment = new MainInformationFragment();
                    mainSearchFragment.setArguments(b);
                    return mainSearchFragment;
                case R.id.btn_main_mine:      //我的
                    mainMineFragment = new MainMineFragment();
                    mainMineFragment.setArguments(b);
                    return mainMineFragment;
                default:
                    return new MainHomeFragment();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    /**
     * Maps a tab index to its radio button; an index outside 0 to 4 changes nothing. Checking the
     * button is what triggers the fragment swap.
     */
    private void reloadPage(int index) {
        switch (index) {
            case 0:    //首页
                btn_main_home.setChecked(true);
                break;
            case 1:     //问答
                btn_main_interact.setChecked(true);
                break;
            case 2:    //志愿
                btn_main_volunteer.setChecked(true);
                break;
            case 3:    //资讯
                btn_main_information.setChecked(true);
                break;
            case 4:    //我的
                btn_main_mine.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a button also calls this method with isChecked false; those calls are
        // ignored.
        if (isChecked) {
            Bundle bun = new Bundle();
            bun.putInt("tag", mIndex);

            // All five buttons are cleared and the chosen one is checked again, so exactly one
            // stays checked. CompoundButton does not notify again for the button whose listener is
            // running, so re-checking buttonView here does not recurse.
            btn_main_home.setChecked(false);
            btn_main_interact.setChecked(false);
            btn_main_volunteer.setChecked(false);
            btn_main_information.setChecked(false);
            btn_main_mine.setChecked(false);


            // Keeps saveIndex in step with the button, so a saved state or a later resume returns
            // to the same tab.
            switch (buttonView.getId()) {
                case R.id.btn_main_home:     //首页
                    saveIndex = 0;
                    btn_main_home.setChecked(true);

                    break;
                case R.id.btn_main_interact:   //问答
                    saveIndex = 1;
                    btn_main_interact.setChecked(true);

                    break;
                case R.id.btn_main_volunteer:   //志愿
                    saveIndex = 2;
                    btn_main_volunteer.setChecked(true);

                    break;
                case R.id.btn_main_information:   //资讯
                    saveIndex = 3;

                    btn_main_information.setChecked(true);
                    break;
                case R.id.btn_main_mine:  //我的
                    saveIndex = 4;
                    btn_main_mine.setChecked(true);

                    break;
            }
            // Looks up the fragment tagged with this view id, or creates it through getItem and
            // adds it to mContainer in a pending transaction.
            Fragment fragment = (Fragment) mFragmentPagerAdapter.instantiateItem(mContainer, buttonView.getId());
            // Adds "tag" to the same arguments bundle that getItem created.
            fragment.getArguments().putInt("tag", mIndex);
            // Marks this fragment as the visible one; finishUpdate then commits the pending
            // transaction so fragment.getView() is in mContainer for the loop below.
            mFragmentPagerAdapter.setPrimaryItem(mContainer, 0, fragment);
            mFragmentPagerAdapter.finishUpdate(mContainer);
            // The adapter never detaches a tab, so their views stack in mContainer: only the
            // chosen one shows.
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                mContainer.getChildAt(i).setVisibility(mContainer.getChildAt(i) == fragment.getView() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Fragments that want raw touch events; they add and remove themselves through the two methods
     * below.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MainTabActivity.MyTouchListener>();

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     *
     * @param listener
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    /**
     * 提供给Fragment通过getActivity()方法来注销自己的触摸事件的方法
     *
     * @param listener
     */
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each event before normal dispatch. Their results are
        // ignored, so they cannot consume it.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    /**
     * 两秒内连按两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = false;
        // Only the back key's down action is taken over; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a first press at 10000 ms shows the toast and stores 10000. A second
            // press at 11500 ms is 1500 ms later, which is within 2000, so the app exits. A second
            // press at 12500 ms is 2500 ms later, so it shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出高考升学帮");
                exitTime = System.currentTimeMillis();
            } else {
                // Logs out through the application before the process is ended.
                DSApplication.logout();
                System.exit(0);
            }
            isTrue = true;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    /**
     * Asks the server whether the mine tab's red dot should show. The result is applied
     * asynchronously in the callback, and a failure only logs.
     */
    private void getNews(String userId) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId);
        http.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.CHECK_NEWS, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {

                        Log.e("dx", "检测新消息失败");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        JSONObject jsonObject2;
                        try {
                            jsonObject2 = new JSONObject(responseInfo.result.toString());
                            String code = jsonObject2.optString("code");
                            jsonObject2.optString("msg");

                            // Only code "0" touches the dot. Any other code leaves it as it was.
                            if (code.equals("0")) {
                                JSONObject jsonArray = jsonObject2.optJSONObject("data");
                                String red = jsonArray.optString("redDot");

                                // redDot "1" shows the dot. Any other value hides it with
                                // INVISIBLE, which keeps its layout space.
                                if (red.equals("1")) {
                                    mMine_red_point.setVisibility(View.VISIBLE);
                                    Log.e("dx", "有" + red);
                                } else {
                                    mMine_red_point.setVisibility(View.INVISIBLE);
                                    Log.e("dx", "没有" + red);
                                }


                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                    }

                });
    }
}
