/*
 * Shows the account balance, and each time the fragment resumes it starts a chain of background
 * threads. GetPersonalAccountInfoThread starts AccountCheckingThread, then asks up to two balance
 * URLs for the balance and passes the reply to the UI handler. AccountCheckingThread reads
 * recharge rows in state 0, 1 or 2 from the local database and hands the last one to
 * RechargeThread. RechargeThread posts that order to the recharge URL and writes a returned state
 * of 0 or 1 back to the row. Worker threads only set fields and send message codes, and the
 * handler does the UI work; initView must run first because it builds the dialogs the handler
 * shows.
 */
package com.miririx.yunbanlv.personalaccount;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.List;

/**
 * 充值记录
 * 
 */
@SuppressLint("NewApi")
public class RechargeRecordsFragment extends Fragment {

	/**
	 * Static, so it is shared by every instance and by the worker threads, which use it to open
	 * the database. It stays null until initView first runs.
	 */
	static Context context = null;
	
	/**
	 * Static guard that lets at most one account fetch run through its body at a time.
	 * GetPersonalAccountInfoThread sets it before the network calls and clears it after posting
	 * the result.
	 */
	static boolean isGettingPersonalAccountInfo = false; // 是否正在获取个人账户信息的线程，true表正在获取，false表示没在获取
	

	/**
	 * Raw balance in fen, cut from the server reply by the worker thread and read by handler case
	 * 0 on the UI thread.
	 */
	String balance = "";
	
	TextView tvBalance = null;
	/**
	 * These password fields are built in code rather than taken from a layout, so they exist only
	 * once initView has run.
	 */
	EditText etPaypwdLock = null;
	EditText etPaypwdUnlock = null;
	EditText etPaypwdChangeMobile = null;
	EditText etPaypwdExcessPayment = null;
	EditText etPaypwdDeleteFamily = null;
	/**
	 * Dialog fields are static but are rebuilt on every initView, so they always belong to the
	 * latest attached activity's context.
	 */
	static AlertDialog lockAlert = null;
	static AlertDialog unLockAlert = null;
	static AlertDialog changeMobileAlert = null;
	static AlertDialog excessPaymentAlert = null;
	static AlertDialog deleteFamilyAlert = null;
	static AlertDialog illegalOperationAlert = null;
	static AlertDialog pwdErrorAlert = null;
	static AlertDialog operationSuccessAlert = null;
	static AlertDialog networkExceptionAlert = null;
	static AlertDialog errorAlert = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("MyAccountFragment onCreate");
	}

	/**
	 * A new fetch thread starts on every resume; if a previous fetch still holds the guard flag,
	 * the new thread returns without doing anything.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("RechargeRecordsFragment  onResume");
		// 获取个人账户信息
		new GetPersonalAccountInfoThread().start();
	}

	@Override
	public void onPause() {
		super.onPause();
		StringUtil.print("RechargeRecordsFragment onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_account, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Assigns the static field through this, so any other instance sees the newest activity as
		// well.
		this.context = getActivity();
		tvBalance = (TextView) view.findViewById(R.id.tvBalance);

		// 锁案输入密码
		etPaypwdLock = new EditText(context);
		// The arguments are sign=false and decimal=true, so the listener accepts digits and, by
		// the platform's rules, a decimal point, and no minus sign.
		etPaypwdLock.setKeyListener(new DigitsKeyListener(false, true)); // 只可以输入数字
		etPaypwdLock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) }); // 只可以输入6位
		etPaypwdLock.setTransformationMethod(PasswordTransformationMethod
				.getInstance()); // 设置输入密码为密文

		// 解锁输入输入密码
		etPaypwdUnlock = new EditText(context);
		etPaypwdUnlock.setKeyListener(new DigitsKeyListener(false, true)); // 只可以输入数字
		etPaypwdUnlock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) }); // 只可以输入6位
		etPaypwdUnlock.setTransformationMethod(PasswordTransformationMethod
				.getInstance()); // 设置输入密码为密文

		// 换手机输入密码
		etPaypwdChangeMobile = new EditText(context);
		etPaypwdChangeMobile.setKeyListener(new DigitsKeyListener(false, true)); // 只可以输入数字
		etPaypwdChangeMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) }); // 只可以输入6位
		etPaypwdChangeMobile.setTransformationMethod(PasswordTransformationMethod
				.getInstance()); // 设置输入密码为密文

		// 输入超额支付密码
		etPaypwdExcessPayment = new EditText(context);
		etPaypwdExcessPayment.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdExcessPayment
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) }); // 只可以输入6位
		etPaypwdExcessPayment.setTransformationMethod(PasswordTransformationMethod
				.getInstance()); // 设置输入密码为密文

		// 删除输入删除密码
		etPaypwdDeleteFamily = new EditText(context);
		etPaypwdDeleteFamily.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdDeleteFamily
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) }); // 只可以输入6位
		etPaypwdDeleteFamily.setTransformationMethod(PasswordTransformationMethod
				.getInstance()); // 设置输入密码为密文

		

		// 初始化非法操作
		illegalOperationAlert = new AlertDialog.Builder(context)
				.setTitle("非法操作")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null).create();

		// 初始化密码错误
		pwdErrorAlert = new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("密码错误，操作失败")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null).create();

		// 初始化操作成功
		operationSuccessAlert = new AlertDialog.Builder(context)
				.setTitle("操作成功")
				.setMessage("操作成功")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null).create();

		// 初始化网络异常
		networkExceptionAlert = new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("网络异常，请重新操作")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null).create();

		// 初始化错误
		errorAlert = new AlertDialog.Builder(context)
				.setTitle("Error")
				.setMessage("网络异常，请重新操作")
				.setPositiveButton("是", null)
				.setNegativeButton("否", null).create();

		// 初始化popViewWindow
		initmPopupWindowView();

	}

	public Button btnLock; // 锁卡
	public Button btnUnlock; // 解锁
	public Button btnChangeMobile; // 换手机
	public Button btnExcessPayment; // 超额支付
	public Button btnDeleteFamily; // 删除家人朋友关系

	/**
	 * Popup that holds the five action buttons. initmPopupWindowView creates it and wires the
	 * buttons, each of which posts its own message code to the handler.
	 */
	private PopupWindow pop;

	// 设置PopupWindow
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = LayoutInflater.from(context).inflate(
				R.layout.popview_item, null);

		// Created non-focusable and made focusable a few lines below; WRAP_CONTENT sizes it to the
		// inflated item layout.
		pop = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// On older platform releases a PopupWindow dismisses on an outside touch only when it has
		// a background drawable, so this empty drawable makes setOutsideTouchable take effect.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true); // 如果在点击pop框以外的区域,pop会自动关闭
		pop.setFocusable(true);

		btnLock = (Button) customView.findViewById(R.id.btnLock);
		btnUnlock = (Button) customView.findViewById(R.id.btnUnlock);
		btnChangeMobile = (Button) customView.findViewById(R.id.btnChangeMobile);
		btnExcessPayment = (Button) customView
				.findViewById(R.id.btnExcessPayment);
		btnDeleteFamily = (Button) customView.findViewById(R.id.btnDeleteFamily);

	
		// 5个按钮的监听事件
		btnLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buttons send codes 1 to 5 (lock, unlock, change mobile, excess payment, delete
				// family) through the handler instead of acting directly, which queues the work on
				// the main thread.
				handler.sendEmptyMessage(1);
			}
		});

		btnUnlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
			}
		});

		btnChangeMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
			}
		});

		btnExcessPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(4);
			}
		});

		btnDeleteFamily.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(5);
			}
		});

	}

	/**
	 * State for the selected family or friend entry; handler cases 10 and 11 build their messages
	 * from myFamilyAlias.
	 */
	static int lvMyFamilyListPosition = 0; // lvMyFamilyList所选中的某行
	static List<String> myFamilyInfoList = null;
	static String[] myFamilyListTemp = null;
	static String myFamilyInfo = "";
	static String[] myFamilyInfoA = null;
	static String myFamilyUid = "";
	static String myFamilyAlias = "";
	static String mypaypwd = "";

	// 刷新UI界面Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 refreshes the balance; 6 to 9 show the shared generic result
			// dialogs; 10 and 11 report lock and unlock success for myFamilyAlias; 12 to 14 reuse
			// errorAlert with a relationship-age message.
			switch (msg.what) {
			// ============0-NA=========================================================
			case 0:
				StringUtil.print("非法操作,操作失败");
				// balance holds whatever followed the first two characters of the server reply;
				// fen2yan formats it for display.
				tvBalance.setText(StringUtil.fen2yan(balance)); // 显示金额
				break;

			// =================6-NA====================================================
			case 6:
				StringUtil.print("非法操作,操作失败");
				illegalOperationAlert.show();
				break;

			// ==================7-NA===================================================
			case 7:
				StringUtil.print("密码错误，操作失败");
				pwdErrorAlert.show();
				break;

			// ==================8-NA===================================================
			case 8:
				StringUtil.print("操作成功");
				operationSuccessAlert.show();
				break;

			// ==================9-NA===================================================
			case 9:
				StringUtil.print("网络异常");
				networkExceptionAlert.show();
				break;

			// ==================10-NA==================================================
			case 10:
				StringUtil.print("锁定操作成功");
				// operationSuccessAlert is also shown by case 8, so this alias message stays on
				// that dialog until something sets the message again.
				operationSuccessAlert.setMessage(myFamilyAlias
						+ "的账户已成功锁定");
				operationSuccessAlert.show();
				break;

			// ==================11-NA==================================================
			case 11:
				StringUtil.print("解锁锁操作成功");
				operationSuccessAlert.setMessage(myFamilyAlias + "的账户已可正常使用");
				operationSuccessAlert.show();
				break;
			// ===================12-NA==================================================
			case 12:
				StringUtil.print("家人朋友关系超过两天才有解锁对方账户的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有解锁对方账户的权利");
				errorAlert.show();
				break;
			// ===================13-NA==================================================
			case 13:
				StringUtil.print("家人朋友关系超过两天才有第三方证明对方换手机的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有第三方证明对方换手机的权利");
				errorAlert.show();
				break;
			// ===================14-NA==================================================
			case 14:
				StringUtil.print("家人朋友关系超过两天才有第三方证明对方超额支付的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有第三方证明对方超额支付的权利");
				errorAlert.show();
				break;
			default:
				break;
			}

			// Called after the switch, so every code, including those with no case, still reaches
			// the base Handler.
			super.handleMessage(msg);
		}
	};

	// 充值线程
	class RechargeThread extends Thread {

		/**
		 * Transaction number, order id and amount of one local recharge row, passed in by
		 * AccountCheckingThread.
		 */
		private String tn;
		private String orderid;
		private String amount;

		private RechargeThread(String tn, String orderid, String amount) {
			this.tn = tn;
			this.orderid = orderid;
			this.amount = amount;
		}

		@Override
		public void run() {
			Log.e("RechargeThread","000000000000000000000000000000000000000");
			StringUtil.print("RechargeThread---------------#################-------");
			String result = null;
			result = HttpUrlUtil.getHttpPostResultForRechargeUrl(
					PersonalAccountTabActivity.strRechargeUrl, "0",
					UserUtil.guid, UserUtil.uuid, "123456",amount,tn,orderid);
			// A null reply is turned into "exception" so the check below needs only one branch for
			// failure.
			if (null == result) {
				StringUtil
						.print("向 服务器发送请求时发生异常，返回null");
				result = "exception";
			}
			StringUtil.print("result:::::::::::::::::" + result);
			
			if ("exception".equals(result)) {
				StringUtil.print("exception");
			}else {
				//做相应处理
				String[] resultStr = result.split(",");
				// The reply is comma separated, and a first field of "0" carries the order state
				// in the second field; for example, "0,1" splits into ["0","1"], and state "1" is
				// written to the row.
				if ("0".equals(resultStr[0])) {
					
					String state = resultStr[1];
					StringUtil.print("state::::" +state );
					//去更新数据库
					if ("0".equals(state) || "1".equals(state) ) {
						// The update runs only for state 0 or 1, so any other state value leaves
						// the local row as it was.
						DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("state",state);
						// Rows are matched on orderid, the value read from the "orderId" column;
						// SQLite treats column names case-insensitively, so both spellings refer
						// to the same column.
						db.update("recharge", values, "orderid=?", new String[] {orderid});
						// The helper instance comes from getInstance, but the database handle is
						// closed after each single update.
						db.close();
					}
				}else if ("1".equals(resultStr[0])) {
					StringUtil.print("sssssssssssssssssssss");
				}
				
			}
		}
	}
	
	
	//判断充值是否成功
		class AccountCheckingThread extends Thread{

			@Override
			public void run() {
				StringUtil
				.print("GetPersonalAccountInfoThread-------------------------");
				// Reads pending recharge rows and hands one of them to RechargeThread for a server
				// check.
				DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				String tn = "",orderid = "",amount = "";
				String status0 = "0",status1 = "1",status2 = "2";
				// States 0, 1 and 2 are selected; rows in any other state are never rechecked
				// here.
				Cursor cursor = db.query("recharge", new String[]{"tn","orderId","amount","state"}, "state=? OR state=? OR state=?", new String[]{status0,status1,status2}, null, null, null);
				// Each pass overwrites tn, orderid and amount, so only the last row in cursor
				// order survives the loop; with rows A then B, only B is sent on.
				while (cursor.moveToNext()) {
					tn = cursor.getString(cursor.getColumnIndex("tn"));
					orderid = cursor.getString(cursor.getColumnIndex("orderId"));
					amount = cursor.getString(cursor.getColumnIndex("amount"));
					String status = cursor.getString(cursor.getColumnIndex("state"));
					StringUtil.print("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKkkkkkkkkkkk::::");
					StringUtil.print("tn::::" +tn );
					StringUtil.print("orderid::::" +orderid );
					StringUtil.print("amount::::" +amount );
					StringUtil.print("status::::" +status );
				}
				
				// orderid is still "" when the query matched no row, so no recharge thread is
				// started in that case.
				if (!"".equals(orderid)) {
					StringUtil.print("EEEEEEEEEEEEEEEEEEEEEEEEEEEEeeee");
					new RechargeThread(tn, orderid, amount).start();
				}
				
			}
		}
	
	

	// 获取个人账户信息线程
	class GetPersonalAccountInfoThread extends Thread {
		@Override
		public void run() {
			StringUtil
					.print("GetPersonalAccountInfoThread------CCCCCCCCCCCCCCCC-------------------");
			// The flag is read and set without a lock, so the guard relies on calls normally
			// arriving one resume at a time.
			if (!isGettingPersonalAccountInfo) {
				isGettingPersonalAccountInfo = true;

				// 获取个人账户信息
				try {
					//判断充值是否成功
					new AccountCheckingThread().start();
					
					// Both URLs are rebuilt on every run from the current base addresses in
					// GlobalVariableUtil.
					GlobalVariableUtil.strGetPersonalAccountInfoUrl1 = GlobalVariableUtil.psUrl1
							+ "GetPersonalAccountInfoServlet";
					GlobalVariableUtil.strGetPersonalAccountInfoUrl2 = GlobalVariableUtil.psUrl2
							+ "GetPersonalAccountInfoServlet";

					String result = null;
					result = HttpUrlUtil
							.getHttpPostResultForGetPersonalAccountInfoUrl(
									GlobalVariableUtil.strGetPersonalAccountInfoUrl1,
									"0", UserUtil.guid, UserUtil.uuid);
					// Falls back to the second URL when the first returns null, "exception" or the
					// reply "1,89"; the second reply is used as is, whatever it contains.
					if (null == result || "exception".equals(result)
							|| "1,89".equals(result)) {
						StringUtil.print("GlobalVariableUtil.strGetPersonalAccountInfoUrl2::::"
								+ GlobalVariableUtil.strGetPersonalAccountInfoUrl2);
						result = HttpUrlUtil
								.getHttpPostResultForGetPersonalAccountInfoUrl(
										GlobalVariableUtil.strGetPersonalAccountInfoUrl2,
										"0", UserUtil.guid, UserUtil.uuid);
					}
					
					
					StringUtil.print("result:::::::::::::::::   " + result + "k");
					
					// The reply is "0,<fen>"; the fen are formatted through StringUtil.fen2yan
					// only later, in handler case 0, on the UI thread.
					balance = result.substring(2);
					// The UI is not touched here: code 0 makes the handler write balance to
					// tvBalance on the main thread.
					handler.sendEmptyMessage(0); // 发送更新ui标志
					isGettingPersonalAccountInfo = false;
				} catch (Exception e) {
					// This catch also takes runtime failures from this block, for example calling
					// substring on a null reply after both URLs fail.
					e.printStackTrace();
				}

			}
		}
	}
}
