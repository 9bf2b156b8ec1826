/*
 * Decides, from scanned Wi-Fi names or remembered base stations, which carparks the phone should
 * report an entry or exit for, and starts one AccessCarparkThread per carpark. Static maps keyed
 * by Wi-Fi flag, carpark id and passway id act as a process-wide cache: unknown flags start a
 * GetPasswayInfoThread, and the database loaders fill the passway-to-flag and height-difference
 * maps. The "code,id,id" string returned by accessCarparkByWifi is the input of
 * accessCarparkByBasestation, so a carpark already requested through Wi-Fi is not requested again.
 * isAccess combines the cached parking state, the passway Wi-Fi list and a height check against
 * GlobalVariableUtil.PVInt. The dealPostionInfo methods add and delete entrance and exit rows in
 * local SQLite tables from server records.
 */
package com.miririx.yunbanlv.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miririx.yunbanlv.thread.AccessCarparkTestThread;
import com.miririx.yunbanlv.thread.AccessCarparkThread;
import com.miririx.yunbanlv.thread.GetPasswayInfoThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state here is static, so every caller in the process reads and writes the same maps and
 * lists; nothing is cleared by this class, and entries only change when a later put overwrites
 * them.
 */
public class PasswayUtil {
	
	// key:停车场ID，value:实时信息
	public static Map<String,String> rtCarparkInfoMap = new HashMap<String,String>();
	// key:wifi标识 value：停车场信息
	public static Map<String,String> wifiFlagCarparkInfoMap = new HashMap<String,String>();
	public static Map<String,String> wifiFlagPasswayTypeMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的ID
	public static Map<String,String> wifiFlagCarparkIdMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的GUID
	public static Map<String,String> wifiFlagCarparkGuidMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的名称
	public static Map<String,String> wifiFlagCarparkNameMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的域名
	public static Map<String,String> wifiFlagDomainMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的http端口
	public static Map<String,String> wifiFlagDHttpPortMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的http端口
	public static Map<String,String> wifiFlagDHttpPortsMap = new HashMap<String,String>();
	//  key:wifi标识 value：停车场的IPV6
	public static Map<String,String> wifiFlagIPV6Map = new HashMap<String,String>();
	//  key:wifi标识 value：高度
	public static Map<String,String> wifiFlagHeightMap = new HashMap<String,String>();
	// key:carparkpassageuid
	public static Map<String,Integer> passwayIdHasWifiMap = new HashMap<String,Integer>();
	// key:wifi标识 value：carparkpassageuid
	public static Map<String,String> wifiFlagPasswayIdMap = new HashMap<String,String>();
	// key:wifi标识 value：carparkpassageName
	public static Map<String,String> wifiFlagPasswayNameMap = new HashMap<String,String>();
	// key:carparkpassageuid value：wifi标识
	public static Map<String,String> passwayIdWifiFlagMap = new HashMap<String,String>();
	// key:carparkpassageuid value：PV差
	public static Map<String,Integer> passwayIdHeightDiffMap = new HashMap<String,Integer>();
	// key:carparkpassageuid value：PV差0
	public static Map<String,Integer> passwayIdHeightDiff0Map = new HashMap<String,Integer>();
	// key:carparkpassageuid value：PV差1
	public static Map<String,Integer> passwayIdHeightDiff1Map = new HashMap<String,Integer>();
	// key:carparkpassageuid+wifi标识 value：dbType
	public static Map<String,String> passwayIdWifiFlagDBTypeMap = new HashMap<String,String>();
	// key:wifi标识 value：domain
	public static Map<String,String> wifiFlagDomainTempMap1 = new HashMap<String,String>();
	// key:carparkid value：时间
	public static Map<String,Integer> carparkIdLastTimeMap = new HashMap<String,Integer>();
	// key:carparkid value：是否有车位
	public static Map<String,String> carparkIdHasParkingMap = new HashMap<String,String>();
	// key:carparkid value：停车状态
	public static Map<String,Integer> carparkIdParkingMap = new HashMap<String,Integer>();
	// key:carparkid value：IPV4
	public static Map<String,String> carparkIdIpv4Map = new HashMap<String,String>();
	// key:carparkid value：高度
	public static Map<String,Integer> carparkIdHeightMap = new HashMap<String,Integer>();
	// key:carparkpassageuid value：进口高度
	public static Map<String,Integer> passwayIdHeightEnterMap = new HashMap<String,Integer>();
	// key:carparkpassageuid value：出口高度
	public static Map<String,Integer> passwayIdHeightExitMap = new HashMap<String,Integer>();
	
	public static List<String> carparkIDList = new ArrayList<String>();
	// 上次的基站个数
	public static Integer lastBaseStationListLen = 2;
	// 上次的基站列表
	public static List<String> lastBaseStationList = new ArrayList<String>();
	// 有wifi的通道列表
	public static List<String> passwayHasWifiList = new ArrayList<String>();
	
	/*
	 * 通过扫描到的wifi，判断进场出场逻辑
	 * @param wifiSSIDs  wifi名称，以逗号分隔
	 * @param isScreen 是否亮屏
	 * @param currentTimeLong 时间
	 * @return 处理结果,停车场ID列表
	 */
	public static String accessCarparkByWifi(String wifiSSIDs,Boolean isScreen,Boolean isWifi,String curWifiSSID,Integer carState,Integer currentTimeLong){
		// Returns "code,id,id...": the code starts as "0", becomes "1" once any scanned flag has a
		// usable domain, then is overwritten per flag with "2" in screen-on running mode or with
		// the isAccess code (7, 8 or 9), so it reflects the last flag handled. For example, one
		// flag for carpark A that passes isAccess gives "9,A". If an exception is thrown (for
		// instance a null wifiSSIDs), the id list is never appended and the bare code, such as
		// "0", is returned.
		String result = "0";
    	
		// First marks that at least one flag had a domain, then is reused inside the loop as the
		// per-flag decision to send a request.
		Boolean isAccess= false;
    	// Fixed at "2", so the exit-only and entry-only branches of isAccess are always skipped
    	// from this method.
    	String passwayType = "2";
		try{
			// Keyed by flag, so a flag scanned twice is handled once; HashMap iteration means
			// flags are then processed in no particular order, not scan order.
			Map<String,String> wifiFlagDomainTempMap = new HashMap<String,String>();
			List<String> carparkTempList = new ArrayList<String>();
			String[] wifiSSIDA = wifiSSIDs.split(",");
    		for(Integer i = 0; i < wifiSSIDA.length; i++){
    			// Every occurrence of "yuwei-y" is removed from the SSID; the remainder is the
    			// Wi-Fi flag used as the key of all the wifiFlag maps.
    			String wifiSSID = wifiSSIDA[i].replace("yuwei-y", "");
    			String domain = wifiFlagDomainMap.get(wifiSSID);
    			// A null domain means the flag has never been looked up: the lookup thread is
    			// started without waiting, so this flag only takes part in a later scan once its
    			// domain is cached. A cached "0" is neither looked up again nor used.
    			if(domain == null){	
    				new GetPasswayInfoThread(wifiSSID).start();
    			}else if(!"0".equals(domain)){
    				wifiFlagDomainTempMap.put(wifiSSID, domain);
    				isAccess = true;
    				result = "1";
    			}
    		}
    		//获得需要处理的停车场列表
    		if(isAccess){
    			Iterator<Map.Entry<String, String>> iter1 = wifiFlagDomainTempMap.entrySet().iterator();
    			while (iter1.hasNext()) {
    				Map.Entry<String, String> entry = iter1.next();
    				String wifiFlag = entry.getKey();
    				String domain = entry.getValue();
    				String carparkId = wifiFlagCarparkIdMap.get(wifiFlag);
    				String carparkGuid = wifiFlagCarparkGuidMap.get(wifiFlag);
					String carparkName = wifiFlagCarparkNameMap.get(wifiFlag);
					String httpPorts = wifiFlagDHttpPortsMap.get(wifiFlag);
					String passwayId = wifiFlagPasswayIdMap.get(wifiFlag);
					String passwayName = wifiFlagPasswayNameMap.get(wifiFlag);
    				// In screen-on mode with GlobalVariableUtil.isRun equal to "1" the isAccess
    				// checks are skipped and any carpark not yet requested in this call is
    				// accepted.
    				if(isScreen && "1".equals(GlobalVariableUtil.isRun)){
    					result = "2";
    					isAccess = true;
    					// carparkTempList holds the carparks already requested in this call, so a
    					// carpark reached through two different flags gets only one request.
    					if(carparkTempList.size()>0){
    						for(Integer j=0;j<carparkTempList.size();j++){
    							if(carparkId.equals(carparkTempList.get(j))){
    								isAccess = false;
    								break;
    							}
    						}
    					}else{
    						isAccess = true;
    					}
    				}else{
    					// Only code 9 leads to a request; 7 and 8 leave isAccess false but the
    					// code still becomes the leading field of the result.
    					result = String.valueOf(PasswayUtil.isAccess(isWifi, carparkId, passwayId, passwayType));
    					isAccess = false;
    					if("9".equals(result)){
    						isAccess = true;
    						if(carparkTempList.size()>0){
    							for(Integer j=0;j<carparkTempList.size();j++){
    								if(carparkId.equals(carparkTempList.get(j))){
    									isAccess = false;
    									break;
    								}
    							}
    						}
    					}
    				}
    				if(isAccess){
    					carparkTempList.add(carparkId);
    					// The first argument is "0" here and "1" in accessCarparkByBasestation,
    					// which tells the thread which path started it.
    					new AccessCarparkThread("0",wifiFlag,domain,httpPorts,carparkId,carparkGuid,carparkName,passwayId,passwayName,isWifi,isScreen,currentTimeLong).start();
    				}
    			}  
    		}	
    		
    		// With no requests the id list is the single placeholder "0", e.g. "8,0", which
    		// accessCarparkByBasestation checks at index 1.
    		if(carparkTempList.size()>0){
				for(Integer k=0;k<carparkTempList.size();k++){
    				result += ","+carparkTempList.get(k);
    			}
			}else{
				result += ",0";
			}
		}catch (Exception e) {
		}
    	// On an exception the result keeps whatever code was set last, without the trailing id
    	// list.
    	return result;
	}
	
	/*
	 * 进场出场判断程序
	 * @param isWifi 是否通过wifi判断
	 * @param carparkId 停车场id
	 * @param passwayId 通道ID
	 * @param passwayType 通道类型， 0-出场 1-进场 2-进场和出场
	 * @return 7-不进场 8-高度不符合 9-可以进场
	 */
	public static Integer isAccess(Boolean isWifi,String carparkId,String passwayId,String passwayType){
		// Codes: 7 refuse, 8 refused by height, 9 accept; 0 comes back only if an exception is
		// thrown before any code is set. Example with isWifi true, no fresh cache (state 0), the
		// passway present in passwayHasWifiList and a passing height check: none of the early
		// returns fire and the result is 9.
		Integer iRet = 0;
		Integer isOtherParking = 0;
		
		try{
			// State values from isTheParking: 0 unknown or stale, 1 not parked, 2 parked, 3 no
			// free space; a null state matches none of the checks below.
			Integer isTheParking = isTheParking(carparkId);
		
			// Passway type "0" refuses a carpark whose cached state is 2; type "1" refuses state
			// 3. Any other type, including the "2" passed by both callers here, skips this block.
			if("0".equals(passwayType)){
				if(Integer.valueOf(2).equals(isTheParking)){
					iRet = 7;
					return iRet;
				}
				// 需要判断车辆状态，如果车辆在其他场，不走入场流程
				if(Integer.valueOf(2).equals(isOtherParking)){
					iRet = 7;
					return iRet;
				}
			}else if("1".equals(passwayType)){
				// 停车场没有车位，不走入场流程
				if(Integer.valueOf(3).equals(isTheParking)){
					iRet = 7 ;
					return iRet;
				}
			}
			
			// 在这个区域是否有空闲车位
			if(Integer.valueOf(3).equals(isTheParking)){
				if(isWifi){
					iRet = 7;
					return iRet;
				}
			}else if(Integer.valueOf(1).equals(isTheParking) || Integer.valueOf(2).equals(isTheParking)){
				if(passwayIdHasWifiMap.get(passwayId)!=null && passwayIdHasWifiMap.get(passwayId) == 0){
					if(isWifi){
						iRet = 7;
						return iRet;
					}
				}
			}
			
			// passwayHasWifi may load the base-station tables on first use; a Wi-Fi check on a
			// passway not in that list is refused before the height test runs.
			if(isWifi && !passwayHasWifi(passwayId)){
				iRet = 7;
			}else if(isHeight(carparkId,passwayId)){
				iRet = 9;
			}else{
				iRet = 8;
			}
		}catch (Exception e) {
		}
		
		return  iRet;
	}
	
	/*
	 * 根据本地缓存获取停车场的停车状态
	 * @param carparkId 停车场id
	 * @return iRet 0-数据为空或者过期 1-非停车状态 2-停车状态 3-没有车位
	 */
	public static Integer isTheParking(String carparkId){
		// Reads the cached state only while it is fresh: no timestamp, or an age above
		// ConstantsUtil.EFFECTIVE_TIME seconds, gives 0. When a timestamp exists but
		// carparkIdParkingMap has no entry, null is returned rather than 0.
		Integer iRet = 0;
		
		try{
			Integer lastTime = carparkIdLastTimeMap.get(carparkId);
	    	
	    	if(lastTime == null ){
	    		// 缓存为空
	    		iRet = 0;
	    	}else if(StringUtil.getTimeSecondsInt() - lastTime > ConstantsUtil.EFFECTIVE_TIME){
	    		// 缓存过期
	    		iRet = 0;
	    	}else{
	    		// 通过本地缓存判断停车场停车状态
	    		iRet = carparkIdParkingMap.get(carparkId);
	    	}
		}catch (Exception e) {
			// Any failure reads as "no usable cache" rather than propagating to isAccess.
			iRet = 0;
		}
		
		return iRet;
	}
	
	/*
	 * 获取进场出场的URl
	 * @param carparkId 停车场id
	 * @param domain 域名
	 * @param httpPorts 端口
	 * @return url
	 */
	public static String getUrl(String carparkId, String domain, String httpPorts){
		// Picks the direct address only when the carpark cache is fresh and a carpark IPv4 other
		// than "0" is stored; then the request goes to that IPv4 on fixed port 8093. Every other
		// case, including exceptions, uses the server host built from "d" plus the domain, on the
		// given httpPorts.
		String url = "";
		try {
			Integer lastTime = carparkIdLastTimeMap.get(carparkId);
	    	
	    	if(lastTime == null ){
	    		// 缓存为空，通过服务端地址访问
	    		url = "https://d"+domain+".relay.example:"+httpPorts+"/upgrade/servlet/AccessCarparkServlet";
	    	}else if(StringUtil.getTimeSecondsInt() - lastTime > ConstantsUtil.EFFECTIVE_TIME){
	    		// 缓存过期，通过服务端地址访问
	    		url = "https://d"+domain+".relay.example:"+httpPorts+"/upgrade/servlet/AccessCarparkServlet";
	    	}else{
	    		String ipv4 = carparkIdIpv4Map.get(carparkId);
	    		if(ipv4 == null ){
	    			url = "https://d"+domain+".relay.example:"+httpPorts+"/upgrade/servlet/AccessCarparkServlet";
	    		}else if("0".equals(ipv4)){
	    			url = "https://d"+domain+".relay.example:"+httpPorts+"/upgrade/servlet/AccessCarparkServlet";
	    		}else{
	    			url = "https://"+ipv4+":8093/upgrade/servlet/AccessCarparkServlet";
	    		}
	    	}
		}catch (Exception e) {
			// 出现异常，通过服务端地址访问
			url = "https://d"+domain+".relay.example:"+httpPorts+"/upgrade/servlet/AccessCarparkServlet";
		}
		return url;
	}
	
	/*
	 * 判断进场和出场的高度
	 * @param carparkId 本停车场编号
	 * @param passwayId 通道ID
	 * @return iRet true-进 false-出
	 */
	public static Boolean isHeight(String carparkId,String passwayId){
		// Returns true (height fits) unless the cache is fresh, PVInt is nonzero and a nonzero
		// carpark height is stored. The target is carpark height minus the passway PV difference,
		// and it must lie strictly between PVInt - pvDiffShang and PVInt + pvDiffXia. Example,
		// assuming both margins were 5: PVInt 1000, height 1003, passway diff 0 gives target 1003,
		// and 995 < 1003 < 1005, so true; a height of 1010 would give false.
		Boolean iRet = true;
		Integer carparkIdHeight = 0;
		try{
	    	Integer lastTime = carparkIdLastTimeMap.get(carparkId);
	    	
	    	if(lastTime == null){
	    		// 缓存为空
	    		iRet = true;
	    	}else if(StringUtil.getTimeSecondsInt() - lastTime > ConstantsUtil.EFFECTIVE_TIME){
	    		// 缓存过期
	    		iRet = true;
	    	}else if(GlobalVariableUtil.PVInt == 0){
				iRet = true;
	    	}else{
	    		carparkIdHeight = carparkIdHeightMap.get(carparkId);
	    		if(carparkIdHeight == null){
	    			iRet = true;
		    	}else if(carparkIdHeight == 0){
		    		// 高度为0，默认可以进场
		    		iRet = true;
		    	}else if(GlobalVariableUtil.PVInt - ConstantsUtil.pvDiffShang < carparkIdHeight - getPasswayIdPVDiff(passwayId)){
					if(GlobalVariableUtil.PVInt + ConstantsUtil.pvDiffXia > carparkIdHeight - getPasswayIdPVDiff(passwayId)){
						iRet = true;
					}else{
						iRet = false;
					}
				}else{
					iRet = false;
				}
	    	}
			
		}catch (Exception e) {
			// An exception counts as a pass, so a failed height read never blocks access.
			iRet = true;
		}
		
		return  iRet;
	}
	
	/*
	 * 获取通道与服务器差的PV
	 * @param passwayId 通道ID
	 * @return PVDiff PV差
	 */
	public static Integer getPasswayIdPVDiff(String passwayId){
		// Called twice per height check in isHeight; the catch leaves whatever was read, and a
		// missing entry becomes 0.
		Integer pvDiff = 0;
		try {
			// A passway with no recorded difference counts as 0, so its target in isHeight is the
			// carpark height itself.
			pvDiff = passwayIdHeightDiffMap.get(passwayId);
			if(pvDiff == null){
				pvDiff = 0;
			}
		}catch (Exception e) {
		}
		
		return  pvDiff;
	}
	
	/*
	 * 获取本机PV值与停车场差的PV
	 * @param carparkId 停车场id
	 * @return PVDiff PV差 0-服务器未设置，默认值
	 */
	public static Integer getPasswayHeightDiff(String carparkId){
		// Returns stored carpark height minus the device PVInt, e.g. height 1020 and PVInt 1000
		// give 20; it is 0 when the height is missing or 0, or PVInt is 0.
		Integer PVDiff = 0;
		Integer carparkIdHeight = 0;
		try {
			carparkIdHeight = carparkIdHeightMap.get(carparkId);
			if(carparkIdHeight == null){
				PVDiff = 0;
			}else if(carparkIdHeight == 0){
				PVDiff = 0;
				}else if(GlobalVariableUtil.PVInt == 0){
				PVDiff = 0;
			}else{
				PVDiff = carparkIdHeight - GlobalVariableUtil.PVInt ;
			}
		}catch (Exception e) {
		}
		
		return  PVDiff;
	}
	
	/*
	 * 停车场进口信息处理，并在本地数据库中保存
	 */
	public static void dealPostionInfoIN(String localCarparkPassagewayUids, List<String> remoteCarparkPassagewayInfoList){
		// Each remote record is split on "|": field 0 uid, 1 passage name, 2 carpark GUID, 3
		// carpark name, 6 action, 7 latitude, 8 longitude. Action "0" inserts when the uid is not
		// among the comma-separated local uids; "1" deletes when it is; other actions do nothing.
		// A record needs at least seven fields, and nine to be inserted; the
		// ArrayIndexOutOfBoundsException is not caught here.
		SQLiteDatabase db = null;
		String deleteCarparkPassagewayINSql = "";		// 删除表insql
		String[] remoteCarparkPassagewayInfoA;
		String[] localCarparkPassagewayUidA;
		String remoteCarparkPassagewayAction = "";	// 服务端操作标志：0-添加 1-删除
		String remoteCarparkPassagewayUid = "";		// 服务端停车场编号
		boolean flag = false;
		System.out.println("dealPostionInfoIN-----------------------------------");
		
		if(localCarparkPassagewayUids == null){
			// A null local list becomes "", which splits into one empty string, so only an empty
			// remote uid could match it.
			localCarparkPassagewayUids = "";
		}
		if(remoteCarparkPassagewayInfoList != null){
			localCarparkPassagewayUidA = localCarparkPassagewayUids.split(",");
			// The database comes from the shared helper through GlobalVariableUtil.context, not
			// from a parameter, and is left open after use.
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
			db = dbHelper.getWritableDatabase();
			for(int j=0;j<remoteCarparkPassagewayInfoList.size();j++){
				remoteCarparkPassagewayInfoA = remoteCarparkPassagewayInfoList.get(j).split("\\|");
				remoteCarparkPassagewayUid = remoteCarparkPassagewayInfoA[0];
				remoteCarparkPassagewayAction = remoteCarparkPassagewayInfoA[6];
				if("0".equals(remoteCarparkPassagewayAction)){
					flag = false;
					// The local uid array is never updated after an insert, so a uid repeated in
					// the remote list with action "0" gets an insert attempt each time.
					for(int i=0;i<localCarparkPassagewayUidA.length;i++){
						if(localCarparkPassagewayUidA[i].equals(remoteCarparkPassagewayUid)){
							flag = true;
						}
					}
					if(!flag){	//本地数据库还没有该停车场进口信息，直接添加
						System.out.println("本地数据库还没有该停车场进口信息，直接添加");
						ContentValues values = new ContentValues();
						values.put("carparkpassagewayuid", remoteCarparkPassagewayInfoA[0]);
						values.put("carparkpassagename", remoteCarparkPassagewayInfoA[1]);
						values.put("carparkGuid", remoteCarparkPassagewayInfoA[2]);
						values.put("carparkname", remoteCarparkPassagewayInfoA[3]);
						values.put("latitude", remoteCarparkPassagewayInfoA[7]);
						values.put("longtitude", remoteCarparkPassagewayInfoA[8]);
						db.insert("carparkpassagewayin", null, values);
					}
				}else if("1".equals(remoteCarparkPassagewayAction)){
					flag = false;
					for(int i=0;i<localCarparkPassagewayUidA.length;i++){
						if(localCarparkPassagewayUidA[i].equals(remoteCarparkPassagewayUid)){
							flag = true;
						}
					}
					if(flag){
						deleteCarparkPassagewayINSql = "delete from carparkpassagewayin where carparkpassagewayuid = ?";
						db.execSQL(deleteCarparkPassagewayINSql, new Object[]{remoteCarparkPassagewayUid});
					}
				}
			}
		}
	}
	
	/*
	 * 停车场出口信息处理，并在本地数据库中保存
	 */
	public static void dealPostionInfoExit(String localCarparkPassagewayUids, List<String> remoteCarparkPassagewayInfoList){
		// Same add and delete rules as dealPostionInfoIN but against the carparkpassagewayexit
		// table, and a delete request for a uid missing locally is logged instead of ignored
		// silently.
		SQLiteDatabase db = null;
		String deleteCarparkPassagewayExitSql = "";		// 删除表exitsql
		String[] remoteCarparkPassagewayInfoA;
		String[] localCarparkPassagewayUidA;
		String remoteCarparkPassagewayAction = "";	// 服务端操作标志：0-添加 1-删除
		String remoteCarparkPassagewayUid = "";		// 服务端停车场编号
		boolean flag = false;
		
		if(localCarparkPassagewayUids == null){
			localCarparkPassagewayUids = "";
		}
		if(remoteCarparkPassagewayInfoList != null){
			// Only the passed uid string decides existence; the table itself is not queried before
			// inserting or deleting.
			localCarparkPassagewayUidA = localCarparkPassagewayUids.split(",");
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
			db = dbHelper.getWritableDatabase();
			for(int j=0;j<remoteCarparkPassagewayInfoList.size();j++){
				remoteCarparkPassagewayInfoA = remoteCarparkPassagewayInfoList.get(j).split("\\|");
				remoteCarparkPassagewayUid = remoteCarparkPassagewayInfoA[0];
				remoteCarparkPassagewayAction = remoteCarparkPassagewayInfoA[6];
				if("0".equals(remoteCarparkPassagewayAction)){
					flag = false;
					for(int i=0;i<localCarparkPassagewayUidA.length;i++){
						if(localCarparkPassagewayUidA[i].equals(remoteCarparkPassagewayUid)){
							flag = true;
						}
					}
					if(!flag){	//本地数据库还没有该停车场出口信息，直接添加
						ContentValues values = new ContentValues();
						values.put("carparkpassagewayuid", remoteCarparkPassagewayInfoA[0]);
						values.put("carparkpassagename", remoteCarparkPassagewayInfoA[1]);
						values.put("carparkGuid", remoteCarparkPassagewayInfoA[2]);
						values.put("carparkname", remoteCarparkPassagewayInfoA[3]);
						values.put("latitude", remoteCarparkPassagewayInfoA[7]);
						values.put("longtitude", remoteCarparkPassagewayInfoA[8]);
						db.insert("carparkpassagewayexit", null, values);
					}
				}else if("1".equals(remoteCarparkPassagewayAction)){
					flag = false;
					for(int i=0;i<localCarparkPassagewayUidA.length;i++){
						if(localCarparkPassagewayUidA[i].equals(remoteCarparkPassagewayUid)){
							flag = true;
						}
					}
					if(flag){
						deleteCarparkPassagewayExitSql = "delete from carparkpassagewayexit where carparkpassagewayuid = ?";
						db.execSQL(deleteCarparkPassagewayExitSql, new Object[]{remoteCarparkPassagewayUid});
					}else{
						System.out.println("本地数据库还没有该停车场出口信息，无需删除");
					}
				}
			}
		}
	}
	
	/*
	 * 测试停车方法
	 */
	public static void accessCarparkTest(){
		// Starts one AccessCarparkTestThread with fixed sample carpark and passway values; none of
		// the static caches are read or changed.
		try{
			String domain = "2f8c78";
			String carparkId = "2125mOf3AuX0";
			String carparkGuid = "$$0nllFbe/";
			String carparkName = "示例花园";
			String httpPorts = "2127";
			String passwayId = "2185mOOTswr0";
			String passwayName = "出口";
			new AccessCarparkTestThread(domain,httpPorts,carparkId,carparkGuid,carparkName,passwayId,passwayName).start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 判断通道是否有wifi
	 * @return true-有 false-没有
	 */
	public static Boolean passwayHasWifi(String passwayId){
		// Linear search of passwayHasWifiList. When the list is empty and the tables were not
		// loaded yet (dbInit 0), it loads them, but still answers false for this call. Because
		// getBaseStationList sets dbInit to 1 even on failure, the load is tried at most once, and
		// an empty table leaves every later answer false.
		Boolean bRet = false;
		
		try{
			if(passwayHasWifiList.size()>0){
				for(Integer i=0;i<passwayHasWifiList.size();i++){
					// A null passwayId throws here, and the catch leaves the answer false.
					if(passwayId.equals(passwayHasWifiList.get(i))){
						bRet = true;
						break;
					}
				}
			}else{
				if(GlobalVariableUtil.dbInit == 0){
					PasswayUtil.getBaseStationList(GlobalVariableUtil.context);
				}
				bRet  = false;
			}
		}catch (Exception e) {
			
		}
		
		return  bRet;
	}
	/*
	 * 从数据库中获取基站和通道信息
	 */
	public static void getBaseStationList(Context context){
		// Loads every t_base_station row into the passway maps, where a later row for the same
		// passway overwrites an earlier one, then appends the t_passway_has_wifi passway ids,
		// newest id first. The list is appended to, not cleared, so a second call adds duplicates,
		// which passwayHasWifi tolerates.
		SQLiteDatabase db = null;
		Cursor c_base_station = null;
		Cursor c_passway_has_wifi = null;
		String baseStation  ="",passwayId = "",wifiFlag = "", dbType= "";
		Integer heightDiff = 0,heightDiff0 = 0,heightDiff1 = 0,createDay = 0;
		
		try{
		    db = DatabaseHelper.getInstance(context).getReadableDatabase();
			
			c_base_station = db.query(TableUtil.t_base_station, new String[]{"baseStation","passwayId","wifiFlag","heightDiff","heightDiff0","heightDiff1","dbType","createDay"}, null, null, null, null, null);
			while (c_base_station.moveToNext()){
				// Per-row try, so one unreadable row is skipped without stopping the loop.
				try{
					baseStation = c_base_station.getString(c_base_station.getColumnIndex("baseStation"));
					passwayId = c_base_station.getString(c_base_station.getColumnIndex("passwayId"));
					wifiFlag = c_base_station.getString(c_base_station.getColumnIndex("wifiFlag"));
					heightDiff = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff"));
					heightDiff0 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff0"));
					heightDiff1 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff1"));
					dbType = c_base_station.getString(c_base_station.getColumnIndex("dbType"));
					createDay = c_base_station.getInt(c_base_station.getColumnIndex("createDay"));
					
					// The DB type is keyed by passway id and Wi-Fi flag joined with no separator.
					passwayIdWifiFlagDBTypeMap.put(passwayId+wifiFlag, dbType);
					
					passwayIdWifiFlagMap.put(passwayId, wifiFlag);
					passwayIdHeightDiffMap.put(passwayId, heightDiff);
					passwayIdHeightDiff0Map.put(passwayId, heightDiff0);
					passwayIdHeightDiff1Map.put(passwayId, heightDiff1);
					// Only rows with a positive height difference record their create day against
					// the flag.
					if(heightDiff >0){
						WifiFlagUtil.wifiFlagLastDateMap.put(wifiFlag, createDay);
					}
				}catch (Exception e) {
				}
			}
			
			c_passway_has_wifi = db.query("t_passway_has_wifi", new String[]{"passwayId"}, null, null, null, null, "id desc");
			while (c_passway_has_wifi.moveToNext()){
				passwayId = c_passway_has_wifi.getString(c_passway_has_wifi.getColumnIndex("passwayId"));
				passwayHasWifiList.add(passwayId);
			}
			
			// Set in both paths so passwayHasWifi does not retry the load.
			GlobalVariableUtil.dbInit = 1;
		}catch (Exception e) {
			GlobalVariableUtil.dbInit = 1;
		}finally{
			c_base_station.close();
			c_passway_has_wifi.close();
			db.close();
		}
	}	
	
	/*
	 * 从数据库中获取基站信息
	 */
	public static Boolean getBaseStationStateInMobile(Context context, String baseStation){
		// Looks up one base station, copies its rows into the passway caches and records the
		// result in BaseStationUtil: "100" for found, "0" for not found. Returns true only when at
		// least one row matched, false on an exception.
		SQLiteDatabase db = null;
		Cursor c_base_station = null;
		String[] args = {baseStation};
		String passwayIds  ="", dbType= "",passwayId = "",wifiFlag = "";
		Integer heightDiff = 0,heightDiff0 = 0,heightDiff1 = 0,createDay = 0;
		Boolean bRet = false;
		
		try{
		    db = DatabaseHelper.getInstance(context).getReadableDatabase();
			c_base_station = db.query(TableUtil.t_base_station, new String[]{"baseStation","passwayId","wifiFlag","heightDiff","heightDiff0","heightDiff1","dbType","createDay"}, "baseStation=?", args, null, null, null, null);
			while (c_base_station.moveToNext()){
				try{
					bRet = true;
					baseStation = c_base_station.getString(c_base_station.getColumnIndex("baseStation"));
					passwayId = c_base_station.getString(c_base_station.getColumnIndex("passwayId"));
					wifiFlag = c_base_station.getString(c_base_station.getColumnIndex("wifiFlag"));
					heightDiff = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff"));
					heightDiff0 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff0"));
					heightDiff1 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff1"));
					dbType = c_base_station.getString(c_base_station.getColumnIndex("dbType"));
					createDay = c_base_station.getInt(c_base_station.getColumnIndex("createDay"));
					
					// 记录基站状态
					BaseStationUtil.baseStationStateInMobileMap.put(baseStation, "100");
					BaseStationUtil.baseStationNotInMobileList.remove(baseStation);
					// Passway ids are kept per station as a comma-joined string, e.g. "p1,p2" plus
					// "p3" gives "p1,p2,p3". The indexOf test is a substring match, so an id
					// contained in another id already stored is not added.
					passwayIds = BaseStationUtil.baseStationPasswayIdsMap.get(baseStation);
					if(passwayIds == null){
						BaseStationUtil.baseStationPasswayIdsMap.put(baseStation, passwayId);
					}else if(passwayIds.indexOf(passwayId)<0){
						BaseStationUtil.baseStationPasswayIdsMap.put(baseStation, passwayIds+","+passwayId);
					}
					
					passwayIdWifiFlagDBTypeMap.put(passwayId+wifiFlag, dbType);
					
					passwayIdWifiFlagMap.put(passwayId, wifiFlag);
					passwayIdHeightDiffMap.put(passwayId, heightDiff);
					passwayIdHeightDiff0Map.put(passwayId, heightDiff0);
					passwayIdHeightDiff1Map.put(passwayId, heightDiff1);
					if(heightDiff >0){
						WifiFlagUtil.wifiFlagLastDateMap.put(wifiFlag, createDay);
					}
				}catch (Exception e) {
				}
			}
			
			// Misses are remembered in a bounded list: once it holds more than 100 entries, the
			// oldest is evicted from both the list and the state map before the new one is added,
			// which keeps it at 101 entries.
			if(!bRet){
				BaseStationUtil.baseStationStateInMobileMap.put(baseStation, "0");
				if(BaseStationUtil.baseStationNotInMobileList.size()>100){
					BaseStationUtil.baseStationStateInMobileMap.remove(BaseStationUtil.baseStationNotInMobileList.get(0));
					BaseStationUtil.baseStationNotInMobileList.remove(0);
				}
				BaseStationUtil.baseStationNotInMobileList.add(baseStation);
			}
			
			return bRet;
		}catch (Exception e) {
			return false;
		}finally{
			c_base_station.close();
			db.close();
		}
	}
	
	/*
	 * 从数据库中获取通道信息
	 */
	public static Boolean getPasswayIdStateInMobile(Context context, String passwayId){
		// Same lookup keyed by passway id, recording "100" or "0" in passwayIdStateInMobileMap
		// with the same eviction of the oldest miss. Unlike getBaseStationStateInMobile, it
		// returns true whenever the query completes, found or not; only an exception gives false.
		SQLiteDatabase db = null;
		Cursor c_base_station = null;
		String[] args = {passwayId};
		String baseStation  ="", dbType= "",wifiFlag = "";
		Integer heightDiff = 0,heightDiff0 = 0,heightDiff1 = 0,createDay = 0;
		Boolean bRet = false;
		
		try{
		    db = DatabaseHelper.getInstance(context).getReadableDatabase();
			c_base_station = db.query(TableUtil.t_base_station, new String[]{"baseStation","passwayId","wifiFlag","heightDiff","heightDiff0","heightDiff1","dbType","createDay"}, "passwayId=?", args, null, null, null, null);
			while (c_base_station.moveToNext()){
				try{
					bRet = true;
					baseStation = c_base_station.getString(c_base_station.getColumnIndex("baseStation"));
					passwayId = c_base_station.getString(c_base_station.getColumnIndex("passwayId"));
					wifiFlag = c_base_station.getString(c_base_station.getColumnIndex("wifiFlag"));
					heightDiff = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff"));
					heightDiff0 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff0"));
					heightDiff1 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff1"));
					dbType = c_base_station.getString(c_base_station.getColumnIndex("dbType"));
					createDay = c_base_station.getInt(c_base_station.getColumnIndex("createDay"));
					
					// 记录通道状态
					BaseStationUtil.passwayIdStateInMobileMap.put(passwayId, "100");
					BaseStationUtil.passwayIdNotInMobileList.remove(passwayId);
					
					passwayIdWifiFlagDBTypeMap.put(passwayId+wifiFlag, dbType);
					passwayIdWifiFlagMap.put(passwayId, wifiFlag);
					passwayIdHeightDiffMap.put(passwayId, heightDiff);
					passwayIdHeightDiff0Map.put(passwayId, heightDiff0);
					passwayIdHeightDiff1Map.put(passwayId, heightDiff1);
					
					if(heightDiff >0){
						WifiFlagUtil.wifiFlagLastDateMap.put(wifiFlag, createDay);
					}
				}catch (Exception e) {
				}
			}
			
			if(!bRet){
				BaseStationUtil.passwayIdStateInMobileMap.put(passwayId, "0");
				if(BaseStationUtil.passwayIdNotInMobileList.size()>100){
					BaseStationUtil.passwayIdStateInMobileMap.remove(BaseStationUtil.passwayIdNotInMobileList.get(0));
					BaseStationUtil.passwayIdNotInMobileList.remove(0);
				}
				BaseStationUtil.passwayIdNotInMobileList.add(passwayId);
			}
			
			return true;
		}catch (Exception e) {
			return false;
		}finally{
			c_base_station.close();
			db.close();
		}
	}
	
	/*
	 * 从数据库中获取wifi标识对应的通道信息
	 */
	public static Boolean getWifiFlagInMobile(Context context, String wifiFlag){
		// Looks up all rows for one Wi-Fi flag and copies them into the passway caches, marking
		// each passway found. A flag with no rows gets create day 0 in wifiFlagLastDateMap instead
		// of a miss-list entry. Returns true unless an exception is thrown.
		SQLiteDatabase db = null;
		Cursor c_base_station = null;
		String[] args = {wifiFlag};
		String baseStation  ="", dbType= "",passwayId = "";
		Integer heightDiff = 0,heightDiff0 = 0,heightDiff1 = 0,createDay = 0;
		Boolean bRet = false;
		
		try{
		    db = DatabaseHelper.getInstance(context).getReadableDatabase();
			c_base_station = db.query(TableUtil.t_base_station, new String[]{"baseStation","passwayId","wifiFlag","heightDiff","heightDiff0","heightDiff1","dbType","createDay"}, "wifiFlag=?", args, null, null, null, null);
			while (c_base_station.moveToNext()){
				try{
					bRet = true;
					baseStation = c_base_station.getString(c_base_station.getColumnIndex("baseStation"));
					passwayId = c_base_station.getString(c_base_station.getColumnIndex("passwayId"));
					wifiFlag = c_base_station.getString(c_base_station.getColumnIndex("wifiFlag"));
					heightDiff = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff"));
					heightDiff0 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff0"));
					heightDiff1 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff1"));
					dbType = c_base_station.getString(c_base_station.getColumnIndex("dbType"));
					createDay = c_base_station.getInt(c_base_station.getColumnIndex("createDay"));
					
					// 记录通道状态
					BaseStationUtil.passwayIdStateInMobileMap.put(passwayId, "100");
					BaseStationUtil.passwayIdNotInMobileList.remove(passwayId);
					
					passwayIdWifiFlagDBTypeMap.put(passwayId+wifiFlag, dbType);
					passwayIdWifiFlagMap.put(passwayId, wifiFlag);
					passwayIdHeightDiffMap.put(passwayId, heightDiff);
					passwayIdHeightDiff0Map.put(passwayId, heightDiff0);
					passwayIdHeightDiff1Map.put(passwayId, heightDiff1);
					
					if(heightDiff >0){
						WifiFlagUtil.wifiFlagLastDateMap.put(wifiFlag, createDay);
					}
				}catch (Exception e) {
				}
			}
			
			if(!bRet){
				WifiFlagUtil.wifiFlagLastDateMap.put(wifiFlag, 0);
			}
			
			return true;
		}catch (Exception e) {
			return false;
		}finally{
			c_base_station.close();
			db.close();
		}
	}
	
	/*
	 * 从数据库中获取基站和通道信息
	 */
	public static Boolean getbpStateInMobile(Context context, String baseStation,String passwayId){
		// Looks up the single station and passway pair, using "station,passway" as the key in
		// bpStateInMobileMap and bpNotInMobileList. Same caching and miss eviction as the other
		// lookups, and true whenever the query completes.
		SQLiteDatabase db = null;
		Cursor c_base_station = null;
		String[] args = {baseStation,passwayId};
		String dbType= "",wifiFlag = "";
		Integer heightDiff = 0,heightDiff0 = 0,heightDiff1 = 0,createDay = 0;
		Boolean bRet = false;
		
		try{
		    db = DatabaseHelper.getInstance(context).getReadableDatabase();
			c_base_station = db.query(TableUtil.t_base_station, new String[]{"baseStation","passwayId","wifiFlag","heightDiff","heightDiff0","heightDiff1","dbType","createDay"}, "baseStation=? and passwayId=?", args, null, null, null, null);
			while (c_base_station.moveToNext()){
				try{
					bRet = true;
					baseStation = c_base_station.getString(c_base_station.getColumnIndex("baseStation"));
					passwayId = c_base_station.getString(c_base_station.getColumnIndex("passwayId"));
					wifiFlag = c_base_station.getString(c_base_station.getColumnIndex("wifiFlag"));
					heightDiff = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff"));
					heightDiff0 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff0"));
					heightDiff1 = c_base_station.getInt(c_base_station.getColumnIndex("heightDiff1"));
					dbType = c_base_station.getString(c_base_station.getColumnIndex("dbType"));
					createDay = c_base_station.getInt(c_base_station.getColumnIndex("createDay"));
					
					// 记录基站和通道状态
					BaseStationUtil.bpStateInMobileMap.put(baseStation+","+passwayId, "100");
					BaseStationUtil.bpNotInMobileList.remove(baseStation+","+passwayId);
					
					passwayIdWifiFlagDBTypeMap.put(passwayId+wifiFlag, dbType);
					
					passwayIdWifiFlagMap.put(passwayId, wifiFlag);
					passwayIdHeightDiffMap.put(passwayId, heightDiff);
					passwayIdHeightDiff0Map.put(passwayId, heightDiff0);
					passwayIdHeightDiff1Map.put(passwayId, heightDiff1);
					if(heightDiff >0){
						WifiFlagUtil.wifiFlagLastDateMap.put(wifiFlag, createDay);
					}
				}catch (Exception e) {
				}
			}
			
			if(!bRet){
				BaseStationUtil.bpStateInMobileMap.put(baseStation+","+passwayId, "0");
				if(BaseStationUtil.bpNotInMobileList.size()>100){
					BaseStationUtil.bpStateInMobileMap.remove(BaseStationUtil.bpNotInMobileList.get(0));
					BaseStationUtil.bpNotInMobileList.remove(0);
				}
				BaseStationUtil.bpNotInMobileList.add(baseStation+","+passwayId);
			}
			
			return true;
		}catch (Exception e) {
			return false;
		}finally{
			c_base_station.close();
			db.close();
		}
	}
	
	/*
	 * 通过基站判断进场出场逻辑
	 * @param carparkList 通过wifi处理的结果,停车场ID列表
	 * @return 处理结果,停车场ID列表
	 */
	public static String accessCarparkByBasestation(Boolean isScreen,Boolean isWifi,Integer carState,Integer currentTimeLong,String carparkList){

		// carparkList is the string returned by accessCarparkByWifi; its ids from index 1 seed
		// carparkTempList so those carparks are not requested again. The result is "code,id,..."
		// where the ids include the seeded ones. Example: input "9,A" and a station leading to
		// carpark B that passes isAccess sends a request for B only and returns "9,A,B".
		String result = "0";
    	// Progress code kept as a maximum through getResult: 1 a station was seen, 2 it is known,
    	// 3 a passway was found, 5 a domain is cached, 6 screen mode; an isAccess code replaces it
    	// outright.
    	Integer resultInt = 0;
    	
		Boolean isAccess= true;
		Boolean accessFlag= false;
    	String passwayType = "2";
    	String[] passwayIdsA,carparkIdA;
    	Integer i, j, k, m, n;
    	String domain,carparkId,carparkGuid,carparkName,passwayId,passwayName,httpPorts;
		
		try{
			List<String> wifiFlagTempList = new ArrayList<String>();
			List<String> carparkTempList = new ArrayList<String>();
			// 1. 处理返回的carparkIdList
			if("".equals(carparkList)){
				System.out.println("没有找到有效的wifi标识");
			}else{
				// A non-empty value without a comma makes carparkIdA[1] throw; the catch then
				// returns "0" before any station is examined.
				carparkIdA = carparkList.split(",");
				// 如果carparkIdA[1]不为0，那么通过wifi请求的停车场不再进场
				if("0".equals(carparkIdA[1])){
					System.out.println("通过wifi访问的停车场数为0");
				}else{
					for(j = 1; j< carparkIdA.length; j++){
						carparkTempList.add(carparkIdA[j]);
					}
				}
			}
			
			// Stations come from lastBaseStationList, which this class only declares; it is filled
			// elsewhere.
			for(i = 0; i < lastBaseStationList.size(); i++){
				resultInt = getResult(1, resultInt);
    			String baseStation = lastBaseStationList.get(i);
    			//2. 通过基站获取通道信息
    			if(BaseStationUtil.isBaseStationInMoble(baseStation)){
    				resultInt = getResult(2, resultInt);
    				String passwayIds = BaseStationUtil.baseStationPasswayIdsMap.get(baseStation);	// 获取基站对应的通道ID列表
    				// A known station with no passway ids has its entries removed from the state
    				// map and miss list.
    				if(passwayIds == null){
    					BaseStationUtil.baseStationStateInMobileMap.remove(baseStation);
    					BaseStationUtil.baseStationNotInMobileList.remove(baseStation);
    				}else{
    					passwayIdsA = passwayIds.split(",");
    					//3.根据通道ID获取wifi标识和domain
    	    			for(j = 0; j < passwayIdsA.length; j++){
    	    				resultInt = getResult(3, resultInt);
    	    				passwayId = passwayIdsA[j];
    	    				String wifiFlag = passwayIdWifiFlagMap.get(passwayId);	// 获取通道对应的wifi标识
    	    				String domainTemp = wifiFlagDomainMap.get(wifiFlag);	// 获取wifi对应的domain
    	    				// As in the Wi-Fi path, a missing domain starts a lookup thread and
    	    				// the flag is skipped for now; "0" is skipped without a lookup.
    	    				if(domainTemp == null){
    							new GetPasswayInfoThread(wifiFlag).start();
    						}else if(!"0".equals(domainTemp)){
    							// The same flag may be added more than once through different
    							// stations; the carparkTempList check stops a second request.
    							wifiFlagTempList.add(wifiFlag);
    							accessFlag= true;
    							resultInt = getResult(5, resultInt);
    						}
    	    			}
    				}
				}
    		}
			if(accessFlag){
				for(n = 0; n < wifiFlagTempList.size(); n++){
					String wifiFlag = wifiFlagTempList.get(n);
					domain = wifiFlagDomainMap.get(wifiFlag);	
					carparkId = wifiFlagCarparkIdMap.get(wifiFlag);
					carparkGuid = wifiFlagCarparkGuidMap.get(wifiFlag);
					carparkName = wifiFlagCarparkNameMap.get(wifiFlag);
					httpPorts = wifiFlagDHttpPortsMap.get(wifiFlag);
					passwayId = wifiFlagPasswayIdMap.get(wifiFlag);
					passwayName = wifiFlagPasswayNameMap.get(wifiFlag);
		    		if(isScreen && "1".equals(GlobalVariableUtil.isRun)){
						resultInt = getResult(6, resultInt);
						isAccess = true;
						if(carparkTempList.size()>0){
							// 当前处理的停车场是否在变量中存在，如果存在不需要进场
							for(k=0;k<carparkTempList.size();k++){
								if(carparkId.equals(carparkTempList.get(k))){
									isAccess = false;
									break;
								}
							}
						}
		    		}else{
		    				Integer isAccessId = isAccess(isWifi, carparkId, passwayId, passwayType);
		    				// Plain assignment, not getResult, so the code reflects the last flag
		    				// checked and may drop below earlier progress values.
		    				resultInt = isAccessId;
		    				if(isAccessId == 9){
			    				isAccess = true;
								if(carparkTempList.size()>0){
									// 当前处理的停车场是否在变量中存在，如果存在不需要进场
									for(k=0;k<carparkTempList.size();k++){
										if(carparkId.equals(carparkTempList.get(k))){
											isAccess = false;
											break;
										}
									}
								}
			    			}else{
			    				// 不符合入场逻辑
		    					isAccess = false;
			    			}
		    		}
		    				
					if(isAccess){
						carparkTempList.add(carparkId);
						new AccessCarparkThread("1",wifiFlag,domain,httpPorts,carparkId,carparkGuid,carparkName,passwayId,passwayName,isWifi,isScreen,currentTimeLong).start();
					}
				}
			}
			
			// The code leads only when at least one carpark is listed; otherwise the output is the
			// code followed by ",0".
			if(carparkTempList.size()>0){
				result = String.valueOf(resultInt);
				for(m=0;m<carparkTempList.size();m++){
    				result += ","+carparkTempList.get(m);
    			}
			}else{
				result = resultInt+",0";
			}
			
		}catch(Exception e){
		}
		
    	return result;
	}
	
	/**
	 * Returns the larger of the two codes, newResult on a tie; getResult(3, 5) gives 5.
	 */
	public static Integer getResult(Integer newResult, Integer oldResult){
		if(newResult < oldResult){
			return oldResult;
		}else{
			return newResult;
		}
	}
	
	/*
     * 测试方法
     */
    public static void main(String[] args) {
    	// Standalone check: get(0) on the empty list throws IndexOutOfBoundsException, so the
    	// second println never runs and the catch prints "8888" and the stack trace.
    	List<String> baseStationNotInMobileList = new ArrayList<String>();
    	try{
    		System.out.println("网站列表: "+baseStationNotInMobileList);
    		baseStationNotInMobileList.get(0);
    		System.out.println("使用 remove() 后: "+baseStationNotInMobileList);
    	}catch(Exception e){
    		System.out.println("8888");
    		e.printStackTrace();
    	}
    }
}
