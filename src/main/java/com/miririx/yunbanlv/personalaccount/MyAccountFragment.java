/*
 * Shows the user's account balance and, on each resume, reconciles recharge records kept in the
 * local SQLite database with the server. onResume starts a fetch thread that posts to one of two
 * server URLs, stores the reply's balance field and sends message 0 to the handler, which formats
 * it into the balance TextView. The same fetch starts a checking thread that reads recharge rows
 * in state "2" and, when one is found, starts a recharge thread that resends it and writes the
 * returned state back to that row. Worker threads and the handler share static fields such as the
 * context, the in-progress flag and the alert dialogs, so initView must have run before any thread
 * opens the database or any message shows an alert.
 */
package com.miririx.yunbanlv.personalaccount;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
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

public class MyAccountFragment extends Fragment {

	public Button btnLock;
	public Button btnUnlock;
	public Button btnChangeMobile;
	public Button btnExcessPayment;
	public Button btnDeleteFamily;
	private PopupWindow pop;	
	/**
	 * Static so worker threads can open the database; it is set from getActivity() in initView, so
	 * it holds the activity of the fragment that last built its view.
	 */
	static Context context = null;
	/**
	 * Balance in fen as text, taken from the server reply by the fetch thread and read, and for
	 * negatives trimmed, by handler case 0.
	 */
	String balance = "";
	/**
	 * Guard that stops overlapping resumes from running two fetches at once; only the fetch thread
	 * sets and clears it.
	 */
	static boolean isGettingPersonalAccountInfo = false;
	TextView tvBalance = null;
	EditText etPaypwdLock = null;
	EditText etPaypwdUnlock = null;
	EditText etPaypwdChangeMobile = null;
	EditText etPaypwdExcessPayment = null;
	EditText etPaypwdDeleteFamily = null;	
	static int lvMyFamilyListPosition = 0;	
	static List<String> myFamilyInfoList = null;
	static String[] myFamilyListTemp = null;
	static String myFamilyInfo = "";	
	static String[] myFamilyInfoA = null;
	static String myFamilyUid = "";
	static String myFamilyAlias = "";			
	static String mypaypwd = "";
	/**
	 * The dialogs are built once in initView with the fragment's context; handler cases reuse them
	 * and overwrite messages where a case needs different text.
	 */
	static AlertDialog lockAlert;
	static AlertDialog unLockAlert;
	static AlertDialog changeMobileAlert;
	static AlertDialog excessPaymentAlert;	
	static AlertDialog deleteFamilyAlert;
	static AlertDialog illegalOperationAlert;
	static AlertDialog pwdErrorAlert;
	static AlertDialog operationSuccessAlert;
	static AlertDialog networkExceptionAlert;
	static AlertDialog errorAlert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("MyAccountFragment onCreate");						
	}

	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("MyAccountFragment  onResume");
		// Each resume starts a fetch, but the run returns at once while a previous fetch still
		// holds the static flag.
		new GetPersonalAccountInfoThread().start();
	}

	@Override
	public void onPause() {
		super.onPause();
		StringUtil.print("MyAccountFragment onPause");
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
		// context must be set first, because every EditText and dialog below is built with it and
		// the worker threads later use it for the database.
		context = getActivity();
		tvBalance = (TextView) view.findViewById(R.id.tvBalance);
		// Each password field accepts digits and a decimal point but no sign, at most six
		// characters, and is masked; all five fields are configured the same way.
		etPaypwdLock = new EditText(context);
		etPaypwdLock.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdLock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });		
		etPaypwdLock.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		etPaypwdUnlock = new EditText(context);
		etPaypwdUnlock.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdUnlock.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });		
		etPaypwdUnlock.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		etPaypwdChangeMobile = new EditText(context);
		etPaypwdChangeMobile.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdChangeMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });		
		etPaypwdChangeMobile.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		etPaypwdExcessPayment = new EditText(context);
		etPaypwdExcessPayment.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdExcessPayment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });		
		etPaypwdExcessPayment.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		etPaypwdDeleteFamily = new EditText(context);
		etPaypwdDeleteFamily.setKeyListener(new DigitsKeyListener(false, true));
		etPaypwdDeleteFamily.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });		
		etPaypwdDeleteFamily.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		illegalOperationAlert = new AlertDialog.Builder(context).setTitle("非法操作")		
				.setPositiveButton("是", null).setNegativeButton("否", null).create();
		pwdErrorAlert = new AlertDialog.Builder(context).setTitle("Error").setMessage("密码错误，操作失败")		
				.setPositiveButton("是", null).setNegativeButton("否", null).create();
		operationSuccessAlert = new AlertDialog.Builder(context).setTitle("操作成功").setMessage("操作成功")				
				.setPositiveButton("是", null).setNegativeButton("否", null).create();
		networkExceptionAlert = new AlertDialog.Builder(context).setTitle("Error").setMessage("网络异常，请重新操作")		
				.setPositiveButton("是", null).setNegativeButton("否", null).create();		
		// errorAlert starts with the same message as networkExceptionAlert; cases 12 to 14 replace
		// that message before showing it.
		errorAlert = new AlertDialog.Builder(context).setTitle("Error").setMessage("网络异常，请重新操作")		
				.setPositiveButton("是", null).setNegativeButton("否", null).create();				
		initmPopupWindowView();
	}

	public void initmPopupWindowView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popview_item, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,	ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// The background drawable is set so that, together with setOutsideTouchable, a touch
		// outside the popup can dismiss it; focusable lets it receive key input such as back.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		btnLock = (Button) view.findViewById(R.id.btnLock);
		btnUnlock = (Button) view.findViewById(R.id.btnUnlock);
		btnChangeMobile = (Button) view.findViewById(R.id.btnChangeMobile);
		btnExcessPayment = (Button) view.findViewById(R.id.btnExcessPayment);
		btnDeleteFamily = (Button) view.findViewById(R.id.btnDeleteFamily);
		// Each popup button only posts a code to the handler, 1 to 5 from lock through delete
		// family, rather than doing the work inside the click.
		btnLock.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {								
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
	 * Built with the default constructor, so it runs on the looper of the thread that constructs
	 * the fragment, normally the main thread; worker threads therefore reach the UI only through
	 * these message codes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				try {
					// Integer.valueOf throws on non-numeric or out-of-int-range text; the catch
					// prints the trace and leaves the TextView unchanged.
					if (Integer.valueOf(balance) >= 0) {
						tvBalance.setText(StringUtil.fen2yan(balance));
					} else {
						// strip the leading minus sign, it is prepended again below
						balance = balance.substring(1);
						StringUtil.print("balance::::" + balance);
						// Example: balance "-150" becomes "150" and the text shown is "-" plus
						// fen2yan("150") plus "元"; a non-negative balance is shown as fen2yan's
						// output alone, without the suffix.
						tvBalance.setText("-" + StringUtil.fen2yan(balance)
								+ "元");
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			break;
			case 6:
				StringUtil.print("非法操作,操作失败");			
				illegalOperationAlert.show();
				break;
			case 7:
				StringUtil.print("密码错误，操作失败");
				pwdErrorAlert.show();
				break;
			case 8:
				StringUtil.print("操作成功");
				operationSuccessAlert.show();
				break;
			case 9:
				StringUtil.print("网络异常");
				networkExceptionAlert.show();
				break;
			case 10:
				StringUtil.print("锁定操作成功");
				// Overwrites the shared success dialog's message, so a later case 8 shows this
				// alias text rather than the original "操作成功".
				operationSuccessAlert.setMessage(myFamilyAlias + "的账户已成功锁定");
				operationSuccessAlert.show();
				break;
			case 11:
				StringUtil.print("解锁锁操作成功");
				operationSuccessAlert.setMessage(myFamilyAlias + "的账户已可正常使用");		
				operationSuccessAlert.show();
				break;			
			case 12:
				StringUtil.print("家人朋友关系超过两天才有解锁对方账户的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有解锁对方账户的权利");
				errorAlert.show();
				break;
			case 13:
				StringUtil.print("家人朋友关系超过两天才有第三方证明对方换手机的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有第三方证明对方换手机的权利");
				errorAlert.show();
				break;
			case 14:
				StringUtil.print("家人朋友关系超过两天才有第三方证明对方超额支付的权利");
				errorAlert.setMessage("家人朋友关系超过两天才有第三方证明对方超额支付的权利");
				errorAlert.show();
				break;		
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 查询账户信息
	 **/
	class GetPersonalAccountInfoThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("GetPersonalAccountInfoThread--------AAAAAAAAAAAAa-----------------");
			// Returning here leaves the flag owned by the running fetch; that fetch's finally
			// block is what clears it.
			if (isGettingPersonalAccountInfo == true) {
				return;
			} else {
				isGettingPersonalAccountInfo = true;
			}
			try {
				// Reconciliation runs alongside the balance request; it neither waits for nor
				// changes the balance result.
				new AccountCheckingThread().start();
				// Both URLs are rebuilt on every run from the two base addresses, so a change to
				// psUrl1 or psUrl2 takes effect on the next fetch.
				GlobalVariableUtil.strGetPersonalAccountInfoUrl1 = GlobalVariableUtil.psUrl1
						+ "GetPersonalAccountInfoServlet";
				GlobalVariableUtil.strGetPersonalAccountInfoUrl2 = GlobalVariableUtil.psUrl2
						+ "GetPersonalAccountInfoServlet";

				// 第一次请求服务器
				String result = HttpUrlUtil
						.getHttpPostResultForGetPersonalAccountInfoUrl(
								GlobalVariableUtil.strGetPersonalAccountInfoUrl1, "0",
								UserUtil.guid, UserUtil.uuid);
				// 请求服务器发生异常时再请求一次
				if (result == null || "exception".equals(result)) {					
					StringUtil.print("GlobalVariableUtil.strGetPersonalAccountInfoUrl2::::"
							+ GlobalVariableUtil.strGetPersonalAccountInfoUrl2);
					// The second URL is tried only once, only after a null or "exception" reply
					// from the first, and its reply is used as is.
					result = HttpUrlUtil
							.getHttpPostResultForGetPersonalAccountInfoUrl(
									GlobalVariableUtil.strGetPersonalAccountInfoUrl2, "0", 
									UserUtil.guid, UserUtil.uuid);
				}

				StringUtil.print("result:::::::::::::::::   " + result + "k");
				// The reply is "0,<fen>"; the fen are stored and parsed only in the handler, so the
				// TextView is touched on the main thread.
				balance = result.substring(2);
				// A null reply after both tries throws at substring above, so this message is
				// never sent and the displayed balance stays as it was.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Clearing in finally lets the next resume fetch again whether this run succeeded
				// or threw.
				isGettingPersonalAccountInfo = false;
			}
		}

	}

	/**
	 * 对账
	 */
	class AccountCheckingThread extends Thread {

		/**
		 * Only one pending recharge is resent per run: the loop overwrites tn, orderId and amount
		 * on each row, so the last row the cursor returns wins. Example: pending rows A then B
		 * leave B's values, and only B is resent.
		 */
		@Override
		public void run() {
			StringUtil
					.print("GetPersonalAccountInfoThread-------------------------");
			// 打开数据库	
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();		
			String tn = "";
			String orderid = "";
			String amount = ""; 
			// status starts as "2" to select pending rows; the loop then overwrites it with each
			// row's state, which is not read afterwards.
			String status = "2";
			
			Cursor cursor = db.query("recharge", new String[] { "tn", "orderId",
					"amount", "state" }, "state=?", new String[] { status }, null, null,
					null);
			while (cursor.moveToNext()) {
				tn = cursor.getString(cursor.getColumnIndex("tn"));
				orderid = cursor.getString(cursor.getColumnIndex("orderId"));
				amount = cursor.getString(cursor.getColumnIndex("amount"));								
				status = cursor.getString(cursor.getColumnIndex("state"));				
				StringUtil.print("KKKKKKKKKKKKKKKKKKKKKKKKKK");				
			}
			// orderid stays "" when no row matched, so no recharge thread starts on an empty table
			// or when nothing is pending.
			if (!"".equals(orderid)) {
				StringUtil.print("EEEEEEEEEEEEEEEEEEEEEEEEEEEEeeee");
				// 重新充值
				new RechargeThread(tn, orderid, amount).start();
			}
		}
	}

	/**
	 * 充值
	 */
	class RechargeThread extends Thread {		
		/**
		 * Values from one pending recharge row, fixed at construction and sent unchanged to the
		 * server.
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
			StringUtil
					.print("RechargeThread---------------#################-------");
			// Uses the recharge URL held statically by PersonalAccountTabActivity and the same
			// user ids as the balance fetch.
			String result = HttpUrlUtil.getHttpPostResultForRechargeUrl(
					PersonalAccountTabActivity.strRechargeUrl, "0", UserUtil.guid,
					UserUtil.uuid, "123456", amount, tn, orderid);
			// A null reply is mapped to "exception" so both failure forms take the one branch that
			// only logs, leaving the row pending for a later resume.
			if (result == null) {
				StringUtil.print("向 服务器发送请求时发生异常，返回null");
				result = "exception";
			}
			StringUtil.print("result:::::::::::::::::" + result);
			if ("exception".equals(result)) {
				StringUtil.print("exception");
			} else {
				// The reply is comma-separated: a first field of "0" carries the new state in the
				// second field, while "1" is only logged. Example: "0,1" writes state "1" to the
				// row; "0,2" leaves it in state "2", so the next resume sends it again.
				String[] resultStr = result.split(",");
				if ("0".equals(resultStr[0])) {
					String state = resultStr[1];
					StringUtil.print("state::::" + state);
					if ("0".equals(state) || "1".equals(state)) {
						// 打开数据库
						DatabaseHelper dbHelper = DatabaseHelper
								.getInstance(context);
						// The writable database is opened only when a state must be stored and is
						// closed after the single update, which matches by order id, so every row
						// with that id gets the new state.
						SQLiteDatabase db = dbHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("state", state);								
						db.update("recharge", values, "orderid=?",
								new String[] { orderid });
						db.close();																	
					}
				} else if ("1".equals(resultStr[0])) {
					StringUtil.print("sssssssssssssssssssss");
				}

			}

		}

	}

}
