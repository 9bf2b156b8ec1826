/*
 * Hosts a bottom tab bar of four pages, built from three parallel arrays of fragment classes,
 * icons and labels. The second tab's click is redirected to start RechargeFragment as an activity.
 * The class also serves as the `Handler.Callback` behind `mHandler` for UnionPay. A non-empty
 * string message is used as the transaction number and passed to `UPPayAssistEx.startPayByJAR` in
 * mode "01", while a null or empty message shows a network-error dialog. `initView` sets the
 * static `mContext` and `mHandler`, which `mClickListener` and any sender of payment messages
 * depend on.
 */
package com.miririx.yunbanlv.personalaccount;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.unionpay.UPPayAssistEx;

public class PersonalAccountTabActivity extends FragmentActivity implements Handler.Callback {
	public static final String LOG_TAG = "UnionPay";
	static final String TN_URL_01 = "https://203.0.113.10:8080/sim/gettn";
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	
	/**
	 * These static URLs are built once, when the class is initialized, so later changes to psUrl1
	 * do not reach them.
	 */
	static String strSearchMerchantUrl = GlobalVariableUtil.psUrl1+"SearchMerchantServlet";
	static String strSearchMerchantInPhoneUrl = GlobalVariableUtil.psUrl1+"SearchMerchantInPhoneServlet";
	private static String strConfirmPaymentUrl = GlobalVariableUtil.psUrl1+"ConfirmPaymentServlet";
	static String strGetPaymentRecordsUrl = GlobalVariableUtil.psUrl1+"GetPaymentRecordsServlet";
	public static String strRechargeUrl = GlobalVariableUtil.psUrl1+"RechargeServlet";
	static String strWithdrawUrl = GlobalVariableUtil.psUrl1+"WithdrawServlet";
	static String strGetFamilyRequestUrl = GlobalVariableUtil.psUrl1+"GetFamilyRequestServlet";
	static String strAcceptFamilyRequestUrl = GlobalVariableUtil.psUrl1+"AcceptFamilyRequestServlet";
	static String strRefuseFamilyRequestUrl = GlobalVariableUtil.psUrl1+"RefuseFamilyRequestServlet";
	static String strLockThirdPartyUrl = GlobalVariableUtil.psUrl1+"LockServlet";
	static String strUnlockThirdPartyUrl = GlobalVariableUtil.psUrl1+"UnlockServlet";
	static String strChangeMobileThirdPartyUrl = GlobalVariableUtil.psUrl1+"ChangeMobileThirdPartyServlet";
	static String strExcessPaymentThirdPartyUrl = GlobalVariableUtil.psUrl1+"ExcessPaymentServlet";
	static String strDeleteFamilyUrl = GlobalVariableUtil.psUrl1+"DeleteFamilyServlet";
	
	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;
	/**
	 * 界面的布局
	 */
	private Class fragmentArray[] = { MyAccountFragment.class, 
									  RechargeFragment.class,	
									  RechargeRecordsFragment.class,
									  WithdrawFragment.class};
 
	/**
	 * 绑定tabHost的图标文件
	 */
	private int mImageViewArray[] = {
			R.drawable.tab_selfinfo_btn, 
			R.drawable.tab_square_btn, 
			R.drawable.tab_square_btn, 
			R.drawable.tab_square_btn
	};
 
	/**
	 * tabHost的标签文字
	 */
	private String mTextviewArray[] = { 
			"我的账户", 
			"充值", 
			"充值记录", 
			"提现"};
	/**
	 * Set in initView; mClickListener uses it as the dialog context, so it must be set before such
	 * a click arrives.
	 */
	private static Context mContext = null;
	private static int mGoodsIdx = 0;
	// 传给银联支付控件的 mode
	private final String mMode = "01";
	/**
	 * Bound to this activity as its callback in initView, so messages sent through it reach
	 * handleMessage below.
	 */
	static Handler mHandler = null;
	private static ProgressDialog mLoadingDialog = null;

	/**
	 * Stores the clicked view's tag as the goods index, so the tag must be an Integer; a null or
	 * other tag throws. It then shows a static loading dialog on mContext.
	 */
	static final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e(LOG_TAG, " " + v.getTag());
			mGoodsIdx = (Integer) v.getTag();
			mLoadingDialog = ProgressDialog.show(mContext, "",
					"正在努力的获取tn中,请稍候...", true);
		}
	};
	
	EditText etPaypwd = null;
	String paypwd="";
	String msg="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_tab);
		initView();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		StringUtil.print("PersonalAccountTabActivity onResume");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StringUtil.print("PersonalAccountTabActivity onPause");
	}
	/**
	 * 初始化所有的界面
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
 
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// The loop length comes from fragmentArray, so the icon and label arrays need at least as
		// many entries. Each label doubles as its tab's tag.
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// 生成Tab按钮上面的图标View对象
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			// Each fragment is added with no arguments Bundle.
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.selector_tab_background);
		}
		// RechargeFragment is an Activity (as MyInfoActivity starts it), so its tab opens it.
		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This replaces the TabWidget's own click listener on that child, so tapping it
				// starts the activity instead of selecting the tab.
				startActivity(new Intent(PersonalAccountTabActivity.this, RechargeFragment.class));
			}
		});
		// Set only after the tabs are built; messages or clicks handled before this point would
		// see null statics.
		mContext = this;
		mHandler = new Handler(this);
		etPaypwd = new EditText(this);
	}
	/**
	 * Builds one indicator from tab_item_view, taking the icon and label at the same index.
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
 
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
 
		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.e(LOG_TAG, " k" + msg.obj);
		// A null or empty obj counts as a failed transaction-number fetch and shows an error
		// dialog instead of starting payment.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			String tn = (String) msg.obj;
			StringUtil.print("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK  " + tn);
			// The string is passed through unchanged as the transaction number, with mMode as the
			// mode.
			UPPayAssistEx.startPayByJAR(this, com.unionpay.uppay.PayActivity.class, null, null, tn, mMode);

		}

		// Returning false lets Handler also call its own handleMessage; that method is not
		// overridden on mHandler, so nothing more happens.
		return false;
	}

	/**
	 * 银联支付控件返回的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // requestCode and resultCode are not checked, so any result that comes back with an Intent
	    // reaches this read of the "pay_result" extra.
	    if (data != null) {
	        String str = data.getExtras().getString("pay_result");
	        StringUtil.print("EEEEEEEEEEEEEEEEEEEEEEEEEEMMMMMMMMMMMMMMMMMMM");
	        // cancel为用户取消了操作      success为支付成功   fail为支付失败
	        if ( str.equalsIgnoreCase("success") ) {
	        }
	        else if( str.equalsIgnoreCase("fail") ) {
	        }
	        else if( str.equalsIgnoreCase("cancel") ) {
	        }
	    }
	}
    
}
