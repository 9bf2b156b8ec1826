/*
 * A background thread that, for one car park and passway, sends one access request and acts on the
 * comma-separated reply. It first asks the car park's own server, then falls back to two central
 * URLs. Depending on the reply it speaks a welcome or payment message, rewrites base-station rows
 * in the local SQLite table, stores an exit record, or updates the per-carpark maps in
 * PasswayUtil. A static flag in IngUtil allows at most one run of this body at a time, and a
 * thread that finds the flag set returns at once. Each path that writes t_base_station also
 * empties the shared BaseStationUtil and PasswayUtil maps and lists, and the finally block
 * releases the flag and nulls every field.
 */
package com.miririx.yunbanlv.thread;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.miririx.yunbanlv.util.AdvertisingUtil;
import com.miririx.yunbanlv.util.BaseStationUtil;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.ConstantsUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.PasswayUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TTSUtils;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
 * 访问停车场客户端
 */
public class AccessCarparkThread extends Thread {
	/**
	 * Request type sent to the car park server; in the reply-101 branch the value "0" selects the
	 * free-space handling.
	 */
	String flag = null;
	/**
	 * Sent to the central fallback URLs, stored in every inserted base-station row, and appended
	 * to passwayIdLocal to form the passwayIdWifiFlagDBTypeMap key.
	 */
	String wifiFlag = null;
	String text = null;
	String result = null;
	String[] resultA = null;
	String fee = null;
	String advertisingId = null;
	String productName = null;
	String advertising = null;
	String advertisingType1 = null;
	String advertisingType2 = null;
	String advertisingType3 = null;
	String advertisingKeyDivision = null;
	Integer monthcardDaysRemainingInt = null;

	String domain = null;

	/**
	 * Sent to the server as the literal text NULL, because nothing in run changes it before the
	 * request.
	 */
	String balance = "NULL";//用户账户余额
	String isBalanceNegative = "NULL";//账户余额是否可以为负数
	String discountId = "NULL";
	String discountInfo = "NULL";
	String carparkId = null;
	String httpPorts = null;
	String carparkGuid = null;
	String carparkName = null;
	/**
	 * Passway id taken from an entry or exit reply and used for those table writes; passwayIdLocal
	 * below is the caller's id, used only in the reply-101 branch.
	 */
	String passwayIdFromCarpark = null;
	String passwayIdLocal = null;
	String passwayName = null;
	String url = null;
	DatabaseHelper dbHelper = null;
	SQLiteDatabase db = null;
	ContentValues values = null;
	String enterTime = null;
	String exitTime = null;
	String plateNumber = null;
	/**
	 * One loop index shared by every while loop in run; each loop resets it to 0 before starting.
	 */
	Integer k = 0;
	Boolean isWifi = false;//是否存在wifi
	Boolean isScreen = false;//是否亮屏
	/**
	 * Compared against GlobalVariableUtil.lastLiangPingTimeInt in the same units, and stored as
	 * the car park's last access time on reply 101.
	 */
	Integer currentTimeInt = 0;//当前时间
	String sql = null;

	/**
	 * Only stores the arguments; no request is made until start() runs run() on the new thread.
	 */
	public AccessCarparkThread(String flag,String wifiFlag,String domain,String httpPorts,String carparkId,String carparkGuid,
			   String carparkName,String passwayIdLocal,String passwayName,Boolean isWifi,Boolean isScreen,Integer currentTimeInt){
		super();
		this.flag = flag;
		this.wifiFlag = wifiFlag;
		this.domain = domain;
		this.httpPorts = httpPorts;
		this.carparkId = carparkId;
		this.carparkGuid = carparkGuid;
		this.carparkName = carparkName;
		this.passwayIdLocal = passwayIdLocal;
		this.passwayName = passwayName;
		this.isWifi = isWifi;
		this.isScreen = isScreen;
		this.currentTimeInt = currentTimeInt;
	}

	/**
	 * Runs the whole round in order: claim the flag, check prerequisites, request, fall back, then
	 * branch on resultA[0] and resultA[1]. Any early return still passes through finally.
	 */
	@Override
	public void run() {
		// Records whether this thread claimed the flag, so that finally never clears a flag owned
		// by another running thread.
		boolean isSetter = false;
		try{
			// The check and the set are one step under the IngUtil lock. The finally block clears
			// the flag only in the thread that set it, so a skipped thread leaves a running round
			// marked.
			synchronized(IngUtil.class){
				if(IngUtil.isAccessCarparkIng==true){
					return;
				}
				IngUtil.isAccessCarparkIng=isSetter=true;
			}

			// With no plate list, the car list is fetched only if CarUtil has not fetched it yet,
			// and the round ends without a request; a later thread can try again.
			if(null==GlobalVariableUtil.carInfoListForParking || "".equals(GlobalVariableUtil.carInfoListForParking)){//车牌为空
				if(CarUtil.isHavenGetCarInfo==false){
					CarUtil.getCarInfoList(GlobalVariableUtil.context);
				}
				return ;
			}

			// The swift number is built once from getTimeStr14() followed by the user guid. It is
			// reused on every retry until a reply with status 0 or 1 sets it back to null.
			if(GlobalVariableUtil.parkSwiftNumber1 == null){
				GlobalVariableUtil.parkSwiftNumber1 = String.valueOf(StringUtil.getTimeStr14())+UserUtil.guid;
			}

			// If the PS URLs cannot be initialised, the round ends before any network call.
			if(!UrlUtil.initPSUrl()){
				return;
			}

			//获取日期
			GlobalVariableUtil.curDayInt = StringUtil.getCurrentDateInt();

			/**通过carparkId和domain生成url*/
			url = PasswayUtil.getUrl(carparkId,domain,httpPorts);
			// The URL and, below, the raw reply are also published to GlobalVariableUtil for other
			// code to read.
			GlobalVariableUtil.url = url;
			/**根据domain，访问停车场*/
			result = HttpUrlUtil.httpAccessCarparkByDomain(url,GlobalVariableUtil.parkSwiftNumber1,UserUtil.guid,UserUtil.uuid,
					UserUtil.alias,UserUtil.mobile,balance,isBalanceNegative,
					GlobalVariableUtil.userRegAreaIP1,GlobalVariableUtil.userRegAreaIP2,GlobalVariableUtil.userRegAreaPortHttp,GlobalVariableUtil.userRegAreaPortHttps,
					GlobalVariableUtil.carInfoListForParking,carparkId,carparkGuid,carparkName,flag);
			GlobalVariableUtil.result = result;

			// Fallback order: the domain request, then central URL 1 when the reply is null or
			// "exception", then URL 2 when URL 1 also gives null, "exception" or "1,89". A "1,89"
			// reply from the domain request does not start the fallback.
			if(result == null || "exception".equals(result)){
				/**访问中心2*/
				result = HttpUrlUtil.httpAccessCarpark(GlobalVariableUtil.strAccessCarparkUrl1,UserUtil.guid,UserUtil.uuid,wifiFlag,GlobalVariableUtil.parkSwiftNumber1);
				if(result == null || "exception".equals(result) || "1,89".equals(result)){
					/**访问中心3*/
					result = HttpUrlUtil.httpAccessCarpark(GlobalVariableUtil.strAccessCarparkUrl2,UserUtil.guid,UserUtil.uuid,wifiFlag,GlobalVariableUtil.parkSwiftNumber1);
				}
			}

			// The failure message is spoken when the counter is a multiple of 3 before the
			// increment. Trace: 0 speaks and becomes 1, then 1 and 2 stay silent, and 3 speaks. At
			// 100 the failure is silent, the counter becomes 101 and wraps to 0, so the next
			// failure speaks.
			if(result == null || "exception".equals(result) || "1,89".equals(result) || "1,87".equals(result)){
				//停车场有问题，每3次失败播报一次
				if(GlobalVariableUtil.AccessCarparkNumber%3==0){
					StringUtil.speak("访问客户端失败");
				}
				GlobalVariableUtil.AccessCarparkNumber++;
				if(GlobalVariableUtil.AccessCarparkNumber>100){
					GlobalVariableUtil.AccessCarparkNumber = 0;
				}
				GlobalVariableUtil.isExitingCarPark = false;
			}else{
				// Fields are read by fixed index. An entry reply needs at least 16 fields and an
				// exit reply at least 23; a shorter reply throws and is caught below.
				resultA = result.split(",");

				// Status 0 is success. Clearing parkSwiftNumber1 makes the next round build a new
				// swift number.
				if("0".equals(resultA[0])){//OK
					// 正确返回 0,0,strParkSwiftNumber,strPlateNumber,strEnterTime,strMonthCardTypeName,nMonthCardDaysRemaining,
					//strPasswayId,strCarparkName,strAdvertisingid,strProductName,strAdvertising,strAdvertisingType1,strAdvertisingType2,
					//strAdvertisingType3,strAdvertisingKeyDivision
					// 欢迎您进入#月卡还剩余#天，请续费
					// 欢迎您进入#
					GlobalVariableUtil.parkSwiftNumber1 = null;
					if("0".equals(resultA[1])){//入场成功
						plateNumber = resultA[3];//车牌
						plateNumber = StringUtil.provinceCode2Name(plateNumber);
						enterTime = resultA[4];//入场时间
						// A non-numeric days field throws NumberFormatException here, so the
						// speech and the table update are both skipped.
						monthcardDaysRemainingInt = Integer.valueOf(resultA[6]);//月卡剩余时间
						passwayIdFromCarpark = resultA[7];//通道id
						carparkName = resultA[8];//停车场名称
						advertisingId = resultA[9];
						productName = resultA[10];
						advertising = resultA[11];
						advertisingType1 = resultA[12];
						advertisingType2 = resultA[13];
						advertisingType3 = resultA[14];
						advertisingKeyDivision = resultA[15];

						// A product name other than "NULL" or "0000" is put before the welcome.
						// The renewal reminder is added when days are 7 or fewer, including 0 or
						// negative values. For example, 5 days adds "月卡还剩余5天，请续费", while 8 days
						// gives only the welcome.
						if(!"NULL".equals(productName) && !"0000".equals(productName)){//有产品名称时加在欢迎语前
							if(monthcardDaysRemainingInt<=7){
								text = productName+"欢迎您进入"+carparkName+","+"月卡还剩余"+monthcardDaysRemainingInt+"天，请续费";
							}else{
								text = productName+"欢迎您进入"+carparkName;
							}
						}else{
							if(monthcardDaysRemainingInt<=7){
								text = "欢迎进入"+carparkName+",月卡还剩余"+monthcardDaysRemainingInt+"天，请续费";
							}else{
								text = "欢迎进入"+carparkName;
							}
						}

						// Resets the shared request counter to its constant start value after a
						// successful entry.
						GlobalVariableUtil.enterOrExitRequestNum=ConstantsUtil.enterOrExitRequestNum;
						TTSUtils.getInstance().speak(text);


						/**更新停车记录--入场成功--清除被淘汰的米霸，只保留lastBaseStationList中的米霸*/
						//获取db
						dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
						db = dbHelper.getWritableDatabase();
						/** 删除最新通道下的准备信息*/
						sql = "delete from "+TableUtil.t_base_station+" where dbType = '0' and passwayId = ?";
						db.execSQL(sql, new Object[]{passwayIdFromCarpark});
						k = 0;
						while(k < PasswayUtil.lastBaseStationList.size()){
							sql = "delete from "+TableUtil.t_base_station+" where baseStation = ? and carparkId = ? and passwayId = ?";
							db.execSQL(sql, new Object[]{PasswayUtil.lastBaseStationList.get(k), carparkId, passwayIdFromCarpark});
							k ++;
						}
						/** 通道更换后，添加lastBaseStationList中的 准备信息*/
						k = 0;
						while(k < PasswayUtil.lastBaseStationList.size()){//从0开始
							/**添加数据*/
							values = new ContentValues();
							values.put("baseStation", PasswayUtil.lastBaseStationList.get(k));//米霸id
							values.put("carparkId", carparkId);//停车场id
							values.put("passwayId", passwayIdFromCarpark);//通道id
							values.put("wifiFlag", wifiFlag);//wifi标志
							// These map reads happen before the maps are cleared below. A missing
							// key yields null, which is stored as NULL in the column.
							values.put("heightDiff", PasswayUtil.getPasswayHeightDiff(carparkId));//WIFI信号强度差的值
							values.put("heightDiff0", PasswayUtil.getPasswayHeightDiff(carparkId));//WIFI信号强度差的值
							values.put("heightDiff1", PasswayUtil.passwayIdHeightDiff1Map.get(passwayIdFromCarpark));//WIFI信号强度差的值
							values.put("dbType", "100");
							values.put("createDay", GlobalVariableUtil.curDayInt);
							db.insert(TableUtil.t_base_station, null, values);
							k ++;
						}
						/**初始化*/
						BaseStationUtil.baseStationStateInMobileMap.clear();
						BaseStationUtil.baseStationNotInMobileList.clear();
						BaseStationUtil.bpStateInMobileMap.clear();
						BaseStationUtil.bpNotInMobileList.clear();
						BaseStationUtil.passwayIdStateInMobileMap.clear();
						BaseStationUtil.passwayIdNotInMobileList.clear();
						PasswayUtil.passwayIdWifiFlagMap.clear();
						PasswayUtil.passwayIdHeightDiffMap.clear();
						PasswayUtil.passwayIdHeightDiff0Map.clear();
						PasswayUtil.passwayIdHeightDiff1Map.clear();
						/**关闭db*/
						db.close();
					}else if("1".equals(resultA[1])){//出场成功
						// Exit reply layout: plate at 3, ad fields at 4 to 10, fee at 16, entry
						// and exit times at 17 and 18, passway at 20, carpark name at 22.
						plateNumber = resultA[3];//车牌
						plateNumber = StringUtil.provinceCode2Name(plateNumber);
						advertisingId = resultA[4];
						productName = resultA[5];
						advertising = resultA[6];
						advertisingType1 = resultA[7];
						advertisingType2 = resultA[8];
						advertisingType3 = resultA[9];
						advertisingKeyDivision = resultA[10];
						fee = resultA[16];//停车费
						enterTime = resultA[17];//入场时间
						exitTime = resultA[18];//出场时间
						passwayIdFromCarpark = resultA[20];//通道id
						carparkName = resultA[22];//停车场名称

						// An advertising value of "NULL" or "0000" ends the message with a
						// goodbye; any other value is appended after the paid amount.
						if(advertising.equals("NULL") || advertising.equals("0000")){
							text="您已向"+carparkName+"成功缴费"+StringUtil.fen2yan(fee)+"元，再见";
						}else{
							text="您已向"+carparkName+"成功缴费"+StringUtil.fen2yan(fee)+"元，"+advertising;
						}
						// Resets the shared request counter after a successful exit, as on entry.
						GlobalVariableUtil.enterOrExitRequestNum=ConstantsUtil.enterOrExitRequestNum;
						TTSUtils.getInstance().speak(text);


						/**更新停车记录--出场成功--清除被淘汰的米霸，只保留lastBaseStationList中的米霸*/
						dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
						// Same delete-then-insert rewrite as on entry, using the passway id from
						// the exit reply.
						db = dbHelper.getWritableDatabase();
						/** 删除最新通道下的准备信息*/
						sql = "delete from "+TableUtil.t_base_station+" where dbType = '0' and passwayId = ?";
						db.execSQL(sql, new Object[]{passwayIdFromCarpark});
						k = 0;
						while(k < PasswayUtil.lastBaseStationList.size()){
							sql = "delete from "+TableUtil.t_base_station+" where baseStation = ? and carparkId = ? and passwayId = ?";
							db.execSQL(sql, new Object[]{PasswayUtil.lastBaseStationList.get(k), carparkId, passwayIdFromCarpark});
							k ++;
						}
						/** 通道更换后，添加lastBaseStationList中的 准备信息*/
						k = 0;
						while(k < PasswayUtil.lastBaseStationList.size()){//从0开始
							/**添加数据*/
							values = new ContentValues();
							values.put("baseStation", PasswayUtil.lastBaseStationList.get(k));//米霸id
							values.put("carparkId", carparkId);//停车场id
							values.put("passwayId", passwayIdFromCarpark);//通道id
							values.put("wifiFlag", wifiFlag);//wifi标志
							values.put("heightDiff", PasswayUtil.getPasswayHeightDiff(carparkId));
							values.put("heightDiff0", PasswayUtil.passwayIdHeightDiff1Map.get(passwayIdFromCarpark));
							values.put("heightDiff1", PasswayUtil.getPasswayHeightDiff(carparkId));
							values.put("dbType", "100");
							values.put("createDay", GlobalVariableUtil.curDayInt);
							db.insert(TableUtil.t_base_station, null, values);
							k ++;
						}
						/**初始化*/
						BaseStationUtil.baseStationStateInMobileMap.clear();
						BaseStationUtil.baseStationNotInMobileList.clear();
						BaseStationUtil.bpStateInMobileMap.clear();
						BaseStationUtil.bpNotInMobileList.clear();
						BaseStationUtil.passwayIdStateInMobileMap.clear();
						BaseStationUtil.passwayIdNotInMobileList.clear();
						PasswayUtil.passwayIdWifiFlagMap.clear();
						PasswayUtil.passwayIdHeightDiffMap.clear();
						PasswayUtil.passwayIdHeightDiff0Map.clear();
						PasswayUtil.passwayIdHeightDiff1Map.clear();

						/**插入出场记录*/
						values = new ContentValues();
						// The exit record uses the swift number from resultA[2] and the
						// passwayName given to the constructor, not one from the reply. Both ad
						// columns are fixed at "0".
						values.put("parkSwiftNumber", resultA[2]);
						values.put("enterCarparkTime", enterTime);
						values.put("exitCarparkTime", exitTime);
						values.put("carparkName", carparkName);
						values.put("passwayName", passwayName);
						values.put("plateNumber", plateNumber);
						values.put("fee", fee);
						values.put("advertisingIdExit", "0");
						values.put("advertisingContentExit", "0");
						db.insert("t_exit_records", null,values);

						//插入通道是否有wifi表
						if(!PasswayUtil.passwayHasWifi(passwayIdFromCarpark)){//不存在,并且有wifi，就插入表
							if(isWifi){
								try{
									values = new ContentValues();
									values.put("passwayId", passwayIdFromCarpark);
									values.put("createDay", GlobalVariableUtil.curDayInt);
									db.insert("t_passway_has_wifi", null,values);
									PasswayUtil.passwayHasWifiList.add(passwayIdFromCarpark);
								}catch (Exception e){

								}
							}
						}
						//关闭数据库
						db.close();
					}

					// Runs for every status-0 reply. When resultA[1] is neither "0" nor "1", the
					// ad fields are still null at this point.
					AdvertisingUtil.addAdvertising(advertisingId, productName, advertising, advertisingType1, advertisingType2, advertisingType3, advertisingKeyDivision);
				}else if("1".equals(resultA[0])){
					GlobalVariableUtil.parkSwiftNumber1 = null;
					if("11".equals(resultA[1])){
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
						}
					}else if("66".equals(resultA[1])){
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
						}
					}else if("79".equals(resultA[1])){
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
						}
					}else if("80".equals(resultA[1])){
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
						}
					}else if("81".equals(resultA[1])){
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
						}
					}else if("94".equals(resultA[1])){
						StringUtil.print("强势出场");
					}else if("95".equals(resultA[1])){//车辆不在白名单内
						StringUtil.print("车辆不在白名单内");
					}else if("96".equals(resultA[1])){//月卡已过期
						StringUtil.print("您的月卡已过期，请月卡续费或用其他方式进出停车场");
					}else if("102".equals(resultA[1])){
					}else if("101".equals(resultA[1])){
						// Reply 101 is a car park status. Fields 2 and 3 are stored first, so if
						// field 4 or 5 is not a number, those two map entries are already updated
						// when the exception aborts the branch.
						PasswayUtil.carparkIdLastTimeMap.put(carparkId, currentTimeInt);//更新当前最后访问时间
						PasswayUtil.carparkIdIpv4Map.put(carparkId, resultA[2]);
						PasswayUtil.carparkIdHasParkingMap.put(carparkId, resultA[3]);
						PasswayUtil.carparkIdParkingMap.put(carparkId, Integer.valueOf(resultA[4]));//更新该停车场是否有车位
						PasswayUtil.carparkIdHeightMap.put(carparkId, Integer.valueOf(resultA[5]));//更新该停车场高度
						// Only with flag "0": a free-space value of "1" adds missing station rows
						// for passwayIdLocal, and any other value removes its dbType '0' rows.
						if("0".equals(flag)){//有空车位
							if("1".equals(resultA[4])){//有车位
								//根据通道id判读米霸是否可用,如果不可用，并且亮屏情况下就插入
								if(!BaseStationUtil.isPasswayIdInMoble(passwayIdLocal)){//不可用
									// Both branches need the screen on and a gap over 30. For
									// example, current 1000 with last 975 gives 25 and is skipped,
									// while last 969 gives 31 and proceeds.
									if(currentTimeInt-GlobalVariableUtil.lastLiangPingTimeInt>30){//照顾到30秒的时延
										if(isScreen){//黑屏的不接受
											k = 0;
											// Each listed station not yet registered under
											// passwayIdLocal gets its old row deleted and a new
											// dbType "0" row inserted. The shared caches are
											// emptied after each insert.
											while(k<PasswayUtil.lastBaseStationList.size()){
												if(!BaseStationUtil.isBPInMoble(PasswayUtil.lastBaseStationList.get(k),passwayIdLocal)){//通道下没有这个米霸，直接插入
													//获取db
													dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
													db = dbHelper.getWritableDatabase();
													//删除通道下米霸数据
													sql = "delete from "+TableUtil.t_base_station+" where baseStation = ? and carparkId = ? and passwayId = ?";
													db.execSQL(sql, new Object[]{PasswayUtil.lastBaseStationList.get(k), carparkId, passwayIdLocal});
													/**添加数据*/
													values = new ContentValues();
													values.put("baseStation", PasswayUtil.lastBaseStationList.get(k));//米霸id
													values.put("carparkId", carparkId);//停车场id
													values.put("passwayId", passwayIdLocal);//通道id
													values.put("wifiFlag", wifiFlag);//wifi标志
													// Rows added from a status reply start with all
													// three difference values at zero.
													values.put("heightDiff", 0);//WIFI信号强度差的值
													values.put("heightDiff0", 0);//WIFI信号强度差的值
													values.put("heightDiff1", 0);//WIFI信号强度差的值
													values.put("dbType", "0");
													values.put("createDay", GlobalVariableUtil.curDayInt);
													db.insert(TableUtil.t_base_station, null, values);
													/**初始化*/
													BaseStationUtil.baseStationStateInMobileMap.clear();
													BaseStationUtil.baseStationNotInMobileList.clear();
													BaseStationUtil.bpStateInMobileMap.clear();
													BaseStationUtil.bpNotInMobileList.clear();
													BaseStationUtil.passwayIdStateInMobileMap.clear();
													BaseStationUtil.passwayIdNotInMobileList.clear();
													PasswayUtil.passwayIdWifiFlagMap.clear();
													PasswayUtil.passwayIdHeightDiffMap.clear();
													PasswayUtil.passwayIdHeightDiff0Map.clear();
													PasswayUtil.passwayIdHeightDiff1Map.clear();
												}
												k++;
											}
											//关闭数据库
											db.close();
										}
									}
								}
							}else{
								//根据通道id判读米霸是否可用,如果可用，并且亮屏情况下就删除
								if(BaseStationUtil.isPasswayIdInMoble(passwayIdLocal)){//可用
									if(currentTimeInt-GlobalVariableUtil.lastLiangPingTimeInt>30){//照顾到30秒的时延
										if(isScreen){//黑屏的不接受
											// The key is passwayIdLocal followed directly by
											// wifiFlag. For example, passway "12" and flag "3"
											// give "123". Removal happens only when that key maps
											// to "0", and it deletes only dbType '0' rows, so the
											// "100" rows written on entry or exit remain.
											if(PasswayUtil.passwayIdWifiFlagDBTypeMap.get(passwayIdLocal+wifiFlag)!=null){
												if("0".equals(PasswayUtil.passwayIdWifiFlagDBTypeMap.get(passwayIdLocal+wifiFlag))){
													//获取db
													dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
													db = dbHelper.getWritableDatabase();
													//删除通道下米霸数据
													sql = "delete from "+TableUtil.t_base_station+" where dbType = '0' and passwayId = ?";
													db.execSQL(sql, new Object[]{passwayIdLocal});
													//关闭数据库
													db.close();
													BaseStationUtil.baseStationStateInMobileMap.clear();
													BaseStationUtil.baseStationNotInMobileList.clear();
													BaseStationUtil.bpStateInMobileMap.clear();
													BaseStationUtil.bpNotInMobileList.clear();
													BaseStationUtil.passwayIdStateInMobileMap.clear();
													BaseStationUtil.passwayIdNotInMobileList.clear();
													PasswayUtil.passwayIdWifiFlagMap.clear();
													PasswayUtil.passwayIdHeightDiffMap.clear();
													PasswayUtil.passwayIdHeightDiff0Map.clear();
													PasswayUtil.passwayIdHeightDiff1Map.clear();
												}
											}
										}
									}
								}
							}
						}
					}else if("50".equals(resultA[1]) || "51".equals(resultA[1]) || "52".equals(resultA[1])){
					}else if("53".equals(resultA[1])){//没有找到停车费用,车辆不在这个停车场内
						StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
					}else if("68".endsWith(resultA[1])){
					}else if("82".endsWith(resultA[1])){//已成功缴费，无需再缴费
						text = "已成功缴费，无需再缴费";
					}else if("83".endsWith(resultA[1])){//已用其他方式成功缴费，无需再缴费
						text = "已用其他方式成功缴费，无需再缴费";
					}else if("86".endsWith(resultA[1])){//车牌号为空
						text ="车牌号为空";
					}else if("78".endsWith(resultA[1])){//此车辆没有在停车场内
						text = "此车辆没有在停车场内";
					}else if("74".endsWith(resultA[1])){//用户余额不足
						text = "用户余额不足";
					}else if("67".endsWith(resultA[1])){//没有获取到停车场费用
						text = "没有获取到停车场费用";
					}
				}else if("2".equals(resultA[0])){
					if("51".equals(resultA[1])){
						text = "停车场客户端没有登录";
					}
				}else if("3".equals(resultA[0])){
					GlobalVariableUtil.enterOrExitRequestNum=ConstantsUtil.enterOrExitRequestNum;
				}
			}
		} catch (Exception e) {
			// Any failure from the HTTP call, parsing, indexing or SQLite ends the round here;
			// finally still runs.
			e.printStackTrace();
		} finally {
			// Releases the flag only if this thread set it, under the same lock used to claim it.
			if(isSetter) synchronized(IngUtil.class){ IngUtil.isAccessCarparkIng=false; }
			// Nulls every field after the round, including the boxed counters and flags, so the
			// instance keeps no references to the database, reply or values.
			flag = null;
			wifiFlag = null;
			text = null;
			result = null;
			resultA = null;
			fee = null;
			advertisingId = null;
			productName = null;
			advertising = null;
			advertisingType1 = null;
			advertisingType2 = null;
			advertisingType3 = null;
			advertisingKeyDivision = null;
			monthcardDaysRemainingInt = null;

			domain = null;

			balance = null;//用户账户余额
			isBalanceNegative = null;//账户余额是否可以为负数
			discountId = null;
			discountInfo = null;
			carparkId = null;
			httpPorts = null;
			carparkGuid = null;
			carparkName = null;
			passwayIdFromCarpark = null;
			passwayIdLocal = null;
			passwayName = null;
			url = null;
			dbHelper = null;
			db = null;
			values = null;
			enterTime = null;
			exitTime = null;
			plateNumber = null;
			k = null;
			isWifi = null;
			isScreen = null;
			currentTimeInt = null;
			sql = null;
		}
	}


}
