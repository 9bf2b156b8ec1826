/*
 * Checks a job number, password and car park ID against a server and then uploads a position for
 * that ID, reporting each outcome by toast and speech. Button presses and onStart start worker
 * threads. Each thread makes its network call off the main thread and posts a numeric code to
 * handler, which either starts the next thread or shows the result. A run therefore goes check
 * (code 0 or 1), then update (code 2 or 3), then report (4, 5 or 6). The btnDebug path uploads the
 * Baidu fix kept in locationBD, while the btnGiveup path sends fixed zero coordinates.
 */
package com.miririx.yunbanlv.carpark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.NetUtil;
import com.miririx.yunbanlv.util.PositionUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class Tiaoshi extends Activity implements TextToSpeech.OnInitListener,SpeechSynthesizerListener {

	static List<String> myCarInfoList = null;
	static String[] myCarListTemp = null;
	static boolean isGettingMyCaring = false;
	static boolean isGetCurrentCarState = false;
	/**
	 * Set by the two GetLL threads around their post and cleared in their finally blocks and in
	 * onResume. It is static, like the flags around it, so every instance of this activity in the
	 * process shares it.
	 */
	static boolean isSearchingCarParkEnter=false;
	static boolean isEnteringCarPark=false;
	static boolean isSearchingCarParkExit=false;
	static boolean isExitingCarPark=false;
	public static String currentMotorcycleType = "";	
	private static DatabaseHelper dbHelper;
	
	private AMap amap;
	private LocationManagerProxy mAMapLocationManager;
	
	/** 上下文信息 */
	private Context context;
	private ImageView  user_yonghu;

	 private EditText tingchechangID;
		 private EditText etJobnumber;
		 private EditText etJobnumberPwd ;
		 private Button btnDebug ,btnGiveup;
	public MyLocationListenner myListener = new MyLocationListenner();

	// 定义Location 相关
	private LocationClient mLocClient;
	private SpeechSynthesizer mSpeechSynthesizer;

	/**
	 * Latest Baidu fix, set by MyLocationListenner and cleared in onResume.
	 * UpdatePassagewayLLThread reads its coordinates, so that thread cannot complete until a fix
	 * arrives after a resume.
	 */
	private BDLocation locationBD = null;
	String dangqianDate ="";
	/**
	 * Updated by AMap.onLocationChanged from the AMap requests made in initView.
	 */
	private double lon;//經度
	private double lat;//緯度

	private LocationManager locationManager; // 位置管理器
	private String contextService; // 上下文服务类型
	AlertDialog.Builder ruchang;
	
	/** TTS checked */
	private int MY_DATA_CHECK_CODE = 0;
	private TextToSpeech tts;

	private List<String> remoteCarparkPassagewayInfoList = null;
	String parkUser = null;
	String currentCarparkID = null;
	String currentCarparkName = null;
	String currentSwiftNumber = null;
	String parkStatus = "未知";
	String localCarparkPassagewayUids = null;
	String enterCarparkTime = "";
	String no_rights_to_seeEnterCarparkName = "";
	String confirm = "0";
	BigDecimal db = null;
	String ii = null;
	String text = null;
	String flag_enter_exit = null;

	/**
	 * Built during field initialization on the main thread, so handleMessage runs there and may
	 * touch views; worker threads send only the code. Codes 0 to 3 start the next worker thread,
	 * and codes 4 to 6 report an outcome.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ConfirmInfo confirmInfo = new ConfirmInfo();
				confirmInfo.start();
			break;
			case 1:
				ConfirmInfo00 confirmInfo00 = new ConfirmInfo00();
				confirmInfo00.start();
			break;
			case 2:
				UpdatePassagewayLLThread updatePassagewayLLThread = new UpdatePassagewayLLThread();
				updatePassagewayLLThread.start();
				break;
			case 3:
				UpdatePassagewayLL00Thread updatePassagewayLL00Thread = new UpdatePassagewayLL00Thread();
				updatePassagewayLL00Thread.start();
				break;
			case 4:
				// Shown both when a credential check returns "1" and when the zero-coordinate
				// update gets any reply other than success.
				Toast.makeText(context, "manager,输入信息有误", Toast.LENGTH_LONG).show();
				StringUtil.speak("验证信息失败");
				break;
			case 5:
				Toast.makeText(context, "调试成功", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(context, "update,输入信息有误", Toast.LENGTH_LONG).show();
				// A failed located update also shows the update servlet URL held in
				// GlobalVariableUtil.
				Toast.makeText(context,
						GlobalVariableUtil.strUpdatePasswayLLServlet, 5)
						.show();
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
		StringUtil.print("Tiaoshi-------------------");
		// The theme is set before setContentView so the inflated layout uses it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);// 去掉程序标题栏
		setContentView(R.layout.tiaoshi);
		context = this;
		initView();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart with a car park ID entered, including a return from the settings
		// screen; an empty ID sends nothing, as on "调试". It queues code 2 only while
		// isSearchingCarParkEnter is false.
		if(("").equals(tingchechangID.getText().toString())) {
			return;
		}
		GetLLForUpdatePassagewayLLStartThread getLLForUpdatePassagewayLLStartThread=new GetLLForUpdatePassagewayLLStartThread();
		getLLForUpdatePassagewayLLStartThread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StringUtil.print("EnterOrExitCarparkActivity onResume");
		
		// Clearing these here keeps a flag left by an earlier visit from blocking the next lookup.
		isSearchingCarParkEnter = false;
		isEnteringCarPark = false;
		isSearchingCarParkExit = false;
		isExitingCarPark = false;
		
		// Dropping the old fix means the btnDebug upload uses only a position received after this
		// resume.
		locationBD = null;
		// 未开启GPS时没有创建定位客户端
		if (mLocClient != null) {
			setLocationOption();
			mLocClient.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StringUtil.print("Tiaoshi onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StringUtil.print("Tiaoshi onDestroy");
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.release();
		}
		if(mLocClient != null){
			mLocClient.stop();
		}
		// mAMapLocationManager is set unconditionally in initView, so the AMap updates requested
		// there are removed here whether or not GPS was on.
		mAMapLocationManager.removeUpdates(amap);
	}

	private void  initView() {
		System.out.println("Tiaoshi------------------------------");
		dbHelper=DatabaseHelper.getInstance(context);
		
		user_yonghu = (ImageView)findViewById(R.id.userImage);
		user_yonghu.setClickable(false);
		
		tingchechangID = (EditText) findViewById(R.id.tingchechangID);
		 etJobnumber = (EditText)findViewById(R.id.etJobnumber);
		 etJobnumberPwd = (EditText)findViewById(R.id.etJobnumberPwd);
		 btnDebug =(Button)findViewById(R.id.btnDebug);
		 btnGiveup =(Button)findViewById(R.id.btnGiveup);
			 
			 // Asks for AMap fixes from the "lbs" provider with a minimum interval of 1000 ms and
			 // a minimum distance of 10 m; they reach lat and lon through amap.
			 amap = new AMap();
			 mAMapLocationManager = LocationManagerProxy.getInstance(this);
			 mAMapLocationManager.requestLocationUpdates(
				"lbs", 1000L, 10.0F, amap);
		user_yonghu.setOnClickListener(new android.view.View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			}			
		});
		
btnDebug.setOnClickListener(new android.view.View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder tuichu = new AlertDialog.Builder(context);
		tuichu.setTitle("注意").setMessage("请确保输入的停车场ID无误");
		tuichu.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// An empty ID is refused before any thread starts; any other text is sent exactly
				// as typed.
				if(("").equals(tingchechangID.getText().toString())) {
					Toast.makeText(context, "停车场ID输入不能为空", Toast.LENGTH_LONG).show();
				} else {
					// Goes through URL setup and the busy flag. On success the thread posts code
					// 0, which runs ConfirmInfo and then, if the credentials are accepted,
					// UpdatePassagewayLLThread.
					GetLLForUpdatePassagewayLLThread getLLForUpdatePassagewayLLThread = new GetLLForUpdatePassagewayLLThread();
					getLLForUpdatePassagewayLLThread.start();
				}
			}
		});
		tuichu.setNegativeButton("取消", null);
		tuichu.create().show();
	}
});

btnGiveup.setOnClickListener(new android.view.View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder tuichu = new AlertDialog.Builder(context);
		tuichu.setTitle("注意").setMessage("请确保输入的停车场ID无误");
		tuichu.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(("").equals(tingchechangID.getText().toString())) {
					Toast.makeText(context, "停车场ID输入不能为空", Toast.LENGTH_LONG).show();
				} else {
					// Skips the URL setup and busy flag and checks credentials at once; acceptance
					// leads to code 3 and the zero-coordinate update.
					ConfirmInfo00 confirmInfo00 = new ConfirmInfo00();
					confirmInfo00.start();
				}
				
			}
		});
		tuichu.setNegativeButton("取消", null);
		tuichu.create().show();
	}
});

		
		// Asks the platform whether TTS voice data is installed; the answer comes back in
		// onActivityResult under MY_DATA_CHECK_CODE.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

		// 获取 设备相应的位置管理器
		contextService = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) this.getSystemService(contextService);
		// With GPS off, the settings screen opens and mLocClient stays null. Because the client is
		// created only here, Baidu location stays off until the activity is created again.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
			// 返回开启GPS导航设置界面
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivityForResult(intent, 0);
		} else {
				mLocClient = new LocationClient(this);
				mLocClient.registerLocationListener(myListener);
		}
	}

	// TTS Data Checked Listener
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			// Only a passing check creates tts; onInit then sets its language.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance
				tts = new TextToSpeech(this, this);
				StringUtil.print("OKkkkkkkkkkkkk");
			} else {
				// missing data
				StringUtil.print("ssssssssssssOKkkkkkkkkkkkk");
			}
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.US);
		}
	}

	/**
	 * Posts code 2 directly, so the located update runs without the ConfirmInfo credential check.
	 */
	class GetLLForUpdatePassagewayLLStartThread extends Thread {
		@Override
		public void run() {
			try {
				// Any exception here is dropped and nothing is posted. The flag is reset in
				// finally, as in GetLLForUpdatePassagewayLLThread: set after onResume cleared it,
				// it would swallow the next "调试".
				boolean isSetup = UrlUtil.initPasswaySJZXUrl();
				if(isSetup){
					StringUtil.print("Tiaoshi GetLLForUpdatePassagewayLLStartThread---------------KKKKK");
					// 防止重复查询
					if(!isSearchingCarParkEnter) {
						isSearchingCarParkEnter = true;
						handler.sendEmptyMessage(2);
					}
				}
			} catch (Exception e) {
			} finally {
				isSearchingCarParkEnter = false;
			}
		}
	}

	/**
	 * Runs for btnDebug: once UrlUtil.initPasswaySJZXUrl succeeds and no lookup is flagged, it
	 * posts code 0. The flag is held only from the check to finally, so it covers that window but
	 * not the ConfirmInfo run that follows. Exceptions are dropped with nothing posted.
	 */
	class GetLLForUpdatePassagewayLLThread extends Thread {
		@Override
		public void run() {
			try {
				boolean isSetup = UrlUtil.initPasswaySJZXUrl();
				if(isSetup){
					StringUtil.print("SearchCarparkPassagewayINThread---------------KKKKK");
					// 防止重复查询
					if(!isSearchingCarParkEnter) {
						isSearchingCarParkEnter = true;
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e1) {
			} finally {
				isSearchingCarParkEnter = false;
			}
		}
	}
	
	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * A null fix is ignored so the last good one stays in locationBD.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				locationBD = location;
			}
		}
	}

	/**
	 * Receives the AMap updates requested in initView; only the AMapLocation callback does
	 * anything.
	 */
	class AMap implements AMapLocationListener {

		@Override
		public void onLocationChanged(Location location) {
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onProviderDisabled(String provider) {
		}
		
		@Override
		public void onLocationChanged(AMapLocation location) {
			lat = location.getLatitude();
			lon = location.getLongitude();
		}
	}	

	/**
	 * Runs on code 0 and maps the server reply to a code: "0" posts 2 to start the located update,
	 * and "1" posts 4. A null reply, "1,87" and "1,89" become "exception". That value, or any
	 * other unmatched reply, posts nothing, so the user sees no result.
	 */
	class ConfirmInfo extends Thread {
		@Override
		public void run() {
			StringUtil.print("ConfirmInfo--------------KK--------------");
			String url = null;
			String jobnumber=etJobnumber.getText().toString();
			String password=etJobnumberPwd.getText().toString();
			String passwayId=tingchechangID.getText().toString();
			
				if ("0".equals("0")) {//0生产
					StringUtil.print("生产环境");
					url = HttpUtil.getYWSJZXURL()+"IosTextUserID";
				} else {
					StringUtil.print("测试环境");
					url = "https://192.168.1.63:80/pm/IosTextUserID";
				}
		    try {
		    	
		    	String result=HttpUrlUtil.confirmInfo(url,jobnumber,password,passwayId);
		    	
		    	if(result == null) {
					StringUtil.print("向服务器发送请求时发生异常，返回null");
					result = "exception";
				} else if("1,87".equals(result)) {
					StringUtil.print("主服务器正常，备份服务器不提供服务");
					result = "exception";
				} else if("1,89".equals(result)) {
					StringUtil.print("主服务器不提供服务，请访问备份服务器");
					result = "exception";
				}
				StringUtil.print("ConfirmInfo::::"+result);
				
				if("0".equals(result)){
					StringUtil.print("输入信息正确");
					handler.sendEmptyMessage(2);
				}else if("1".equals(result)){
					StringUtil.print("输入信息有误");
					handler.sendEmptyMessage(4);
				}
		    } catch (Exception e) {
		    	e.printStackTrace();
			} 
		}

	}

	/**
	 * Does the same check for btnGiveup and code 1, with two differences. A null, "exception" or
	 * "1,89" reply is retried once, and acceptance posts 3 for the zero-coordinate update. A
	 * "1,87" reply, or any other reply left after the retry, posts nothing.
	 */
	class ConfirmInfo00 extends Thread {
		@Override
		public void run() {
			Log.e("ConfirmInfo", "ConfirmInfo");
			StringUtil.print("ConfirmInfo--------------KK--------------");
			String url = null;
			String jobnumber = etJobnumber.getText().toString();//工号
			String password = etJobnumberPwd.getText().toString();//密码
			String passwayId = tingchechangID.getText().toString();
			
				if ("0".equals("0")) {//0生产
					StringUtil.print("生产环境");
					url = HttpUtil.getYWSJZXURL()+"IosTextUserID";
				} else {
					StringUtil.print("测试环境");
					url = "https://192.168.1.63:80/pm/IosTextUserID";
				}
		    try {
		    	
		    	String result=HttpUrlUtil.confirmInfo(url,jobnumber,password,passwayId);
		    	
		    	if(result == null || "exception".equals(result) || "1,89".equals(result)) {
		    		// The second reply is used as is, even if it is again null or "exception".
		    		result = HttpUrlUtil.confirmInfo(url,jobnumber,password,passwayId);//再发起一次请求
				}
				StringUtil.print("ConfirmInfo::::::::::::::   "+result);
				 if("0".equals(result)){//合法的账号密码
					StringUtil.print("输入信息正确");
					handler.sendEmptyMessage(3);
				}else if("1".equals(result)){
					StringUtil.print("输入信息有误");
					handler.sendEmptyMessage(4);
				}
		    } catch (Exception e) {
		    	e.printStackTrace();
			} 
		}

	}

	/**
	 * Sends fixed zero strings as latitude and longitude. Success is only the exact reply "0,"
	 * plus the ID: for ID 1024 the server must return "0,1024". Any other reply posts 4 rather
	 * than 6, including null from a failed call or from initPSUrl returning false.
	 */
	class UpdatePassagewayLL00Thread extends Thread {
	@Override
	public void run() {
		StringUtil.print("UpdatePassagewayLL00Thread--------------KK--------------");
		String result= null;
		
		try {
			String account =etJobnumber.getText().toString();
		String password=etJobnumberPwd.getText().toString();
		String passwayID=tingchechangID.getText().toString();
		
		String resultOK="0,"+passwayID;
		String latitude = "00000000";
		String longitude = "000000000";
		boolean isSetup = UrlUtil.initPSUrl();
		if (isSetup) {
			System.out.println("GlobalVariableUtil.strUpdateCarparkPassagewayLLServlet"+GlobalVariableUtil.strUpdatePasswayLLServlet);
			result = HttpUrlUtil.getHttpPostResultForUpdatePassagewayLLServlet(GlobalVariableUtil.strUpdatePasswayLLServlet, NetUtil.getNetType(), account, password, passwayID, latitude, longitude);
			
			if(result == null) {
				StringUtil.print("向服务器发送请求时发生异常，返回null");
				result = "exception";
			} 
		}
		StringUtil.print("UpdateCarparkPassagewayLL00Thread result::::"+result);
		 if(resultOK.equals(result)){
				handler.sendEmptyMessage(5);
			}else{
				handler.sendEmptyMessage(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

}

	/**
	 * Runs on code 2 and uploads locationBD's coordinates as formatted by PositionUtil. While
	 * locationBD is null the call throws, the catch only prints the stack trace, and no code is
	 * posted. Any reply other than "0," plus the ID, such as "exception", or null when initPSUrl
	 * fails, is spoken as a failure and posts 6.
	 */
	class UpdatePassagewayLLThread extends Thread {
		@Override
		public void run() {
			StringUtil.print("UpdatePassagewayLLThread--------------KK--------------");
			String result= null;
			
			try {
				String account=etJobnumber.getText().toString();//工号
				String password=etJobnumberPwd.getText().toString();//密码
				String passwayID=tingchechangID.getText().toString();//停车场ID
				
				String resultOK="0,"+passwayID;
				boolean isSetup = UrlUtil.initPSUrl();
				if (isSetup) {
					System.out.println("GlobalVariableUtil.strUpdatePassagewayLLServlet"+GlobalVariableUtil.strUpdatePasswayLLServlet);
					result = HttpUrlUtil.getHttpPostResultForUpdatePassagewayLLServlet(GlobalVariableUtil.strUpdatePasswayLLServlet, NetUtil.getNetType(), account, password, passwayID,
							PositionUtil.formatLatitude(locationBD.getLatitude()), PositionUtil.formatLongitude(locationBD.getLongitude()));
					if(result == null) {
						result = "exception";
					} 
				}
				StringUtil.print("UpdatePassagewayLLThread result::::"+result);
				if(resultOK.equals(result)) {
					handler.sendEmptyMessage(5);
				} else {
					StringUtil.speak("修改信息失败");
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

	}

	
	/**
	 * Requests GPS-assisted Baidu fixes in bd09ll coordinates every 1100 ms; onResume applies
	 * these options before each start.
	 */
	private void setLocationOption(){
  	  LocationClientOption option = new LocationClientOption();
  	  option.setOpenGps(true);				// 打开gps	
  	  option.setCoorType("bd09ll"); 		// 设置坐标类型	
  	  option.setScanSpan(1100);
  	  mLocClient.setLocOption(option);
  	}

	/**
	 * Every SpeechSynthesizerListener callback below is empty, so synthesizer events have no
	 * effect here.
	 */
	@Override
	public void onError(String arg0, SpeechError arg1) {
	}

	@Override
	public void onSpeechFinish(String arg0) {
	}

	@Override
	public void onSpeechProgressChanged(String arg0, int arg1) {
	}

	@Override
	public void onSpeechStart(String arg0) {
	}

	@Override
	public void onSynthesizeDataArrived(String arg0, byte[] arg1, int arg2) {
	}

	@Override
	public void onSynthesizeFinish(String arg0) {
	}

	@Override
	public void onSynthesizeStart(String arg0) {
	}
}
