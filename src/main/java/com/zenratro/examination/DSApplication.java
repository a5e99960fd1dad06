/*
 * Sets up services the whole app uses, once at startup, and exposes them through a static
 * singleton. onCreate stores the instance first. It then prepares the app's storage directory,
 * samples the network state, registers a connectivity receiver, configures push, opens the local
 * database and configures the image loader. Other code reaches the database handle, image display
 * options, activity list and network state through getInst() or static fields. Clicks on push
 * notifications with a custom action are routed by notificationClickHandler to a web page or to
 * the main tab screen.
 */
package com.zenratro.examination;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.zenratro.examination.activitys.MainTabActivity;
import com.zenratro.examination.activitys.Url_Activity;
import com.zenratro.examination.utils.FileUtlis;
import com.zenratro.examination.utils.Mobile;
import com.zenratro.examination.utils.NetBroadcastReceiver;
import com.zenratro.examination.utils.NetUtil;
import com.zenratro.examination.utils.PreferenceUtils;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DSApplication extends Application{
	
	private DisplayImageOptions mDisplayOptions;
	
	//网络状态
	public static int mNetWorkState;
	
	/**
	 * Holds the "param" value from the most recently clicked push's extra object. It is reset to
	 * empty at the start of each click, so a parse failure launches nothing.
	 */
	private String Str_value;
	
	/**
	 * Set in onCreate before anything else and null until then, so getInst() and logout() rely on
	 * onCreate having run.
	 */
	public static DSApplication instance = null;
	
	/**
	 * The launch screen writes a push message's number here for tag "9"; it starts at 0.
	 */
	public static int data = 0;
	
	/**
	 * 用于储存多个activity，数组
	 */
	public List<Activity> mActivitys;
	
	/**
	 * Created by initDb for a database named "examination" at version 1; it is null until onCreate
	 * reaches initDb.
	 */
	public DbUtils dbUtils;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that anything called below through getInst() already sees this
		// instance.
		instance = this;
		Mobile.init(this);
		mActivitys = new ArrayList<Activity>();
		//判断是否创建目录
		FileUtlis.createDirFile(FileUtlis.sd_card+"/Examination");
		// 获取网络状态，wifi,mobile,none
		mNetWorkState = NetUtil.getNetworkState(this);
		// Registered on the application context, so the receiver stays active for the whole
		// process rather than for one screen.
		registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		//标签推送
		umPush();
		// 创建DbUtils对象
		initDb();
		initImageLoader();
		//关闭友盟统计调试模式
		MobclickAgent.setDebugMode(false);
	}
	/**
	 * Loading runs on 3 low-priority threads in FIFO order. Disk cache files are named by an MD5
	 * hash of the image URI and capped at 60. The memory cache holds weak references.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.MIN_PRIORITY)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.threadPoolSize(3)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileCount(60).build();
		ImageLoader.getInstance().init(config);

		// The later cacheInMemory(false) overrides the earlier true, so these options cache on
		// disk only. Images are drawn with 5-pixel rounded corners and downsampled by a
		// whole-number factor.
		mDisplayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(false)
				.build();
	}
	public void initDb() {
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(this);
		daoConfig.setDbName("examination");
		daoConfig.setDbVersion(1);
		dbUtils = DbUtils.create(daoConfig);
	}
	/**
	 * Turns push on or off from the "ExaMsgSwitch" preference, which defaults to on. When push is
	 * on, the current registration id is saved under "deviceToken". The click handler is attached
	 * in both cases.
	 */
	public void umPush(){
		boolean IsSwitch = PreferenceUtils.getPrefBoolean(this, "ExaMsgSwitch",
				true);
		String device_token = "";
		PushAgent mPushAgent = PushAgent.getInstance(this);
		//开启推送并设置注册的回调处理
		if(IsSwitch){
			mPushAgent.enable();
			mPushAgent.setDebugMode(false);
			device_token = UmengRegistrar.getRegistrationId(this);
			PreferenceUtils.setPrefString(this, "deviceToken", device_token);
		}else{
			mPushAgent.disable();
		}
		// notificationClickHandler is a field initialized at construction, so it is already set
		// when onCreate reaches this call.
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
	/**
	 * Reads the "body" and "extra" objects from the raw message and branches on extra's "param"
	 * value.
	 */
	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
			String title="";
			String ticker="";
			String text="";
			String custom="";
			String after_openal="";
			Str_value="";
			try{
				//获取消息主体
				JSONObject bodyJson=new JSONObject(msg.getRaw().toString()).optJSONObject("body");
				title=bodyJson.optString("title");
				ticker=bodyJson.optString("ticker");
				text=bodyJson.optString("text");
				custom=bodyJson.optString("custom");
				after_openal=bodyJson.optString("after_open");
				//获取自定义标签
				JSONObject extraJson=new JSONObject(msg.getRaw().toString()).getJSONObject("extra");
				Str_value=extraJson.optString("param");
			}catch(JSONException e){ 
				e.printStackTrace();
			} 
			//进行判断Str_value值对应情况
			if("链接".equals(Str_value)){
				//获取内容链接地址
				Log.e("dx", "获取到指定url："+custom);
				//直接跳转到预览页面
				Intent mIntent = new Intent(getApplicationContext(),Url_Activity.class);
				// The activity is started from the application context, not from an activity,
				// which requires the new-task flag.
				mIntent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
				// In the link case, the body's "custom" field carries the URL passed to
				// Url_Activity.
				mIntent.putExtra("intentUrl", custom);
				startActivity(mIntent);    
			}else if("首页".equals(Str_value)){
				Log.e("dx", "消息推送打开首页activity");
			    Intent mIntent = new Intent(getApplicationContext(),MainTabActivity.class);
				mIntent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);    
			}
		}
	};
	
	public DisplayImageOptions getDefaultDisplayImageOptions() {
		return mDisplayOptions;
	}
	
	public static DSApplication getInst() {
		return instance;
	}
	
	
	/**
	 * 用于退出时，使用该方法
	 */
	public static void logout(){
		// Finishes every activity held in mActivitys and skips null entries; the list itself is
		// left unchanged.
		for (Activity item : getInst().mActivitys) {
			if(item != null){
				item.finish();
			}
		}
		
	}
	 
}
