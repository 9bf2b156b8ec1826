package com.miririx.yunbanlv.util;

/**
 * 执行Web请求前的标志变量
 *
 */
public class IngUtil {
	/**
	 * All flags start false. Callers read and write them with no locking here, except the access
	 * threads, which check and set isAccessCarparkIng under the IngUtil class lock.
	 */
	public static Boolean isLoginThread=false;
	public static Boolean isLogining=false;
	public static Boolean isGetMyInfoIng=false;
	public static Boolean isGettingPersonalAccountInfo=false;
	public static Boolean isGetCarparkInfoing=false;
	public static Boolean isAccessCarparkIng=false;
	public static Boolean isSearchingMyselfByMobile=false;
	public static Boolean isSetCurrentCaring=false;
}
