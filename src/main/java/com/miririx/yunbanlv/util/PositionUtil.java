package com.miririx.yunbanlv.util;

public class PositionUtil {

	public static String formatLatitude(double latitude){
		String dim;
		// Keeps the digits with the point removed, cut or zero-padded to 8. For example, 22.5
		// gives "225" and then "22500000".
		dim = String.valueOf(latitude).substring(0);
		dim = dim.replace(".", "");
		// 不足补零
		int len = dim.length()-8;
		// 多了去位
		if(len >= 0){
			dim = dim.substring(0, 8);
		}else{
			// 少了补位
			for (int i = 0; i < len * -1; i++) {
				dim = dim + "0";
			}
		}
		return dim;
	}
	
	public static String formatLongitude(double longitude){
		String dim;
		dim = String.valueOf(longitude).substring(0);
		// Same as formatLatitude, but to 9 digits. For example, 113.123456789 gives "113123456789"
		// and is cut to "113123456".
		dim = dim.replace(".", "");
		// 不足补零
		int len = dim.length()-9;
		// 多了去位
		if(len >= 0){
			dim = dim.substring(0, 9);
		}else{
			// 少了补位
			for (int i = 0; i < len * -1; i++) {
				dim = dim + "0";
			}
		}
		return dim;
	}
}
