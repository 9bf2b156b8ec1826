/*
 * Builds the service endpoint strings the app calls and stores them in static fields, mostly on
 * GlobalVariableUtil and a few here. Each endpoint comes as a pair, suffix 1 and 2, made by
 * appending a servlet name to one of two base addresses. initPSUrl depends on getPSURL, which
 * needs userRegAreaIP1; if that IP is missing, getPSURL starts a login thread and returns false,
 * so the caller has to try again later. initCarSJZXUrl sets the fixed vehicle endpoints and then,
 * through getCarSJZXURL, builds the parking-specific base, fetching car info first if no parking
 * IP is known. regUrl needs psUrl1 and area to be set beforehand.
 */
package com.miririx.yunbanlv.util;

import android.database.sqlite.SQLiteDatabase;

import com.miririx.yunbanlv.thread.GetUserRegUrlThread;
import com.miririx.yunbanlv.thread.LoginThread;

public class UrlUtil {
	
	/**
	 * Base address ending in "/carsjzx/servlet/", set only by getCarSJZXURL once a parking IP is
	 * known; it stays null until then.
	 */
	public static String carsjzxUrl1;
	public static String carsjzxUrl2;
	public static String strSetCurrentCarUrl1;
	public static String strSetCurrentCarUrl2;
	
	public static String strDeleteMyCarUrl1;
	public static String strDeleteMyCarUrl2;
	
	public static String strGetCurrentCarStatusUrl1;
	public static String strGetCurrentCarStatusUrl2;
	
	public static String strGetAuthorizationCarInfoListUrl1;
	public static String strGetAuthorizationCarInfoListUrl2;
	
	public static String strDeleteAuthorizationUrl1;
	public static String strDeleteAuthorizationUrl2;

	/**
	 * Builds the registration URLs from psUrl1 and psUrl2. When those are missing, it deletes the
	 * stored user row, fetches the registration address and tries again. The recursive call
	 * happens only when the condition already holds, so it takes the first branch and the
	 * recursion is at most one level deep.
	 */
	public static void regUrl() {
		try {
			if(GlobalVariableUtil.psUrl1 != null && 
					GlobalVariableUtil.area != null) {
				
				GlobalVariableUtil.strRegUrl1 = 
						GlobalVariableUtil.psUrl1 + "RegServlet";
				
				GlobalVariableUtil.strRegUrl2 = 
						GlobalVariableUtil.psUrl2 + "RegServlet";
			} else {
				//清空数据库，重新注册
				SQLiteDatabase db = 
						DatabaseHelper.getInstance(GlobalVariableUtil.context)
								.getWritableDatabase();
				
				// Removes only the row for the current UserUtil.uuid, so the next registration
				// starts with no stored user.
				db.delete(TableUtil.t_user, 
						"uuid=?", 
						new String[]{UserUtil.uuid});
				
				db.close();
				
				//重新获取用户注册地址
				GetUserRegUrlThread gurt = new GetUserRegUrlThread(null, "1");
				// Run in the caller's (worker) thread, so that this registration can use the result.
				gurt.run();
				// If the fetch still left psUrl1 or area null, the method returns with strRegUrl1
				// and strRegUrl2 unchanged.
				if(GlobalVariableUtil.psUrl1 != null && GlobalVariableUtil.area != null) {
					regUrl();
				}
			}
			
		} catch(Exception e) {
			
		}
	}

	/**
	 * Both branches assign the same pair of addresses, so the result is the same whichever branch
	 * runs.
	 */
	public static void getRegUrl() {
		if("0".equals("0")) {
			GlobalVariableUtil.strGetUserRegUrl1 = "https://service1.example:9600/servicesjzx/servlet/GetUserRegUrl";
			GlobalVariableUtil.strGetUserRegUrl2 = "https://service2.example:9600/servicesjzx/servlet/GetUserRegUrl";
		} else {
			GlobalVariableUtil.strGetUserRegUrl1 = "https://service1.example:9600/servicesjzx/servlet/GetUserRegUrl";
			GlobalVariableUtil.strGetUserRegUrl2 = "https://service2.example:9600/servicesjzx/servlet/GetUserRegUrl";
		}
	}
	
	public static void smsSentUrl() {
		GlobalVariableUtil.strSMSSendUrl1 = "https://service1.example:9600/servicesjzx/servlet/SmsServlet";	
		GlobalVariableUtil.strSMSSendUrl2 = "https://service2.example:9600/servicesjzx/servlet/SmsServlet";	
	}
	
	/**
	 * Each endpoint is the gateway base plus a servlet name, e.g. passwaySJZXUrl1 +
	 * "SearchPasswayByLLServlet" gives ".../passwaysjzx/servlet/SearchPasswayByLLServlet". Returns
	 * false only if an exception is thrown.
	 */
	public static Boolean initPasswaySJZXUrl() {
		Boolean bRet = true;
		try {
			GlobalVariableUtil.passwaySJZXUrl1 = "https://gate1.example:9600/passwaysjzx/servlet/";
			GlobalVariableUtil.passwaySJZXUrl2 = "https://gate2.example:9600/passwaysjzx/servlet/";
			
			//根据经纬度查询道闸信息
			GlobalVariableUtil.strPasswaySjzxUrl1 = 
					GlobalVariableUtil.passwaySJZXUrl1 + "SearchPasswayByLLServlet";
			GlobalVariableUtil.strPasswaySjzxUrl2 = 
					GlobalVariableUtil.passwaySJZXUrl2 + "SearchPasswayByLLServlet";
			
			//获取道闸信息
			GlobalVariableUtil.strGetPasswayInfoUrl1 = 
					GlobalVariableUtil.passwaySJZXUrl1 + "GetPasswayInfoByWifiServlet";
			GlobalVariableUtil.strGetPasswayInfoUrl2 = 
					GlobalVariableUtil.passwaySJZXUrl2 + "GetPasswayInfoByWifiServlet";
			
		} catch(Exception e) {
			bRet = false;
		}
		
		return bRet;
	}
	
	//根据停车场IP生成carsjzx地址，没有IP时先获取车辆信息
	public static Boolean getCarSJZXURL() {
		Boolean bRet = true;
		try {
			
			// A null or empty parkingIp1 is treated as unknown. Only parkingIp1 is tested here.
			if(GlobalVariableUtil.parkingIp1 == null || 
					"".equals(GlobalVariableUtil.parkingIp1)) {
				// The car list is fetched only while isHavenGetCarInfo is false. The check that
				// follows decides whether that fetch (or an earlier one) left a usable IP.
				if(!CarUtil.isHavenGetCarInfo) {
					CarUtil.getCarInfoList(GlobalVariableUtil.context);
				}
				
				if(GlobalVariableUtil.parkingIp1 == null || 
						"".equals(GlobalVariableUtil.parkingIp1)) {
					bRet = false;
				}
			}
			
			if(bRet) {
				carsjzxUrl1 = "https://" + GlobalVariableUtil.parkingIp1 + ":" + GlobalVariableUtil.parkingPorts + "/carsjzx/servlet/";
				carsjzxUrl2 = "https://" + GlobalVariableUtil.parkingIp2 + ":" + GlobalVariableUtil.parkingPorts + "/carsjzx/servlet/";	
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * The fixed vehicle endpoints are assigned first, whatever happens later. A false return
	 * therefore means only the current-car-status URLs were not refreshed.
	 */
	public static Boolean initCarSJZXUrl() {
		Boolean bRet = true;
		try {
			
			//查询我的车辆
			GlobalVariableUtil.strGetMyCarUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/GetMyCarServlet";
			GlobalVariableUtil.strGetMyCarUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/GetMyCarServlet";
			
			//增加车辆
			GlobalVariableUtil.strAddCarUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/AddCarServlet";
			GlobalVariableUtil.strAddCarUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/AddCarServlet";
			
			//删除车辆
			strDeleteMyCarUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/DeleteCarServlet";
			strDeleteMyCarUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/DeleteCarServlet";
			
			//查询绑定请求
			GlobalVariableUtil.strGetBindRequestInfoUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/GetBindRequestInfoServlet";
			GlobalVariableUtil.strGetBindRequestInfoUrl2 =
					"https://vehicle2.example:9600/carsjzx/servlet/GetBindRequestInfoServlet";
			
			//主账户允许绑定
			GlobalVariableUtil.strAcceptBindRequestInfoUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/AcceptBindRequestServlet";
			GlobalVariableUtil.strAcceptBindRequestInfoUrl2 =
					"https://vehicle2.example:9600/carsjzx/servlet/AcceptBindRequestServlet";
			
			//主帐号不允许绑定
			GlobalVariableUtil.strDeleteBindRequestInfoUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/DeleteBindRequestServlet";
			GlobalVariableUtil.strDeleteBindRequestInfoUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/DeleteBindRequestServlet";
			
			//设置当前车辆
			strSetCurrentCarUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/SetCurrentCarServlet";
			strSetCurrentCarUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/SetCurrentCarServlet";
			
			//查询共享车辆
			strGetAuthorizationCarInfoListUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/GetAuthorizationCarInfoListServlet";
			strGetAuthorizationCarInfoListUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/GetAuthorizationCarInfoListServlet";
			
			//删除共享车辆
			strDeleteAuthorizationUrl1 = 
					"https://vehicle1.example:9600/carsjzx/servlet/DeleteAuthorizationServlet";
			strDeleteAuthorizationUrl2 = 
					"https://vehicle2.example:9600/carsjzx/servlet/DeleteAuthorizationServlet";
			
			// The status URLs are built only when a parking base exists. Otherwise they keep their
			// previous values and the method reports false.
			if(getCarSJZXURL()) {
				//获取当前车辆状态
				strGetCurrentCarStatusUrl1 = 
						carsjzxUrl1 + "GetCurrentCarStatusServlet";
				strGetCurrentCarStatusUrl2 = 
						carsjzxUrl2 + "GetCurrentCarStatusServlet";
			} else {
				bRet = false;
			}
			
		} catch(Exception e) {
			bRet = false;
		}
		
		return bRet;
	}
	
	public static Boolean getPSURL() {
		Boolean bRet = true;
		try {
			// The thread runs asynchronously, so this branch returns false: psUrl1 and psUrl2
			// keep whatever they held before and no URL is built from them.
			if(GlobalVariableUtil.userRegAreaIP1 == null) {
				//获取用户注册服务器IP
				new LoginThread(null, "1").start();
				bRet = false;
			} else {
				
				if("0".equals("0")) {
					GlobalVariableUtil.psUrl1 = "https://" + GlobalVariableUtil.userRegAreaIP1 + 
							":" + GlobalVariableUtil.userRegAreaPortHttps + "/ps/servlet/";
							
					GlobalVariableUtil.psUrl2 = "https://" + GlobalVariableUtil.userRegAreaIP2 + 
							":" + GlobalVariableUtil.userRegAreaPortHttps + "/ps/servlet/";
				} else {
					GlobalVariableUtil.psUrl1 = "https://" + GlobalVariableUtil.userRegAreaIP1 + 
							":" + GlobalVariableUtil.userRegAreaPortHttps + "/ps/servlet/";
							
					GlobalVariableUtil.psUrl2 = "https://" + GlobalVariableUtil.userRegAreaIP2 + 
							":" + GlobalVariableUtil.userRegAreaPortHttps + "/ps/servlet/";
				}
			
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Every URL set here is psUrl1 or psUrl2 plus a servlet name. They are assigned only after
	 * getPSURL succeeds, and on false all of them keep their earlier values.
	 */
	public static Boolean initPSUrl() {
		Boolean bRet = true;
		try {
			
			if(getPSURL()) {
				//登录
				GlobalVariableUtil.strLoginUrl1 = 
						GlobalVariableUtil.psUrl1 + "LoginServlet";
				
				GlobalVariableUtil.strLoginUrl2 = 
						GlobalVariableUtil.psUrl2 + "LoginServlet";
				
				//月租充值
				GlobalVariableUtil.strMonthcardRecharge1 = 
						GlobalVariableUtil.psUrl1 + "MonthCardRechargeServlet";
				
				GlobalVariableUtil.strMonthcardRecharge2 = 
						GlobalVariableUtil.psUrl2 + "MonthCardRechargeServlet";
				
				//缴纳管理费
				GlobalVariableUtil.strPayPropertyFee1 = 
						GlobalVariableUtil.psUrl1 + "PayPropertyFeeServlet";
				
				GlobalVariableUtil.strPayPropertyFee2 = 
						GlobalVariableUtil.psUrl2 + "PayPropertyFeeServlet";
				
				//发送密码到手机
				GlobalVariableUtil.strSendSMSUrl1 = 
						GlobalVariableUtil.psUrl1 + "SendPassword2MobileServlet";
				
				GlobalVariableUtil.strSendSMSUrl2 = 
						GlobalVariableUtil.psUrl2 + "SendPassword2MobileServlet";
				
				//出场
				GlobalVariableUtil.strExitCarParkUrl21 = 
						GlobalVariableUtil.psUrl1 + "ExitCarparkServlet2";
				
				GlobalVariableUtil.strExitCarParkUrl22 = 
						GlobalVariableUtil.psUrl2 + "ExitCarparkServlet2";
				
				//开道闸
				GlobalVariableUtil.strAccessCarparkUrl1 = 
						GlobalVariableUtil.psUrl1 + "AccessCarparkServlet";
				
				GlobalVariableUtil.strAccessCarparkUrl2 = 
						GlobalVariableUtil.psUrl2 + "AccessCarparkServlet";
				
				//更新道闸信息
				GlobalVariableUtil.strUpdatePasswayLLServlet = 
						GlobalVariableUtil.psUrl1 + "UpdatePasswayInfoServlet";
			} else {
				bRet = false;
			}
		} catch(Exception e) {
			bRet = false;
		}
		
		return bRet;
	}
}
