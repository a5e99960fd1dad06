/*
 * A button that counts down for 60 seconds in 1-second ticks after TimeStart is called. While
 * counting it is disabled and shows the seconds left. When the count ends it is enabled again with
 * retry text. The timer is cancelled when the view is detached.
 */
package com.zenratro.examination.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class TimeCountButton extends Button {
	private TimeCount timeCount = new TimeCount(60000,1000);
	public TimeCountButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TimeCountButton(Context context) {
		super(context);
	}
	public void TimeStart(){
		timeCount.start();
	}
	@Override
	protected void onDetachedFromWindow() {
		timeCount.cancel();
		super.onDetachedFromWindow();
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			setText("重新获取");
			setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			setEnabled(false);
			// For example, 59000 milliseconds left shows 59秒.
			setText(millisUntilFinished / 1000 +"秒");
		}
	}
}
