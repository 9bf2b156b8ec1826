/*
 * Loads one month's property fee for a room from a server, shows it, and lets the user pay it
 * after typing a password. onCreate splits the intent string into carpark ID, room, year and
 * month, then starts a query thread whose reply reaches the handler as code 0 (show the fee) or 2
 * (toast an error). Pressing the pay button asks for a password and starts a thread that requests
 * a serial number; on success it fills the shared serial, merchant and amount fields and posts
 * code 1. The handler then checks the balance and starts the payment thread, whose outcome comes
 * back as codes 4 to 8. Worker threads write activity fields before posting, and the handler reads
 * them on the main thread.
 */
package com.miririx.yunbanlv.property;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.been.PrepaidData;
import com.miririx.yunbanlv.been.UserData;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;

public class PropertyPaid extends Activity implements View.OnClickListener {
	Button btnPayPropertyFee;
	ImageView callback_image;
	ProgressDialog dialog;
	PrepaidData prepaidData;
	/**
	 * Set by a worker thread just before it posts code 2, so the handler toasts the text of that
	 * failure.
	 */
	String wronginfo;
	DatabaseHelper databaseHelper;
	String carparkID;
	String roomNO;
	String year;
	String month;
	String password;
	String propertyFee;
	String resultMoney;
	String swiftnumber;
	String params;
	String[] paramsA;
	String merchantRegAreaIP1;
	String merchantRegAreaIP2;
	String merchantRegAreaPort;
	String merchantUid;
	String status;
	/**
	 * Parsed from the amount field of the serial-number reply. Handler case 1 refuses payment when
	 * it is greater than or equal to GlobalVariableUtil.balanceInt, so an amount of 3000 against a
	 * balance of 3000 is refused.
	 */
	int chargeamount; //实际扣款金额
	/**
	 * Filled by selectByAll, which appends to it and never clears it, so repeated calls add the
	 * same rows again.
	 */
	ArrayList<UserData> datas = new ArrayList<UserData>();
	/**
	 * Codes: 0 shows the queried fee, 1 means a serial number was issued, 2 shows wronginfo (the
	 * server's error text, or a failed fee query's), 4 is payment success and 5 is payment
	 * failure; 6, 7 and 8 are a wrong password, a locked account and an over-limit payment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: 
				show();
				break;
			case 1:
				StringUtil.print("1111111111111111111111");
				if(chargeamount >= GlobalVariableUtil.balanceInt){//实际扣款金额>=余额时，报余额不足，不够扣月卡费用
					StringUtil.print("余额不足，不够扣月卡费用");
					Toast.makeText(PropertyPaid.this,"余额不足，请充值", Toast.LENGTH_LONG).show();
				}else{
					StringUtil.print("续费开始");
					// Every argument is an activity field set by the serial-number thread before
					// it posted code 1, except the password, which was stored when the dialog was
					// confirmed.
					new PayPropertyFeeThread(swiftnumber, UserUtil.guid, merchantUid, propertyFee,
							password, merchantRegAreaIP1, merchantRegAreaIP2, merchantRegAreaPort).start();//续费方法
				}
				break;				
			case 2:
				Toast.makeText(PropertyPaid.this, "" + wronginfo, Toast.LENGTH_LONG).show();// 提示从后台服务器返回的错误信息
				break;
			case 4:
				Toast.makeText(PropertyPaid.this, "物业费缴费成功", Toast.LENGTH_LONG).show();
				StringUtil.print("通知续费结果");
				break;
			case 5:
				Toast.makeText(PropertyPaid.this, "续费失败", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(PropertyPaid.this, "密码错误", Toast.LENGTH_LONG).show();
				break;
			case 7:
				Toast.makeText(PropertyPaid.this, "账户被锁定", Toast.LENGTH_LONG).show();
				break;
			case 8:
				Toast.makeText(PropertyPaid.this, "超额支付", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg); // 继续向前传递消息
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("PropertyPaid onCreate-----------------------");
		// 设置当前Activity的theme
		setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
		// 设置当前Activity的布局
		setContentView(R.layout.property_fee_prepaid_paid);
		databaseHelper = DatabaseHelper.getInstance(PropertyPaid.this);
		params = (String) this.getIntent().getSerializableExtra(
				PropertyActivity.SER_KEY);// 获取传入的参数：车场ID,房号,年,月
		// The extra must hold at least four comma-separated parts in the order carpark ID, room,
		// year, month; fewer parts make the index reads below throw and stop onCreate.
		paramsA = params.split(",");
		carparkID = paramsA[0];
		roomNO = paramsA[1];
		year = paramsA[2];
		month = paramsA[3];
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载数据中，请稍后...");
		dialog.show();
		// Must run before the query thread starts, because show() on code 0 writes to the text
		// views that init looks up.
		init();// 初始化
		StringUtil.print("carparkID::::"+carparkID);
		StringUtil.print("roomNO::::"+roomNO);
		StringUtil.print("year::::"+year);
		StringUtil.print("month::::"+month);
		new GetAMonthPropertyFeeFromSJZX(carparkID,roomNO,year,month).start();
			// The progress dialog is cancelled as soon as the query thread starts, not when its
			// reply arrives.
			dialog.cancel();
	}
	private void init() {
		StringUtil.print("PropertyPaid init----------------------");
		tv_room = (TextView) findViewById(R.id.tv_room);
		tv_month = (TextView) findViewById(R.id.tv_month);
		tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
		btnPayPropertyFee = (Button) findViewById(R.id.btnPayPropertyFee);
		btnPayPropertyFee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				StringUtil.print("btnPayPropertyFee-----------------");
				// The typed password is kept in the activity field only when the dialog is
				// confirmed; cancelling starts no request.
				final EditText inputServer = new EditText(PropertyPaid.this);
				inputServer
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				inputServer.setTextColor(Color.WHITE);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						PropertyPaid.this);
				builder.setTitle("请输入密码")
						.setIcon(android.R.drawable.screen_background_light)
						.setView(inputServer)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								PropertyPaid.this.password = inputServer
										.getText().toString();
								// The amount sent is the fee from the monthly query, so it is
								// still null if that query has not succeeded yet.
								new GetSwiftnumeberPayPropertyFeeByMobileThread(
										password, propertyFee).start();
							}
						});
				builder.show();
			}
		});
		StringUtil.print("33333333333333333333333333333333333333333333");
	}
	private void show(){//显示
		StringUtil.print("propertyFee::::"+propertyFee);
		tv_room.setText(roomNO);
		tv_month.setText(year+" 年"+month+ " 月");
		// The fee is kept as the raw string from the server reply and only formatted here, through
		// StringUtil.fen2yan.
		tv_money_sum.setText(StringUtil.fen2yan(propertyFee));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismiss_date:
			popupWindow.dismiss();
			break;

		case R.id.save_date_all:
			int year = datePicker.getYear();
			// DatePicker months count from zero, so one is added; month and day are then padded to
			// two digits, turning 3 and 7 into "03" and "07".
			int month = datePicker.getMonth() + 1;
			int day = datePicker.getDayOfMonth();
			String cmonth = String.valueOf(month);
			String cday = String.valueOf(day);
			if (month < 10)
				cmonth = "0" + cmonth;
			if (day < 10)
				cday = "0" + cday;
			Log.i("wyj", "click时间？" + year + "-" + cmonth + "-" + cday);
			popupWindow.dismiss();
			break;
		}
	}
	EditText et_month;
	public int maxCount = 0;
	TextView tv_max;
	LinearLayout choise_begin_time;
	TextView tv_month;
	TextView tv_room;
	TextView tv_money_sum;
	TextView tv_type_date;
	PopupWindow popupWindow;
	DatePicker datePicker;
	/**
	 * 查询所有用户信息
	 * 
	 * @return 返回所有用户信息
	 */
	private ArrayList<UserData> selectByAll() {
		// The rows are read inside a transaction that is always ended and closed in finally; if
		// the query throws, the stack trace is printed and the list is returned as it stood.
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			Cursor cursor = sqLiteDatabase.query(TableUtil.t_user, null, null,
					null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserData userData = new UserData();
					String uuid = cursor.getString(cursor
							.getColumnIndex("uuid"));
					String imsi = cursor.getString(cursor
							.getColumnIndex("imsi"));
					String alias = cursor.getString(cursor
							.getColumnIndex("alias"));
					String mobile = cursor.getString(cursor
							.getColumnIndex("mobile"));
					String email = cursor.getString(cursor
							.getColumnIndex("email"));
					String ip = cursor.getString(cursor
							.getColumnIndex("ip"));
					String port = cursor.getString(cursor
							.getColumnIndex("port"));
					// The uid comes from UserUtil.guid, not from the table, so every row gets the
					// same uid.
					userData.setUid(UserUtil.guid);
					userData.setUuid(uuid);
					userData.setImsi(imsi);
					userData.setAlias(alias);
					userData.setMobile(mobile);
					userData.setEmail(email);
					userData.setIp(ip);
					userData.setPort(port);
					datas.add(userData);
				}
			}
			sqLiteDatabase.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();

		}
		return datas;
	}
	/**
	 * 查询某月物业费
	 * 
	 */
	class GetAMonthPropertyFeeFromSJZX extends Thread {	
		String carparkID;
		String roomNO;
		String year;
		String month;
		public GetAMonthPropertyFeeFromSJZX(String carparkID,String roomNO,String year,String month) {
			this.carparkID = carparkID;
			this.roomNO = roomNO;
			this.year = year;
			this.month = month;
		}
		public void run() {
			StringUtil.print("GetAMonthPropertyFeeFromSJZX---------------------");
			try {
				String pathUrl = HttpUtil.getYWSJZXURL()+"GetAMonthPropertyFeeServlet";
				String result = HttpUtil.getAMonthPropertyFeeFromSJZX(pathUrl, carparkID, roomNO, year, month);
				StringUtil.print("GetAMonthPropertyFeeFromSJZX  result::::"+result);
				// A null reply, "exception" or "1,89" triggers exactly one retry; the second reply
				// is used whatever it is.
				if (result == null||"exception".equals(result)||"1,89".equals(result)) {
					result = HttpUtil.getAMonthPropertyFeeFromSJZX(pathUrl, carparkID, roomNO, year, month);
					StringUtil.print("GetAMonthPropertyFeeFromSJZX  result::::"+result);
				}
					// If the retry also returned null, split throws and the catch below reports
					// the generic failure through code 2.
					String[] resultA = result.split(",");
					// The reply is "0,<fee>" on success or "1,<message>" on failure. Any other
					// reply, a short one included, shows that the fee could not be loaded.
					if ("1".equals(resultA[0])){//查询物业费失败
						// With a reply of "1,<message>", the message is toasted as is; a reply of
						// just "1" throws here and falls into the generic failure.
						wronginfo = resultA[1];
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					} else if("0".equals(resultA[0])){//查询物业费成功
						propertyFee = resultA[1];
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					} else {
						wronginfo = "获取数据失败！";
						handler.sendEmptyMessage(2);
					}
			} catch (Exception e) {
				wronginfo = "获取数据失败！";
				handler.sendEmptyMessage(2);
			}
		}
	}
	/**
	 * 获取缴物业费流水号的方法
	 */
	class GetSwiftnumeberPayPropertyFeeByMobileThread extends Thread {
		String password;
		String amount;
		String result = null;
		String[] resultA = null;
		String pathUrl = null;

		public GetSwiftnumeberPayPropertyFeeByMobileThread(String password,
				String amount) {
			this.password = password;
			this.amount = amount;
		}

		public void run() {
			StringUtil.print("GetSwiftnumeberPayPropertyFeeByMobileThread---------------------");
			try {
				pathUrl = HttpUtil.getYWSJZXURL()
						+ "PayPropertyFeeByMobileServlet";
				result = HttpUtil.requestPayPropertyFeeInSJZX(pathUrl,
						carparkID, year,
						month, amount, UserUtil.mobile,
						UserUtil.guid);
				StringUtil.print("GetSwiftnumeberPayPropertyFeeByMobileRun  result::::"+result);
				// Same single retry rule as the fee query: null, "exception" or "1,89" causes one
				// more request.
				if (result == null|| "exception".equals(result)|| "1,89".equals(result)) {
					result = HttpUtil.requestPayPropertyFeeInSJZX(pathUrl,
							carparkID, year,
							month, amount, UserUtil.mobile,
							UserUtil.guid);
					StringUtil.print("GetSwiftnumeberPayPropertyFeeByMobileRun  result::::"+result);
				}
					// A reply whose first field is neither "0" nor "1" posts no message, so the
					// user gets no feedback.
					resultA = result.split(",");
					if ("1".equals(resultA[0])) {// 获取流水号失败
						wronginfo = resultA[1];
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					} else if ("0".equals(resultA[0])) {// 获取流水号成功
						// On success the reply needs at least nine fields: serial at 1, carpark ID
						// at 2, amount at 4, two merchant addresses at 5 and 6, port at 7,
						// merchant uid at 8; field 3 is not read. A shorter reply throws inside
						// the try, only a stack trace is printed, and no message is posted.
						swiftnumber = resultA[1];
						// This overwrites the carpark ID that came from the intent with the one
						// the server returned.
						carparkID = resultA[2];
						propertyFee = resultA[4];
						// If the amount is not an integer the parse throws after the serial,
						// carpark ID and fee fields above are already overwritten, and code 1 is
						// never posted.
						chargeamount = Integer.parseInt(propertyFee);
						merchantRegAreaIP1 = resultA[5];
						merchantRegAreaIP2 = resultA[6];
						merchantRegAreaPort = resultA[7];
						merchantUid = resultA[8];
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Only this thread's copies are cleared; the activity's password field keeps the
				// typed value.
				password = null;
				result = null;
				resultA = null;
				pathUrl = null;
			}
		}
	}
	/**
	 * 缴纳物业费的线程
	 * 
	 */
	class PayPropertyFeeThread extends Thread {
		public String swiftnumber = null;
		public String customerUid = null;
		public String merchantUid = null;
		public String amount = null;
		public String pwd = null;
		public String merchantRegAreaIP1 = null;
		public String merchantRegAreaIP2 = null;
		public String merchantRegAreaPort = null;
		String result = null;
		String[] resultA = null;
		String rechargeResult = null;
		public PayPropertyFeeThread(String swiftnumber, String customerUid,
				String merchantUid, String amount, String pwd,
				String merchantRegAreaIP1, String merchantRegAreaIP2,
				String merchantRegAreaPort) {
			this.swiftnumber = swiftnumber;
			this.customerUid = customerUid;
			this.merchantUid = merchantUid;
			this.amount = amount;
			this.pwd = pwd;
			this.merchantRegAreaIP1 = merchantRegAreaIP1;
			this.merchantRegAreaIP2 = merchantRegAreaIP2;
			this.merchantRegAreaPort = merchantRegAreaPort;
		}
		public void run() {
			try {
				// 初始化缴费URL地址 如果不ok，利用第二个地址再次连接
				if (UrlUtil.initPSUrl()) {// 初始化成功
					// 缴费
					result = HttpUtil.payPropertyFeeInServer(
							GlobalVariableUtil.strPayPropertyFee1, "0",
							swiftnumber, customerUid, merchantUid, amount, pwd,
							UserUtil.uuid, merchantRegAreaIP1,
							merchantRegAreaIP2, merchantRegAreaPort);
					// The first payment address is tried first; the same three failure replies as
					// elsewhere switch once to strPayPropertyFee2.
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						StringUtil.print("strPayPropertyFee2::::"+GlobalVariableUtil.strPayPropertyFee2);
						result = HttpUtil.payPropertyFeeInServer(
								GlobalVariableUtil.strPayPropertyFee2, "0",
								swiftnumber, customerUid, merchantUid, amount,
								pwd, UserUtil.uuid, merchantRegAreaIP1,
								merchantRegAreaIP2, merchantRegAreaPort);
						StringUtil.print("rechargeMonthcard:::::::::::"+result);
					}
					StringUtil.print("PayPropertyFeeThread:::::::::::::::::"+result);
					// "1,87" is treated like a transport failure: the payment is reported failed.
					if (result == null || "exception".equals(result)
							|| "1,87".equals(result)) {
						StringUtil.print("exception");
						handler.sendEmptyMessage(5);
					} else {
						// Reply mapping: a first field of "0" posts 4; "1,01" posts 6, "1,03"
						// posts 7 and "1,05" posts 8; any other code after "1" posts nothing; any
						// other first field posts 5. For example "1,03" splits into ["1","03"] and
						// yields code 7.
						resultA = result.split(",");
						rechargeResult = resultA[0];
						if ("0".equals(rechargeResult)) {
							Message message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						} else {
							if ("1".equals(rechargeResult)) {
								// A bare "1" reply has no second field, so this read throws and
								// the catch posts code 5.
								if ("01".equals(resultA[1])) {
									Message message = new Message();
									message.what = 6;
									handler.sendMessage(message);
								} else if ("03".equals(resultA[1])) {
									Message message = new Message();
									message.what = 7;
									handler.sendMessage(message);
								} else if ("05".equals(resultA[1])) {
									Message message = new Message();
									message.what = 8;
									handler.sendMessage(message);
								}
							} else {
								Message message = new Message();
								message.what = 5;
								handler.sendMessage(message);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception during the request or parsing is reported to the user as a failed
				// payment.
				handler.sendEmptyMessage(5);
			} finally {
				// The thread's copies of the serial, password and addresses are nulled once the
				// run ends, whatever the outcome.
				swiftnumber = null;
				customerUid = null;
				merchantUid = null;
				amount = null;
				pwd = null;
				merchantRegAreaIP1 = null;
				merchantRegAreaIP2 = null;
				merchantRegAreaPort = null;
				result = null;
				resultA = null;
				rechargeResult = null;
			}
		}
	}

	/**
	 * 通知续费的结果
	 * 
	 */
	class NotifyRechargeMonthcardResult extends Thread {

		/**
		 * Sends the serial number and the status field to ConfirmCardRenewStatusServlet, with the
		 * usual single retry on null, "exception" or "1,89". The reply is only logged, its split
		 * result is discarded, and any exception, including a null reply after the retry, is
		 * swallowed by the empty catch.
		 */
		public void run() {
			String url = HttpUtil.getYWSJZXURL()
					+ "ConfirmCardRenewStatusServlet";
			try {
				String result = HttpUtil.NotifyRechargeMonthcardResult(url,
						swiftnumber, status);
				StringUtil.print("Result结果1111:::::::::::::"+result);
				if (result == null || "exception".equals(result)
						|| "1,89".equals(result)) {
					result = HttpUtil.NotifyRechargeMonthcardResult(url,
							swiftnumber, status);
					StringUtil.print("Result结果2222:::::::::::::"+result);
				}
				StringUtil.print("Result结果:::::::::::::"+result);
					if ("exception".equals(result)) {
						StringUtil.print("exception");
					} else {
						result.split(",");
					}
			} catch (Exception ex) {
			}
		}
	}
}
