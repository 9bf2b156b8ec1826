/*
 * Holds one shared static flag, communicationState, which starts at "0"; it is written through
 * setCommunicationState and read directly. getInstance returns a singleton with no state of its
 * own.
 */
package com.miririx.yunbanlv.util;

/**
 * Records whether the servers could be reached: "1" both failed, "0" a reply arrived.
 */
public class CommunicationUtil {
	private static CommunicationUtil communicationUtil = null;
	public static String communicationState = "0";

	private CommunicationUtil(){
	}

	public static CommunicationUtil getInstance(){
		if(communicationUtil == null){
			communicationUtil = new CommunicationUtil();
		}
		return communicationUtil;
	}

	public static void setCommunicationState(String flag){
		communicationState = flag;
	}
}
