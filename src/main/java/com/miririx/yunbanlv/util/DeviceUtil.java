/*
 * Reads device identifiers through the TelephonyManager held in GlobalVariableUtil, so
 * GlobalVariableUtil.initGlobal1 must run first.
 */
package com.miririx.yunbanlv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

@SuppressLint("NewApi")
public class DeviceUtil {
	public static String getUUID(Context mContext){
		String uuid;
		
			try {
				
				if("1".equals("0")){
					uuid = "uuids4mccdcf4mh4v4e359027";
				}else{
					// Uses the device ID when it is non-null, otherwise the ANDROID_ID setting;
					// any exception, including the NullPointerException from an unset
					// mTelephonyMgr, gives "20".
					uuid = GlobalVariableUtil.mTelephonyMgr.getDeviceId() != null ? GlobalVariableUtil.mTelephonyMgr.getDeviceId() : Settings.Secure.getString(mContext.getContentResolver(),  
						    Settings.Secure.ANDROID_ID); 
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				uuid="20";
			}
		return uuid;
	}
	public static String getIMSI(Context mContext){
		
			String imsi = null;
			try {
				
				if("1".equals("0")){
					imsi = "imsis34fvdd2sc5v4cf235027";
				}else{
					// On any exception imsi stays null.
					imsi = GlobalVariableUtil.mTelephonyMgr.getSubscriberId();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return imsi;
	}
	
public static void main(String[] args) {
		
	}
	
}
