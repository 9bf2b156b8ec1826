/*
 * Answers whether a base station, a passway, or a base station and passway pair is marked as in
 * the mobile. It checks the static maps first and falls back to PasswayUtil with the app context
 * when a map has no entry. Any exception is swallowed and the answer is false.
 */
package com.miririx.yunbanlv.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseStationUtil {
	public static Map<String,String> baseStationStateInMobileMap = new HashMap<String,String>();
	public static List<String> baseStationNotInMobileList = new ArrayList<String>();
	
	public static Map<String,String> bpStateInMobileMap = new HashMap<String,String>();
	public static List<String> bpNotInMobileList = new ArrayList<String>();
	
	public static Map<String,String> passwayIdStateInMobileMap = new HashMap<String,String>();
	public static List<String> passwayIdNotInMobileList = new ArrayList<String>();
	
	public static Map<String,String> baseStationPasswayIdsMap = new HashMap<String,String>();
	
	/**
	 * 从内存或数据库中判断基站是否安装客户端软件
	 * @param baseStationId
	 * @return
	 */
	public static Boolean isBaseStationInMoble(String baseStationId){
		String baseStationStateInMobile = null;
		Boolean bRet = false;
		try {
			baseStationStateInMobile = baseStationStateInMobileMap.get(baseStationId);
			if(baseStationStateInMobile == null){
				// On a cache miss the answer comes from PasswayUtil. This method writes nothing
				// back to the map.
				bRet = PasswayUtil.getBaseStationStateInMobile(GlobalVariableUtil.context, baseStationId);
			}else{
				// Only the exact string "0" means false. "1", an empty string or any other text
				// counts as true.
				if("0".equals(baseStationStateInMobile)){
					bRet = false;
				}else{
					bRet = true;
				}
			}
		} catch (Exception e) {
			
		}
		
		return bRet;
	}
	
	/**
	 * 从内存或数据库中判断通道是否安装客户端软件
	 * @param passwayId
	 * @return
	 */
	public static Boolean isPasswayIdInMoble(String passwayId){
		String passwayIdStateInMobile = null;
		Boolean bRet = false;
		try {
			passwayIdStateInMobile = passwayIdStateInMobileMap.get(passwayId);
			if(passwayIdStateInMobile == null){
				bRet = PasswayUtil.getPasswayIdStateInMobile(GlobalVariableUtil.context, passwayId);
			}else{
				if("0".equals(passwayIdStateInMobile)){
					bRet = false;
				}else{
					bRet = true;
				}
			}
		} catch (Exception e) {
			
		}
		
		return bRet;
	}
	
	/**
	 * 从内存或数据库中判断基站上的通道是否安装客户端软件
	 * @param baseStationId
	 * @param passwayId
	 * @return
	 */
	public static Boolean isBPInMoble(String baseStationId,String passwayId){
		String bpStateInMobile = null;
		Boolean bRet = false;
		try {
			// The pair key joins both IDs with a comma, so station 12 with passway 7 is looked up
			// as "12,7".
			bpStateInMobile = bpStateInMobileMap.get(baseStationId + ","+passwayId);
			if(bpStateInMobile == null){
				bRet = PasswayUtil.getbpStateInMobile(GlobalVariableUtil.context, baseStationId,passwayId);
			}else{
				if("0".equals(bpStateInMobile)){
					bRet = false;
				}else{
					bRet = true;
				}
			}
		} catch (Exception e) {
			
		}
		
		return bRet;
	}
}
