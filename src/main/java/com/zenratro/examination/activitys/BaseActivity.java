/*
 * Base class for the app's screens: it hides the title bar, keeps each live activity in the
 * application's mActivitys list from onCreate to onDestroy, and reports resume and pause to
 * MobclickAgent analytics. Subclasses call init after setContentView, and it runs initView,
 * initValue and initListener in that order, so values and listeners can use views already found.
 * It also offers launchActivity and showToast helpers, and hides the soft keyboard when a touch
 * lands outside the focused EditText.
 */
package com.zenratro.examination.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zenratro.examination.DSApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. Subclasses call super.onCreate
		// first, which keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removed again in onDestroy, so the list holds only activities that have not been
		// destroyed.
		DSApplication.getInst().mActivitys.add(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics session covers only the time this screen is
		// in the foreground.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/**
	 * 
	 * 初始化方法 要求：按照初始化View，初始化数据，初始化监听器的步骤编写子类init代码
	 */
	protected void init() {
		initView();
		initValue();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DSApplication.getInst().mActivitys.remove(this);
	}

	/**
	 * 
	 * 初始化控件
	 */
	protected abstract void initView();

	/**
	 * 
	 * 初始化数据
	 */
	protected abstract void initValue();

	/**
	 * 
	 * 初始化监听器
	 */
	protected abstract void initListener();

	/**
	 * 
	 * 跳转页面
	 * @param cls
	 *            要跳转的页面的字节码
	 */
	protected void launchActivity(Class<?> cls, Bundle param) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts the target with no extras, as onClick does for the login screen.
		if (param != null) {
			intent.putExtras(param);
		}
		startActivity(intent);
	}


	/**
	 * 
	 * @Description 提示信息 短。
	 * @param message(提示信息)
	 */
	public void showToast(String message) {
		Toast mToast = null;
		// Null or empty messages show nothing, so callers can pass a server msg that may be
		// missing.
		if (!TextUtils.isEmpty(message)) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.show();
		}
	}



	public void onback(View v) {
		onBackPressed();
	}
	
	
	@Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	  // Only ACTION_DOWN is checked, and the event is always passed to super, so hiding the
	  // keyboard never swallows the touch.
	  if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	   View v = getCurrentFocus();
	   if (isShouldHiddenInput(v, ev)) {
	    hideSoftKeyboard();
	   }
	  }
	  return super.dispatchTouchEvent(ev);
	 }
	 /**
	  * 
	  * 判断是否需要隐藏输入键盘
	  */
	 private boolean isShouldHiddenInput(View v, MotionEvent event) {
	  // Returns false when nothing has focus or the focused view is not an EditText, so the
	  // keyboard is left alone.
	  boolean ishidden = false;
	  if (v != null && (v instanceof EditText)) {
	   int[] leftTop = {0, 0};
	   //get焦点View的左上方的坐标在窗口中的位置
	   v.getLocationInWindow(leftTop);
	   // Example: an EditText at window position (0,100), 300 wide and 50 high, spans x 0–300 and
	   // y 100–150, so a touch at (150,120) keeps the keyboard and one at (150,200) hides it.
	   int left = leftTop[0];
	   int top = leftTop[1];
	   int bottom = top + v.getHeight();
	   int right = left + v.getWidth();
	   // A touch counts as inside when x lies between the left and right edges and y lies between
	   // the top and bottom edges.
	   if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
	    // 点击非EditText控件，就隐藏键盘
	    ishidden = true;
	   } else {
	    // 点击EditText控件，就不用隐藏键盘
	    ishidden = false;
	   }
	  }
	  return ishidden;
	 }
	 /**
	  * 
	  * 隐藏Keyboard输入键盘
	  */
	 private void hideSoftKeyboard() {
	  InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	  // 隐藏软件盘
	  if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	   if (getCurrentFocus() != null) {
	    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	   }
	  }
	 }
}
