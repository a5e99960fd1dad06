package com.zenratro.examination.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base of the pages in a FragmentActivity's ViewPager: the same init order, page launch and toast
 * as BaseActivity gives activities.
 */
public abstract class ViewPageFragment extends Fragment {
	/**
	 * 
	 * 初始化方法 要求：按照初始化View，初始化数据，初始化监听器的步骤编写子类init代码
	 */
	protected void init() {
		initView();
		initValue();
		initListener();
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
		Intent intent = new Intent(getActivity(), cls);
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
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
