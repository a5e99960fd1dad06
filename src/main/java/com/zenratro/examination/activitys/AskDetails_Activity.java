/*
 * Shows one question, looked up by the AskId passed in the launching Intent, with its author,
 * badges, counts and images, and below it a paged list of answers. onCreate reads that id and the
 * stored UserId, then BaseActivity.init finds the views, binds the adapter and sets the listeners
 * in that order. Every onResume fetches the question and the first answer page again, so the
 * screen is fresh after coming back from answering or logging in. Pull-to-refresh reloads page 1
 * and resets intpage to 2, while load-more asks for page intpage and moves it on only when rows
 * come back.
 */
package com.zenratro.examination.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.examination.DSApplication;
import com.zenratro.examination.R;
import com.zenratro.examination.adapter.AskDetails_Adapter;
import com.zenratro.examination.adapter.Ask_GridView_Item_Adapter;
import com.zenratro.examination.bean.AskDetailsListBean;
import com.zenratro.examination.http.NetUtils;
import com.zenratro.examination.utils.JsonUtils;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ShowUtils;
import com.zenratro.examination.utils.UmengShare_utils;
import com.zenratro.examination.widget.XScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情界面流程：1.获取从主页传过来的AskId，2.查询问题详情，3.展示数据，4.查询此问题的回答列表 5.回到详情页是结果重新刷新。
 */

public class AskDetails_Activity extends BaseActivity implements View.OnClickListener {
	
	
	private ImageView mBack;//返回按钮
	private ImageView mAskDetails_selfBtn;//回答本问题按钮
	private ImageView mAskDetails_share;//分享按钮

	private ImageView mUser_Img;//用户头像
	private TextView mUser_Name;//用户昵称
	private TextView mTime;//发问时间
	private TextView mJing,mDing; //加精，加顶
	private TextView mTitle;//问题标题
	private TextView mContent;//问题内容
	private ImageView mAskImg;//问题配图
	private TextView mAnsNumber;//回复个数
	private TextView mReadNumber;//阅读人数
	private GridView mGridView_ImgList;//配图列表GridView
	
	private ImageLoader imageLoader;  //图片加载框架实例化
	

	private UmengShare_utils umengShareUtils;//友盟分享类
	private Bundle bundle;  
	private String UserId;
	private String mShareContent,mShareTitle,mShareUrl;//分享的信息
	
    private List<String> ImgList=new ArrayList<String>();
	//回答问题ListView 
	List<AskDetailsListBean> mList=new ArrayList<AskDetailsListBean>();
	private ListView mCircle_Home_ListView;	
	private TextView mMsg;

	
	/**
	 * Built once per activity from a fixed descriptor; sharing itself goes through
	 * UmengShare_utils in onClick.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private XScrollView mScrollView = null;
	private Handler handler;
	/**
	 * Page holds the last requested page number as a string, set from intpage before each
	 * load-more.
	 */
	private String getAskId,Page;
	private Ask_GridView_Item_Adapter mGridViewAda;
	/**
	 * Next page for load-more. Page 1 is always fetched by getAnswerList, so this starts at 2 and
	 * goes back to 2 after every refresh.
	 */
	private int intpage = 2;
	private AskDetails_Adapter mAdapter;
	/**
	 * Filled by getAskMsg and kept as empty strings until the first good detail response, so
	 * sharing or opening an answer before then sends empty text.
	 */
	private String AskTitle="",AskContent="";//问题标题和内容
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_details);
		
		// The default "0" stands for no logged-in user, and onClick checks for it before letting
		// the user answer.
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");
		
		imageLoader = ImageLoader.getInstance();
		// Sets up the shared ImageLoader with a default configuration, which the displayImage
		// calls in getAskMsg rely on.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		//获取上级页面问题id
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// getAskId stays null when the Intent carries no extras, and that null is what the
			// requests send.
			getAskId = bundle.getString("AskId");

		}
		// Must run after setContentView, because initView looks up views in that layout.
		init();
	}



	@Override
	protected void initView() {
		mBack = (ImageView)findViewById(R.id.askDetails_back);
		mAskDetails_share=(ImageView)findViewById(R.id.askDetails_share);
		
		mUser_Img = (ImageView)findViewById(R.id.askDetails_Userimage);
		mUser_Name = (TextView)findViewById(R.id.askDetails_Username);
		mTime = (TextView)findViewById(R.id.askDetails_time);
		mJing = (TextView)findViewById(R.id.askDetails_jing);
		mDing = (TextView)findViewById(R.id.askDetails_ding);
		
		mTitle = (TextView)findViewById(R.id.askDetails_title);
		mContent = (TextView)findViewById(R.id.askDetails_content);
		mAskImg=(ImageView)findViewById(R.id.askDetails_Img);
		mAnsNumber = (TextView)findViewById(R.id.askDetails_ansNumber);
		mReadNumber=(TextView)findViewById(R.id.askDetails_readNumber);
		
		mAskDetails_selfBtn = (ImageView)findViewById(R.id.askDetails_selfBtn);
		mGridView_ImgList = (GridView)findViewById(R.id.gridView_ImgList);
		
		mMsg = (TextView) findViewById(R.id.askDetails_msg);
		
		mScrollView=(XScrollView)findViewById(R.id.askDetails_scroll);
		mCircle_Home_ListView = (ListView) findViewById(R.id.askDetails_ListView);
		//设置焦点，失去焦点
		mBack.setFocusableInTouchMode(true);
		mBack.requestFocus();
		
		
	}



	@Override
	protected void initValue() {
		// The adapter is bound once here, and later fetches hand it rows through addData instead
		// of replacing it.
		mAdapter = new AskDetails_Adapter(mList, this);// 自定义Adapter
		 mCircle_Home_ListView.setAdapter(mAdapter);
	}



	@Override
	protected void onResume() {
		super.onResume();
		UserId = PreferenceUtils.getPrefString(this, "UserId", "0");//实时更新UserId
		// onResume also runs right after onCreate, so the first load of the question happens here
		// and not in onCreate.
		getAskMsg(UserId,getAskId);//问题详情的刷新 回到本页面之后都会刷新
		
		getAnswerList(getAskId,"1");//回答列表刷新
		
	}



	@Override
	protected void initListener() {
		mBack.setOnClickListener(this);
		mAskDetails_share.setOnClickListener(this);
		mAskDetails_selfBtn.setOnClickListener(this);
		
		//ListView点击事件，进入指定回答页面
		mCircle_Home_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used as an index into mList, the list last handed to the
				// adapter.
				String AnswerId= mList.get(position).getId();//获取回答id
				String Content= mList.get(position).getContent();//获取回答内容
				//跳转到回答详情页，查看指定回答
				Bundle mBundle = new Bundle();
				mBundle.putString("AnswerId", AnswerId);
				// The answer screen receives the question's title together with the answer's own
				// content.
				mBundle.putString("Answer_Title", AskTitle);
				mBundle.putString("Answer_Content", Content);
				launchActivity(Answer_DeatilsActivity.class, mBundle);
			}
		});
		

		//滑动刷新,加载监听
		mScrollView.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
			
			@Override
			public void onRefresh() {
				// Message 1 stops the refresh indicator after a fixed one-second delay, whether or
				// not the request below has finished.
				handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
				Page="1";
				getAnswerList(getAskId,"1");//回答列表刷新，重置page为1
			}

			@Override
			public void onLoadMore() {
				// Message 2 stops the load-more indicator after one second, apart from the
				// request's own progress dialog.
				handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
				Page=intpage+"";
				getAnswerListMore(getAskId,Page);//回答列表刷新，自增page
			}
		});
		
		 // Created after the scroll listener is set, but the listener only uses it once the user
		 // pulls, which comes after this assignment.
		 handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					mScrollView.stopRefresh();
					mScrollView.smoothScrollTo(0,0);//增强用户体验
				} else if (msg.what == 2) {
					mScrollView.stopLoadMore();
				}
			};
		};
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askDetails_back:
			finish();
			break;
		case R.id.askDetails_share:
			//分享逻辑
			mShareTitle=AskTitle+"";
			// For text longer than 40 characters, the last pass through the loop that sets a value
			// is j = 39, so a 50-character content shares its first 39 characters.
			if (AskContent.length()>40) {
				for (int j = 0; j < AskContent.length(); j++) {
					if (j<40) {
						mShareContent=AskContent.substring(0, j);
					}
				}
			}else {
				mShareContent=AskContent+"";
			}
			// The shared link is the share page with the question id as its query value.
			mShareUrl="http://api.example/Share/QandA_details.html?question_id="+getAskId;
			Log.e("dx", mShareUrl);
			
			umengShareUtils=new UmengShare_utils(this, mShareContent, mShareUrl, mShareTitle);
			umengShareUtils.share();

			break;
		case R.id.askDetails_selfBtn:
			//回答此问题逻辑，判断是否已登录
			if (!UserId.equals("0")) {
				Bundle mBundle = new Bundle();
				mBundle.putString("AskId", getAskId);
				launchActivity(AnswerActivity.class, mBundle);
			}else {
				launchActivity(Login_Activity.class, null);
			}
			
			
			break;
		default:
			break;
		}
		
	}

	
	//获取问题详情信息
	private void getAskMsg(String UserId,String askId){
		// The dialog is closed in both onFailure and at the end of onSuccess.
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("question_id", askId);
		params.addBodyParameter("user_id", UserId);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.ASK_DETAILS_MSG,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Log.e("dx", "问答信息获取失败");
				ShowUtils.stopProgressDialog();
			}
			// These fields belong to this callback object, and each call makes a new one, so
			// values never carry over from an earlier refresh.
			private String code="",msg="",createTime="",very="",top="";
			private String reply="",assess="";
			List<String> SmllImageList=new ArrayList<String>();
			List<String> ImgList=new ArrayList<String>();
			private String UserNick="",UserImgUrl="";
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// If parsing throws, code keeps "", the display step is skipped and showToast
					// gets an empty msg, which shows nothing.
					JSONObject response=new JSONObject(responseInfo.result.toString());
						code=response.optString("code");
						msg=response.optString("msg");
					
						
						if (code.equals("0")) {
							//问题标题和内容
							JSONObject data = response.optJSONObject("data");
							// An empty data object with code "0" still reaches the display step
							// with blank values: default avatar, name "未命名", badges and images
							// hidden.
							if (data!=null&&data.length()>0) {
								String id = data.optString("id");
								AskTitle=data.optString("title");
								AskContent=data.optString("content");
								createTime = data.optString("create_time");
								very = data.optString("very");
								top = data.optString("top");
								
								reply = data.optString("reply");
								assess = data.optString("assess");
								
								JSONArray thumbnails = data.optJSONArray("thumbnail_img");
								if (thumbnails!=null&&thumbnails.length()>0) {
									for (int i = 0; i < thumbnails.length(); i++) {
										String imgs = thumbnails.optString(i);
										SmllImageList.add(imgs);
									}
								}
								
								JSONArray images = data.optJSONArray("img");
								if (images!=null&&images.length()>0) {
									for (int i = 0; i < images.length(); i++) {
										String imgs = images.optString(i);
										ImgList.add(imgs);
									}
								}
								
								JSONObject user = data.optJSONObject("user");
								
								//用户昵称和头像
								UserNick=user!=null?user.optString("nick"):"";
								UserImgUrl=user!=null?user.optString("img"):"";
								
							}else {
								Log.e("dx", "问答详情信息为空");
							}
							
						}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
				//加载数据
				if (code.equals("0")) {
					
					if (!UserImgUrl.equals("")) {
						ImageLoader.getInstance().displayImage(UserImgUrl,mUser_Img,
								DSApplication.getInst().getDefaultDisplayImageOptions());
					}else {
						mUser_Img.setImageResource(R.drawable.icon_user_img);
					}
					
					if (!UserNick.equals("")) {
						mUser_Name.setText(UserNick+"");
					}else {
						mUser_Name.setText("未命名");
					}
					
					if (!createTime.equals("")) {
						mTime.setText(createTime+"");
					}
					// A badge is shown only when its field is exactly "1"; any other value,
					// including an empty one, hides it.
					if (very.equals("1")) {
						mJing.setVisibility(View.VISIBLE);
					}else {
						mJing.setVisibility(View.GONE);
					}
					
					if (top.equals("1")) {
						mDing.setVisibility(View.VISIBLE);
					}else {
						mDing.setVisibility(View.GONE);
					}
					
					if (!AskTitle.equals("")) {
						mTitle.setText(""+AskTitle);
					}
					if (!AskContent.equals("")) {
						mContent.setText(""+AskContent);
					}
					
					if (!reply.equals("")) {
						mAnsNumber.setText(reply+"个回答");
					}
					if (!assess.equals("")) {
						mReadNumber.setText("· "+assess+"人阅读");
					}
					// One thumbnail goes in the single ImageView, two or more go in the GridView,
					// and none hides both.
					if (SmllImageList.size()==1) {
						mAskImg.setVisibility(View.VISIBLE);
						mGridView_ImgList.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(SmllImageList.get(0),mAskImg,
								DSApplication.getInst().getDefaultDisplayImageOptions());
					}else if (SmllImageList.size()>1) {
						mAskImg.setVisibility(View.GONE);
						mGridView_ImgList.setVisibility(View.VISIBLE);
						
						mGridViewAda=new Ask_GridView_Item_Adapter(SmllImageList, AskDetails_Activity.this);
						mGridView_ImgList.setAdapter(mGridViewAda);
					}else {
						mAskImg.setVisibility(View.GONE);
						mGridView_ImgList.setVisibility(View.GONE);
					}
					
				}else {
					showToast(msg);
					
				}
				ShowUtils.stopProgressDialog();
			}
		});
	}
	
	//获取回答列表
	private void getAnswerList(String question_id,String page){
		// No progress dialog here: refresh relies on the scroll view's own indicator, and
		// onResume's dialog comes from getAskMsg.
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("question_id", question_id);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_ASK_DETAILS_LIST,params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Log.e("dx", "回答列表失败");
			}
			
			private String code="",msg="";
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject response=new JSONObject(responseInfo.result.toString());
						code=response.optString("code");
						msg=response.optString("msg");
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
				if (code.equals("0")) {
					//回答列表数据加到adapter
	 				mList=JsonUtils.getAnswerList(responseInfo.result.toString());
	 				//列表已从第一页重新加载，下一次加载更多从第二页开始
	 				intpage = 2;
	 				
	 				// Ten rows count as a full page. A shorter first page turns load-more off,
	 				// since there can be no further page.
	 				if (mList.size()>=10) {//如果数据大于等于一页
						mScrollView.setPullLoadEnable(true);
					}else {
						mScrollView.setPullLoadEnable(false);//数据不够一页，不能加载更多
					}
					
	 				
					// An empty result shows the mMsg placeholder in place of the list.
					if (mList.size()<=0) {
						mMsg.setVisibility(View.VISIBLE);
						mCircle_Home_ListView.setVisibility(View.GONE);
					}else {
						mMsg.setVisibility(View.GONE);
						mCircle_Home_ListView.setVisibility(View.VISIBLE);
						mAdapter.addData(mList);
					}
				}else {
					showToast(msg);
				}

				
				
			}
		});
	}
	
	//获取回答列表
	private void getAnswerListMore(String question_id,String page){
		ShowUtils.startProgressDialog(this, "正在加载...");
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("question_id", question_id);
		params.addBodyParameter("page", page);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetUtils.MAIN_URL+NetUtils.GET_ASK_DETAILS_LIST,params,new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException error, String errorMsg) {
					Log.e("dx", "回答列表失败");
					ShowUtils.stopProgressDialog();
				}
				
				private String code="",msg="";
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject response=new JSONObject(responseInfo.result.toString());
							code=response.optString("code");
							msg=response.optString("msg");
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
					
					List<AskDetailsListBean>  mMore=new ArrayList<AskDetailsListBean>(); 
					
					if (code.equals("0")) {
						mMore.clear();
						
		 				mMore=JsonUtils.getAnswerList(responseInfo.result.toString());
		 				
		 				//加载更多的列表数据
		 				if (mMore.size()>0) {
							
		 					// Appends to mList so it holds every page loaded since the last
		 					// refresh, and the whole list is passed to addData.
		 					for(int i=0;i<mMore.size();i++){
								mList.add(mMore.get(i));
							}
							mAdapter.addData(mList);
							// intpage moves on only after a page that had rows, so after a failure
							// or an empty page the next load-more asks for the same page again.
							intpage++;
							
							
						}else{
							showToast("所有回答已经为您呈现");
						}
		 				
					}else {
						showToast(msg);
					}
					ShowUtils.stopProgressDialog();
				
					
				}
			});
		}


}
