/*
 * Public non-final static fields hold process-wide settings; deparkmentID and passwayID start at
 * "0", all others at null.
 */
package com.miririx.yunbanlv.util;

public class Passway {
	public static String passwayType;
	public static String deparkmentID = "0";

	// 设备唯一ID号
	public static String guid;

	public static String idType;

	// 进出口ID，默认为0
	public static String passwayID = "0";

	// 服务端地址和端口
	public static String IP1;
	public static String IP2;
	public static String portHttp;
	public static String portHttps;
	
	
	public static String bluetoothmac;
	public static String bluetoothname;
	
	public static String height;
}
