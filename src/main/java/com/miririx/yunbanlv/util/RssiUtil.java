/*
 * Estimates distance as 10^((|rssi| - 60) / 25); for example, rssi -85 gives 10^1 = 10, and -60
 * gives 1.
 */
package com.miririx.yunbanlv.util;

public class RssiUtil {

	/** A参数 */
	private static final double A_Value = 60.0d;
	/** n参数 */
	private static final double n_Value = 2.5d;
	
	/**
	 * 根据强度计算距离
	 * 
	 * @param rssi_value
	 * @return
	 */
	public static double getDistance(int rssi_value) {

		int abs_rssi = Math.abs(rssi_value);
		double power = (abs_rssi - A_Value) / (10 * n_Value);
		return Math.pow(10, power);
	}
}
