/*
 * Runs a countdown on a button: each tick disables it and shows the remaining seconds with the
 * first two characters in red. When the countdown finishes, the button is enabled again and shows
 * a fixed prompt.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class TimeCountUtil extends CountDownTimer {
	 private Button btn;// 按钮
	 private Fragment mFragment;
	 public TimeCountUtil(Fragment fragment, long millisInFuture, long countDownInterval, Button btn) {
	 super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
	 this.mFragment = fragment;
	 this.btn = btn;
	 }
	 @SuppressLint("NewApi")
	 @Override
	 public void onFinish() {// 计时完毕时触发
		 btn.setText("获取验证码");
		 btn.setClickable(true);
		 btn.setBackground(mFragment.getResources()
					.getDrawable(R.drawable.btn_login_bg));
		 
	 }
	 @SuppressLint("NewApi")
	 @Override
	 public void onTick(long millisUntilFinished) {// 计时过程显示
		
		 btn.setClickable(false);
		 // Seconds come from integer division, so 59999 ms shows "59秒", and 100000 ms shows
		 // "100秒", where the red span covers only "10".
		 btn.setText( (millisUntilFinished / 1000) + "秒");
		 btn.setBackground(mFragment.getResources()
					.getDrawable(R.drawable.btn_login_bg));
		 // The span is built from the text just set, so the colour lands on the same string the
		 // button shows.
		 Spannable span = new SpannableString(btn.getText().toString());
		 
	        //Change the color
	        span.setSpan(new ForegroundColorSpan(0xffff0000), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);    
	        btn.setText(span);
		 
	 }

}
