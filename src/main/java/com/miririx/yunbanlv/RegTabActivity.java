/*
 * Hosts a three-tab screen in a FragmentTabHost and records device identifiers into UserUtil for
 * other code to read. Three parallel arrays, matched by index, give each tab its fragment class,
 * icon and label, and initView builds the tabs from them before it resolves the identifiers.
 * GlobalVariableUtil.isReging is true while the screen is in the foreground. Pressing back asks
 * for confirmation before sending the user home and exiting the app.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miririx.yunbanlv.util.DeviceUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.SysApplication;
import com.miririx.yunbanlv.util.UserUtil;

public class RegTabActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;
	/**
	 * The loop in initView runs over this array's length, so the icon and label arrays must have
	 * at least as many entries, in the same order.
	 */
	private Class fragmentArray[] = { RegFragment.class,
			FindMyselfByMobileFragment.class, ChangeMobileFragment.class };
	static boolean isSearchingMerchant = false;
	private int mImageViewArray[] = { R.drawable.regist_zhuce,
			R.drawable.regist_zhaohui2, R.drawable.regist_genghuan2 };
	private String mTextviewArray[] = { "注册", "找回账号", "更换手机" };
	String uuid = null;
	String imsi = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.activity_reg_tab);

		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		GlobalVariableUtil.isReging = true;
		StringUtil.print("RegTabActivity onResume ");

	}
	@Override
	protected void onPause() {
		super.onPause();
		GlobalVariableUtil.isReging = false;
		StringUtil.print("RegTabActivity onPause ");
	}
	private void initView() {
		layoutInflater = LayoutInflater.from(this);

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab, and the selected tab's fragment is placed in the
		// realtabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// The label is also the tab's tag, so every label must be unique.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// Child i exists only after addTab for index i, so the background has to be set inside
			// the loop.
			mTabHost.getTabWidget().getChildAt(i)
			 .setBackgroundResource(R.drawable.selector_tab_background);
		}
		
		// These are resolved after the tabs are built, and the values or their time-string
		// substitutes go into UserUtil's static fields, where later code reads them.
		uuid = DeviceUtil.getUUID(this);
		imsi = DeviceUtil.getIMSI(this);
		// Fall back to a time string when the device id is missing or all zeros
		if(uuid==null||"".equals(uuid)||"000000000000000".equals(uuid))
		{
			uuid = StringUtil.getTimeStr();
		}
		if(imsi==null||"".equals(imsi)||"000000000000000".equals(imsi))
		{
			imsi = StringUtil.getTimeStr();
		}
		UserUtil.uuid = uuid;
		UserUtil.imsi = imsi;
		
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}
	/**
	 * It is static, so all instances share it; it logs a fixed message for what codes 3, 4 and 5
	 * and ignores every other code.
	 */
	static Handler handler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				StringUtil.print("支付成功");
				break;
			case 4:
				StringUtil.print("支付失败");
				break;
			case 5:
				StringUtil.print("支付过程中网络异常，请查询支付记录，支付结果以支付记录为准。");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	@Override
	public void onBackPressed() {
		// The buttons come from a custom layout passed to setView, so the builder adds none of its
		// own.
		final AlertDialog tuichu = new AlertDialog.Builder(this).create();
		tuichu.setTitle("提示");
		tuichu.setMessage("确定退出云伴旅吗?");
		View view = LayoutInflater.from(RegTabActivity.this).inflate(
				R.layout.test_dialog, null);
		Button btnPositive = (Button) view.findViewById(R.id.positive);
		btnPositive.setFocusable(false);
		btnPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The home screen is brought forward first, then this activity finishes and
				// SysApplication is asked to exit.
				Intent MyIntent = new Intent(Intent.ACTION_MAIN);// 为Intent设置动作
				MyIntent.addCategory(Intent.CATEGORY_HOME);// 为Intent添加类别
				startActivity(MyIntent);// 将Intent传递给Activity
				RegTabActivity.this.finish();
				SysApplication.getInstance().exit(); 
			}
		});
		Button btnNegative = (Button) view.findViewById(R.id.nitive);

		btnNegative.setFocusable(false);
		btnNegative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog and leaves the tabs as they were.
				tuichu.dismiss();
			}
		});

		tuichu.setView(view);
		tuichu.show();

	}
}
