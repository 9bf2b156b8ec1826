/*
 * Lets a user find their account records by an 11-character mobile number and move one of them
 * onto this device after entering a numeric password. The search button starts
 * SearchMyselfByMobileThread, which stores the server's reply in the static myselfInfoList and
 * sends message 0, so the handler attaches MyselfAdapter and the list redraws. Tapping a row's
 * button copies that row's uid, alias, ip and port into fields and opens the password dialog.
 * Confirming starts ChangeMobileThread, which posts to a URL built from that ip and port and turns
 * the reply into a message code that the handler shows as a dialog. A success whose uuid and imsi
 * match UserUtil's is also written to the local user table. Static fields carry the views,
 * dialogs, lists and busy flags between the UI, the worker threads and the static handler, so
 * initView must run before either thread or the handler does.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class ChangeMobileFragment extends Fragment {
	private Button btnSearchMyselfByMobile;
	/**
	 * Set to the hosting activity in initView. The static handler casts it to Activity, so it must
	 * be an Activity before any message arrives.
	 */
	static Context context = null;

	static ListView lvMyselfList;
	private static MyselfAdapter myselfAdapter;
	static EditText etSearchMyselfByMobile;

	static AlertDialog retrieveMyselfSuccessAlert; // 找回成功
	static AlertDialog illegalOperationAlert; // 无效申请
	static AlertDialog pwdErrorAlert; // 密码错误
	static AlertDialog networkExceptionAlert; // 网络异常
	static AlertDialog errorAlert; // 错误提示

	private AlertDialog retrieveMyselfAlert; // 找回提示

	/**
	 * ip and port come from the last tapped row and mobile from the search field;
	 * ChangeMobileThread sends mobile and builds its URL from ip and port.
	 */
	Integer port;
	String ip;
	String mobile;

	static boolean isSearchingMyselfByMobile = false; // 标识是否正在进行根据手机号搜索的操作
	static boolean isFindMyselfByMobile = false; // 标识是否正在进行换手机的操作

	/**
	 * Uid of the row whose button was last tapped; it is sent as the account to move.
	 */
	String findMyselfUid = "";

	static String strSearchMyselfByMobileUrl = "https://search.example:9600/app/servlet/SearchMyselfByMobileServlet"; 
	static String strChangeMobileUrl = GlobalVariableUtil.psUrl1
			+ "ChangeMobileServlet"; 
	/**
	 * One record string per found account, or null when the search found none; MyselfAdapter reads
	 * it for its count and rows.
	 */
	static List<String> myselfInfoList = null;
	static String[] myselfInfoListTemp = null;
	EditText etPaypwdRetrieveMyself = null;
	/**
	 * Trimmed password from the dialog, sent by ChangeMobileThread.
	 */
	String mypaypwd = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtil.print("BindingFragment onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		StringUtil.print("BindingFragment onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		StringUtil.print("BindingFragment onPause");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_binding, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		context = getActivity();
		lvMyselfList = (ListView) view.findViewById(R.id.lvMyselfList);
		btnSearchMyselfByMobile = (Button) view
				.findViewById(R.id.btnSearchMyselfByMobile);
		etSearchMyselfByMobile = (EditText) view
				.findViewById(R.id.etSearchMyselfByMobile);
		btnSearchMyselfByMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text_phone = etSearchMyselfByMobile.getText().toString();
				// An empty field shows a prompt; any text of exactly 11 characters starts a
				// search, and the thread reads and trims the field again itself.
				if (text_phone.length() == 0 || text_phone == null) {
					Toast.makeText(context,
							"请输入您要搜索的手机号",
							3000).show();
				} else {
					if (text_phone.length() != 11) {
						Toast.makeText(context,
								"您输入的手机号有误",
								3000).show();
					} else {
						new SearchMyselfByMobileThread().start();
					}
				}
			}
		});

		// The password field is built in code and set as the dialog's view; it accepts only
		// digits, at most 6 of them, and masks them.
		etPaypwdRetrieveMyself = new EditText(context);
		etPaypwdRetrieveMyself.setKeyListener(new DigitsKeyListener(false, true));// 输入数字
		etPaypwdRetrieveMyself
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });// 限制长度
		etPaypwdRetrieveMyself
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());// 密码
		retrieveMyselfAlert = new AlertDialog.Builder(context)
				.setTitle("找回,请输入密码：")
				.setView(etPaypwdRetrieveMyself)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mypaypwd = etPaypwdRetrieveMyself.getText().toString()
								.trim();
						// Clearing the field means the next opening starts empty; an empty entry
						// closes the dialog without sending a request.
						etPaypwdRetrieveMyself.setText("");
						if (!"".equals(mypaypwd)) {
							new ChangeMobileThread().start();
						}
					}
				}).setNegativeButton("否", null).create();
		// These dialogs are built once here and only shown later from the handler; cases 6 to 8
		// rewrite errorAlert's message before showing it.
		retrieveMyselfSuccessAlert = new AlertDialog.Builder(context)
				.setTitle("操作成功").setMessage("操作成功").setPositiveButton("是", null)
				.setNegativeButton("否", null).create();
		illegalOperationAlert = new AlertDialog.Builder(context)
				.setTitle("无效申请").setPositiveButton("是", null)
				.setNegativeButton("否", null).create();
		pwdErrorAlert = new AlertDialog.Builder(context).setTitle("Error")
				.setMessage("密码错误，操作失败").setPositiveButton("是", null)
				.setNegativeButton("否", null).create();
		networkExceptionAlert = new AlertDialog.Builder(context)
				.setTitle("Error").setMessage("网络异常，请重新操作")
				.setPositiveButton("是", null).setNegativeButton("否", null)
				.create();
		errorAlert = new AlertDialog.Builder(context).setTitle("Error")
				.setMessage("网络异常，请重新操作").setPositiveButton("是", null)
				.setNegativeButton("否", null).create();

		// The adapter is created here but attached only when message 0 arrives.
		myselfAdapter = new MyselfAdapter(context);
	}

	class SearchMyselfByMobileThread extends Thread {
		@Override
		public void run() {
			System.out.println("SearchMyselfByMobileThread----------------------");
			// While a search runs, the flag makes a second thread return at once; it is cleared
			// only after the result is stored and message 0 is posted.
			if (!isSearchingMyselfByMobile) {
				isSearchingMyselfByMobile = true;
				mobile = etSearchMyselfByMobile.getEditableText().toString()
						.trim();
				String result = HttpUrlUtil.getHttpPostResultForSearchMyselfByMobileUrl(
						strSearchMyselfByMobileUrl, "0", mobile);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				// A reply of "0" clears the list. Otherwise the first comma token must be "n": for
				// "n,r1,r2" the list becomes [r1, r2]. Any other first token also clears the list,
				// including the "exception" string that stands in for a null reply.
				if ("0".equals(result)) { // 无搜索记录
					myselfInfoList = null;
				} else {
					myselfInfoListTemp = result.split(",");
					StringUtil.print("merchantInfoListTemp len  "
							+ myselfInfoListTemp.length);
					if ("n".equals(myselfInfoListTemp[0])) { // 找到记录
						myselfInfoList = new ArrayList<String>();
						for (int i = 1; i < myselfInfoListTemp.length; i++) {
							myselfInfoList.add(myselfInfoListTemp[i]);
						}
					} else {
						myselfInfoList = null;
					}
				}
				// Message 0 is posted even when the list is null, so the adapter is reattached and
				// the list shows no rows.
				handler.sendEmptyMessage(0);
				isSearchingMyselfByMobile = false;
			}
		}
	}

	/**
	 * A success reply has the form "0,uid,uuid,imsi,alias,mobile,email". A failure reply has the
	 * form "1,code", where codes 00, 01, 02, 5044 and 5046 map to messages 2, 3, 6, 7 and 8. Any
	 * other code under "1" sends no message. Any other reply, a short one included, sends 5.
	 */
	class ChangeMobileThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("FindMyselfByMobileThread--------------------");
			// Same busy-flag guard as the search: confirming again while a request is pending does
			// nothing.
			if (!isFindMyselfByMobile) {
				isFindMyselfByMobile = true;
				String result = null;
				if ("0".equals("0")) {
					// Host and port come from the last tapped row, joined with the path
					// /ps/servlet/ChangeMobileServlet.
					strChangeMobileUrl = "https://" + ip + ":" + port
							+ "/ps/servlet/ChangeMobileServlet";
				} else {
					strChangeMobileUrl = "https://192.168.1.111:9577/ps/servlet/ChangeMobileServlet";
				} 
				StringUtil.print("strRetrieveUrl::::" + strChangeMobileUrl);
				// The list record carries no old device, so oldUUID and oldIMSI go empty.
				result = HttpUrlUtil.getHttpPostResultForChangeMobileUrl(strChangeMobileUrl, "0",
						findMyselfUid, mobile, UserUtil.uuid, UserUtil.imsi, mypaypwd, "", "", myselfAdapter.myselfAlias);
				if (result == null) {
					StringUtil.print("向 服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("result:::::::::::::::::   " + result);
				// A null reply was turned into "exception" above, so a failed request shows
				// message 4.
				if ("exception".equals(result)) { // 异常
					handler.sendEmptyMessage(4);
				} else {
					String[] resultA = result.split(",");
					if ("0".equals(resultA[0]) && resultA.length >= 7) { // 恢复成功
						String uid = resultA[1]; // 用户ID
						String uuid = resultA[2]; // 用户UUID
						String imsi = resultA[3]; // 用户IMSI
						String alias = resultA[4]; // 用户昵称
						// This local mobile shadows the field, so the mobile that gets stored is
						// the one in the server's reply.
						String mobile = resultA[5]; // 手机号
						String email = resultA[6]; // 邮箱

						//原有imsi与uuid比对通过
						if (uuid.equals(UserUtil.uuid) && imsi.equals(UserUtil.imsi)) {
							StringUtil.print("MMMMMMMMMMMMMMMMMMMMMMMMMMMMM");
							// 写入本地用户表
							ContentValues values = new ContentValues();
							values.put("guid", uid);
							values.put("uuid", uuid);
							values.put("imsi", imsi);
							values.put("alias", alias);
							values.put("mobile", mobile);
							values.put("email", email);
							// ip and port come from the list record whose row was tapped.
							values.put("userRegAreaIP1", ip);
							// Both IP columns get the same ip, and both port columns get the same
							// port.
							values.put("userRegAreaIP2", ip);
							values.put("userRegAreaPortHttp", port);
							values.put("userRegAreaPortHttps", port);
							
							// 数据库存数据
							DatabaseHelper dbHelper = DatabaseHelper
									.getInstance(context);
							// Each success inserts one new row into TableUtil.t_user; message 1
							// then shows the success dialog.
							SQLiteDatabase db = dbHelper.getWritableDatabase();
							db.insert(TableUtil.t_user, null, values);
							
							StringUtil.print("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN");
							handler.sendEmptyMessage(1);
						} else {
							// Reached when the server's uuid or imsi differs from this device's;
							// it shows the same dialog as an invalid request.
							System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
							handler.sendEmptyMessage(2);
						}
					} else if ("1".equals(resultA[0]) && resultA.length > 1) {
						if ("00".equals(resultA[1])) { // 无效申请
							handler.sendEmptyMessage(2);
						} else if ("01".equals(resultA[1])) { // 密码错误
							handler.sendEmptyMessage(3);
						}
						else if ("02".equals(resultA[1])) { // 不是家人朋友第三方证明
							handler.sendEmptyMessage(6);
						} else if ("5044".equals(resultA[1])) { // 失败
							handler.sendEmptyMessage(7);
						} else if ("5046".equals(resultA[1])) { // 该手机设备已绑定其它帐号
							StringUtil.print("该手机设备已绑定其它帐号");
							handler.sendEmptyMessage(8);
						}
					} else { // 错误
						handler.sendEmptyMessage(5);
					}
				}
				// Cleared on every path that got past the guard, after the message is sent.
				isFindMyselfByMobile = false;
			}
		}
	}

	/**
	 * Turns each worker thread's message code into UI work: 0 attaches the adapter, 1 to 8 show a
	 * dialog, and any other code does nothing.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen has closed has no window to show on.
			if (((Activity) context).isFinishing()) return;
			switch (msg.what) {
			case 0:
				// Setting the adapter again makes the list re-read getCount and rebuild its rows
				// from the current myselfInfoList.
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
				errorAlert.setMessage("操作失败，用户换手机,需请家人朋友第三方证明");
				errorAlert.show();
				break;
			case 7:
				errorAlert.setMessage("操作失败!");
				errorAlert.show();
				break;
			case 8:
				errorAlert.setMessage("操作失败，该手机设备已绑定其它账号");
				errorAlert.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps a row's alias text and button in the row view's tag, so a recycled row skips the view
	 * lookups.
	 */
	public class ViewHolder {
		public TextView tvMyselfAlias;

		public Button btnRetrieveMyself;
	}

	/**
	 * Shows one row per entry in the static myselfInfoList, and no rows when it is null.
	 */
	public class MyselfAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyselfAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (myselfInfoList != null) {
				return myselfInfoList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * State of the last bound row; myselfAlias instead holds the alias of the last tapped row,
		 * which ChangeMobileThread reads.
		 */
		String myselfInfo = "";
		String myselfInfoA[] = null;
		String myselfUid = "";
		String myselfAlias = "";

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is made on each call, but it is replaced by the tagged one when a
			// view is recycled.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.myself_list, null);
				holder.tvMyselfAlias = (TextView) convertView
						.findViewById(R.id.tvMyselfAlias);
				holder.btnRetrieveMyself = (Button) convertView
						.findViewById(R.id.btnRetrieveMyself);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text and the click listener are bound on every call, so a recycled view shows and
			// acts on its new position.
			if (myselfInfoList != null) {
				myselfInfo = myselfInfoList.get(position);
				// A record has the form "uid|alias|ip|port". The pipe is escaped because split
				// takes a regex. For example, "1234567|name|host|9577" gives uid 1234567 and
				// port 9577. A record without exactly 4 fields shows no alias and opens nothing.
				// A non-numeric port throws NumberFormatException.
				myselfInfoA = myselfInfo.split("\\|");
				// A final copy holds this row's fields for the listener, because the next getView
				// call overwrites myselfInfoA.
				final String[] rowA = myselfInfoA;
				holder.tvMyselfAlias.setText(rowA.length == 4 ? rowA[1] : "");
				holder.btnRetrieveMyself
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								StringUtil.print("---------------"
										+ myselfInfoList.get(position));
								// Only a uid of exactly 7 characters opens the password
								// dialog. The tapped row's fields are what ChangeMobileThread
								// sends.
								if (rowA.length == 4 && rowA[0].length() == 7) {
									findMyselfUid = rowA[0];
									myselfAlias = rowA[1];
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
}
