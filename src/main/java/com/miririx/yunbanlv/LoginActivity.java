/*
 * Runs the login screen and the background login attempt it starts. An attempt starts on resume
 * while not logged in, and again from the login, car park and toll station buttons. LoginThread
 * takes the device UUID, finds the matching local user row, copies that row's area server settings
 * into GlobalVariableUtil, posts a login request and reports the outcome to handler, which acts on
 * the UI thread. GlobalVariableUtil.isLogin decides whether a button opens its screen or retries
 * login. IngUtil.isLogining makes an attempt return at once while another is flagged as running.
 * initView must run before any attempt, because the thread uses the progress dialog, the user id
 * field and the context that it sets.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.miririx.yunbanlv.car.CarTabActivity;
import com.miririx.yunbanlv.carpark.CarParkActivity;
import com.miririx.yunbanlv.family.FamilyTabActivity;
import com.miririx.yunbanlv.personalaccount.PersonalAccountTabActivity;
import com.miririx.yunbanlv.tollstation.TollStationActivity;
import com.miririx.yunbanlv.updateapk.UpdateActivity;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.DeviceUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

public class LoginActivity extends UpdateActivity {
	private static DatabaseHelper dbHelper;
	private Button btnLogin;
	private Button btnReg;
	private Button btnCarPark;
	private Button btnTollStation;
	private EditText etUid;
	private EditText etPwd;
	/**
	 * Set in initView; LoginThread passes it to DeviceUtil and DatabaseHelper.
	 */
	public Context context;
	/**
	 * Created by initView. Every attempt that passes the running-guard dismisses it on its way
	 * out.
	 */
	private ProgressDialog pd;
	private static String strLoginUrl = GlobalVariableUtil.psUrl1
			   	 					  + "LoginServlet";
	/**
	 * Static and built in initView; handler code 4 only sets its message and shows it.
	 */
	static AlertDialog connectionExceptionAlert;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				StringUtil.print("登陆成功");
				break;
			case 1:
				StringUtil.print("登陆失败，无效用户，删除，进入注册界面");
				Intent intent = new Intent(LoginActivity.this, RegTabActivity.class);
				startActivity(intent);
				break;
			case 2:
				StringUtil.print("登陆时网络异常");
				Toast.makeText(LoginActivity.this, "登陆时网络异常!", Toast.LENGTH_LONG).show();
				break;
			case 3:
				StringUtil.print("LoginActivity 没有用户，进入注册界面");
				Intent intent3 = new Intent(LoginActivity.this, RegTabActivity.class);
				startActivity(intent3);
				break;
			case 4:
				connectionExceptionAlert.setMessage("请手动打开设备网络!");
				connectionExceptionAlert.show();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StringUtil.print("LoginActivity onCreate");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume while not logged in starts a new thread. If one is already running, the new
		// thread's guard makes it return without work.
		if (!GlobalVariableUtil.isLogin) {
			new LoginThread().start();
		}
		StringUtil.print("LoginActivity onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StringUtil.print("LoginActivity onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StringUtil.print("LoginActivity onDestroy");
	}
	@SuppressLint("NewApi")
	private void initView() {
		// Must be set before onResume starts LoginThread, which reads it.
		context = this;
		// DeviceUtil reads the device id through it; MainActivity need not have run.
		GlobalVariableUtil.mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnCarPark = (Button) findViewById(R.id.btnCarPark);
		btnTollStation = (Button) findViewById(R.id.btnTollStation);
		etUid = (EditText) findViewById(R.id.etUid);
		etPwd = (EditText) findViewById(R.id.etPwd);
		btnReg = (Button) findViewById(R.id.btnReg);
		// The condition is always true, so the dialog always gets the first title. The two true
		// arguments make it indeterminate and cancelable.
		if ("0".equals("0")) {
			pd = ProgressDialog.show(LoginActivity.this, "请稍候", "正在连接服务器...",
					true, true);
		} else {
			pd = ProgressDialog.show(LoginActivity.this, "LoginActivity请稍候",
					"正在连接服务器...", true, true);
		}
		// The width comes from MainActivity's static field, which stays 0 until
		// MainActivity.onCreate has run.
		btnLogin.setWidth(MainActivity.screenWidth);
		btnCarPark.setWidth(MainActivity.screenWidth);
		btnTollStation.setWidth(MainActivity.screenWidth);

		// This button and the car park and toll station buttons share one rule: when logged in,
		// open the target screen; otherwise start another login attempt instead.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVariableUtil.isLogin) {
					Intent intent = new Intent(LoginActivity.this, ModeActivity.class);
					startActivity(intent);
				} else {
					new LoginThread().start();
				}
			}
		});
		// Opens PersonalAccountTabActivity whatever the login state.
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, PersonalAccountTabActivity.class);
				startActivity(intent);
			}
		});
		btnCarPark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVariableUtil.isLogin) {
					Intent intent = new Intent(LoginActivity.this, CarParkActivity.class);
					startActivity(intent);
				} else {
					new LoginThread().start();
				}
			}
		});
		btnTollStation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalVariableUtil.isLogin) {
					Intent intent = new Intent(LoginActivity.this, TollStationActivity.class);
					startActivity(intent);
				} else {
					new LoginThread().start();
				}
			}
		});
		// Both buttons have null listeners, so either one just closes the alert. The message is
		// set each time handler shows it.
		connectionExceptionAlert = new AlertDialog.Builder(this)
		.setTitle("警告！").setPositiveButton("是", null).setNegativeButton("否",
				null).create();
	}
	
	/**
	 * For the login button id it only closes whatever dialog mDialog holds; other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			showRequestDialog();
			break;

		default:
			break;
		}
	}
	private Dialog mDialog = null;
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids Menu.FIRST to Menu.FIRST+3 in display order 1 to 4. onOptionsItemSelected maps each
		// id to its screen.
		menu.add(Menu.NONE,Menu.FIRST,1,"家人朋友");
		menu.add(Menu.NONE,Menu.FIRST + 1,2,"个人账户");
		menu.add(Menu.NONE,Menu.FIRST + 2,3,"注册");
		menu.add(Menu.NONE,Menu.FIRST + 3,4,"我的车辆");
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        case Menu.FIRST:
        	Toast.makeText(this, "家人朋友", Toast.LENGTH_LONG).show();
        	Intent intent = new Intent(this, FamilyTabActivity.class);
        	startActivity(intent);
            break;
        case Menu.FIRST + 1:
        	Intent intent1 = new Intent(this, PersonalAccountTabActivity.class);
        	startActivity(intent1);

            break;
        case Menu.FIRST + 2:
        	Intent intent2 = new Intent(this, RegTabActivity.class);
        	startActivity(intent2);
            break;
        case Menu.FIRST + 3:
        	Intent intent3 = new Intent(this, CarTabActivity.class);
        	startActivity(intent3);
            break;
        case Menu.FIRST + 4:
            Toast.makeText(this, "添加菜单被点击了", Toast.LENGTH_LONG).show();
            break;
        case Menu.FIRST + 5:
            Toast.makeText(this, "详细菜单被点击了", Toast.LENGTH_LONG).show();
            break;
        case Menu.FIRST + 6:
            Toast.makeText(this, "发送菜单被点击了", Toast.LENGTH_LONG).show();
            break;
        }
		// Returns false in every case, including the ones handled above.
		return false;
	}
	/**
	 * getPreferences is private to this activity, so only checkIfRemember reads this key back.
	 * commit writes synchronously.
	 */
	public void rememberMe(String username) {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.commit();
	}

	/**
	 * Needs initView to have run, since it fills etUid. With no stored name it changes nothing.
	 */
	public void checkIfRemember() {
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		String username = sp.getString("username", null);
		if (username != null) {
			CheckBox cbRemember = (CheckBox) findViewById(R.id.cbRemember);
			etUid.setText(username);
			cbRemember.setChecked(true);
		}
	}
	
	class LoginThread extends Thread {
		@Override
		public void run() {
			
				// Check and set of the shared flag. A second thread that finds it set returns
				// here, without touching the dialog or the flag.
				if (IngUtil.isLogining) {
					return;
				} else {
					IngUtil.isLogining = true;
				}
			
			// The typed name is sent as the alias. The row lookup is keyed by device UUID, not by
			// this name.
			String nameStr = etUid.getText().toString();
			String uuid = DeviceUtil.getUUID(context);
			String imsi = DeviceUtil.getIMSI(context);
			// Without a device UUID there is no key for the local lookup, so the attempt stops
			// here; it closes its dialog and clears the guard, so a later attempt can run.
			if (uuid == null || "".equals(uuid)) {
				pd.dismiss();
				IngUtil.isLogining = false;
				return;
				
			}
			// An empty or missing IMSI is replaced by a fixed value, so the request always carries
			// one.
			if (imsi == null || "".equals(imsi)) {
				imsi = "0123456789aaaaa";
			}
			// Stored in UserUtil's static fields for other classes, before the lookup decides
			// anything.
			UserUtil.uuid = uuid;
			UserUtil.imsi = imsi;
			dbHelper = DatabaseHelper.getInstance(LoginActivity.this.context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Matches rows by device UUID. If several match, the loop leaves the last row's values
			// in the locals and in GlobalVariableUtil. With zero rows, uid stays "" and the area
			// settings are left untouched.
			Cursor cursor = db.query(TableUtil.t_user, new String[]{"guid", "mobile", "email", "uuid", "userRegAreaIP1", "userRegAreaIP2", "userRegAreaPortHttp", "userRegAreaPortHttps"},
									 "uuid=?", new String[]{uuid}, null, null, null);
			String uid = "";
			String mobile = "";
			String email="";
			while (cursor.moveToNext()) {
				uid = cursor.getString(cursor.getColumnIndex("guid"));
				mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				email = cursor.getString(cursor.getColumnIndex("email"));
				GlobalVariableUtil.userRegAreaIP1 = cursor.getString(cursor.getColumnIndex("userRegAreaIP1"));
				GlobalVariableUtil.userRegAreaIP2 = cursor.getString(cursor.getColumnIndex("userRegAreaIP2"));
				GlobalVariableUtil.userRegAreaPortHttp = cursor.getString(cursor.getColumnIndex("userRegAreaPortHttp"));
				GlobalVariableUtil.userRegAreaPortHttps = cursor.getString(cursor.getColumnIndex("userRegAreaPortHttps"));
			}
			cursor.close();
			StringUtil.print("uid================"+uid);
			// No local user: the dialog closes and registration opens, unless a registration is
			// already under way (isReging).
			if ("".equals(uid)) {
				pd.dismiss();
				if (!GlobalVariableUtil.isReging) {
					handler.sendEmptyMessage(3);
				}
				
			} else {
				UserUtil.guid = uid;
				UserUtil.alias = nameStr;
				// The user's area servers (strLoginUrl was built at class load, before they were known).
				UrlUtil.initPSUrl();
				// A null reply is turned into "exception" so the branch below treats it as a
				// failed request.
				String result = HttpUrlUtil.httpLogin(GlobalVariableUtil.strLoginUrl1, uid, nameStr,mobile,email, uuid, imsi);
				if (result == null) {
					StringUtil.print("向服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				StringUtil.print("LoginThread result:::::::::::::::::   " + result
						+ "k");
				// Replies are "0", "1" or a comma-separated "status,code". Only a status of "1" is
				// inspected further.
				if ("exception".equals(result)) {
					// request failed: nothing is reported
				} else if ("0".equals(result)) {
					GlobalVariableUtil.isLogin = false;
					handler.sendEmptyMessage(1);
				} else if ("1".equals(result)) {
					GlobalVariableUtil.isLogin = true;
					handler.sendEmptyMessage(0);
				} else {
					// Example: "1,03" splits to ["1","03"]; isLogin becomes false and message 1
					// opens registration. "1,01" and "1,02" only clear isLogin. "1,1000" sends 1
					// without changing isLogin. A reply such as "2" splits to ["2"] and does
					// nothing.
					String[] resultA = result.split(",");
					if ("1".equals(resultA[0])) {
						if ("00".equals(resultA[1])) {
							 GlobalVariableUtil.isLogin = false;
							 handler.sendEmptyMessage(1);
						} else if ("01".equals(resultA[1])) {
							 GlobalVariableUtil.isLogin = false;
						} else if ("02".equals(resultA[1])) {
							 GlobalVariableUtil.isLogin = false;
						} else if ("03".equals(resultA[1])) {
							 GlobalVariableUtil.isLogin = false;
							 handler.sendEmptyMessage(1);
						} else if ("1000".equals(resultA[1])) {
							handler.sendEmptyMessage(1);
						} else if ("1001".equals(resultA[1])) {
							GlobalVariableUtil.isLogin = false;
							handler.sendEmptyMessage(1);
						}
					}
		
				}
				pd.dismiss();
			}
			// Cleared on both the found and not-found paths, so the next resume or button press
			// can log in again.
			IngUtil.isLogining = false;
		}
	}
}
