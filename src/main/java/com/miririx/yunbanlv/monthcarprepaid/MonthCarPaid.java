/*
 * Lets the user renew a monthly or yearly parking card and pay for it from their account balance.
 * onCreate takes the PrepaidData passed in the intent and reads users from the local database.
 * init then wires the views and starts feeRunnable, whose fee-standard reply the handler passes to
 * show() to fill in the unit fee and the maximum count. The pay button asks for a password, after
 * which renewRunnable places the renewal order; on success the handler checks the balance and
 * starts rechargeMonthcard to charge it, and a successful charge leads to
 * NotifyRechargeMonthcardResult confirming the status. Worker threads share state through the
 * activity's fields and report back only by message codes to handler, which does all view work on
 * the main thread.
 */
package com.miririx.yunbanlv.monthcarprepaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.JsonUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * 月卡支付界面
 * 
 */
public class MonthCarPaid extends Activity implements OnClickListener {
	ImageView callback_image;
	LinearLayout choise_begin_time;

	TextView tv_money, tv_money_sum, tv_date, tv_type, tv_type_date, tv_max;
	Button payment;

	PopupWindow popupWindow;
	ProgressDialog dialog;
	String merchantRegAreaPortHttp, merchantRegAreaPortHttps;
	/**
	 * mima is the password typed in the confirm dialog; wronginfo is the error text from a renewal
	 * reply whose first field is "1".
	 */
	String mima, wronginfo;
	/**
	 * Fields 1 to 9 of a successful renewal reply, passed on unchanged to the charge request; they
	 * hold values only once handler message 1 has been sent.
	 */
	String rechargeSwiftnumber, monthcardcarparkID, monthcardcustomerGuid,
			monthcardamount;
	String merchantRegAreaIP1, merchantRegAreaIP2, merchantRegAreaMerchantGuid;
	/**
	 * Integer form of monthcardamount, compared against GlobalVariableUtil.balanceInt before
	 * charging.
	 */
	int chargeamount;

	PrepaidData prepaidData;
	DatabaseHelper databaseHelper;

	ArrayList<UserData> datas = new ArrayList<UserData>();

	/**
	 * Raw fee-standard reply, written by feeRunnable on a worker thread and read by show() on the
	 * main thread.
	 */
	String resultMoney;
	/**
	 * Begin date shown in tv_date; init sets it from the card's end time and the date popup may
	 * replace it.
	 */
	String beginDate = "";
	/**
	 * Set to "0" after a successful charge and sent by NotifyRechargeMonthcardResult.
	 */
	String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
		setContentView(R.layout.month_card_prepaid_paid);

		databaseHelper = DatabaseHelper.getInstance(this);

		Intent intent = getIntent();
		// The PrepaidData sent under MonthCardActivity.SER_KEY is a precondition: init and
		// initPopupWindow both read its end time.
		prepaidData = (PrepaidData) intent
				.getSerializableExtra(MonthCardActivity.SER_KEY);

		// The dialog stays up until show() cancels it, which happens only after feeRunnable's
		// message 0 arrives.
		dialog = new ProgressDialog(this);
		dialog.setMessage("加载数据中，请稍后...");
		dialog.show();

		// 从本地数据查询出用户信息
		selectByAll();

		// init runs before initPopupWindow, which is fine because popupWindow is used only later,
		// when choise_begin_time is tapped.
		init();
		initPopupWindow();
	}

	private void init() {
		StringUtil.print("MonthCarPaid::init----------------------");
		callback_image = (ImageView) findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money_sum = (TextView) findViewById(R.id.tv_money_sum);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type_date = (TextView) findViewById(R.id.tv_type_date);
		tv_max = (TextView) findViewById(R.id.tv_max);
		// The default begin date is StringUtil.afterDate of the card's end time; renewRunnable
		// compares against this same value to tell whether the user picked another date.
		beginDate = StringUtil.afterDate(prepaidData.getEndTime());
		tv_date.setText(beginDate);

		choise_begin_time = (LinearLayout) findViewById(R.id.choise_begin_time);
		choise_begin_time.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.showAtLocation(
						(View) findViewById(R.id.date_choise),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		StringUtil.print("111111111111111111111111111111111111111111111");
		et_month = (EditText) findViewById(R.id.et_month);
		et_month.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Total = unit fee × count, shown with two decimals: tv_money "150.0" and 3 months
			// give "450.00". An empty field resets the total instead of parsing it.
			public void afterTextChanged(Editable s) {
				if (!et_month.getText().toString().equals("")) {
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					tv_money_sum.setText(""
							+ decimalFormat.format(Double
									.valueOf(tv_money.getText().toString())
									* Double.valueOf(et_month.getText()
											.toString())));
				} else {
					tv_money_sum.setText("0.00");
				}
			}
		});

		payment = (Button) findViewById(R.id.payment);
		payment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText inputServer = new EditText(MonthCarPaid.this);
				inputServer.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				inputServer.setTextColor(Color.WHITE);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MonthCarPaid.this);
				// Checks run in order: empty count first, then the limit, and only then the
				// password dialog.
				if (et_month.getText().toString().equals("")) {
					Toast.makeText(MonthCarPaid.this, "请输入续费月份！",
							Toast.LENGTH_SHORT).show();
				} else {
					// maxCount is 0 until show() fills it from MaxMonth or MaxYear, so before the
					// fee data arrives only a count of 0 passes.
					if (maxCount >= Integer.valueOf(et_month.getText()
							.toString())) {
						builder.setTitle("请输入密码")
								.setIcon(android.R.drawable.screen_background_light)
								.setView(inputServer)
								.setNegativeButton("取消", null);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The password goes into a field because rechargeMonthcard
										// reads it later on another thread; the network call runs
										// off the main thread.
										mima = inputServer.getText().toString();
										new Thread(renewRunnable).start();
									}
								});
						builder.show();
					} else {
						Toast.makeText(MonthCarPaid.this, "超过最大缴费时间！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		StringUtil.print("33333333333333333333333333333333333333333333");
		// The fee lookup starts last, after every view exists, because show() writes its reply
		// into these views.
		new Thread(feeRunnable).start();
	}

	/**
	 * 初始化日期选择弹窗
	 */
	public void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_choise_date, null);
		TextView dismiss_date = (TextView) view.findViewById(R.id.dismiss_date);
		dismiss_date.setOnClickListener(this);
		TextView save_date_all = (TextView) view
				.findViewById(R.id.save_date_all);
		save_date_all.setOnClickListener(this);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		try {
			// Dates before the card's end time, parsed as yyyy-MM-dd, cannot be picked; if parsing
			// fails, no minimum is set.
			long milliseconds = sdf.parse(prepaidData.getEndTime())
					.getTime();// 毫秒
			datePicker.setMinDate(milliseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Full-screen, non-focusable popup holding the date picker and its cancel and save
		// buttons, both handled by onClick.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * Reads resultMoney, which feeRunnable set on a worker thread before sending message 0. "2"
	 * closes the screen. Otherwise the part before the first comma decides the outcome: "0" means
	 * the JSON starts at index 2, right after "0,"; anything else shows the second field as a
	 * message.
	 */
	private void show() {
		StringUtil.print("show-----------------");
		if (resultMoney == null || resultMoney.equals("[]")
				|| resultMoney.equals("exception")) {
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
		} else {
			// "2" means the car park does not accept mobile renewal: the pay button is hidden and
			// the screen closes.
			if (resultMoney.equals("2")) {
				payment.setVisibility(View.GONE);
				Toast.makeText(this, "当前停车场暂不支持手机续费！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Example: "0,[...]" gives ISCharging "0" and substring(2) yields the JSON array;
				// "1,some text" shows "some text".
				String ISCharging = resultMoney.split(",")[0];
				if (ISCharging.equals("0")) {
					try {
						// Only the first fee standard in the parsed array is used.
						Map<String, String> carData = JsonUtil
								.getMonthCardMoney(resultMoney.substring(2))
								.get(0);

						// 不允许选择开始时间时隐藏该项
						if (carData.get("ISSelectionTime").equals("0")) {
							choise_begin_time.setVisibility(View.GONE);
						}

						StringUtil.print("chargingStandardID::::"
								+ carData.get("chargingStandardId"));
						// renewRunnable later sends this id with the renewal request.
						prepaidData.setChargingStandardId(carData
								.get("chargingStandardId"));

						// Card type 0 uses MonthlyFee and MaxMonth; any other value uses YearFee
						// and MaxYear.
						if (prepaidData.getCardType() == 0) {
							tv_type.setText("每月费用：");
							tv_type_date.setText("缴纳");
							// The fee is divided by 100 for display: MonthlyFee "15000" shows as
							// 150.0, which afterTextChanged then multiplies by the count.
							tv_money.setText(""
									+ (Double
											.valueOf(carData.get("MonthlyFee")) / 100));
							tv_max.setText("个月(最多缴纳" + carData.get("MaxMonth")
									+ "月)");
							maxCount = Integer.valueOf(carData.get("MaxMonth"));
						} else {
							tv_type.setText("每年费用：");
							tv_type_date.setText("缴纳年数：");
							tv_money.setText(""
									+ (Double.valueOf(carData.get("YearFee")) / 100));
							tv_max.setText("(最多缴纳" + carData.get("MaxYear") + "年)");
							maxCount = Integer.valueOf(carData.get("MaxYear"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, resultMoney.split(",")[1],
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Reached on every path, including failed replies and the JSON error, so the loading
		// dialog always closes once message 0 arrives.
		dialog.cancel();
	}

	/**
	 * 提交月卡续费信息
	 */
	Runnable renewRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String pathUrl = HttpUtil.getYWSJZXURL()
						+ "MonthCardRenewByMobileServlet";

				// 车牌号
				String plateNumber = prepaidData.getPlateNumber();
				// 停车场id
				String carparkId = prepaidData.getCarparkId();
				// 卡类型
				String cardType = prepaidData.getCardType() + "";
				// 续费时长
				String time = et_month.getText().toString();
				// 续费起始时间（当前月卡到期时间；在弹窗中另选了开始日期时为所选日期）
				String beginTime = beginDate.equals(StringUtil.afterDate(prepaidData.getEndTime()))
						? prepaidData.getEndTime() : beginDate;
				// 用户名
				String userName = UserUtil.alias;
				// 车类型
				String cartype = String.valueOf(prepaidData.getCarType());
				// 手机号
				String mobile = UserUtil.mobile;
				// 用户guid
				String customerGuid = UserUtil.guid;
				// 收费标准ID
				String chargingStandardId = prepaidData.getChargingStandardId();

				// Renewal order request; a null, "exception" or "1,89" reply is retried once with
				// the same arguments.
				String result = HttpUtil.RequestMonthCardUrl(pathUrl,
						plateNumber, carparkId, cardType, time, beginTime,
						userName, cartype, mobile, customerGuid,
						chargingStandardId);
				StringUtil.print("result::::::::::::::::::::::" + result);
				if (result == null || "exception".equals(result)
						|| "1,89".equals(result)) {
					result = HttpUtil.RequestMonthCardUrl(pathUrl, plateNumber,
							carparkId, cardType, time, beginTime, userName,
							cartype, mobile, customerGuid, chargingStandardId);
					StringUtil.print("result::::::::::::::::::::::" + result);
				}
				// The reply is comma separated. A first field of "1" is a refusal with its text in
				// field 1; any other reply must carry at least ten fields, or the index access
				// throws into the catch.
				String[] resultA = result.split(",");

				if ("1".equals(resultA[0])) {
					wronginfo = resultA[1];
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);

				} else {
					rechargeSwiftnumber = resultA[1];
					monthcardcarparkID = resultA[2];
					monthcardcustomerGuid = resultA[3];
					monthcardamount = resultA[4];
					// A non-numeric amount throws here and also ends in message 5.
					chargeamount = Integer.parseInt(monthcardamount);
					StringUtil.print("chargeamount===============" + chargeamount);
					merchantRegAreaIP1 = resultA[5];
					merchantRegAreaIP2 = resultA[6];
					merchantRegAreaPortHttp = resultA[7];
					merchantRegAreaPortHttps = resultA[8];
					merchantRegAreaMerchantGuid = resultA[9];
					Message message = new Message();
					// Message 1 makes the handler check the balance before any charge is
					// attempted.
					message.what = 1;
					handler.sendMessage(message);

				}
			} catch (Exception e) {
				// A failed or short reply tells the user the renewal failed.
				handler.sendEmptyMessage(5);
			}

		}
	};
	/**
	 * 充值
	 */

	class rechargeMonthcard extends Thread {
		public void run() {
			try {
				// The charge is attempted only when UrlUtil.initPSUrl() returns true.
				if (UrlUtil.initPSUrl()) {
					// Charges against strMonthcardRecharge1 first; on a null, "exception" or
					// "1,89" reply it retries once against strMonthcardRecharge2.
					String result = HttpUtil
							.NotifyMonthCardUrl(
									GlobalVariableUtil.strMonthcardRecharge1,
									"0", rechargeSwiftnumber,
									monthcardcustomerGuid,
									merchantRegAreaMerchantGuid,
									monthcardcarparkID, monthcardamount, mima,
									UserUtil.uuid, merchantRegAreaIP1,
									merchantRegAreaIP2,
									merchantRegAreaPortHttp,
									merchantRegAreaPortHttps);
					if (result == null || "exception".equals(result)
							|| "1,89".equals(result)) {
						System.out
								.println("GlobalVariableUtil.strMonthcardRecharge2::::"
										+ GlobalVariableUtil.strMonthcardRecharge2);
						result = HttpUtil
								.NotifyMonthCardUrl(
										GlobalVariableUtil.strMonthcardRecharge2,
										"0", rechargeSwiftnumber,
										monthcardcustomerGuid,
										merchantRegAreaMerchantGuid,
										monthcardcarparkID, monthcardamount,
										mima, UserUtil.uuid, merchantRegAreaIP1,
										merchantRegAreaIP2,
										merchantRegAreaPortHttp,
										merchantRegAreaPortHttps);
						StringUtil.print("rechargeMonthcard:::::::::::"
								+ result);
					}
					StringUtil.print("rechargeMonthcard结果:::::::::::::::::"
							+ result);
					// A null, "exception" or "1,87" reply is only logged and sends no message to
					// the handler.
					if (result == null || "exception".equals(result)
							|| "1,87".equals(result)) {
						StringUtil.print("exception");
					} else {

						String[] resultA = result.split(",");
						String rechargeResult = resultA[0];
						StringUtil.print("rechargeResult::::::::::::====="
								+ rechargeResult);
						if ("0".equals(rechargeResult)) {
							// The result notification reports this success state.
							status = rechargeResult;
							Message message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						} else if ("1".equals(rechargeResult)) {
							// Codes 01, 03 and 05 map to messages 6 (wrong password), 7 (account
							// locked) and 8 (over limit); any other code after "1" sends nothing.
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
							// Any first field other than "0" or "1" reports failure.
							Message message = new Message();
							message.what = 5;
							handler.sendMessage(message);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取月卡额度信息，续费时间
	 */
	Runnable feeRunnable = new Runnable() {
		@Override
		public void run() {
			StringUtil.print("GetMonthCardInfo-----------------");
			try {
				String url = HttpUtil.getYWSJZXURL()
						+ "GetMonthCardChargingStandardServlet";
				// Runs on a worker thread; the reply reaches the main thread through message 0, so
				// show() can safely touch views.
				resultMoney = HttpUrlUtil.httpGetMonthCardInfo(url,
						prepaidData.getCarparkId(),
						prepaidData.getChargingStandardId());
				StringUtil.print("prepaidData::::" + resultMoney);

				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);

			} catch (Exception e) {

			}

		}

	};
	/**
	 * 通知续费结果
	 * 
	 */

	class NotifyRechargeMonthcardResult extends Thread {

		public void run() {

			String url = HttpUtil.getYWSJZXURL()
					+ "ConfirmCardRenewStatusServlet";
			try {
				// Confirms the outcome for rechargeSwiftnumber with status, retrying once on a
				// null, "exception" or "1,89" reply; the reply is not passed to the handler.
				String result = HttpUtil.NotifyRechargeMonthcardResult(url,
						rechargeSwiftnumber, status);
				StringUtil.print("Result结果1111:::::::::::::" + result);
				if (result == null || "exception".equals(result)
						|| "1,89".equals(result)) {
					result = HttpUtil.NotifyRechargeMonthcardResult(url,
							rechargeSwiftnumber, status);
					StringUtil.print("Result结果2222:::::::::::::" + result);
				}
				StringUtil.print("Result结果:::::::::::::" + result);
				if ("exception".equals(result)) {
					StringUtil.print("exception");
				} else {
					String[] resultA = result.split(",");

				}

			} catch (Exception e) {

			}

		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Workers report only through these codes, so every view and toast update happens on
			// the main thread.
			switch (msg.what) {
			case 0:
				show();
				break;
			case 1:
				StringUtil.print("1111111111111111111111");
				// Message 1 follows a successful renewal order; the charge starts only if the
				// order amount does not exceed GlobalVariableUtil.balanceInt.
				if (chargeamount > GlobalVariableUtil.balanceInt) {
					StringUtil.print("余额不足，不够扣月卡费用");
					Toast.makeText(MonthCarPaid.this, "余额不足，请充值", Toast.LENGTH_LONG)
							.show();
				} else {
				StringUtil.print("续费开始");
				new rechargeMonthcard().start();
				}
				break;

			case 2:
				Toast.makeText(MonthCarPaid.this, "" + wronginfo,
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(MonthCarPaid.this, "续费成功", Toast.LENGTH_LONG)
						.show();
				StringUtil.print("通知续费结果");
				// The result notification follows only a success, using status, which was set to
				// "0" just before message 4.
				new NotifyRechargeMonthcardResult().start();
				break;
			case 5:
				Toast.makeText(MonthCarPaid.this, "续费失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 6:
				Toast.makeText(MonthCarPaid.this, "密码错误", Toast.LENGTH_LONG)
						.show();
				break;
			case 7:
				Toast.makeText(MonthCarPaid.this, "账户被锁定", Toast.LENGTH_LONG)
						.show();
				break;
			case 8:
				Toast.makeText(MonthCarPaid.this, "超额支付", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	EditText et_month;
	/**
	 * Upper bound on the count typed in et_month, taken from MaxMonth or MaxYear.
	 */
	public int maxCount = 0;
	DatePicker datePicker;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismiss_date:
			popupWindow.dismiss();
			break;

		case R.id.save_date_all:
			int year = datePicker.getYear();
			// Month and day are zero padded to match yyyy-MM-dd: month 3 and day 7 become "03" and
			// "07".
			int month = datePicker.getMonth() + 1;// 月份是从0开始的
			int day = datePicker.getDayOfMonth();
			String months = String.valueOf(month);
			String days = String.valueOf(day);
			// 判断，如果时间不足10，则拼接为01、02、03、04
			if (month < 10) {
				months = "0" + months;
			}
			if (day < 10) {
				days = "0" + days;
			}
			Log.i("MonthCarPaid", "click时间？" + year + "-" + months + "-" + days);
			// The chosen date is the begin time the renewal request sends.
			beginDate = year + "-" + months + "-" + days;
			tv_date.setText(beginDate);

			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads every row of t_user into datas inside a read transaction, which is marked successful
	 * after the loop; the database is closed in finally.
	 */
	private ArrayList<UserData> selectByAll() {
		SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();
		Cursor cursor;
		try {
			cursor = sqLiteDatabase.query(TableUtil.t_user, null, null, null,
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					UserData userData = new UserData();
					String uuid = cursor
							.getString(cursor.getColumnIndex("uuid"));
					String imsi = cursor
							.getString(cursor.getColumnIndex("imsi"));
					String alias = cursor
							.getString(cursor.getColumnIndex("alias"));
					String mobile = cursor.getString(cursor
							.getColumnIndex("mobile"));
					String email = cursor.getString(cursor
							.getColumnIndex("email"));
					String ip = cursor.getString(cursor.getColumnIndex("ip"));
					String port = cursor
							.getString(cursor.getColumnIndex("port"));
					// uid comes from UserUtil.guid rather than from the row, so every entry gets
					// the same value.
					userData.setUid(UserUtil.guid);
					userData.setUuid(uuid);
					userData.setImsi(imsi);
					userData.setAlias(alias);
					userData.setMobile(mobile);
					userData.setEmail(email);
					userData.setIp(ip);
					userData.setPort(port);
					// datas is a field, so each call appends to whatever earlier calls added.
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
}
