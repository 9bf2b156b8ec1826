/*
 * Runs a sign-up screen that collects a nickname, a six-digit password entered twice, a mobile
 * number and an SMS code, then registers the device with a server and stores the result locally.
 * The code button starts a 60-second countdown and a DoSendSms thread that asks a primary and then
 * a backup endpoint for a code, keeping the reply in validateCode and validateMobile. The register
 * button runs checkEdit, which compares the typed code with those fields, and then starts
 * RegThread. RegThread posts to a primary and a backup registration URL, parses the
 * comma-separated reply and, on success, inserts a t_user row. Background threads report back only
 * through numbered messages to myHandler, which shows toasts or the shared error dialog, or opens
 * GuideActivity.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.yunbanlv.guild.GuideActivity;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.MobileUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class RegFragment extends Fragment{

	public static final int MODE_PRIVATE = 0;
	public static final String POST_URL = "https://www.jianzhou.sh.cn/JianzhouSMSWSServer/http/sendBatchMessage";

 	private EditText etAlias;
 	private EditText etPwd1;
 	private EditText etPwd2;
 	private EditText etMobile;
 	private EditText etYanzhengma;
 	private  Button btnReg;
 	private Button btnYanzhengma;
 	/**
 	 * Static and set in initView; the listeners, myHandler and both worker threads all use it for
 	 * toasts, intents and the database.
 	 */
 	static Context context = null;
 	/**
 	 * Shared guard so that only one RegThread run does the registration at a time; it is cleared
 	 * in RegThread's finally block.
 	 */
 	static boolean isReging = false;
 	private String randomSuffix;
 	
	ProgressDialog pd = null;		//Loading对话框
	private String wideIp = "";        //从服务器上获取广域网ip地址
	private String ip = "";         //手机所处的网络的ip地址

	private ConnectivityManager mConnectivityManager = null;
	private NetworkInfo mActiveNetInfo = null;
	private CheckBox check_box;
	private TextView user_xieyi;
	private TextView findMyself;//修改手机
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_reg, container,false);
		
		Random random = new Random();

		Double dou = random.nextDouble();
		String strInt = dou + "";
		// Takes six characters starting at the fourth character of the double's text, e.g.
		// 0.123456789 gives "234567"; this assumes the text has at least nine characters, and a
		// shorter one such as 0.25 would make substring throw.
		randomSuffix = strInt.substring(3, 9);

		initView(view);
		return view;
	}
	
	/**
	 * 取 Build.FINGERPRINT 的第四段，为空时返回 000
	 */
	public static  String getAndroidBuild() {
		String str = null;
		// In the standard fingerprint layout
		// brand/product/device:release/id/incremental:type/tags, index 3 is the build id; a
		// fingerprint with fewer than four segments would throw here. RegThread sends the result
		// as titleID.
		String []strAndroidBuilds = Build.FINGERPRINT.split("/");
		StringUtil.print(strAndroidBuilds[3]);
		if ("".equals(strAndroidBuilds[3])) {
			str = "000";
		}else {
			str = strAndroidBuilds[3];
		}
		return str;
	}
	
	private void initView(View view) {
		// Must be assigned before the listeners below run, since they all read the static context.
		context = this.getActivity();
		
		etAlias = (EditText) view.findViewById(R.id.etAlias);
	
		etPwd1 = (EditText) view.findViewById(R.id.etPwd1);
		etPwd2 = (EditText) view.findViewById(R.id.etPwd2);
		etMobile = (EditText) view.findViewById(R.id.etMobile);
		etYanzhengma= (EditText) view.findViewById(R.id.etYanzhengma);
		
		findMyself=(TextView)view.findViewById(R.id.findMyself);
		findMyself.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,newChangeMobileFragment.class);
				startActivity(intent);
				
			}
		});
		
		user_xieyi=(TextView)view.findViewById(R.id.user_xieyi);
		user_xieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,welcome.class);
				startActivity(intent);
			}
		});
		check_box=(CheckBox)view.findViewById(R.id.check_box);
		// An unchecked box makes both buttons non-clickable and shows them pressed; onResume
		// repeats the same logic so the state is right again when the screen returns.
		check_box.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!check_box.isChecked()) {
					btnReg.setClickable(false);
					btnReg.setPressed(true);
					btnYanzhengma.setClickable(false);
					btnYanzhengma.setPressed(true);
				}else if(check_box.isChecked()){
					btnReg.setClickable(true);
					btnReg.setPressed(false);
					btnYanzhengma.setClickable(true);
					btnYanzhengma.setPressed(false);
				}
			}
		});
		// The caps mean a password can only fail checkEdit's length test by being shorter than 6,
		// and the mobile field never holds more than 11 characters.
		etAlias.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		etPwd1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		etPwd2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		
		
		
		// These focus-loss toasts are only hints; nothing is blocked here, and checkEdit repeats
		// the length and match checks before submitting.
		etPwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                	
                    if(etPwd1.getText().toString().trim().length()<6){
                    	Toast.makeText(context, "密码是6位数字", Toast.LENGTH_SHORT).show();
                    }
                    
                }
            }
        });
		
		etPwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(!etPwd2.getText().toString().trim().equals(etPwd1.getText().toString().trim())){
                    	Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    }
                    
                }
            }
        });

		
		etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (!hasFocus) {
					
					MobileUtil.isMobileNO(etMobile.getText().toString().trim());
				
				}

			}
		});
		
		

		btnYanzhengma = (Button) view.findViewById(R.id.btYanzhengma);

		btnYanzhengma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				boolean testMobile = MobileUtil.isMobileNO(etMobile.getText().toString().trim());
				if (!testMobile) {
					Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}else {
					// The countdown runs on the button for 60000 ms in 1000 ms ticks and starts
					// before the request, so it runs whether or not the SMS request succeeds.
					TimeCountUtil timer = new TimeCountUtil(RegFragment.this, 60000L, 1000L, btnYanzhengma);

					timer.start();
					// The number is read now and passed in, so the code is later tied to this
					// exact number through validateMobile.
					new DoSendSms(etMobile.getText().toString().trim()).start();
				}
			}
		});

		btnReg = (Button) view.findViewById(R.id.btnReg);
		btnReg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//1、各项内容检测
				//2、http提交
				//3、服务器注册信息
	
				if (!checkEdit()) {
					StringUtil.print("验证没通过！！！！！！！！！！！！！！！！！！！！！！！");
					return; //有一个验证没通过就退出
				}

				if ("0".equals("0")) {
					// The dialog is cancelable; RegThread's finally block dismisses it whether the
					// request succeeds or fails.
					pd = ProgressDialog.show(context, "RegFragment请稍候",
							"正在连接服务器...", true, true);
				}else {
					pd = ProgressDialog.show(context, "RegFragment请稍候",
							"正在连接服务器...", true, true);
				}
				new RegThread().start();
			
			}
		});

		// A single dialog is built once and reused; handler cases 3 to 6 only swap its message
		// before showing it.
		errorAlert = new AlertDialog.Builder(context)
				.setTitle("注册失败").setPositiveButton("是", null).create();


	}

	
	@Override
	public void onResume() {
		// Message 7 makes myHandler start a background thread for GetNetIp, so the blocking HTTP
		// call stays off the thread that handles messages.
		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mActiveNetInfo = mConnectivityManager.getActiveNetworkInfo();
		
		myHandler.sendEmptyMessage(7);
		
		if (!check_box.isChecked()) {
			btnReg.setClickable(false);
			btnReg.setPressed(true);
			btnYanzhengma.setClickable(false);
			btnYanzhengma.setPressed(true);
		}else if(check_box.isChecked()){
			btnReg.setClickable(true);
			btnReg.setPressed(false);
			btnYanzhengma.setClickable(true);
			btnYanzhengma.setPressed(false);
		}
		
		
		super.onResume();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
					//跳到导航界面
					Intent intent = new Intent(context,
							GuideActivity.class);
					startActivity(intent);
				
			}
				break;
			case 1:
				Toast.makeText(context, "注册失败!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2: {
					Toast.makeText(context, "注册过程中网络异常!"
							+ GlobalVariableUtil.area,
							Toast.LENGTH_SHORT).show();
				
			}
				break;
			case 3: {
					errorAlert.setMessage("手机号已注册!");
					errorAlert.show();
				
			}
				break;

			case 4: {
					errorAlert.setMessage("手机号已注册!");
					errorAlert.show();
				
			}
				break;

			case 5: {
					errorAlert.setMessage("设备已注册!");
					errorAlert.show();
				

			}
				break;

			case 6: {
					errorAlert.setMessage("error: " + "102");
					errorAlert.show();
				
			}
				break;
				
			case 7: {
				new Thread(){
					@Override
					public void run() {
						GetNetIp();
					};
				}.start();
			}break;
				
			case 8: {
				//先申请注册
				new RegThread().start();
			}break;

			default: {
				break;

			}
			}

			super.handleMessage(msg);
		}

	};
	static AlertDialog errorAlert;

	class RegThread extends Thread {

		@Override
		public void run() {

			StringUtil.print("用户登录的IP是===="+ip);
			// A second run started while one is in progress skips the whole block, so it sends no
			// message and dismisses no dialog.
			if (!isReging) {
				isReging = true;
			// The email field is always sent and stored as the fixed value "0000".
			String email = "0000";
			try {
				String alias = etAlias.getText().toString().trim();
				
				String paypwd = etPwd1.getText().toString().trim();

				String mobile = etMobile.getText().toString().trim();

				String titleID = getAndroidBuild();
				
				UrlUtil.regUrl();
				//注册部分：在失败的情况下，转备用服务器注册
				String clientWan = "0";
				String serverLan_IP = "0000";
				String guidSF = "000";
				// The last three values are fixed placeholders, and the area and endpoint values
				// come from GlobalVariableUtil and UserUtil.
				String str = HttpUrlUtil.getHttpPostResultForUserReg(
						GlobalVariableUtil.strRegUrl1,
						GlobalVariableUtil.area,
						UserUtil.uuid,
						UserUtil.imsi,
						alias,
						paypwd,
						email,
						mobile,
						GlobalVariableUtil.userRegAreaIP1,
						GlobalVariableUtil.userRegAreaIP2,
						GlobalVariableUtil.userRegAreaPortHttp,
						GlobalVariableUtil.userRegAreaPortHttps,
						titleID, clientWan, serverLan_IP, guidSF);	
				
				// Falls back to the backup URL when the primary returns null, "exception" or
				// "1,89", and the backup's answer replaces the first whatever it is.
				if (str == null || "exception".equals(str)||"1,89".equals(str)) {
						StringUtil.speak("去备用服务器注册");
					str = HttpUrlUtil.getHttpPostResultForUserReg(
							GlobalVariableUtil.strRegUrl2,
							GlobalVariableUtil.area,
							UserUtil.uuid,
							UserUtil.imsi,
							alias,
							paypwd,
							email,
							mobile,
							GlobalVariableUtil.userRegAreaIP1,
							GlobalVariableUtil.userRegAreaIP2,
							GlobalVariableUtil.userRegAreaPortHttp,
							GlobalVariableUtil.userRegAreaPortHttps,
							titleID, clientWan, serverLan_IP, guidSF);
				}else {
					StringUtil.speak("不需要去备用服务器注册");
				}
				
				StringUtil.print("result============="+str+"k");
				
				// After the fallback, only null or "exception" counts as a network error; a "1,89"
				// from the backup goes to the code-1 branch below and ends as message 1.
				if (str == null || "exception".equals(str)) {
					StringUtil.print("exception");
					myHandler.sendEmptyMessage(2);
							
					
				} else {
					// The reply is "code,detail": "0,<guid>" is success, and "1,5003" sends
					// message 3, for example. A reply without a comma makes resultA[1] throw,
					// which the catch below absorbs without posting any message, and a first field
					// other than 0 or 1 also posts nothing.
					String[] resultA = str.split(",");
					
					if ("0".equals(resultA[0])) {  //第一项是返回码，第二项是guid
						String guid = resultA[1];
						//需要存储用户信息
						
						ContentValues cv = new ContentValues();
						cv.put("guid", guid);
						cv.put("uuid", UserUtil.uuid);
						cv.put("imsi", UserUtil.imsi);
						cv.put("alias", alias);
						cv.put("mobile", mobile);
						cv.put("email", email);
						cv.put("userRegAreaIP1",
								GlobalVariableUtil.userRegAreaIP1);
						cv.put("userRegAreaIP2",
								GlobalVariableUtil.userRegAreaIP2);
						cv.put("userRegAreaPortHttp",
								GlobalVariableUtil.userRegAreaPortHttp);
						cv.put("userRegAreaPortHttps",
								GlobalVariableUtil.userRegAreaPortHttps);

						// The guid comes only from the server reply, and it is stored together
						// with the device ids and the current region endpoints so that later
						// screens can read the user back from t_user.
						SQLiteDatabase db = DatabaseHelper.getInstance(context)
								.getWritableDatabase();
						db.insert(TableUtil.t_user, null, cv);

						
						StringUtil.print("gggggggggggggggggggggggggggggggggggggggggg");
						// The flag is cleared before the guide screen opens.
						IngUtil.isGetMyInfoIng = false;
						myHandler.sendEmptyMessage(0);
					
					}else if("1".equals(resultA[0])){
						

						if("5003".equals(resultA[1])) {
							myHandler.sendEmptyMessage(3);
							
						}else if("5005".equals(resultA[1])) {
							myHandler.sendEmptyMessage(4);
							
						}else if("5009".equals(resultA[1])) {
							myHandler.sendEmptyMessage(5);
							
						}else if("02".equals(resultA[1])) {
							myHandler.sendEmptyMessage(6);
							
						}else {
							
							myHandler.sendEmptyMessage(1);
							
						}
						
					}
				}
			} catch (Exception e) {
				// Errors here are only printed; the user sees just the dialog being dismissed in
				// the finally block.
				e.printStackTrace();
			} finally {
				// The finally block releases the dialog and the isReging guard on every path,
				// including exceptions.
				pd.dismiss();
				isReging = false;
			}
			}
		}
	}

    
    //校验注册输入项
	private boolean checkEdit() {

		// The checks run in order and the first failure shows its toast and returns false, so the
		// user sees one message at a time; any exception also yields false.
		boolean judge = false;
		try {

			// The nickname must be non-empty and must not be one of a fixed list of reserved
			// names, compared exactly after trimming.
			if ("".equals(etAlias.getText().toString().trim())) {
				Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}else if ("宜路通".equals(etAlias.getText().toString().trim())) {
				Toast.makeText(context, "昵称不正确", Toast.LENGTH_SHORT).show();
				return false;
			}else if ("yunbanlv".equals(etAlias.getText().toString().trim())) {
					Toast.makeText(context, "昵称不正确", Toast.LENGTH_SHORT).show();
					return false;
			}else if ("云伴旅".equals(etAlias.getText().toString().trim())) {
					Toast.makeText(context, "昵称不正确", Toast.LENGTH_SHORT).show();
					return false;
			}else if ("域唯".equals(etAlias.getText().toString().trim())) {
				Toast.makeText(context, "昵称不正确", Toast.LENGTH_SHORT).show();
				return false;
		    }else if ("懒人一族".equals(etAlias.getText().toString().trim())) {
				Toast.makeText(context, "昵称不正确", Toast.LENGTH_SHORT).show();
				return false;
			}else if ("lanrenyizu".equals(etAlias.getText().toString().trim())) {
					Toast.makeText(context, "昵称不正确", Toast.LENGTH_SHORT).show();
					return false;
			}else if (etPwd1.getText().toString().trim().length()!=6) {
				Toast.makeText(context, "密码是6位数字", Toast.LENGTH_SHORT).show();
				return false;
			}else if (!etPwd1.getText().toString().trim().equals(etPwd2.getText().toString().trim())) {
				Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				return false;
			}else if (!MobileUtil.isMobileNO(etMobile.getText().toString().trim())) {
				Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				return false;
			}else if (validateCode == null || !etMobile.getText().toString().trim().equals(validateMobile)) {
				// The code was sent to validateMobile; any other number is unverified.
				
				Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
				return false;
			}else if ("".equals(etYanzhengma.getText().toString())) {

				Toast.makeText(context, "验证码为空", Toast.LENGTH_SHORT).show();
				return false;
			}else if(!validateCode.equals(etYanzhengma.getText().toString())) {
				
				Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			
			judge = true;
		} catch (Exception e) {
			return judge;

		}
		
		return judge;
	}

	/**
	 * Written by the DoSendSms thread and read by checkEdit on the UI thread; both stay null until
	 * an SMS reply starting with "0" arrives, so registration is refused until then.
	 */
	private String validateCode;
	private String validateMobile;


	
	class DoSendSms extends Thread{

		/**
		 * The number captured when the code button was clicked; on success it becomes
		 * validateMobile.
		 */
		public String mobile;
		
		public DoSendSms(String mobile){
			this.mobile = mobile;
		}
		@Override
		public void run() {

			try {

				UrlUtil.smsSentUrl();
				//发短信
				String str = HttpUrlUtil.getHttpPostResultForSendSMS(GlobalVariableUtil.strSMSSendUrl1,mobile);
				
				// Uses the same fallback rule as registration: the backup URL is tried when the
				// primary gives null, "exception" or "1,89".
				if(str == null || "exception".equals(str) || "1,89".equals(str)) {
					
					str = HttpUrlUtil.getHttpPostResultForSendSMS(GlobalVariableUtil.strSMSSendUrl2,mobile);
					
				}
				// Null, "1,87" and "1,89" are all turned into "exception" so that they lead to the
				// single network-error message 2.
				if(str == null) {
					str = "exception";
				}else if("1,87".equals(str)){
					str = "exception";

				}else if("1,89".equals(str)){
					str = "exception";
				}
				
				
				if ("exception".equals(str)) {

					myHandler.sendEmptyMessage(2);
				} else {
					
					// For example, "0,482913" stores 482913 as the expected code for this mobile.
					// Any other first field is ignored without a message, and exceptions are
					// swallowed, so a failed send shows nothing beyond the running countdown.
					String[] resultA = str.split(",");
					if ("0".equals(resultA[0])) {
						validateCode = resultA[1];
						validateMobile = mobile;
						
					}
				
				}
			} catch (Exception e) {

			}

		}
		
	}
	
	/**
	 * Sends a GET to the YWSJZX base URL plus GetWideIPServlets and, on HTTP 200, joins the
	 * response lines without separators into wideIp and returns it. Any other status or an
	 * exception returns null and leaves wideIp unchanged; the caller in myHandler ignores the
	 * return value.
	 */
	public String GetNetIp() {  
        URL infoUrl = null;  
        InputStream inStream = null;  
        try {  
        	StringUtil.print("GetNetIp-------------------");
            infoUrl = new URL(HttpUtil.getYWSJZXURL()  
            		 + "GetWideIPServlets"
                    );  
            URLConnection connection = infoUrl.openConnection();  
            HttpURLConnection httpConnection = (HttpURLConnection) connection;  
            int responseCode = httpConnection.getResponseCode();  
            
            if(responseCode == HttpURLConnection.HTTP_OK) {  
            	
                inStream = httpConnection.getInputStream();  
                //用 readLine() 逐行读取返回内容
                BufferedReader reader = new BufferedReader(new  
                        InputStreamReader(inStream, "utf-8"));  
                StringBuilder strber = new StringBuilder();  
                String line = null;  
                while ((line = reader.readLine()) != null) {  
                    strber.append(line);  
                } 
                
                inStream.close(); 
                line = strber.toString();
                StringUtil.print("获取到的wideip为：：：：：：：：：：k"+line+"k");
                wideIp = line;
                return wideIp;
            }  

        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null;
  
    }  
}
