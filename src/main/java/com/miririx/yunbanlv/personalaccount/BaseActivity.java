/*
 * Abstract recharge screen with three payment rows and a back button; the alipay and wechat rows
 * open other activities. Tapping the union pay row shows a loading dialog and runs run() on a new
 * thread. run() requests a transaction number (tn) from a server, records the order in the local
 * "recharge" table with state "2", and posts the tn to mHandler. handleMessage then runs on the
 * main thread, closes the dialog, and either shows an error or hands the tn to the subclass's
 * doStartUnionPayPlugin. The plugin's result comes back through onActivityResult as a dialog, and
 * RechargeThread reports tn and orderId to a recharge URL and updates that table row.
 */
package com.miririx.yunbanlv.personalaccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

public abstract class BaseActivity extends Activity implements
		Callback, Runnable {

	public static final int PLUGIN_VALID = 0;		//Plugin is valid
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final String LOG_TAG = "PayDemo";	

	private Context mContext = null;
	private int mGoodsIdx = 0;
	/**
	 * Built in onCreate with this activity as its Callback, so messages sent from the worker
	 * thread are handled by handleMessage on the main thread.
	 */
	private Handler mHandler = null;
	private ProgressDialog mLoadingDialog = null;
	
	/**
	 * Passed as the mode argument to every doStartUnionPayPlugin call made from handleMessage.
	 */
	private final String mMode = "00";
	
	/**
	 * Written by run() on the worker thread and read later by RechargeThread, so RechargeThread
	 * must run only after a successful run() has filled them in.
	 */
	String tn = null;
	String orderId = null;
	
	/**
	 * 应用调用银联支付控件(JAR控件)
	 * @param activity 应用的Activity
	 * @param tn 交易流水号
	 * @param mode 模式
	 */
	public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode) ;
	
	/**
	 * @param tv Activity的TextView
	 */
	public abstract void updateTextView(TextView tv);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHandler = new Handler(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_uppay);
		
		LinearLayout yinlian = (LinearLayout) findViewById(R.id.setting_zhanghuyue_layout1);
		// unionPayClickListener unboxes this tag to int, so a missing tag would throw there.
		yinlian.setTag(0);
		yinlian.setOnClickListener(unionPayClickListener);
		LinearLayout zhifubao = (LinearLayout) findViewById(R.id.setting_chongzhi_layout1);
		zhifubao.setOnClickListener(alipayClickListener);

		LinearLayout weixin = (LinearLayout) findViewById(R.id.setting_yueka_layout1);
		weixin.setOnClickListener(wechatClickListener);
		
		ImageView call_back = (ImageView) findViewById(R.id.callback_image);
		call_back.setOnClickListener(backClickListener);
	}
	
	private final OnClickListener unionPayClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e(LOG_TAG, " " + v.getTag());
			
			mGoodsIdx = (Integer)v.getTag();
			// 在后台线程中获取交易流水号
			mLoadingDialog = ProgressDialog.show(mContext, // context
					"", // title
					"\u6b63\u5728\u52aa\u529b\u7684\u83b7\u53d6tn\u4e2d,\u8bf7\u7a0d\u5019...", // message
					true); // 进度是否是不确定的，这只和创建进度条有关
			// run() performs network and database work, so it runs on its own thread instead of
			// the UI thread.
			new Thread(BaseActivity.this).start();
		}
	};
	
	/**点击支付宝充值*/
	private final OnClickListener alipayClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(BaseActivity.this, PayDemoActivity.class);
			startActivity(intent);
		}
	};
	
	/**点击微信充值*/
	private final OnClickListener wechatClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(BaseActivity.this, PayActivity.class);
			startActivity(intent);
		}
	};
	
	private final OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		Log.e(LOG_TAG, " " + msg.obj);
		// The dialog is created by the union pay click just before the worker thread starts.
		if(mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// Every failure path in run() uses sendEmptyMessage, which leaves obj null, so this check
		// catches all of them, and an empty string is treated the same way.
		if(msg.obj == null || ((String)msg.obj).length() == 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("\u9519\u8bef\u63d0\u793a");
	        builder.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5!");
	        builder.setNegativeButton("\u786e\u5b9a",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                });
	        builder.create().show();
		}
		else{
			String tn = (String) msg.obj;
			doStartUnionPayPlugin(this, tn, mMode) ;
		}
		// Returning false also lets the Handler's own handleMessage run after this callback.
		return false;
	}
	
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent returns without showing any result dialog.
		if (data == null) {
			return;
		}
			String msg = "";
		    /*
		     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		     */
		    String str = data.getExtras().getString("pay_result");
		    if (str.equalsIgnoreCase("success")) {
		        msg = "\u652f\u4ed8\u6210\u529f\uff01";
		        
		    } else if (str.equalsIgnoreCase("fail")) {
		        msg = "\u652f\u4ed8\u5931\u8d25\uff01";
		    } else if (str.equalsIgnoreCase("cancel")) {
		        msg = "\u60a8\u53d6\u6d88\u4e86\u652f\u4ed8";
		    }
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\u652f\u4ed8\u7ed3\u679c\u901a\u77e5");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setNegativeButton("\u786e\u5b9a",
		            new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            });
			builder.create().show();
	}

	@Override
	public void run() {
		
		StringUtil.print("\u8fdb\u5165\u94f6\u8054\u652f\u4ed8");
		
		try {
			// The two GetTN URLs are rebuilt on every run by appending "GetTN" to the base URLs
			// held in GlobalVariableUtil.
			GlobalVariableUtil.strGetTNUrl1 = GlobalVariableUtil.psUrl1 + "GetTN";
			GlobalVariableUtil.strGetTNUrl2 = GlobalVariableUtil.psUrl2 + "GetTN";
			
			String result = HttpUrlUtil.getHttpPostResultForGetTNUrl(GlobalVariableUtil.strGetTNUrl1, "0", UserUtil.guid,GlobalVariableUtil.moneyUpay);
			// If the first server returns null or "exception", the same request is sent once to
			// the second server.
			if(result==null || "exception".equals(result)){
				
				StringUtil.print("GlobalVariableUtil.strGetTNUrl2========="+GlobalVariableUtil.strGetTNUrl2);
				
				result = HttpUrlUtil.getHttpPostResultForGetTNUrl(GlobalVariableUtil.strGetTNUrl2, "0", UserUtil.guid,GlobalVariableUtil.moneyUpay);
			}
			
			StringUtil.print("result============="+result+"k");
			
			// Every failure hands handleMessage a message without a tn, which closes the loading
			// dialog and shows the error.
			if("exception".equals(result)){
				
				StringUtil.print("exception");
				mHandler.sendEmptyMessage(0);
			}else{
				// A reply of "0,abc,123" gives tn "abc" and orderId "123". A null result or
				// missing fields throw here, and the catch below turns that into the error
				// message.
				String[] resultStr = result.split(",");
				if("0".equals(resultStr[0])){
					tn = resultStr[1];
					orderId = resultStr[2];
					
					ContentValues value = new ContentValues();
					value.put("tn", tn);
					value.put("orderId", orderId);
					value.put("amount", GlobalVariableUtil.moneyUpay);
					// State "2" is stored before the plugin starts; RechargeThread later
					// overwrites it with the server's state for the same orderId.
					value.put("state", "2");
					DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					db.insert("recharge", null, value);
					
					// The tn travels as obj, so handleMessage sees a non-empty string and starts
					// the plugin.
					Message msg = mHandler.obtainMessage();
					msg.obj = tn;
					mHandler.sendMessage(msg);
				}else if("1".equals(resultStr[0])){
					mHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * Posts the amount, tn and orderId to PersonalAccountTabActivity.strRechargeUrl. A null reply
	 * is treated as "exception" and only logged. For a reply "0,s", the recharge row matching
	 * orderId gets state s only when s is "0" or "1"; for example, "0,1" stores "1".
	 */
	class RechargeThread extends Thread{

		@Override
		public void run() {
			StringUtil.print("RechargeThread----------------------");
			
			String result = HttpUrlUtil.getHttpPostResultForRechargeUrl(PersonalAccountTabActivity.strRechargeUrl, "0", UserUtil.guid, UserUtil.uuid, "123456",
					GlobalVariableUtil.moneyUpay,tn,orderId);
			
			if (result == null) {
				StringUtil.print("\u5411 \u670d\u52a1\u5668\u53d1\u9001\u8bf7\u6c42\u65f6\u53d1\u751f\u5f02\u5e38\uff0c\u8fd4\u56denull");
				result = "exception";
			}
			
			StringUtil.print("result:::::::::::::::::   "+result);
			
			if("exception".equals(result)){
				StringUtil.print("exception");
				
			}else{
				String[] resultStr = result.split(",");
				if("0".equals(resultStr[0])){
					String state = resultStr[1];
					
					StringUtil.print("state::::"+state);
					
					if("0".equals(state)||"1".equals(state)){
						DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						
						ContentValues value = new ContentValues();
						value.put("state", state);
						db.update("recharge", value, "orderid=?", new String[]{orderId});
						
						db.close();
					}
				
				}else if("1".equals(resultStr[0])){
					
					StringUtil.print("sssssssssssssssssssss");
					
				}
			}
		}
		
	}
	
}
