/*
 * Holds process-wide state as public static fields that any code in the process reads and writes
 * directly, with no accessors and no locking, so a value written on one thread has no visibility
 * guarantee on another. initGlobal1 fills the system service handles and registers the time-tick
 * receiver, each only while its field is still null, so it should run before code that reads those
 * handles, such as DeviceUtil. startService1 and startService2 start MyService and MyService2,
 * using a foreground start from API 26 on.
 */
package com.miririx.yunbanlv.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.miririx.yunbanlv.MyService;
import com.miririx.yunbanlv.MyService2;
import com.miririx.yunbanlv.WifiBroadcastReceiver;
import com.miririx.yunbanlv.broadcastreceiver.BluetoothBroadcastReceiver;
import com.miririx.yunbanlv.broadcastreceiver.TimeReceiver;

/**
 * Most flags and counters are boxed Boolean and Integer with starting values, while many String
 * fields start as Java null and others as the text "NULL", "0" or " ", so callers must check for
 * whichever form a given field uses.
 */
public class GlobalVariableUtil {
	/**
	 * Set only by initGlobal1 and only while still null, so the context from the first call stays
	 * for the life of the process unless other code clears it.
	 */
	public static Context context = null;
	public static Context service1Context = null;
	public static Boolean isLogin=false;
	public static String balanceStr;
	public static Integer balanceInt;
	public static Integer lastDegrees=0;
	public static Integer dbInit=0;//全局本地缓存数据库是否已经读取的标志
	public static Integer lastSpeechTime=0;
	/**
	 * Both audio manager fields are filled from the same AUDIO_SERVICE lookup in initGlobal1.
	 */
	public static AudioManager mAudioManager0=null;
	public static AudioManager mAudioManager=null;
	public static Boolean orientationReceiverTag=false;
	public static Boolean pressureReceiverTag=false;
	public static Integer PVInt=0;
	public static String uuid="0";
	public static Integer major=0;
	public static Integer minor=0;
	public static String area;
	public static String carpark_chang;
	public static Boolean bluetoothReceiverTag=false;
	/**
	 * Null until initGlobal1 runs; DeviceUtil dereferences it, so identifier reads before then
	 * fall into their exception paths.
	 */
	public static  TelephonyManager mTelephonyMgr;
	/**
	 * Starts as the four-letter text NULL rather than Java null, so a null check alone does not
	 * tell whether it was filled.
	 */
	public static String imei="NULL";
	public static BluetoothLeScanner btScanner = null;
	
	public static Boolean isTTSIniting=false;
	public static Boolean isTTSInit=false;
	public static Integer volumeMaxNum=0;
	public static Integer currentVolume=0;
	public static Integer keep2=0;
	public static Integer isManual=0;
	public static Integer currentTimeInt=0;
	public static Integer lastLiangPingTimeInt=0;
	public static Integer lastFindPasswayTime=0;
	public static String strSearchTollstationUrl;
	public static String strSearchCarparkUrl;
	public static String strSearchMyUrlUrl;
	public static String strAccessCarparkUrl1;
	public static String strAccessCarparkUrl2;
	public static String strUpdatePasswayLLServlet=" ";
	public static String strSearchMyselfByMobileUrl1;
	public static String strSearchMyselfByMobileUrl2;
	public static String strSearchMerchantUrl;
	public static WifiManager wifiManager;
	/**
	 * Unlike the other flags here, this one starts true.
	 */
	public static boolean isConnectedAssignWifi = true;
	public static int requestConnectAssignWifiNum = 0;
	public static boolean isRequestConnectAssignWifi = false;
	public static int ServiceActivityNum = 0;
	public static int ServiceBroadcateNum = 0;
	public static int ServiceType = 0;
	/**
	 * Zero until initGlobal1, which stores Build.VERSION.SDK_INT again on every call.
	 */
	public static int currentapiVersion=0;
	/**
	 * Built once by startService1 from the first context passed to it, then reused on later calls.
	 */
	public static Intent service=null;
	/**
	 * startService2 declares a local variable with this name, so it neither reads nor sets this
	 * field.
	 */
	public static Intent service2=null;
	public static Boolean isGetCurrentCarState=false;
	public static String currentCarparkID=null;
	public static String currentCarparkName=null;
	public static String currentPasswayID=null;
	public static String currentPasswayIDs="";
	public static String currentPlateNumber;
	public static String carInfoListForParking;
	public static Boolean isGetMyPasswayInfoIng=false;
	public static String strGetPasswayInfoUrl1;
	public static String strGetPasswayInfoUrl2;
	public static String strGetMyCarUrl1;
	public static String strGetMyCarUrl2;
	public static String strSendSMSUrl1;
	public static String strSendSMSUrl2;
	public static String strSMSSendUrl1;
	public static String strSMSSendUrl2;
	public static String strGetUserRegUrl1;
	public static String strGetUserRegUrl2;
	public static String strLoginUrl1;
	public static String strLoginUrl2;
	public static String strRegUrl1;
	public static String strRegUrl2;
	public static String strCarSjzxUrl1;
	public static String strCarSjzxUrl2;
	public static String strAlipayUrl1;
	public static String strAlipayUrl2;
	public static String strGetUserInfoByUUID1;
	public static String strGetUserInfoByUUID2;
	public static String strAlipay1;
	public static String strAlipay2;
	public static String moneyAlipay="0";
	public static String moneyUpay="0";
	public static String strWeixinUrl1;
	public static String strWeixinUrl2;
	public static String strGetTNUrl1;
	public static String strGetTNUrl2;
	public static String strMonthcardRecharge1;
	public static String strMonthcardRecharge2;
	public static String strGetPersonalAccountInfoUrl1;
	public static String strGetPersonalAccountInfoUrl2;
	public static String strPayPropertyFee1;
	public static String strPayPropertyFee2;
	public static String strAddCarUrl1;
	public static String strAddCarUrl2;
	public static String strDeleteBindRequestInfoUrl1;
	public static String strDeleteBindRequestInfoUrl2;
	public static String strAcceptBindRequestInfoUrl1;
	public static String strAcceptBindRequestInfoUrl2;
	public static String strGetBindRequestInfoUrl1;
	public static String strGetBindRequestInfoUrl2;
	/**
	 * These three also use the text NULL as their unset value.
	 */
	public static String GetMyInfoResult = "NULL";
	public static String GetMyInfoResultOK = "NULL";
	public static String GetMyInfoResultFail = "NULL";
	public static String strEnterCarParkUrl1;
	public static String strEnterCarParkUrl2;
	public static String strEnterCarParkUrl21;
	public static String strEnterCarParkUrl22;
	public static String strExitCarParkUrl1;
	public static String strExitCarParkUrl2;
	public static String strExitCarParkUrl21;
	public static String strExitCarParkUrl22;
	public static String strCurrentSwiftNumber;
	public static String strEnterCarparkTime;
	public static String regions = "0";
	public static String errMsg="";
	public static String parkSwiftNumber1=null;
	public static int enterOrExitRequestNum = 0;
	public static Integer screenState=0;
	public static Boolean lockState=false;
	public static Boolean isNeedLock=false;
	
	public static boolean isSearchingCarParkEnter=false;
	public static boolean isEnteringCarPark=false;
	public static boolean isSearchingCarParkExit=false;
	public static boolean isExitingCarPark=false;
	public static boolean isAccessingCarpark=false;
	public static boolean isGettingMyCaring=false;
	public static boolean isGettingCurrentCarState=false;
	public static boolean isReging=false;
	public static boolean isHaveOrientationSensor=false;
	public static boolean isHavePressureSensor=false;
	public static Boolean isBlueboothScaning=false;
	public static Integer service2Num=0;
	public static Integer LoginThreadNumber=0;
	public static Integer AccessCarparkNumber=0;
	public static String strPasswaySjzxUrl1;
	public static String strPasswaySjzxUrl2;
	public static String carSjzxUrl1;
	public static String carSjzxUrl2;
	public static String getCarSjzxUrl;
	public static String getPasswaySjzxUrl;
	public static String psUrl1;
	public static String psUrl2;
	public static String url="GMT+07:00";
	public static String result = "NULL";
	public static String userRegAreaIP1;
	public static String userRegAreaIP2;
	public static String userRegAreaPortHttp;
	public static String userRegAreaPortHttps;
	public static String passwaySJZXUrl1;
	public static String passwaySJZXUrl2;
	public static String parkingIp1;
	public static String parkingIp2;
	public static String parkingPort;
	public static String parkingPorts;
	public static SensorManager sensorManager;
	public static Sensor mOrientation;
	public static Sensor mPressure;
	/**
	 * Non-null once initGlobal1 has created and registered it; the null check there prevents a
	 * second registration.
	 */
	public static TimeReceiver timeReceiver;
	public static WifiBroadcastReceiver wifiReceiver;//手机WIFI接收
	/**
	 * Created by initGlobal1 but not registered there.
	 */
	public static BluetoothBroadcastReceiver bluetoothReceiver;//手机蓝牙接收
	public static BluetoothAdapter mBluetoothAdapter;
	public static BluetoothManager mBluetoothManager;
	public static String baseStation = "0";
	public static String baseStation1 = "0";
	public static String baseStation2 = "0";
	public static String wifiFlag = "0";
	public static String advertisingIds = "0";
	public static int orientationX = 0;
	public static int orientationY = 0;
	public static int orientationZ = 0;
	public static int cellInfoFlag = 0;
	public static String myPlateNumberList;
	public static Integer curDayInt = 1;
	public static String isRun = "0";
	public static Integer lastTimeNewBS = 0;
	public static IntentFilter batteryIfilter;
	public static Intent batteryStatusIntent;
	public static LocationManager locationManager;
	public static Integer isOrientationRun = 0;
	/**
	 * cT supplies every system service looked up here, but each field is assigned only while null,
	 * so a second call with another context changes none of them.
	 */
	public static void initGlobal1(Context cT,Context service1Context0){
		if(context == null){context = cT;}
		if(service1Context == null){service1Context = service1Context0;}
		if(mAudioManager0 == null){mAudioManager0 = (AudioManager) cT.getSystemService(Context.AUDIO_SERVICE);}
		if(mAudioManager == null){mAudioManager = (AudioManager) cT.getSystemService(Context.AUDIO_SERVICE);}
		if(mTelephonyMgr == null){mTelephonyMgr = (TelephonyManager) cT.getSystemService(Context.TELEPHONY_SERVICE);}
		if(locationManager == null){locationManager =  (LocationManager) cT.getSystemService(Context.LOCATION_SERVICE);}
		if(wifiManager == null){wifiManager= (WifiManager) cT.getSystemService(Context.WIFI_SERVICE);}
		if(sensorManager == null){sensorManager = (SensorManager) cT.getSystemService(Context.SENSOR_SERVICE); }
		//获取Android版本号(int类型)
		currentapiVersion=android.os.Build.VERSION.SDK_INT;
		
		// TIME_TICK is sent once a minute and reaches only receivers registered in code, not ones
		// declared in the manifest, hence registerReceiver here; the receiver is registered on the
		// stored context, which may be an earlier context than cT.
		if(timeReceiver == null){
			timeReceiver = new TimeReceiver();
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("android.intent.action.TIME_TICK");
			GlobalVariableUtil.context.registerReceiver(timeReceiver, localIntentFilter);
		}
		
		if(bluetoothReceiver == null){
			bluetoothReceiver = new BluetoothBroadcastReceiver();
		}
	}
	@TargetApi(26)
	public static void startService1(Context context,Integer receiverType){
		// receiverType is stored in MyService before the start request, so it stays set even if
		// starting fails; every exception below is swallowed and the caller gets no signal.
		MyService.receiverType = receiverType;
		try{
			if(service==null){
				service=new Intent(context, MyService.class);
			}
			// From API 26 a service started with startForegroundService must call startForeground
			// within a few seconds, or the system stops the app.
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				context.startForegroundService(service);
			}else if ((23 <= android.os.Build.VERSION.SDK_INT)&&(android.os.Build.VERSION.SDK_INT < 26)) {
				// FLAG_ACTIVITY_NEW_TASK is added to the cached intent on each call, which leaves
				// it unchanged after the first time because flags are combined with OR.
				service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(service);
			}else{
				service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(service);
			}
		}catch(Exception e){}
	}
	
	@TargetApi(26)
	public static void startService2(Context context,Integer receiverType){
			// Each call builds a new intent; if building it throws, the method returns without
			// trying to start anything.
			Intent service2;
			try{
				service2=new Intent(context, MyService2.class);
			}catch(Exception e){
				return;
			}
			try{
			// Same version split as startService1: a foreground start from API 26, a plain
			// startService with FLAG_ACTIVITY_NEW_TASK below that, and every exception swallowed.
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				context.startForegroundService(service2);
			}else if ((23 <= android.os.Build.VERSION.SDK_INT)&&(android.os.Build.VERSION.SDK_INT < 26)) {
				service2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(service2);
			}else{
				service2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(service2);
			}
			}catch(Exception e){}
	}
}
