/*
 * Hosts record screens as embedded activities inside layoutBody. TingCheJiluActivity shows on
 * creation and on btn1, ChuchangJiLuActivity shows on btn2, and the back image finishes the host.
 */
package com.miririx.yunbanlv.carpark;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miririx.yunbanlv.ChuchangJiLuActivity;
import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.TingCheJiluActivity;
import com.miririx.yunbanlv.util.StringUtil;

public class TingcheTabActivity extends ActivityGroup {

	private LinearLayout layoutBody;
	private Button jinButton,chuButton;
	private Context context;
	private ImageView callback_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);// 去掉程序标题栏
		setContentView(R.layout.activity_tingche_tab);
		context = TingcheTabActivity.this;
		// Announced on each creation of the host, before the default tab is built.
		StringUtil.speak("出场记录");
		initView();
	}

	/**
	 * 初始化Widget控件
	 */
	public void initView() {
		// 初始化控件
		layoutBody=(LinearLayout) findViewById(R.id.layoutBody);
		jinButton=(Button) findViewById(R.id.btn1);
		chuButton=(Button) findViewById(R.id.btn2);
		callback_image = (ImageView) findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 默认显示入场记录
				Intent intent = new Intent();
				intent.setClass(context, TingCheJiluActivity.class);
				// Every tab starts under the id "ss", so the local activity manager keeps one
				// embedded activity under that id, and each start replaces the one held there.
				View v = getLocalActivityManager().startActivity("ss",
						intent).getDecorView();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Old content is removed first so that only the current tab's decor view is shown,
				// and a decor view already in layoutBody is detached before it is added again.
				layoutBody.removeAllViews();
				layoutBody.addView(v);
  
		jinButton.setOnClickListener(myTingCheOnClick);
		chuButton.setOnClickListener(myTingCheOnClick);
	}

	/**
	 * Shared by both buttons and chosen by view ID; any other ID does nothing.
	 */
	public View.OnClickListener myTingCheOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn1:
				Intent intent = new Intent();
				intent.setClass(context, TingCheJiluActivity.class);
				View view = getLocalActivityManager().startActivity("ss",
						intent).getDecorView();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				layoutBody.removeAllViews();
				layoutBody.addView(view);
				break;
			case R.id.btn2:
				Intent chuintent = new Intent();
				chuintent.setClass(context, ChuchangJiLuActivity.class);
				View chuv = getLocalActivityManager().startActivity("ss",
						chuintent).getDecorView();
				chuintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				layoutBody.removeAllViews();
				layoutBody.addView(chuv);

				break;
			default:
				break;
			}
		}
	};

}
