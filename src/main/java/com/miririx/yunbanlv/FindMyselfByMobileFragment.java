/*
 * Lets a user look up accounts tied to an 11-digit mobile number and reclaim one onto this device.
 * A search thread posts the number to the server, parses the reply into myselfInfoList and sends
 * message 0, so the main-thread handler binds MyselfAdapter. Tapping a row's button stores that
 * row's uid, ip and port and opens a password dialog, whose confirm starts
 * FindMyselfByMobileThread. On a matching uuid, that thread writes the returned user into the
 * t_user table. Views, dialogs, the adapter and the handler are static, so initView must run
 * before either thread or any handler message.
 */
package com.miririx.yunbanlv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.thread.GetUserRegUrlThread;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class FindMyselfByMobileFragment extends Fragment {

	/**
	 * Set to the hosting activity in initView. The static handler casts it to Activity, so it must
	 * be set before any message arrives.
	 */
	static Context context = null; 

	// 定义控件
	static ListView lvMyselfList;
	static EditText etSearchMyselfByMobile;
	private Button btnSearchMyselfByMobile;
	
	/**
	 * Busy flags: a thread that finds its flag already set does nothing, so taps made while a
	 * request is pending are dropped. Each flag is cleared at the end of its run.
	 */
	static boolean isSearchingMyselfByMobile = false;
	static boolean isFindMyselfByMobile = false;
	/**
	 * Built once at class load from psUrl1. The search thread rebuilds it before each request.
	 */
	static String strSearchMyselfByMobileUrl = GlobalVariableUtil.psUrl1+"SearchMyselfByMobileServlet";
	/**
	 * Overwritten on each retrieve with a URL on the tapped row's ip and port.
	 */
	static String strFindMyselfByMobileUrl = GlobalVariableUtil.psUrl1+"FindMyseltByMobileServlet";

	/**
	 * The search thread fills mobile and the retrieve thread reads it, so a retrieve sends the
	 * number from the last search. A tapped row sets ip, port and findMyselfUid.
	 */
	String mobile; 
	String ip; 
	Integer port;
	String findMyselfUid = "";

	private static MyselfAdapter myselfAdapter;
	/**
	 * Rows of the last search as pipe-separated strings. Null means nothing was found, which
	 * getCount turns into an empty list.
	 */
	static List<String> myselfInfoList = null;
	static String[] myselfInfoListTemp = null;

	// 找回账户
	private AlertDialog retrieveMyselfAlert;
	EditText etPaypwdRetrieveMyself = null;
	String mypaypwd = "";
	static AlertDialog retrieveMyselfSuccessAlert;
	static AlertDialog illegalOperationAlert;  
	static AlertDialog pwdErrorAlert;
	static AlertDialog networkExceptionAlert;
	static AlertDialog errorAlert;
	/**
	 * Turns message codes from the worker threads into UI work: 0 rebinds the list, 1 shows
	 * success, 2 a uuid mismatch, 3 a wrong password, 4 no reply, 5 a server error, and 6 an error
	 * with replaced text.
	 */
	static Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen has closed has no window to show on.
			if (((Activity) context).isFinishing()) return;
			switch (msg.what) {
			case 0:
				// Setting the adapter again makes the list re-read myselfInfoList, which the
				// search thread has just replaced.
				lvMyselfList.setAdapter(myselfAdapter);
				break; 
			case 1:
				retrieveMyselfSuccessAlert.show();
				break;
			case 2:
				illegalOperationAlert.show();
				break;
			case 3:
				pwdErrorAlert.show();
				break;
			case 4:
				networkExceptionAlert.show(); 
				break;
			case 5:
				errorAlert.show();
				break;
			case 6:
				// This changes the shared errorAlert, so later code-5 messages also show this
				// text.
				errorAlert.setMessage("操作失败，用户换手机,需请家人朋友第三方证明");
				errorAlert.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("FindMyselfByMobileFragment onCreate");
	}

	@Override
	public void onResume() {
		// The flag is true only while this screen is resumed.
		GlobalVariableUtil.isReging = true; 
		super.onResume();
		StringUtil.print("FindMyselfByMobileFragment onResume");
	}

	@Override
	public void onPause() {
		GlobalVariableUtil.isReging = false;
		super.onPause();
		StringUtil.print("FindMyselfByMobileFragment onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_binding, container, false);
		initView(view); 
		return view;
	}

	private void initView(View view) {
		// Everything built below, and the handler, depend on this context.
		context = getActivity(); 
		lvMyselfList = (ListView) view.findViewById(R.id.lvMyselfList);
		btnSearchMyselfByMobile = (Button) view.findViewById(R.id.btnSearchMyselfByMobile);
		etSearchMyselfByMobile = (EditText) view.findViewById(R.id.etSearchMyselfByMobile);
		btnSearchMyselfByMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text_phone = etSearchMyselfByMobile.getText().toString();
				// A search starts only for exactly 11 characters. For example, 10 characters gives
				// the error toast and no request.
				if (text_phone.length() == 0 || null == text_phone) {
					Toast.makeText(context,
					"请输入您要搜索的手机号", 2000).show();
				} else if (text_phone.length() != 11){
					Toast.makeText(context,
					"您输入的手机号有误", 2000).show();
				} else {
					// 启动搜索线程检索
					new SearchMyselfByMobileThread().start();
				}
			}
		});
 
		// EditText,输入找回自己的交易密码
		etPaypwdRetrieveMyself = new EditText(context);
		etPaypwdRetrieveMyself.setKeyListener(new DigitsKeyListener(false, true));//只能输入数字
		etPaypwdRetrieveMyself.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});//设置输入密码长度
		etPaypwdRetrieveMyself.setTransformationMethod(PasswordTransformationMethod
				.getInstance());// 设置输入内容显示为点
		retrieveMyselfAlert = new AlertDialog.Builder(context)
				.setTitle("找回,请输入密码：").setView(etPaypwdRetrieveMyself)
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The field is cleared right after it is read, so the password is gone
							// the next time the dialog opens. An empty entry starts nothing.
							mypaypwd = etPaypwdRetrieveMyself.getText()
									.toString().trim();
							etPaypwdRetrieveMyself.setText("");
							// 启动处理线程检索
							if (!"".equals(mypaypwd)) {
								new FindMyselfByMobileThread().start();
							}
						}
				}).setNegativeButton("否", null).create();
		// 初始化弹出框
		retrieveMyselfSuccessAlert = new AlertDialog.Builder(context).setTitle("操作成功").
				setMessage("操作成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 启动跳转到MainActivity
						Intent intent = new Intent(context, MainActivity.class);
						// Confirming success moves to MainActivity.
						startActivity(intent);
					}
				}).create();
		//弹出框,无效的找回
		illegalOperationAlert = new AlertDialog.Builder(context).setTitle("无效申请").
				setPositiveButton("是", null).setNegativeButton("否", null).create();
		//弹出框,密码错误修改操作失败
		pwdErrorAlert = new AlertDialog.Builder(context).setTitle("Error").
				setMessage("密码错误，操作失败").
				setPositiveButton("是", null).setNegativeButton("否", null).create();
		//弹出框,网络异常修改操作失败
		networkExceptionAlert = new AlertDialog.Builder(context).setTitle("Error").
				setMessage("网络异常，请重新操作").
				setPositiveButton("是", null).setNegativeButton("否", null).create();
		//弹出框,修改操作失败
		errorAlert = new AlertDialog.Builder(context).setTitle("Error").
				setMessage("操作失败").
				setPositiveButton("是", null).setNegativeButton("否", null).create();
		// Created last, once context is set. Handler code 0 attaches it to the list.
		myselfAdapter = new MyselfAdapter(context);
	}
	
	/**
	 * Reads the shared myselfInfoList directly, so a new search result appears only after the
	 * handler sets the adapter again.
	 */
	public class MyselfAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String myselfInfo = "";
		String[] myselfInfoA = null;
		String myselfUid = "";
		String myselfAlias = "";

		public MyselfAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// A null list shows as zero rows instead of failing.
			return myselfInfoList != null ? myselfInfoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null ) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.myself_list, null);
				holder.tvMyselfAlias = (TextView)convertView
						.findViewById(R.id.tvMyselfAlias);
				holder.btnRetrieveMyself = (Button)convertView
						.findViewById(R.id.btnRetrieveMyself);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bound on every call, so a recycled row shows and acts on its new position.
			if (myselfInfoList != null) {
				myselfInfo = myselfInfoList.get(position);
				myselfInfoA = myselfInfo.split("\\|");
				final String[] rowA = myselfInfoA;
				// Only a row that splits into exactly four parts gets a label. For example,
				// "a|b|c|d" shows b, while "a|b" shows nothing.
				holder.tvMyselfAlias.setText(4 == rowA.length ? rowA[1] : "");
				holder.btnRetrieveMyself.
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StringUtil.print("---------------"+myselfInfoList.get(position));
						// The tapped row's account and server, for FindMyselfByMobileThread.
						if (4 == rowA.length && rowA[0].length() == 7){
							findMyselfUid = rowA[0];
							ip = rowA[2];
							port = Integer.valueOf(rowA[3]);
							retrieveMyselfAlert.show();
						}
					}
				});
			}
			return convertView;
		}
	}
	
	public class ViewHolder {
		public TextView tvMyselfAlias;
		public Button btnRetrieveMyself;
	}
	
	class FindMyselfByMobileThread extends Thread {
		public void run() {
			StringUtil.print("FindMyselfByMobileThread--------------------");
			// Skips the whole request if a retrieve is already running.
			if (!isFindMyselfByMobile) {
				isFindMyselfByMobile = true;
				if ("0".equals("0")) {
					// The request goes to the server named by the tapped row, not to psUrl1.
					strFindMyselfByMobileUrl = "https://"+ ip + ":" + port
							+ "/ps/servlet/FindMyseltByMobileServlet";
				} else {
					strFindMyselfByMobileUrl = "https://192.168.1.111:9577/ps/servlet/FindMyseltByMobileServlet";
				}
				StringUtil.print("strRetrieveUrl::::"+ strFindMyselfByMobileUrl); 
				// Sends the row's uid, the last searched mobile, this device's uuid and imsi, and
				// the entered password.
				String result = HttpUrlUtil.getHttpPostResultForFindMyselfByMobileUrl(
							strFindMyselfByMobileUrl, "0",
							findMyselfUid, mobile, UserUtil.uuid, UserUtil.imsi, mypaypwd);
				// A null reply is treated as "exception" so that both lead to the network dialog.
				if (null == result){//异常
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}   
				StringUtil.print("result:::::::::::::::::   "+result);
				if ("exception".equals(result)) {
					handler.sendEmptyMessage(4);
				} else {
					// A success reply is comma-separated as "0",uid,uuid,imsi,alias,mobile,email.
					// A reply with fewer than 7 fields sends no message.
					String[] resultA = result.split(",");
					if ("0".equals(resultA[0]) && resultA.length >= 7) {
						String uid = resultA[1];// 用户id
						String uuid = resultA[2];// 手机的uuid,判断uuid是否与原来uuid相同
						String imsi = resultA[3];// imsi
						String alias = resultA[4];// 昵称
						String mobile = resultA[5];// mobile
						String email = resultA[6];// email
										
						// The account is saved only if the returned uuid equals this device's.
						// Otherwise code 2 shows the invalid-request dialog.
						if (uuid.equals(UserUtil.uuid)) {// 等于原来的uuid
							ContentValues values = new ContentValues();
							values.put("guid", uid);
							values.put("uuid", uuid);
							values.put("imsi", imsi);
							values.put("alias", alias);// 昵称
							values.put("mobile", mobile);
							values.put("email", email);
							// The tapped row's ip and port fill both address columns and both port
							// columns.
							values.put("userRegAreaIP1", ip);
							values.put("userRegAreaIP2", ip);
							values.put("userRegAreaPortHttp", port);
							values.put("userRegAreaPortHttps", port);
							DatabaseHelper dbHelper = DatabaseHelper
									.getInstance(context);
							SQLiteDatabase db = dbHelper
									.getWritableDatabase();
							db.insert(TableUtil.t_user, null, values);
							handler.sendEmptyMessage(1);
						} else {// uuid与原来的不同
							StringUtil.print("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
							handler.sendEmptyMessage(2);
						}
					} else if("1".equals(resultA[0]) && resultA.length > 1) {// 异常错误
						// The reply "1,73" shows the generic error dialog.
						if ("73".equals(resultA[1])) {
							StringUtil.print("用手机号找回账户时uuid不正确");
							handler.sendEmptyMessage(5);
						} else if("11".equals(resultA[1])){
							//服务器方法内错误
							StringUtil.print("服务器方法内错误");
						}
					}
				}
				// Cleared after every handled reply, so the next confirm can send again.
				isFindMyselfByMobile = false;
			}
		}
	}
	
	/**
	 * Searches by the mobile number in the input field and hands the parsed rows to the handler.
	 */
	class SearchMyselfByMobileThread extends Thread {

		public void run() {
			StringUtil.print("SearchMyselfByMobileThread----------------------");
			if (!isSearchingMyselfByMobile) {
				isSearchingMyselfByMobile = true;
				mobile = etSearchMyselfByMobile.getEditableText()
						.toString().trim();
				// Calling run() rather than start() fetches the address on this thread, so psUrl1
				// is ready before the next line. The URL is rebuilt because, if psUrl1 was null at
				// class load, the stored value would begin with the text "null".
				if (GlobalVariableUtil.psUrl1 == null) new GetUserRegUrlThread(null, "1").run();
				strSearchMyselfByMobileUrl = GlobalVariableUtil.psUrl1+"SearchMyselfByMobileServlet";
				String result = HttpUrlUtil.getHttpPostResultForSearchMyselfByMobileUrl(
						strSearchMyselfByMobileUrl, "0", mobile);
				if (null == result) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				} 
				StringUtil.print("result:::::::::::::::::   " + result);
				// The reply "0" means no match. Otherwise the first comma-separated token must be
				// "n", and each later token is one row. For example, "n,r1,r2" gives two rows. Any
				// other first token, including "exception" from a null reply, clears the list.
				if ("0".equals(result)) {
					myselfInfoList = null;
				} else {
					myselfInfoListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  "
							+ myselfInfoListTemp.length);
					if ("n".equals(myselfInfoListTemp[0])) {
						myselfInfoList = new ArrayList<String>();
						for (int i = 1; i < myselfInfoListTemp.length; i++) {
							myselfInfoList.add(myselfInfoListTemp[i]);
						}
					} else {
						myselfInfoList = null;
					}
				}
				// Code 0 is sent in every case, so a failed search also refreshes the list to
				// empty.
				handler.sendEmptyMessage(0);
				isSearchingMyselfByMobile = false;
			}
		}
	}


}
