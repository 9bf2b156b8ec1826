/*
 * Entry screen that starts the app service and a background loop that keeps launching login
 * threads until the app is logged in or a registration is under way. It stores the screen width,
 * application context and telephony manager in static fields read elsewhere, for example by
 * LoginActivity for button widths. The threads report through handler, whose codes open
 * registration or the car park entry screen, show alerts, or start further threads.
 * IngUtil.isLoginThread keeps onResume from starting a second loop while one is flagged. Static
 * helpers also open the app's settings page and compute the MD5 hex of the app's first signing
 * certificate.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;
import com.miririx.yunbanlv.thread.GetUserRegUrlThread;
import com.miririx.yunbanlv.thread.LoginThread;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends Activity{

	public static String strReportUrl;
	public static String strInputAccountUrl;
	public static String strGetPaymentRequestListUrl;
	public static String strMerchantExitUrl;
	public static int screenWidth=0;
	public static int screenHeight = 0;
	/**
	 * Built in initView; handler code 5 shows it.
	 */
	static AlertDialog dialogAlert;
	static AlertDialog connectionExceptionAlert;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; requesting a window feature after content is added
		// throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//请求一个窗口功能,声明要去掉标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		StringUtil.print("MainActivity onCreate");
		context = this;
		// Only the width is stored; screenHeight keeps its initial 0 here.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The login loop reaches the database before MyService has run initGlobal1.
		GlobalVariableUtil.context = getApplicationContext();
		GlobalVariableUtil.mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);// 取得相关系统服务

		GlobalVariableUtil.startService1(context, 0);
		initView();
	}
	/**
	 * Written by isGpsOpen and read by checkGpsAndInternet.
	 */
	boolean  GPS_status;// Gps状态，

	public void isGpsOpen() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		GPS_status = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NETWORK_status = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * When the GPS provider is off, it shows a toast and opens location settings. It does not wait
	 * for the user's choice.
	 */
	private void initGPS() {

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Is GPS on?
		if (!locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			Toast.makeText(context,
					"GPS未开启，请在设置中开启GPS精确模式",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the loop only when none is flagged as running.
		if (!IngUtil.isLoginThread) {
			login();
		}
	}

	protected void login() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					try {
						// Set here and cleared in the finally block, so a loop that ends or throws
						// lets a later onResume start a fresh one.
						IngUtil.isLoginThread = true;
						// Leaves only when isLogin or isReging becomes true. On a pass with no
						// attempt running, it waits 1 s, starts LoginThread, then waits another 1
						// s, so attempts start about every 2 s at most. The boot permission only
						// decides whether a spoken notice comes first.
						while (true) {
							if (GlobalVariableUtil.isLogin) {
								break;
							}
							if (GlobalVariableUtil.isReging) {
								break;
							}
							StringUtil.print("MainActivity login----------------------");
							try {
							if (!IngUtil.isLogining) {
								boolean permission = (PackageManager.PERMISSION_GRANTED == MainActivity.this
										.getPackageManager().checkPermission(
												"android.permission.RECEIVE_BOOT_COMPLETED", "com.miririx.yunbanlv"));
								if (permission) {
									if (IngUtil.isLogining) {
										Thread.sleep(3000);
									} else {
										Thread.sleep(1000);
										new LoginThread(handler, "0").start();
									}
								} else {
									//提示
									if (IngUtil.isLogining) {
										Thread.sleep(3000);
									} else {
										Thread.sleep(1000);
										StringUtil.speak("木有这个权限");
										new LoginThread(handler, "0").start();
									}
								}
							}
							} catch (Exception e) {
								// retry straight away
								continue;
							}
							try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
				}
				} finally {
					// Runs however the loop ends.
					IngUtil.isLoginThread = false;
				}
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls startService1 again with the same arguments as onCreate.
		GlobalVariableUtil.startService1(context, 0);
	}

	/**
	 * The network check runs only when the GPS provider was enabled at the time isGpsOpen read it.
	 * Any exception is printed and swallowed.
	 */
	public void checkGpsAndInternet() {
		try {
			isGpsOpen();
			initGPS();

			if (GPS_status) {
				isNetworkConnected(context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				StringUtil.print("登陆失败，没有该用户或无效用户，删除，进入注册界面");
				Intent intent = new Intent(MainActivity.this, RegTabActivity.class);
				startActivity(intent);
				break;
			case 1:
				StringUtil.print("登陆成功");
				Intent intent2 = new Intent(MainActivity.this, EnterOrExitCarparkActivity.class);
				startActivity(intent2);
				break;
			case 2:
				StringUtil.print("登陆时网络异常");
				Toast.makeText(MainActivity.this, "登陆时网络异常!", Toast.LENGTH_LONG).show();
				break;
			case 3:
				StringUtil.print("MainActivity 没有用户，进入注册界面");
				Intent intent3 = new Intent(MainActivity.this, RegTabActivity.class);
				startActivity(intent3);
				break;
			case 4:
				connectionExceptionAlert.setMessage("请手动打开设备网络!");
				connectionExceptionAlert.show();
				break;
			case 5:
				dialogAlert.show();
				break;
				
			case 6:
				new LoginThread(handler,"0").start();
				break;
				
			case 7:
				new GetUserRegUrlThread(handler,"0").start();
				break;
			}
		}
	};

	public void initView() {
		// Reset on each creation, so the login loop started in onResume will try again.
		GlobalVariableUtil.isLogin = false;
		"0".equals("0");
		dialogAlert = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您的账户已被锁定")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 最小化主程序
								Intent MyIntent = new Intent(Intent.ACTION_MAIN);
								MyIntent.addCategory(Intent.CATEGORY_HOME);
								startActivity(MyIntent);

							}
						}).create();
	}

	/**
	 * Returns isAvailable of the active network. When there is no active network, or the context
	 * is null, it shows a toast, opens system settings and returns false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		boolean connected = false;
		Toast.makeText(context, "网络无连接,请打开网络", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
		return connected;
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. API 9 and up get the
	 * app details page, older versions the legacy settings class. Any exception falls back to the
	 * general settings screen.
	 */
	public static void openSetting(Context context) {

		Intent intent = new Intent();
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= 9) {
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				StringUtil.print("9999999999999999999999999999999");
			} else if (Build.VERSION.SDK_INT <= 8) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName",
						context.getPackageName());
				StringUtil.print("8888888888888888888888888888888888");
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Intent i = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(i);
			StringUtil.print("7777777777777777777777777777");
		}
	}

	
	
	public static void main(String[] args) {
		System.out.println("nnnnnnnnnnnnnnnn");
		new MainActivity().getSignMd5Str();
		
	}
	
	/**
	 * Each digest byte is masked with 0xFF so negative bytes map to 0 to 255, and single hex
	 * digits are zero-padded. Example: 0x0A gives "0a" and -1 gives "ff", so 16 bytes always yield
	 * 32 lowercase characters. If MD5 is unavailable it returns "".
	 */
	public static String encryptionMD5(byte[] byteStr) {  
	    MessageDigest messageDigest = null;  
	    StringBuffer md5StrBuff = new StringBuffer();  
	    try {  
	        messageDigest = MessageDigest.getInstance("MD5");  
	        messageDigest.reset();  
	        messageDigest.update(byteStr);  
	        byte[] byteArray = messageDigest.digest();  
	        for (int i = 0; i < byteArray.length; i++) {  
	            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {  
	                md5StrBuff.append("0").append(  
	                        Integer.toHexString(0xFF & byteArray[i]));  
	            } else {  
	                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
	            }  
	        }  
	    } catch (NoSuchAlgorithmException e) {  
	        e.printStackTrace();  
	    }  
	    StringUtil.print(md5StrBuff.toString());
	    return md5StrBuff.toString();  
	} 
	/**
	 * Hashes only the first entry of the signatures array. It returns "" when any step throws, and
	 * prints its marker in every case.
	 */
	public String getSignMd5Str(){ 
        String signStr = "";
        try { 
            /** 
             * 注意PackageManager.GET_SIGNATURES这个参数，这个获取签名的关键 
             */ 
            PackageInfo packageInfo=getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES); 
            // 注意：这里是一个数组，只取第一个签名
            Signature sign =packageInfo.signatures[0]; 
            signStr = encryptionMD5(sign.toByteArray());
            System.out.println("signStr:::"+signStr);
        } catch (Exception e) {
           System.out.println("---------");
            e.printStackTrace();
        }finally{
        	System.out.println("mmmmmmmmmmmmmmmm");
        }
        return signStr; 
	}
}
