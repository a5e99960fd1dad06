/*
 * Shows the signed-in user's followed circles in a horizontal strip and their collected posts in a
 * vertical list inside a pull-to-refresh scroll view, each filled by a POST that sends the stored
 * user id and a page number. Loading starts through lazyLoad once the view exists and the fragment
 * is visible; refresh reloads page 1 of both lists, while load-more requests the page held in
 * intpage and appends what comes back. Taps lead to circle, post-detail, profile, login or compose
 * screens, and a bottom-right dialog offers asking a question or writing a post. The user id,
 * reread in onResume with "0" meaning signed out, gates the initial load, refresh, compose actions
 * and the card callbacks for circle, praise and reply. Praise toggling posts to one of two
 * endpoints and patches the tapped bean in place.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Card_DeatilsActivity;
import com.zenratro.examination.activitys.Circle_Home_Activity;
import com.zenratro.examination.activitys.Circle_List_Activity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.Self_Home_Page_Activity;
import com.zenratro.examination.activitys.SendCardActivity;
import com.zenratro.examination.activitys.SendQuestion_Activity;
import com.zenratro.examination.adapter.Com_Circle_Adapter;
import com.zenratro.examination.adapter.Com_MyCircle_Adapter;
import com.zenratro.examination.bean.Circle_LookListBean;
import com.zenratro.examination.bean.Com_MyCirlceBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.port.ComCardAdapterInterface;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.NetworkUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.widget.HorizontalListView;
import com.zenratro.examination.widget.XScrollView;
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
 * 社区我的圈子
 * 
 */
@SuppressLint("InflateParams")
public class Com_Fragment_MyCircle extends Commu_BaseFragment implements
        View.OnClickListener {

    /**
     * Host activity, set in onCreateView and used as the context for dialogs, intents, adapters
     * and preference reads.
     */
    private Context mContent;
    // 控件
    private View view;
    private TextView mMore_Circle;// 更多圈子
    private ImageView mMy_Send_Card;// 我要发帖
    private HorizontalListView mIn_CircleListView;
    /**
     * Backs the horizontal strip. Each successful getCollectionCircle replaces it, and the strip's
     * click listener indexes it by position, so it must be the same list the strip's adapter
     * shows.
     */
    private List<Com_MyCirlceBean> mCircleList = new ArrayList<Com_MyCirlceBean>();
    private Com_MyCircle_Adapter mMyCircleAda;// 我的圈子
    private ListView mMyCircle_ListView;
    /**
     * Read from preferences in onResume with default "0"; every sign-in check in this class
     * compares it with "0".
     */
    private String UserId;
    /**
     * Collected posts. The first-page load replaces this list, load-more appends to it, and the
     * list click and reply callbacks read it by position.
     */
    List<Circle_LookListBean> mCollectionList = new ArrayList<Circle_LookListBean>();
    private Com_Circle_Adapter mFollowAdapter;
    /**
     * String form of intpage, sent as the page parameter on load-more.
     */
    private String Page;
    private ImageView mSend_Ask;
    private ImageView mClose;
    private ImageView mSend_Card; // 我要发帖
    private XScrollView mScrollView = null;
    /**
     * Dialog built by showView. The send_Ask, close and send_Card cases cancel it, and those three
     * views exist only inside its content.
     */
    private AlertDialog mShowAlert;
    private TextView mMycircle_list_msg;
    /**
     * Next page to request on load-more. It starts at 2 because the initial load and refresh fetch
     * page 1. Refresh resets it to 2, and it advances only when a load-more returns at least one
     * item; after successful requests for pages 2 and 3 it holds 4.
     */
    private int intpage = 2;
    /**
     * True once the view is inflated, and lazyLoad returns early while it is false. A successful
     * collection or circle load sets it back to false, so later visibility changes do not load
     * again.
     */
    private boolean isPrepared;
    /**
     * Ends the scroll view's animations one second after they are posted, whatever the network
     * result: what 1 stops the refresh and scrolls to the top, and what 2 stops load-more.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mScrollView.stopRefresh();
                mScrollView.smoothScrollTo(0, 0);
            } else if (msg.what == 2) {
                mScrollView.stopLoadMore();
            }
        };
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent; the view is kept so that initView can look up children in
        // it.
        view = inflater.inflate(R.layout.com_fragment_mycircle, null);
        mContent = getActivity();
        isViewPager = true;// 加入ViewPager标志
        isPrepared = true;
        // Covers a fragment that is already visible when its view is created; lazyLoad runs init
        // only if both flags allow it.
        lazyLoad();
        return view;
    }

    @Override
    protected void initView() {
        // The root view is made focusable in touch mode and takes focus as soon as the views are
        // bound.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        mMycircle_list_msg = (TextView) view
                .findViewById(R.id.mycircle_list_msg);
        mScrollView = (XScrollView) view.findViewById(R.id.MyScircle_scroll);
        mMore_Circle = (TextView) view.findViewById(R.id.more_circle);
        mMyCircle_ListView = (ListView) view
                .findViewById(R.id.myCircle_ListView);
        mIn_CircleListView = (HorizontalListView) view
                .findViewById(R.id.in_CircleListView);
        mMy_Send_Card = (ImageView) view.findViewById(R.id.my_send_card);
    }

    @Override
    protected void initValue() {
        // When UserId is "0", no progress dialog is shown and no request is sent, so the list
        // stays empty.
        if (!UserId.equals("0")) {
            // This dialog is closed by getCollectionCircle's success and error-code paths and by
            // either request's failure callback; getCollectionList's success path does not close
            // it.
            ShowUtils.startProgressDialog(mContent, "正在加载...");
            getCollectionList(UserId, "1");// 数据加载
            getCollectionCircle(UserId, "1");// 收藏的圈子数据加载
        }
        // The adapter is created whether or not the user is signed in, and initListener registers
        // its card callbacks on it. It starts with the current list object; a later page-1 load
        // replaces the field and hands the new list over through addData.
        mFollowAdapter = new Com_Circle_Adapter(mCollectionList, mContent);// 收藏数据显示
        mMyCircle_ListView.setAdapter(mFollowAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取用户ID
        UserId = PreferenceUtils.getPrefString(mContent, "UserId", "0");
    }

    @Override
    protected void initListener() {
        mMore_Circle.setOnClickListener(this);
        mMy_Send_Card.setOnClickListener(this);
        mIn_CircleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position indexes mCircleList directly. Flag "1" opens that circle's home with
                // its id, flag "2" opens the circle list with tagId "1", and any other flag does
                // nothing.
                Com_MyCirlceBean bean = mCircleList.get(position);
                if (bean.getFlag().equals("1")) {// 选择我的圈子
                    Intent intent = new Intent(mContent,
                            Circle_Home_Activity.class);
                    intent.putExtra("Circle_Id", bean.getId());
                    startActivity(intent);
                } else if (bean.getFlag().equals("2")) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("tagId", "1");
                    launchActivity(Circle_List_Activity.class, mBundle);
                }
            }

        });
        // 收藏的帖子单击事件
        mMyCircle_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Id, title and content of the tapped post are read from mCollectionList and
                // passed to the detail screen.
                String ArticleId = mCollectionList.get(position).getId();
                String Art_Title = mCollectionList.get(position).getTitle();
                String Art_Content = mCollectionList.get(position).getContent();
                // 传值
                Bundle mBundle = new Bundle();
                mBundle.putString("ArticleId", ArticleId);
                mBundle.putString("Article_Title", Art_Title);
                mBundle.putString("Article_Content", Art_Content);
                launchActivity(Card_DeatilsActivity.class, mBundle);
            }
        });
        mFollowAdapter
                .setComCardItemClick(new ComCardAdapterInterface.comCardCallback() {

                    @Override
                    public void inSelfHome(Circle_LookListBean comListBean) {
                        // This is the post author's id, not the signed-in user's; an author id of
                        // "0" shows a toast instead of the profile.
                        String userId = comListBean.getUser_Id();
                        if (!userId.equals("0")) {
                            Intent intent = new Intent();
                            intent.setClass(mContent,
                                    Self_Home_Page_Activity.class);
                            intent.putExtra("userId", userId);
                            mContent.startActivity(intent);
                        } else {
                            showToast("用户不存在");
                        }

                    }

                    @Override
                    public void enterCircle(Circle_LookListBean comListBean) {
                        // Entering a circle, praising and replying all need a signed-in user;
                        // otherwise the login screen opens.
                        if (!UserId.equals("0")) {
                            Intent circleIntent = new Intent(mContent,
                                    Circle_Home_Activity.class);
                            circleIntent.putExtra("Circle_Id",
                                    comListBean.getCircle_id());
                            mContent.startActivity(circleIntent);
                        } else {
                            launchActivity(Login_Activity.class, null);
                        }

                    }

                    @Override
                    public void clickPraise(Circle_LookListBean comListBean) {
                        // 点赞改变
                        if (!UserId.equals("0")) {
                            changePraise(comListBean, UserId);
                        } else {
                            launchActivity(Login_Activity.class, null);
                        }
                    }

                    @Override
                    public void clickReply(Circle_LookListBean comListBean,
                            int position) {
                        // The post fields are read from mCollectionList at the given position
                        // rather than from the passed bean. The extra "reply" = "1" is what sets
                        // this apart from a plain tap on the item.
                        if (!UserId.equals("0")) {
                            String ArticleId = mCollectionList.get(position)
                                    .getId();
                            String Art_Title = mCollectionList.get(position)
                                    .getTitle();
                            String Art_Content = mCollectionList
                                    .get(position).getContent();
                            // 传值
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

                });

        // 刷新事件监听
        mScrollView.setXScrollViewListener(new XScrollView.IXScrollViewListener() {

            @Override
            public void onRefresh() {
                // The refresh animation stops after one second, independent of the requests below.
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                // The page counter is reset before page 1 is reloaded, so the next load-more asks
                // for page 2 again.
                intpage = 2;
                if (!UserId.equals("0")) {
                    getCollectionCircle(UserId, "1");// 收藏的圈子数据加载
                    getCollectionList(UserId, "1");
                }
            }

            @Override
            public void onLoadMore() {
                handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
                // For example, intpage 3 becomes "3". This path sends the request without checking
                // UserId.
                Page = intpage + "";
                getCollectionMoreList(UserId, Page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // tagId "0" here, where the strip's flag-"2" item passes "1".
        case R.id.more_circle:// 更多圈子
            Bundle mBundle = new Bundle();
            mBundle.putString("tagId", "0");
            launchActivity(Circle_List_Activity.class, mBundle);
            break;
        case R.id.my_send_card:// 我要发帖
            showView();
            break;
        // This id and the two below live in the dialog's content view and get this listener in
        // showView.
        case R.id.send_Ask:// 我要提问
            if (NetworkUtil.isNetworkAvailable(mContent)) {
                if (!UserId.equals("0")) {
                    launchActivity(SendQuestion_Activity.class, null);
                } else {
                    launchActivity(Login_Activity.class, null);
                }
            } else {
                showToast("请检查您的网络");
            }
            // The dialog closes after the action, whether it navigated or only showed the network
            // toast.
            mShowAlert.cancel();
            break;
        case R.id.close:// 关闭选择框
            mShowAlert.cancel();
            break;
        case R.id.send_Card:// 我要发帖
            if (NetworkUtil.isNetworkAvailable(mContent)) {
                if (!UserId.equals("0")) {
                    launchActivity(SendCardActivity.class, null);
                } else {
                    launchActivity(Login_Activity.class, null);
                }
            } else {
                showToast("请检查您的网络");
            }
            mShowAlert.cancel();
            break;
        default:
            break;
        }
    }

    private void showView() {
        // A new dialog is built on each call, and mShowAlert points to the latest one.
        mShowAlert = new AlertDialog.Builder(mContent).create();
        mShowAlert.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window is positioned and given the custom content view,
        // so the inflated layout takes the place of the dialog's own content.
        mShowAlert.show();
        Window window = mShowAlert.getWindow();
        // Anchors the dialog to the bottom-right corner of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_com_sendcard, null);
        mSend_Ask = (ImageView) contentView.findViewById(R.id.send_Ask);
        mSend_Ask.setOnClickListener(this);
        mClose = (ImageView) contentView.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mSend_Card = (ImageView) contentView.findViewById(R.id.send_Card);
        mSend_Card.setOnClickListener(this);
        window.setContentView(contentView);
    }

    // 获取收藏列表数据
    private void getCollectionList(String UserId, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                NetUtils.MAIN_URL+NetUtils.GET_CIRCLE_COLLECTION, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("dx", "关注帖子列表失败");
                        ShowUtils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both strings default to "", so a body that is not JSON fails the code
                        // check and falls through to a toast with an empty message.
                        String code = "";
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            code = jsonObject.optString("code");
                            msg = jsonObject.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code.equals("0")) {
                            // Replaces the field with the freshly parsed page-1 list.
                            mCollectionList = JsonUtils.getLookList(responseInfo
                                    .result.toString());
                            // Ten or more items turn pull-to-load on, and fewer turn it off; for
                            // example, 7 items disable load-more.
                            if (mCollectionList.size() >= 10) {
                                mScrollView.setPullLoadEnable(true);
                            } else {
                                mScrollView.setPullLoadEnable(false);
                            }
                            // An empty result shows the message view and hides the list; a
                            // non-empty result does the reverse and passes the list to the
                            // adapter.
                            if (mCollectionList.size() <= 0) {
                                mMycircle_list_msg.setVisibility(View.VISIBLE);
                                mMyCircle_ListView.setVisibility(View.GONE);
                            } else {
                                mMycircle_list_msg.setVisibility(View.GONE);
                                mMyCircle_ListView.setVisibility(View.VISIBLE);
                                mFollowAdapter.addData(mCollectionList);
                            }
                            // Stops lazyLoad from running init again after data has arrived.
                            isPrepared = false;
                        }else {
                            showToast(msg);
                        }
                    }
                });
    }

    // 获取收藏更多数据
    private void getCollectionMoreList(String UserId, String page) {
        // Load-more opens its own progress dialog, which is closed at the end of onSuccess or in
        // onFailure.
        ShowUtils.startProgressDialog(mContent, "正在加载...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                NetUtils.MAIN_URL+NetUtils.GET_CIRCLE_COLLECTION, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("dx", "更多关注帖子列表失败");
                        ShowUtils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String code = "";
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            code = jsonObject.optString("code");
                            msg = jsonObject.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Temporary holder; the parsed list replaces it before use.
                        List<Circle_LookListBean> mMore = new ArrayList<Circle_LookListBean>();
                        if (code.equals("0")) {
                            mMore.clear();
                            mMore = JsonUtils.getLookList(
                                    responseInfo.result.toString());
                            // Items are appended one by one, the whole accumulated list goes to
                            // the adapter, and the page advances. An empty page shows a toast and
                            // leaves intpage unchanged, so the next pull asks for the same page
                            // again.
                            if (mMore.size() > 0) {
                                for (int i = 0; i < mMore.size(); i++) {
                                    mCollectionList.add(mMore.get(i));
                                }
                                mFollowAdapter.addData(mCollectionList);
                                intpage++;
                            } else {
                                showToast("所有帖子已经为您呈现");
                            }
                        } else {
                            showToast(msg);
                        }
                        // Reached on both the success and the error-code paths.
                        ShowUtils.stopProgressDialog();
                    }
                });
    }

    // 获取关注圈子
    private void getCollectionCircle(String UserId, String page) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("page", page);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                NetUtils.MAIN_URL+NetUtils.GET_USER_FOLLOW_CIRCLE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Log.e("dx", "关注圈子列表失败");
                        ShowUtils.stopProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String code = "";
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            code = jsonObject.optString("code");
                            msg = jsonObject.optString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes the progress dialog opened in initValue.
                        if (code.equals("0")) {
                            ShowUtils.stopProgressDialog();
                            List<Com_MyCirlceBean> mMoreCircle = new ArrayList<Com_MyCirlceBean>();
                            // The list and a new adapter replace the old ones on each load, so
                            // strip clicks index exactly what is displayed. mMoreCircle is not
                            // used.
                            mCircleList = JsonUtils.getFollowCircle(responseInfo.result.toString());
                            mMyCircleAda = new Com_MyCircle_Adapter(mCircleList,
                                    mContent);
                            mIn_CircleListView.setAdapter(mMyCircleAda);
                            isPrepared = false;
                        } else {
                            showToast(msg);
                            ShowUtils.stopProgressDialog();
                        }

                    }
                });
    }

    // 点赞改变
    private void changePraise(Circle_LookListBean comCardListBean, String UserId) {
        // is_laud "0" selects the praise endpoint and "1" the cancel endpoint.
        String articleId = comCardListBean.getId();
        String isLaud = comCardListBean.getIs_laud();
        String httpUrl = null;
        if (isLaud.equals("0")) {
            httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN;
        } else if (isLaud.equals("1")) {
            httpUrl = NetUtils.MAIN_URL+NetUtils.CARD_ZAN_CANCEL;
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", UserId);
        params.addBodyParameter("article_id", articleId);
        http.send(HttpRequest.HttpMethod.POST, httpUrl, params,
                new RequestCallBack<String>() {

                    // On failure nothing changes, so the bean and the displayed count keep their
                    // old values.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            String code = jsonObject.optString("code");
                            String msg = jsonObject.optString("msg");
                            if (code.equals("0")) {
                                // The count is parsed from the bean's string and moved by one in
                                // the direction chosen by isLaud, which was captured before the
                                // request. For example, laud "12" with is_laud "0" becomes laud
                                // "13" with is_laud "1".
                                int Number = Integer.parseInt(comCardListBean
                                        .getLaud());
                                String isNewLaud;
                                int addNum;
                                if (isLaud.equals("0")) {
                                    isNewLaud = "1";
                                    addNum = Number + 1;
                                } else {
                                    isNewLaud = "0";
                                    addNum = Number - 1;
                                }
                                comCardListBean.setIs_laud(isNewLaud);
                                comCardListBean.setLaud(addNum + "");
                                // The bean was changed in place, so only a redraw of the rows is
                                // needed.
                                mFollowAdapter.notifyDataSetChanged();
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
     * 数据懒加载，确保Fragment可见的时候才进行加载
     */
    @Override
    protected void lazyLoad() {
        // Both isPrepared and the inherited isVisible must hold. Once a load succeeds, isPrepared
        // is false and this returns early.
        if (!isPrepared || !isVisible) {
            return;
        }
        init();
    }
}
