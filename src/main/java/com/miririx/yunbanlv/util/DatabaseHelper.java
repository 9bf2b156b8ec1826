/*
 * Creates the app's one shared SQLite database through SQLiteOpenHelper, and names its tables and
 * columns as string constants for callers to build queries with. getInstance builds the single
 * helper on its first call. The platform runs onCreate on the first getReadableDatabase or
 * getWritableDatabase call after the file is created, and onCreate builds every table with create
 * table if not exists. The schema version is 2, and onUpgrade leaves existing tables as they are.
 */
package com.miririx.yunbanlv.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	//单例
	private static DatabaseHelper mInstance = null;
	/**
	 * Synchronized so that concurrent first calls build only one helper; the Context from the
	 * first call is the one kept, and later arguments are ignored.
	 */
	public synchronized static DatabaseHelper getInstance(Context context){
		if(mInstance == null){
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}
	//重载构造函数
	private DatabaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory, int version){
		super(context,name,factory,version);
	}
	/**
	 * When an existing file holds a lower version than 2, the platform calls onUpgrade before
	 * handing out the database; a higher stored version makes opening fail with a downgrade error,
	 * since onDowngrade is not overridden.
	 */
	private DatabaseHelper(Context context){
				//调用父类SQLiteOpenHelper的构造函数
				//参数依次是上下文环境，数据库名，游标工厂，
				//当前数据库的版本号（必须为正整数，用于onUpgrade()中进行数据库比对）
		super(context,DB_NAME,null,2);
	}
	//数据库名
	public static final String DB_NAME = "meixiaoqian05";
	//用户基本数据表列索引名
	public static final String	ID = "id";
	public static final String	NAME = "name";
	public static final String	BLUETOOTH_NAME = "bluetoothname";
	public static final String	BLUETOOTH_MAC = "bluetoothmac";
	public static final String	HEIGHT = "height";
	
	public static final String	CARPARK_UID = "carparkUid";
	public static final String  CARPARK_NAME = "carparkname";
	public static final String	CARPARK_PASSAGEWAY_UID = "carparkpassagewayuid";
	public static final String	CARPARK_PASSAGEWAY_NAME = "carparkpassagename";
	
	public static final String	PASSAGEWAY_IN_TABLE_NAME = "carparkpassagewayin";
		
	/**
	 * The wifi table is created with literal column names equal to these constants and to SSID,
	 * ID, ID_TYPE, PASSWAY_TYPE, BLUETOOTH_NAME, BLUETOOTH_MAC and HEIGHT, so a renamed constant
	 * would no longer match the table.
	 */
	public static final String WIFI_ID_TABLE_NAME = "wifi";
	public static final String WIFI_GUID = "guid"; 
	public static final String WIFI_IP1 = "IP1"; 
	public static final String WIFI_IP2 = "IP2"; 
	public static final String WIFI_PORT = "port"; 
							public static final String	TOLL_STATION_TABLE_NAME = "tollstation";
	public static final String	CARPARK_PASSAGEWAY_EXIT_TABLE_NAME = "carparkpassagewayexit";
	public static final String	RECHARGE_TABLE_NAME = "recharge";
	public static final String	SSID = "ssid";
	public static final String	LONGITUDE = "longitude";
	public static final String	LATITUDE = "latitude";
	public static final String	ADDR = "addr";
	public static final String	POST = "post";
	public static final String	ID_TYPE = "idtype";
	public static final String	PASSWAY_TYPE = "passwaytype";
	public static final String	CREDENTIALS = "credentials";
	
	//数据库的创建（路径默认，/data/data/包名/databases/）
    @Override
	public void onCreate(SQLiteDatabase db){
	
			//创建用户基本消息数据表
			db.execSQL("create table if not exists "+TableUtil.t_user+" (guid varchar,alias varchar,uuid varchar,imsi varchar," +
					"mobile varchar,email varchar," +
					"userRegAreaIP1 varchar,userRegAreaIP2 varchar,userRegAreaPortHttp varchar,userRegAreaPortHttps varchar)");
			// Columns declared integer get INTEGER affinity in SQLite: a value such as 116.4 is
			// kept as REAL 116.4, while the text 116 is stored as the integer 116; varchar columns
			// get TEXT affinity and keep values as text.
			db.execSQL("create table if not exists "+TOLL_STATION_TABLE_NAME+" (guid varchar,name varchar,longitude integer,latitude integer)");
			// The carpark table keeps separate entry and exit coordinates, and its name is literal
			// text rather than a constant.
			db.execSQL("create table if not exists carpark (uid varchar,name varchar,latitudein integer,longitudein integer,latitudeexit integer,longitudeexit integer)");
			// Column names come from the constants, except carparkname, carparkGuid and longtitude,
			// which are literal text as the passageway inserts and searches spell them.
			db.execSQL("create table if not exists "+CARPARK_PASSAGEWAY_EXIT_TABLE_NAME+" ("+CARPARK_PASSAGEWAY_UID+" varchar,"+CARPARK_PASSAGEWAY_NAME+" varchar,carparkGuid varchar,carparkname varchar,longtitude integer,latitude integer)");
			db.execSQL("create table if not exists "+PASSAGEWAY_IN_TABLE_NAME+" ("+CARPARK_PASSAGEWAY_UID+" varchar,"+CARPARK_PASSAGEWAY_NAME+" varchar,carparkGuid varchar,carparkname varchar,longtitude integer,latitude integer)");
			// All four recharge columns are varchar, so amount is stored and compared as text,
			// where '10' sorts before '9'.
			db.execSQL("create table if not exists "+RECHARGE_TABLE_NAME+" (tn varchar,orderId varchar,amount varchar,state varchar)");
			db.execSQL("create table if not exists "+WIFI_ID_TABLE_NAME+" (ssid varchar,id varchar,idtype varchar,passwaytype varchar,guid varchar,IP1 varchar,IP2 varchar,port varchar,bluetoothname varchar,bluetoothmac varchar,height varchar)");
			
			
			// Integer primary key autoIncrement makes id the rowid, filled in when an insert
			// leaves it out, and autoincrement stops SQLite from reusing the ids of deleted rows,
			// so ids only grow.
			db.execSQL("create table  if not exists t_enter_record (id Integer primary key autoIncrement,parkSwiftNumber varchar,"
					+ "enterTime varchar, carparkName varchar, jtingchechangKou varchar,"
					+ "plateNumber varchar, adId varchar,"
					+ "adContext varchar,link varchar)");
			db.execSQL("create table  if not exists t_exit_records (id Integer primary key autoIncrement,parkSwiftNumber varchar,"
					+ "enterCarparkTime varchar,exitCarparkTime varchar, carparkName varchar,"
					+ " passwayName varchar,plateNumber varchar,"
					+ "fee varchar,advertisingIdExit varchar,advertisingContentExit varchar)");
			
			db.execSQL("create table  if not exists "+TableUtil.t_base_station+" (id Integer primary key autoIncrement,baseStation varchar,"
					+ "carparkId varchar,passwayId varchar,wifiFlag varchar,heightDiff integer,heightDiff0 integer,heightDiff1 integer,dbType varchar,createDay integer)");
			db.execSQL("create table  if not exists "+TableUtil.t_car_info+" (id Integer primary key autoIncrement,plateNumber varchar,carType integer,carType1 integer,"
					+ "plateColor integer,carColor integer,seats integer,axles integer,"
					+ "ownerGuid varchar,ownerAlias varchar,ownerMobile varchar,"
					+ "isETC integer,licensePlatePay varchar,carAuthentication integer,"
					+ "parkingIp1 varchar,parkingIp2 varchar,parkingPort varchar,parkingPorts varchar,"
					+ "isCarOwner integer,indexInt integer"
					
					+ ")");
			
			db.execSQL("create table  if not exists t_passway_has_wifi (id Integer primary key autoIncrement,passwayId varchar,"
					+ "createDay integer)");
			
			db.execSQL("create table  if not exists "+TableUtil.t_advertising+" (id Integer primary key autoIncrement,advertisingId varchar,"
					+ "productName varchar,advertisingContent varchar,advertisingType1 varchar,advertisingType2 varchar,"
					+ "advertisingType3 varchar,advertisingKeyDivision integer,playCount varchar,createDay integer)");
	}
	//数据库的更新
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		
	}
}
