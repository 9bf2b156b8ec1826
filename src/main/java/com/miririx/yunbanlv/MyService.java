/*
 * Runs as a foreground service whose worker thread repeatedly samples the screen state, a motion
 * state from ClientUtil, nearby Wi-Fi networks and cell info, and asks PasswayUtil for car park
 * access by Wi-Fi or by base station. The answers decide whether the barometer listener is
 * registered, how long the thread sleeps between passes, and whether the static partial wake lock
 * is held. State is shared through static fields here and in GlobalVariableUtil and ClientUtil, so
 * only one worker loop per created service gets past the service1Flag guard. The loop ends when
 * onDestroy sets isDestroyed, and then unregisters its listeners and releases the lock.
 * Orientation events feed ClientUtil.lastMovementTime. A byte parser reads iBeacon UUID, major and
 * minor values from BLE advertisement data.
 */
package com.miririx.yunbanlv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.miririx.yunbanlv.util.CellLocationManager;
import com.miririx.yunbanlv.util.ClientUtil;
import com.miririx.yunbanlv.util.ConstantsUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.PasswayUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TTSUtils;
import com.miririx.yunbanlv.util.WifiFlagUtil;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

@SuppressLint({"NewApi", "Wakelock"})
@SuppressWarnings("deprecation")
public class MyService extends Service{
	public static final String TAG = "MyService";
	
	// Handed to every binding client; MyBinder.getService returns this service instance itself.
	private MyBinder binder = new MyBinder();
	PowerManager powerManager;
	// Read once per start command when ServiceThread1 is built: codes 100, 300, 400 and 500 show a
	// toast and speak, 1200 and 1300 only speak, and 0, 1, 200 or any other value do nothing.
	public static Integer receiverType = 0;
    private final Random generator = new Random();
	// Static, so it outlives the thread that creates it; acquire and release go through
	// GlobalVariableUtil.lockState so each is done at most once in a row.
	static PowerManager.WakeLock wakeLock1;
	// Guard for the worker loop: the first ServiceThread1 after onCreate sets it to 1, and every
	// later thread returns at once until onCreate resets it.
	public static Integer service1Flag = 0;
	public static Integer btService1Flag = 0;
	// Set at onDestroy; this service's polling loop ends at its next pass.
	volatile boolean isDestroyed = false;
	// Per-pass count of matching SSIDs; set to -1000 by the second SSID test so that pass skips
	// the Wi-Fi request.
	public static int ssidNum = 0;
	// Comma-joined list of matching SSIDs, e.g. two matches "a" and "b" give "a,b"; rebuilt from
	// "" on each scan.
	public static String wifiSSIDs = null;
	@Override
	public void onCreate() {
		super.onCreate();
		service1Flag = 0;
		btService1Flag = 0;
		showNotification();
	}
	
	private String notificationId = "com.miririx.yunbanlv:MyService";  
	private String notificationName = "servicename";  
	
	@SuppressLint("NewApi")
	private void showNotification() {  
		NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
	        NotificationChannel mChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);  
	        mNotificationManager.createNotificationChannel(mChannel);  
	    }  
	  
	    startForeground(1, getNotification());  
	}  
	  
	@SuppressLint("NewApi")
	private Notification getNotification() {  
	    Notification.Builder builder = new Notification.Builder(this)  
	            .setSmallIcon(R.drawable.about_myself)  
	            .setContentTitle("感谢使用云伴旅")  
	            .setContentText("感谢使用云伴旅");  
	  
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
	        builder.setChannelId(notificationId);  
	    }
	    return builder.build();
	}  
  
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GlobalVariableUtil.initGlobal1(getApplicationContext(), this);
		try {
			Thread.sleep(1000);//休眠1000ms
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		new ServiceThread1(receiverType).start();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	// Starts the companion service with argument 1 and ignores any failure; the loop calls it on
	// every fifth pass via the keep2 counter.
	private void keepService2() {
		try {
			GlobalVariableUtil.startService2(this, 1);
		} catch (Exception e) {
		}
	}
	
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	@Override
	public void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}
	
    public int getRandomNumber() {
        return generator.nextInt();
    }
	
	// Fields hold state that carries from one pass to the next, e.g. hasBSInMobile from the last
	// base-station answer feeds the next wakeLock decision.
	class ServiceThread1 extends Thread{
		List<Sensor> allSensors;
		/**
		 * Pause in milliseconds between passes, recomputed at the end of each pass from the
		 * answers just received.
		 */
		Integer sleepLength = 3000;
		Integer carState = 0;//车辆状态
		Boolean isWifi = false;//是否在wifi环境
		Boolean isScreen = false;//是否屏亮，true-亮屏，false-熄屏
		Boolean baseStation = true;
		Boolean hasBSInMobile = false;
		Integer receiverType;
		Boolean discoverNewBS = false;
		List<android.net.wifi.ScanResult> wifiList = null;
		android.net.wifi.ScanResult scanResult = null;
		String result = null;
		String[] resultA = null;
		public ServiceThread1(Integer receiverType) {
			this.receiverType = receiverType;
			if (receiverType == 0 || receiverType == 1) {
			} else if (receiverType == 100) {//开机
				Toast.makeText(MyService.this, "开机", Toast.LENGTH_LONG).show();
				StringUtil.speak("开机");
			} else if (receiverType == 200) {
			} else if (receiverType == 300) {//打电话
				Toast.makeText(MyService.this, "打电话了300", Toast.LENGTH_LONG).show();
				StringUtil.speak("打电话了300");
			} else if (receiverType == 400) {//来短信
				Toast.makeText(MyService.this, "来短信了400", Toast.LENGTH_LONG).show();
				StringUtil.speak("来短信了400");
			} else if (receiverType == 500) {
				Toast.makeText(MyService.this, "500", Toast.LENGTH_LONG).show();
				StringUtil.speak("500");
			} else if (receiverType == 1200) {
				StringUtil.speak("1200");
			} else if (receiverType == 1300) {
				StringUtil.speak("1300");
			}
		}
		@Override
		public void run() {
			try {
				if (service1Flag != 0)
					return;
				service1Flag = 1;
				
				// Both sensors feed one listener because SensorManager.getRotationMatrix needs an
				// accelerometer and a magnetic reading together.
				GlobalVariableUtil.sensorManager.registerListener(newOrientationListener, GlobalVariableUtil.sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
				GlobalVariableUtil.sensorManager.registerListener(newOrientationListener, GlobalVariableUtil.sensorManager
						.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
				GlobalVariableUtil.isHaveOrientationSensor = true;
				// Only stored here; the barometer is registered later by openPressureListen, when
				// a car park answer asks for it.
				GlobalVariableUtil.mPressure = GlobalVariableUtil.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
				Sensor sensor = GlobalVariableUtil.mPressure;
				
				powerManager = (PowerManager) MyService.this.getSystemService(Service.POWER_SERVICE);
				// Built once and kept in GlobalVariableUtil; it is reused every screen-off pass to
				// read the sticky battery intent.
				if (GlobalVariableUtil.batteryIfilter == null) {
					GlobalVariableUtil.batteryIfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
				}
				ClientUtil.getInstance();
				TTSUtils.getInstance().speak("");
				// The cell listener is registered only while cellInfoFlag is still 0; a cell
				// change or a screen-off pass then sets it to 10.
				if (GlobalVariableUtil.cellInfoFlag == 0){
					if (GlobalVariableUtil.mTelephonyMgr == null)
						GlobalVariableUtil.mTelephonyMgr = ((TelephonyManager)GlobalVariableUtil.context.getSystemService(Context.TELEPHONY_SERVICE));
					GlobalVariableUtil.mTelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
				}
				while(!isDestroyed){
					GlobalVariableUtil.currentTimeInt = StringUtil.getTimeSecondsInt();
					// With keep2 starting at 0 it counts 1, 2, 3, 4, and the fifth pass sees 4 >
					// 3, restarts the companion service and zeroes the counter.
					if(GlobalVariableUtil.keep2>3){
						keepService2();
						GlobalVariableUtil.keep2=0;
					}else{
						GlobalVariableUtil.keep2++;
					}
					try {
						// powerManager was fetched before the loop; the lock is created only once
						// and kept in the static field.
						if(wakeLock1 == null){
							wakeLock1 = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MyService.class.getName());
						}
						// On each dark/light switch, lastMovementTime is reset to the current
						// time. Lighting the screen also records lastLiangPingTimeInt.
						if (getScreenState() == ConstantsUtil.SCREEN_AN_PING){
							if (GlobalVariableUtil.screenState == ConstantsUtil.SCREEN_LIANG_PING){
								ClientUtil.lastMovementTime = GlobalVariableUtil.currentTimeInt;
							}
							isScreen = false;
							GlobalVariableUtil.screenState = ConstantsUtil.SCREEN_AN_PING;
							GlobalVariableUtil.cellInfoFlag = 10;
						} else {
							if (GlobalVariableUtil.screenState == ConstantsUtil.SCREEN_AN_PING){
								GlobalVariableUtil.lastLiangPingTimeInt = GlobalVariableUtil.currentTimeInt;
								ClientUtil.lastMovementTime = GlobalVariableUtil.currentTimeInt;
							}
							isScreen = true;
							GlobalVariableUtil.screenState = ConstantsUtil.SCREEN_LIANG_PING;
						}
						// The motion state and new-base-station flag are computed from the same
						// currentTimeInt stamp as the screen test.
						isWifi = NetworkUtils.isWifi(GlobalVariableUtil.context);
						carState = ClientUtil.getAcceleromterState(GlobalVariableUtil.currentTimeInt);
						discoverNewBS = ClientUtil.discoverNewBS(GlobalVariableUtil.currentTimeInt);
						if (!isScreen){
							// Passing a null receiver registers nothing and just returns the last
							// sticky ACTION_BATTERY_CHANGED intent; wakeLock reads it only when
							// the screen is dark, matching this refresh.
							GlobalVariableUtil.batteryStatusIntent = registerReceiver(null, GlobalVariableUtil.batteryIfilter);
						}
						wakeLock(isScreen,carState,hasBSInMobile,discoverNewBS,isWifi);//控制手机是否休眠
						// carState 4 and above take the idle branch at the bottom with no lookups
						// and a 5 s pause.
						if (carState<4) {
							openPressureListen(pressureListener);
							// A positive enterOrExitRequestNum skips all lookups and is counted
							// down by one per pass.
							if (GlobalVariableUtil.enterOrExitRequestNum<=0){
								baseStation = true;
								result = "";
								// With the screen dark and carState 2 or 3 the Wi-Fi scan is
								// skipped and only the base-station path is used.
								if (!isScreen && carState>=2){
									baseStation = true;
								} else if (startWifiScan()){
									ssidNum = 0;
									wifiSSIDs = "";
									wifiList=GlobalVariableUtil.wifiManager.getScanResults();
									if(wifiList!=null) {
										for(int iWifi=0;iWifi<wifiList.size();iWifi++) {
											scanResult = wifiList.get(iWifi);
											// A registered SSID containing the tested text
											// disables the base-station path; an SSID equal to the
											// second text sets ssidNum to -1000, so even later
											// matches leave it non-positive and the Wi-Fi request
											// is skipped.
											if (scanResult.SSID.indexOf("yuwei-y") >= 0) {
												if (WifiFlagUtil.hasRegister(scanResult.SSID))
													baseStation = false;
												if (ssidNum == 0)
													wifiSSIDs = scanResult.SSID;
												else
													wifiSSIDs = wifiSSIDs + "," + scanResult.SSID;
												ssidNum++;
											} else if (scanResult.SSID.equals("bobuma")){
												baseStation = false;
												ssidNum = -1000;
											}
										}
									}
									if (ssidNum>0){
										GlobalVariableUtil.lastFindPasswayTime = GlobalVariableUtil.currentTimeInt;
										Thread.sleep(100);
										// The first comma field of the answer decides the
										// barometer: values 6, 8 or 9 keep it listening, anything
										// else stops it.
										result = PasswayUtil.accessCarparkByWifi(wifiSSIDs,true,isWifi,"0",carState,GlobalVariableUtil.currentTimeInt);
										resultA = result.split(",");
										if ("6".equals(resultA[0]) || "8".equals(resultA[0]) || "9".equals(resultA[0]))
											openPressureListen(pressureListener);
										else 
											closePressureListen(pressureListener);
									}else baseStation = true;
									// A null scan list throws here and ends the pass through the
									// catch below, which sleeps.
									wifiList.clear();
								} else baseStation = true;
								if (baseStation) {//收集基站信息
									CellLocationManager.getCellInfo();
									Thread.currentThread();
									Thread.sleep(sleepLength);
									// The previous Wi-Fi answer, or "" if none, goes in as the
									// last argument; the same first-field rule as above also sets
									// hasBSInMobile for the next wakeLock call.
									result = PasswayUtil.accessCarparkByBasestation(isScreen, isWifi, carState,
											GlobalVariableUtil.currentTimeInt,result);//请求停车场信息，返回停车场信息
									resultA = result.split(",");
									if ("6".equals(resultA[0]) || "8".equals(resultA[0]) || "9".equals(resultA[0])){
										hasBSInMobile = true;
										openPressureListen(pressureListener);
									} else {
										hasBSInMobile = false;
										closePressureListen(pressureListener);
									}
								} else {
									Thread.currentThread();
									Thread.sleep(sleepLength);
								}
							} else {
								// discoverNewBS is forced true so the pause falls to 3 s unless a
								// match was found.
								GlobalVariableUtil.enterOrExitRequestNum--;
								discoverNewBS = true;
								Thread.currentThread();
								Thread.sleep(sleepLength);
							}
							if (hasBSInMobile || ssidNum>0){
								// E.g. carState 2 gives 2400 ms, carState 0 gives 400 ms, and
								// carState 3 gives 3400, which is clamped to 3000.
								sleepLength = carState*1000+400;
								if (sleepLength>3000){
									System.out.println("间隔时间大于3秒时，播放音乐启不到后台保活功能");
									sleepLength = 3000;
								}
							} else if (discoverNewBS)
								sleepLength = 3000;
							else sleepLength = 5000;
						}else{
							// carState 4 or more: barometer off, any pending request count still
							// decremented, fixed 5 s pause.
							closePressureListen(pressureListener);
							if (GlobalVariableUtil.enterOrExitRequestNum > 0)
								GlobalVariableUtil.enterOrExitRequestNum--;
							sleepLength = 5000;
							Thread.currentThread();
							Thread.sleep(sleepLength);
						}
					} catch (Exception e) {
						StringUtil.speak("17");
						// A pass that failed waits like any other before the next one.
						SystemClock.sleep(sleepLength);
					}
				}
				// The service is gone: its listeners and wake lock go with it, and a recreated
				// service starts a loop of its own.
				GlobalVariableUtil.sensorManager.unregisterListener(newOrientationListener);
				closePressureListen(pressureListener);
				GlobalVariableUtil.mTelephonyMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				releaseWakeLock();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Clears every thread field whether the loop ended normally or by an exception.
				allSensors = null;
				sleepLength = null;
				receiverType = null;
				carState = null;
				isWifi = null;
				isScreen = null;
				hasBSInMobile = null;
				discoverNewBS = null;
				wifiList = null;
				scanResult = null;
				result = null;
				resultA = null;
			}
		}
	}
	
	  // A cell change sets the same flag value as a screen-off pass, so the loop's cellInfoFlag ==
	  // 0 registration is not repeated.
	  PhoneStateListener phoneStateListener = new PhoneStateListener(){
	        @Override  
	          public void onCellLocationChanged(CellLocation location) {  
	              super.onCellLocationChanged(location); 
	              GlobalVariableUtil.cellInfoFlag = 10;
	          }  
	  };
	// Decides isNeedLock by a cascade: screen lit or charging needs no lock, pending requests need
	// it, then for carState below 4 a base-station match off Wi-Fi needs it. Because the finally
	// block stamps wakeLockTime on every call, the 10 s tests compare with the previous call. For
	// example, a 3 s pass leaves a gap of about 3 s, which is not above 10, so the lock is
	// released.
	public static void wakeLock(Boolean isScreen,Integer carState,Boolean hasBSInMobile,Boolean discoverNewBS,Boolean isWifi) {
		Boolean batteryCharged = false;
		try {
			if (isScreen){//亮屏不需要加锁
				GlobalVariableUtil.isNeedLock = false;
			} else {
				// Read only on the dark-screen path, the same condition under which the loop
				// refreshes this intent; a null intent throws here, is swallowed, and wakeLockTime
				// is still stamped.
				int status = GlobalVariableUtil.batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				batteryCharged = ((status == BatteryManager.BATTERY_STATUS_CHARGING) || status == BatteryManager.BATTERY_STATUS_FULL);//是否在充电？
				if (batteryCharged){//在充电，不加锁
					GlobalVariableUtil.isNeedLock = false;
				} else if (GlobalVariableUtil.enterOrExitRequestNum>0){
					GlobalVariableUtil.isNeedLock = true;
				} else if (carState<4){
					if (hasBSInMobile){//手机在基站信号范围内
						if (isWifi) {
							GlobalVariableUtil.isNeedLock = false;
						} else GlobalVariableUtil.isNeedLock = true;
					} else if (discoverNewBS){
						GlobalVariableUtil.isNeedLock = false;
						if (StringUtil.getTimeSecondsInt()-ClientUtil.wakeLockTime>30){
							acquireWakeLock();
						} else {
							releaseWakeLock();
							TTSUtils.getInstance().speak("0");
						}
					} else GlobalVariableUtil.isNeedLock = false;
				} else {
					GlobalVariableUtil.isNeedLock = false;
				}
			}
			if (GlobalVariableUtil.isNeedLock){
				if (StringUtil.getTimeSecondsInt()-ClientUtil.wakeLockTime>10){
					acquireWakeLock();
				} else {
					releaseWakeLock();
					TTSUtils.getInstance().speak("0");
				}
			} else {
				releaseWakeLock();
				if (StringUtil.getTimeSecondsInt()-ClientUtil.wakeLockTime>10)
					TTSUtils.getInstance().speak("0");
			}
		} catch (Exception e) {
		} finally {
			ClientUtil.wakeLockTime = StringUtil.getTimeSecondsInt();
		}
	}
	
	// lockState keeps acquire and release paired, since a default wake lock counts references and
	// would need one release per acquire.
	public static void acquireWakeLock(){
		if (!GlobalVariableUtil.lockState){
			wakeLock1.acquire();
			GlobalVariableUtil.lockState = true;
		}
	}
	public static void releaseWakeLock(){
		if(GlobalVariableUtil.lockState){
			wakeLock1.release();
			GlobalVariableUtil.lockState = false;
		}
	}
	
	// True when Wi-Fi is on (a scan is requested) or scan-always is available (no scan requested,
	// old results are read). Otherwise it turns Wi-Fi on and returns false, and that pass falls
	// back to base stations; any exception also gives false.
	private Boolean startWifiScan() {
		
		Boolean bTag = true;
		try {
			if (GlobalVariableUtil.wifiManager.isWifiEnabled()) {//wifi是打开的
				GlobalVariableUtil.wifiManager.startScan();
			} else if (GlobalVariableUtil.wifiManager.isScanAlwaysAvailable()) {
				bTag = true;
			} else {//wifi没有打开
				GlobalVariableUtil.wifiManager.setWifiEnabled(true);//wifi自动打开
				bTag =false;
			}
		} catch (Exception e) {
			bTag =false;
		}
		return bTag;
	}
	
	// pressureReceiverTag records registration, so calling this every pass registers the listener
	// only once; a failed register leaves the tag false and the next call retries.
	public static void openPressureListen(SensorEventListener pressureListener){
		try {
			if (!GlobalVariableUtil.pressureReceiverTag){
				GlobalVariableUtil.sensorManager.registerListener(pressureListener, GlobalVariableUtil.mPressure, SensorManager.SENSOR_DELAY_NORMAL);
				GlobalVariableUtil.pressureReceiverTag = true;
			}
		} catch (Exception e) {
			GlobalVariableUtil.pressureReceiverTag = false;
		}
	}
	// Zeroing PVInt on unregister means a stale pressure value is not left behind once listening
	// stops.
	public static void closePressureListen(SensorEventListener pressureListener){
		try {
			if (GlobalVariableUtil.pressureReceiverTag) {
				GlobalVariableUtil.sensorManager.unregisterListener(pressureListener);
				GlobalVariableUtil.pressureReceiverTag = false;
				GlobalVariableUtil.PVInt = 0;
			}
		} catch (Exception e) {}
	}
	// Returns Display.getState, or 0 if the lookup fails; the loop treats every value other than
	// SCREEN_AN_PING as a lit screen.
	public static Integer getScreenState(){
		Integer screenState = 0;
		try {
			WindowManager w = (WindowManager) GlobalVariableUtil.context.getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();
			screenState = d.getState();//屏幕亮灭判断
		} catch (Exception e) {}
		return screenState;
	}
	
	// Scratch fields shared by the orientation listener across events; each event overwrites one
	// of the two reading arrays and recomputes from both.
	float azimuth;
	float degrees;
	boolean success;
	Integer degreesInt = 0;
	float accelerometerValues[] = new float[3];//确定Z轴朝向的分量
	float magneticValues[] = new float[3];//确定X轴朝向的分量
	float[] rotationMatrix = new float[9];//旋转矩阵
	float[] orientation = new float[3];//存放结果
	private SensorEventListener newOrientationListener = new SensorEventListener(){
		/*
		 * 当穿感器的值改变的时候此方法会被调用，所以要求值尽量写在这个方法里
		 */
		public void onSensorChanged(SensorEvent event) {
			if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
				accelerometerValues = event.values.clone();
			}else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
				magneticValues = event.values.clone();
			}
			success = SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
			if(success){
				SensorManager.getOrientation(rotationMatrix, orientation);
				azimuth = orientation[0]; // orientation contains: azimuth, pitch and roll
				degrees = (float) Math.toDegrees(azimuth);
				// toDegrees gives -180..180, so e.g. -30 becomes 330 and 30 stays 30.
				degrees = (degrees + 360) % 360;//保证degrees在0-360度
				degreesInt = (int) Math.floor(degrees);
				// E.g. last 100 and new 104 differ by 4, so movement is recorded. There is no
				// wraparound, so 359 to 1 counts as a 358 degree change.
				if(Math.abs(GlobalVariableUtil.lastDegrees-degreesInt)>3){
					GlobalVariableUtil.lastDegrees = degreesInt;
					ClientUtil.lastMovementTime = StringUtil.getTimeSecondsInt();
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	/**
	  * 监听气压的传感器事件
	  */
	SensorEventListener pressureListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			try {
				if(event.sensor.getType()==Sensor.TYPE_PRESSURE){
					Float sPV = event.values[0];//hPa(百帕)
        		    // DecimalFormat rounds HALF_EVEN by default; the two-decimal string is passed
        		    // to StringUtil.yuan2fen and its result parsed as an Integer, and any parse
        		    // failure is ignored.
        		    DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        		    df.getRoundingMode();
        		    GlobalVariableUtil.PVInt = Integer.valueOf(StringUtil.yuan2fen(df.format(sPV)));
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
    
    public class MyBinder extends Binder{
        public MyService getService(){
            return MyService.this;
        }
    }
    
    //==========================================================蓝牙扫描=======================================
    private char[] sHexArr = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	// Writes each byte as two lowercase hex digits, high nibble first, so 0xAB becomes "ab" and
	// the output is twice the input length.
	private String bytesToHex(byte[] data){
		char[] hexChars = new char[data.length * 2];
		for (int j = 0; j < data.length; j++) {
			int v = data[j] & 0xFF;
			hexChars[j * 2] = sHexArr[v >>> 4];
			hexChars[j * 2 + 1] = sHexArr[v & 0x0F];
		}
		return new String(hexChars);
    }
	
	ParcelUuid parcelUuidMask = null;
	ParcelUuid parcelUuid = null;
	
	// Tries start offsets 2 to 5 for the iBeacon marker bytes 0x02 0x15 at offset +2 and +3. The
	// 16-byte UUID then starts at +4, with the big-endian major at +20..+21 and the minor at
	// +22..+23. For example, bytes 0x01 0x02 give 258. Without a marker it returns false; with one
	// it returns true.
	private boolean fromScanData(byte[] scanData){
		boolean bTag = true;
		try {
			Boolean patternFound = false;
			Integer startByte = 2;
			// If no break happens, startByte ends at 6 and patternFound stays false, so the method
			// returns before any copy.
			for (startByte = 2; startByte<= 5; startByte++) {
				if (((scanData[startByte + 2] & 0xff) == 0x02) && //Identifies an iBeacon
		                    ((scanData[startByte + 3] & 0xff) == 0x15)) { //Identifies correct data length
					patternFound = true;
		            break;
				}
				if (((scanData[startByte] & 0xff) == 0x2D) && //other beacon frame
						((scanData[startByte + 1] & 0xff) == 0x24) && 
						((scanData[startByte + 2] & 0xff) == 0xBF) && 
						((scanData[startByte + 3] & 0xff) == 0x16)){
					bTag = false;
					break;
				}
				if (((scanData[startByte] & 0xff) == 0xAD) && //other beacon frame
						((scanData[startByte + 1] & 0xff) == 0x77) && 
						((scanData[startByte + 2] & 0xff) == 0x00) && 
						((scanData[startByte + 3] & 0xff) == 0xC6)){
					bTag = false;
					break;
				}
			}
			if (!patternFound){
				return false;
			}
			byte[] proximityUuidBytes = new byte[16];
	        System.arraycopy(scanData, startByte + 4, proximityUuidBytes, 0, 16);
	        // The UUID bytes are compared as hex text with a fixed value; on a match uuid, major
	        // and minor are stored, otherwise all three are reset to "0" and 0.
	        if ("174232B6F53E49DAA32C224016982581".equals(this.bytesToHex(proximityUuidBytes))){
		        GlobalVariableUtil.uuid = this.bytesToHex(proximityUuidBytes);
		        GlobalVariableUtil.major = (scanData[startByte + 20] & 0xff) * 0x100 + (scanData[startByte + 21] & 0xff);
		        GlobalVariableUtil.minor = (scanData[startByte + 22] & 0xff) * 0x100 + (scanData[startByte + 23] & 0xff);
	        } else {
	        	GlobalVariableUtil.uuid = "0";
		        GlobalVariableUtil.major = 0;
		        GlobalVariableUtil.minor = 0;
	        }
		} catch (Exception e) {
		}
        return bTag;
    }
	
	//==========================================================蓝牙扫描end=======================================
	ScanCallback callback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			int rssi = result.getRssi();
			Integer txPower = result.getTxPower();
			String address = result.getDevice().getAddress();
			String name = result.getDevice().getName();
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			super.onBatchScanResults(results);
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
		}
	};
}
