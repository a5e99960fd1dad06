/*
 * Shows the circles followed by the user whose id arrives in the "OutherId" intent extra, fetched
 * page by page from the follow-circle endpoint with xUtils POST requests. Page 1 is requested by
 * initValue and on pull-to-refresh. That reply replaces mDataList and gets a new adapter.
 * Load-more requests the page held in intpage, appends the reply to mDataList and advances intpage
 * only when items came back. Pull-to-load is turned on only when page 1 returns at least 10 items.
 * Tapping a row opens Circle_Home_Activity with that circle's id.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.adapter.Circle_Follow_Adapter;
import com.zenratro.examination.bean.Com_AllBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Self_Center_List_Activity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    private ImageView mFollow_back;
    private TextView mFollow_circle_msg;
    private XListView mListView;
    private Circle_Follow_Adapter mAdapter;
    private Handler mHandler;

    /**
     * Static, so the count is shared by every instance of this activity and survives while the
     * process lives. Each refresh increments it and copies it into start.
     */
    private static int refreshCnt = 0;

    private String Page;
    private int start = 0;

    /**
     * Next page for load-more. It starts at 2 because page 1 is loaded by initValue, and onRefresh
     * resets it to 2.
     */
    private int intpage = 2;

    /**
     * Backs the adapter and the item-click lookup. A successful page-1 reply swaps in a newly
     * parsed list, so the adapter must be rebuilt over that list.
     */
    private List<Com_AllBean> mDataList = new ArrayList<Com_AllBean>();

    private String User_Id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_center_circle_list_layout);

        // Read before init() so the id is set when initValue sends it.
        User_Id = getIntent().getStringExtra("OutherId");

        init();
    }

    @Override
    protected void initView() {

        mFollow_back = (ImageView) findViewById(R.id.follow_back);

        mFollow_circle_msg = (TextView) findViewById(R.id.follow_circle_msg);

        mListView = (XListView) findViewById(R.id.self_center_listview);
        // Load-more stays off until page 1 shows there may be more than one page.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        // Runs the delayed refresh and load-more work, 2000 ms after the gesture.
        mHandler = new Handler();
    }

    @Override
    protected void initValue() {

        getFollowCircle(User_Id, "1");

    }

    @Override
    protected void initListener() {

        mFollow_back.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 is the list header
                Com_AllBean mTem = mDataList.get(position - 1);
                // The tapped bean's id is passed on as the "Circle_Id" extra.
                Intent it = new Intent(Self_Center_List_Activity.this,
                        Circle_Home_Activity.class);
                it.putExtra("Circle_Id", mTem.getId());
                startActivity(it);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Drops any refresh or load-more runnable still pending, so it does not run after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the current time. Callers run it
     * right after queuing a request, not when the reply arrives.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pre-increment, so the third refresh in a process sets start to 3.
                start = ++refreshCnt;
                // After page 1 is reloaded, the next load-more asks for page 2 again.
                intpage = 2;
                getFollowCircle(User_Id, "1");
                onLoad();
                showToast("最新圈子已为您呈现");
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Page is built as a string when the gesture starts; for example, intpage 3 gives "3".
        Page = intpage + "";
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFollowCircleMore(User_Id, Page);
                mAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Posts user_id and page with a progress dialog, which both callbacks close. On success the
     * adapter is rebuilt from the reply.
     */
    private void getFollowCircle(String UserId, String page) {

        ShowUtils.startProgressDialog(Self_Center_List_Activity.this, "正在加载...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("page", page);


        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_FOLLOW_CIRCLE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("dx", "关注圈子列表失败");
                ShowUtils.stopProgressDialog();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject2;
                String code = "";
                String msg = "";
                try {
                    // If parsing fails, code stays "" and the else branch shows a toast with an
                    // empty msg.
                    jsonObject2 = new JSONObject(responseInfo.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only code "0" counts as success; any other code shows the server's msg.
                if (code.equals("0")) {
                    mDataList = JsonUtils.getUserFollowCircle(responseInfo.result.toString());

                    // A full page of 10 or more items enables pull-to-load. For example, 10 items
                    // enable it and 9 disable it.
                    if (mDataList.size() >= 10) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }

                    // With no items the empty message is shown and the list is hidden. Otherwise a
                    // new adapter is set.
                    if (mDataList.size() <= 0) {
                        mFollow_circle_msg.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mAdapter = new Circle_Follow_Adapter(mDataList, Self_Center_List_Activity.this);
                        mListView.setAdapter(mAdapter);
                    }
                } else {
                    showToast(msg);
                }
                ShowUtils.stopProgressDialog();
            }
        });

    }

    /**
     * Same request as getFollowCircle, but the parsed items are appended to mDataList instead of
     * replacing it.
     */
    private void getFollowCircleMore(String UserId, String page) {

        ShowUtils.startProgressDialog(Self_Center_List_Activity.this, "正在加载...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("page", page);


        httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_USER_FOLLOW_CIRCLE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("dx", "关注圈子列表失败");
                ShowUtils.stopProgressDialog();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject2;
                String code = "";
                String msg = "";
                try {
                    jsonObject2 = new JSONObject(responseInfo.result.toString());
                    code = jsonObject2.optString("code");
                    msg = jsonObject2.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<Com_AllBean> mMore = new ArrayList<>();

                if (code.equals("0")) {
                    mMore.clear();
                    mMore = JsonUtils.getUserFollowCircle(responseInfo.result.toString());
                    // A non-empty page is appended and intpage is advanced; for example, after
                    // page 2 succeeds the next load-more asks for 3. An empty page leaves intpage
                    // as it is and shows the "all circles shown" toast.
                    if (mMore.size() > 0) {
                        for (int i = 0; i < mMore.size(); i++) {
                            mDataList.add(mMore.get(i));
                        }
                        mAdapter.notifyDataSetChanged();
                        intpage++;
                    } else {
                        showToast("所有圈子已为您呈现");
                    }

                } else {
                    showToast(msg);
                }
                ShowUtils.stopProgressDialog();
            }
        });

    }
}
