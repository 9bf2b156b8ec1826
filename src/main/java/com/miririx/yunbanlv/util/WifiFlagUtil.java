/*
 * Reports whether a Wi-Fi flag is registered by looking up its cached day count in a shared static
 * map. On a cache miss it asks PasswayUtil to look the flag up and answers false for now.
 */
package com.miririx.yunbanlv.util;

import java.util.HashMap;
import java.util.Map;

public class WifiFlagUtil {

	public static Map<String, Integer> wifiFlagLastDateMap = 
    		new HashMap<String, Integer>();
	
	public static Boolean hasRegister(String wifiFlag) {
		Boolean bRet = false;
		try {
			// The key is the flag with every "yuwei-y" removed, e.g. "yuwei-yA1" becomes "A1".
			Integer dayInt = wifiFlagLastDateMap.get(
					wifiFlag
                    	.replace("yuwei-y", ""));
        	if(dayInt == null) {
        		PasswayUtil.getWifiFlagInMobile(GlobalVariableUtil.context, 
                		wifiFlag);
                
                bRet = false;
        	} else {
                // Only a positive count means registered. A count of zero or below gives false.
                if(dayInt > 0) {
                	bRet = true;
                } else {
                	bRet = false;
                }
        	}
        	
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		
		return bRet;
	}
}
