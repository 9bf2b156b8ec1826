/*
 * Looks up the passway record bound to one wifi flag and caches its fields in the shared
 * PasswayUtil maps, keyed by that flag and by passway id. The static IngUtil.isGetCarparkInfoing
 * flag makes a second instance return while one is busy, and finally always clears it. The first
 * server URL is tried, then the second. Repeated failures may delete the stored user row and start
 * a new LoginThread.
 */
package com.miririx.yunbanlv.thread;

import android.database.sqlite.SQLiteDatabase;

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.PasswayUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
 * 根据wifiFlag获取出入口信息的线程
 */
public class GetPasswayInfoThread extends Thread {
	
	//wifi标识
	String wifiFlag = null;
	
	String result = null;
	String[] resultA = null;
	
	DatabaseHelper dbHelper = null;
	SQLiteDatabase db = null;
	
	public GetPasswayInfoThread(String wifiFlag) {
		super();
		this.wifiFlag = wifiFlag;
	}
	
	

	public void run() {
		
		// Returns at once if another lookup is running; only the running instance's finally block
		// clears the flag.
		if(IngUtil.isGetCarparkInfoing){
			return;
		}
		IngUtil.isGetCarparkInfoing = true;
		
		try {
			
			// Returning here still passes through finally, so the busy flag is released.
			if(!UrlUtil.initPasswaySJZXUrl()){
				
				return;
			}
			
			result = HttpUrlUtil.httpGetCarparkInfo(GlobalVariableUtil.strGetPasswayInfoUrl1, wifiFlag);
			// The second URL is tried only when the first gives null or "exception"; any other
			// reply, including "0", is used as it is.
			if(result == null || "exception".equals(result)){
				
				result = HttpUrlUtil.httpGetCarparkInfo(GlobalVariableUtil.strGetPasswayInfoUrl2, wifiFlag);
				
			}

			// Null is turned into "exception" so that the failure branch below handles both cases.
			if(result == null) {
				result = "exception";
			}
			
			StringUtil.print("GetCarparkInfoThread result:::::::::::::::: " + result);
			
			if("exception".equals(result)){
				
				// LoginThreadNumber counts failures across instances. At counts 0, 3, 6 and so on,
				// the user row for the current uuid is deleted and a LoginThread is started with
				// no handler and flag "1". Other failures only increase the count.
				if(GlobalVariableUtil.LoginThreadNumber%3 == 0){
					
					StringUtil.speak("从客户端服务中心获取停车场信息也失败");
					
					dbHelper = DatabaseHelper.getInstance(GlobalVariableUtil.context);
					db = dbHelper.getWritableDatabase();
					db.delete(TableUtil.t_user, "uuid=?", new String[]{UserUtil.uuid});
					db.close();
					
					new LoginThread(null, "1").start();
				}
				
				GlobalVariableUtil.LoginThreadNumber = GlobalVariableUtil.LoginThreadNumber + 1;
				// The count wraps after 100: it goes 99, 100, 101 and then becomes 0, so the next
				// failure again falls on a multiple of 3.
				if(GlobalVariableUtil.LoginThreadNumber > 100){
					GlobalVariableUtil.LoginThreadNumber = 0;
				}
				
			}else if("0".equals(result)){

				
			}else{
				
				resultA = result.split(",");
				
				// Only replies whose first field is "n" are stored; replies with other first
				// fields change nothing.
				if("n".equals(resultA[0])){
					
					if("4".equals(resultA[1])){
						
						
					}else{
						
						if("0".equals(resultA[1])){
							
							// When the second field is "0", only the domain is recorded for this
							// flag, as "0".
							PasswayUtil.wifiFlagDomainMap.put(wifiFlag, "0");
							
						}else{
							
							// The reply needs at least 37 comma fields. A shorter reply, or
							// non-numeric text in field 36, throws after the earlier puts are
							// already made, and the exception is only printed. The substring(2)
							// below keeps everything after the leading "n,", so "n,12,..." stores
							// "12,...".
							PasswayUtil.wifiFlagPasswayIdMap.put(wifiFlag, resultA[1]);
							PasswayUtil.passwayIdWifiFlagMap.put(resultA[1], wifiFlag);
							PasswayUtil.wifiFlagPasswayNameMap.put(wifiFlag, resultA[2]);
							PasswayUtil.wifiFlagCarparkInfoMap.put(wifiFlag, result.substring(2));
							PasswayUtil.wifiFlagPasswayTypeMap.put(wifiFlag, resultA[11]);
							PasswayUtil.wifiFlagCarparkIdMap.put(wifiFlag, resultA[12]);
							PasswayUtil.wifiFlagCarparkGuidMap.put(wifiFlag, resultA[13]);
							PasswayUtil.wifiFlagCarparkNameMap.put(wifiFlag, resultA[14]);
							PasswayUtil.wifiFlagDomainMap.put(wifiFlag, resultA[27]);
							PasswayUtil.wifiFlagDHttpPortMap.put(wifiFlag, resultA[28]);
							PasswayUtil.wifiFlagDHttpPortsMap.put(wifiFlag, resultA[29]);
							PasswayUtil.wifiFlagIPV6Map.put(wifiFlag, resultA[30]);
							PasswayUtil.wifiFlagHeightMap.put(wifiFlag, resultA[33]);
							PasswayUtil.passwayIdHasWifiMap.put(resultA[1], Integer.valueOf(resultA[36]));
						}
						
					}
					
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			IngUtil.isGetCarparkInfoing = false;
			
			// The fields are cleared so that the finished thread object holds no reply or database
			// reference.
			wifiFlag = null;
			
			result = null;
			resultA = null;
			
			dbHelper = null;
			db = null;
		}
		
	}
}
