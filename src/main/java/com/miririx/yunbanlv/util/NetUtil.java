/*
 * Reads the active network from the system connectivity service through the shared
 * GlobalVariableUtil.context and maps it to a short label. Any exception, such as one from an
 * unset context, leaves the default "NONE".
 */
package com.miririx.yunbanlv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network type as a label: "WIFI", the mobile subtype (e.g. "LTE"), or "NONE".
 */
public class NetUtil {
	@SuppressWarnings("deprecation")
	public static String getNetType(){
		String netType = "NONE";
		try {
			ConnectivityManager cm = (ConnectivityManager) GlobalVariableUtil.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()){
				if (info.getType() == ConnectivityManager.TYPE_WIFI){
					netType = "WIFI";
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
					// Mobile links report the radio subtype name, so callers see values like "LTE"
					// rather than a generic mobile label.
					netType = info.getSubtypeName();
				} else {
					netType = info.getTypeName();
				}
			}
		} catch (Exception e) {
		}
		return netType;
	}
}
