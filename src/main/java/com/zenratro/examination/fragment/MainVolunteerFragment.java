/*
 * Shows an HTML page bundled in the app's assets inside a WebView and lets its script open native
 * screens through a JavaScriptObject exposed as myObj. The page URL carries the stored user id and
 * a user_type derived from stored preferences. Screens that need an account send users whose
 * stored UserId is "0" to Login_Activity with request code 3, and a result for code 3 reruns
 * init(), reloading the page. onResume also reruns init() when the stored UserId differs from the
 * one last seen, and the first visit shows a one-time full-screen guide image.
 */
package com.zenratro.examination.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenratro.examination.R;
import com.zenratro.examination.activitys.Batch_Line_Activity;
import com.zenratro.examination.activitys.EndSchool_Activity;
import com.zenratro.examination.activitys.EndSchool_Precedence_Activity;
import com.zenratro.examination.activitys.FeedBack_Activity;
import com.zenratro.examination.activitys.Information_DeatilsActivity;
import com.zenratro.examination.activitys.Login_Activity;
import com.zenratro.examination.activitys.Major_Activity;
import com.zenratro.examination.activitys.Major_Line_Select_Activity;
import com.zenratro.examination.activitys.School_Activity;
import com.zenratro.examination.activitys.School_Line_Select_Activity;
import com.zenratro.examination.activitys.Surface_DeatilsActivity;
import com.zenratro.examination.activitys.Volun_Set_Activity;
import com.zenratro.examination.utils.PreferenceUtils;
import com.zenratro.examination.utils.ScreenUtils;

@SuppressLint({ "InflateParams" })
public class MainVolunteerFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private Context mContext;
	private WebView mVolunteer_webview;
	private int requestCode;
	private WindowManager windowManager;
	private ImageView img;
	
	// "0" is the stored default and is treated throughout as not logged in.
	private String UserId = "";
	private boolean isVoluntee ;
	// The UserId the page was last built for; onResume compares against it to decide whether to
	// reload.
	private String isChange ;
	private String UserMark;
	private String user_type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_volunteer_layout, null);
		mContext = getActivity();
		isVoluntee = PreferenceUtils.getPrefBoolean(mContext, "isVoluntee", true);
		// Seeded with the current id so the first onResume finds no change and does not run init()
		// a second time.
		isChange = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		UserMark = PreferenceUtils.getPrefString(mContext, "UserMark", "0");
		init();
		return view;
	}

	@Override
	protected void initView() {
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	protected void initValue() {
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		mVolunteer_webview = (WebView) view.findViewById(R.id.volunteer_webview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initListener() {
		
		// isVoluntee defaults to true, so the guide shows on the first visit; setFirstLayout then
		// stores false.
		if(isVoluntee){
			setFirstLayout();
		}
		WebSettings webSettings = mVolunteer_webview.getSettings();
		webSettings.setTextZoom(100);// 设置 WebView 字体缩放百分比，默认为 100
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// The page calls these as myObj.method(); on API 17 and later only methods annotated
		// @JavascriptInterface are reachable from script.
		mVolunteer_webview.addJavascriptInterface(new JavaScriptObject(mContext), "myObj");
		// UserMark "0" gives user_type "3"; otherwise ChangePosition "1" gives "2" and any other
		// value gives "1". For example, UserMark "550" with ChangePosition "2" yields "1".
		if(!UserMark.equals("0")){
			String isPosition = PreferenceUtils.getPrefString(mContext, "ChangePosition", "0");
			if(isPosition.equals("1")){
				user_type = "2";
			}else if(isPosition.equals("2")){
				user_type = "1";
			}else{
				user_type = "1";
			}
		}else{
			user_type = "3";
		}
		
		// For example, UserId "15" with user_type "3" loads
		// Submitted_volunteer.html?&user_id=15&user_type=3.
		String SchoolUrl = "file:///android_asset/communit/Submitted_volunteer.html?&user_id="+UserId+"&user_type="+user_type;
		mVolunteer_webview.loadUrl(SchoolUrl);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		isVoluntee = PreferenceUtils.getPrefBoolean(mContext, "isVoluntee", true);
		UserId = PreferenceUtils.getPrefString(mContext, "UserId", "0");
		UserMark = PreferenceUtils.getPrefString(mContext, "UserMark", "0");
		// Catches a login or logout done on another screen: UserId going from "0" to "15" updates
		// the snapshot and reloads the page once.
		if(!UserId.equals(isChange)){
			isChange = UserId;
			init();
		}
	}

	@Override
	public void onDestroyView() {
		// The guide belongs to the activity's WindowManager, not this view tree, so it is removed
		// here if still attached; once a tap has removed it, getParent() is null and this is
		// skipped.
		if(img != null && img.getParent() != null){
			windowManager.removeViewImmediate(img);
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Compares with the literal 3 that every login and settings launch below uses, not with
		// the requestCode field.
		if(requestCode == 3){
			init();
		}
	}
	
	// 设置第一次安装应用引导界面
	private void setFirstLayout() {

		// Stored before the overlay appears, so the guide shows only once even if it is never
		// tapped.
		PreferenceUtils.setPrefBoolean(mContext, "isVoluntee", false);
		windowManager = this.getActivity().getWindowManager();
		img = new ImageView(mContext);
		img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(R.drawable.voluntee);
		// A separate application window sized to the screen and anchored top-left, so the image
		// covers the whole activity until tapped.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;// 设置window type
		params.format = PixelFormat.RGBA_8888;// 设置图片格式，效果为背景透明
		params.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角
		params.width = ScreenUtils.getScreenWidth(mContext);
		params.height = ScreenUtils.getScreenHeight(mContext);
		windowManager.addView(img, params);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				windowManager.removeView(img);
			}
		});
	}
	
	
   // Methods that need an account check UserId as last read by initValue or onResume, and every
   // login redirect uses request code 3 so the page reloads on return.
   public class JavaScriptObject{
	   Context mContxt;
	   public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}
       @JavascriptInterface
       public void toLogin() {
    	   // Always opens login, whatever UserId holds.
    	   Intent it=new Intent(mContext,Login_Activity.class);
	       requestCode = 3;
	       startActivityForResult(it,requestCode);
       }
	   
	   @JavascriptInterface
	   public void toSetMark() {
		   // Both branches use code 3, so the page reloads after either the settings screen or the
		   // login screen returns.
		   if(!UserId.equals("0")){
			   Intent it=new Intent(mContext,Volun_Set_Activity.class);
		       requestCode = 3;
		       startActivityForResult(it,requestCode);
		   }else{
			   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
		   }
	   }
	   
	   @JavascriptInterface
       public void endSchool() {
    	   Log.e("dx", "保底");
    	   if(!UserId.equals("0")){
    		   // Flag "1" here, "2" in safeSchool and "3" in sprintSchool, each with its own
    		   // title; the _Loca variants send the same bundles to EndSchool_Precedence_Activity
    		   // instead of EndSchool_Activity.
    		   Bundle bundle = new Bundle();
    		   bundle.putString("title", "保一保院校");
    		   bundle.putString("flag", "1");
    		   // Launched without a result, so coming back from this screen does not reload the
    		   // page.
    		   launchActivity(EndSchool_Activity.class, bundle);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
	   
	   @JavascriptInterface
       public void endSchool_Loca() {
    	   Log.e("dx", "保底位次");
    	   if(!UserId.equals("0")){
    		   Bundle bundle = new Bundle();
    		   bundle.putString("title", "保一保院校");
    		   bundle.putString("flag", "1");
    		   launchActivity(EndSchool_Precedence_Activity.class, bundle);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
      

       @JavascriptInterface
       public void safeSchool() {
    	   Log.e("dx", "稳妥");
    	   if(!UserId.equals("0")){
    		   Bundle bundle = new Bundle();
    		   bundle.putString("title", "稳一稳院校");
    		   bundle.putString("flag", "2");
    		   launchActivity(EndSchool_Activity.class, bundle);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       @JavascriptInterface
       public void safeSchool_Loca() {
    	   Log.e("dx", "稳妥位次");
    	   if(!UserId.equals("0")){
    		   Bundle bundle = new Bundle();
    		   bundle.putString("title", "稳一稳院校");
    		   bundle.putString("flag", "2");
    		   launchActivity(EndSchool_Precedence_Activity.class, bundle);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       @JavascriptInterface
       public void sprintSchool() {
    	   Log.e("dx", "冲刺");
    	   if(!UserId.equals("0")){
    		   Bundle bundle = new Bundle();
    		   bundle.putString("title", "冲一冲院校");
    		   bundle.putString("flag", "3");
    		   launchActivity(EndSchool_Activity.class, bundle);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       @JavascriptInterface
       public void sprintSchool_Loca() {
    	   Log.e("dx", "冲刺位次");
    	   if(!UserId.equals("0")){
    		   Bundle bundle = new Bundle();
    		   bundle.putString("title", "冲一冲院校");
    		   bundle.putString("flag", "3");
    		   launchActivity(EndSchool_Precedence_Activity.class, bundle);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       @JavascriptInterface
       public void schoolSelect() {
    	   if(!UserId.equals("0")){
    		   // Also launched without a result; only the login branch leads to a reload.
    		   launchActivity(School_Activity.class, null);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       

       @JavascriptInterface
       public void majorSelect() {
    	   if(!UserId.equals("0")){
    		   launchActivity(Major_Activity.class, null);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       @JavascriptInterface
       public void batchSelect() {
    	    // Needs no login; city and subject ids fall back to "1" when none is stored.
    	    String CityId = PreferenceUtils.getPrefString(mContext, "UserCityNameId", "1");
 			String SubjectId = PreferenceUtils.getPrefString(mContext, "UserSubjectId", "1");
 			Bundle mBundle = new Bundle();
 			mBundle.putString("CityId", CityId);
 			mBundle.putString("SubjectId", SubjectId);
    	    launchActivity(Batch_Line_Activity.class, mBundle);
       }
       
       @JavascriptInterface
       public void SchoolLine_Select() {
    	   if(!UserId.equals("0")){
    		   launchActivity(School_Line_Select_Activity.class, null);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       @JavascriptInterface
       public void MajorLine_Select() {
    	   if(!UserId.equals("0")){
    		   launchActivity(Major_Line_Select_Activity.class, null);
    	   }else{
    		   Intent it=new Intent(mContext,Login_Activity.class);
     	       requestCode = 3;
     	       startActivityForResult(it,requestCode);
    	   }
       }
       
       
       
       @JavascriptInterface
       public void inUnidbOne() {
    	   // Same bundle as batchSelect, sent to Surface_DeatilsActivity.
    	   String CityId = PreferenceUtils.getPrefString(mContext, "UserCityNameId", "1");
  			String SubjectId = PreferenceUtils.getPrefString(mContext, "UserSubjectId", "1");
  			Bundle mBundle = new Bundle();
  			mBundle.putString("CityId", CityId);
  			mBundle.putString("SubjectId", SubjectId);
  			launchActivity(Surface_DeatilsActivity.class, mBundle);
       }
       
       @JavascriptInterface
       public void Encyclopedias() {
    	       String Title = "高考升学帮，报考众人帮，最强高考神器出世";
    	   	   String Content = "社交圈子、资讯动态、报考推荐一应俱全，高考路上有我陪伴不孤单";
 			   Bundle mBundle4 = new Bundle();
 			   // Fixed article id "4" with a built-in title and summary, independent of any stored
 			   // user data.
 			   mBundle4.putString("Infor_Id", "4");
 			   mBundle4.putString("Infor_Title", Title);
 			   mBundle4.putString("Infor_Content",Content);
 			   launchActivity(Information_DeatilsActivity.class, mBundle4);
       }
       
       @JavascriptInterface
       public void FeedBack() {
    	      launchActivity(FeedBack_Activity.class, null);
       }
       
        
   }
	
}
