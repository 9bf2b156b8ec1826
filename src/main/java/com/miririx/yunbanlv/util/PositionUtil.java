package com.miririx.yunbanlv.util;

public class PositionUtil {

	public static String formatLatitude(double latitude){
		String dim;
		// Keeps the digits with the point removed, the whole degrees as two digits, cut or
		// zero-padded to 8, and a minus sign in front for the south. For example, 22.5 gives
		// "225" and then "22500000"; -9.5 gives "-09500000".
		dim = String.valueOf(Math.abs(latitude)).substring(0);
		// 整数部分不足两位时前面补零
		while (dim.indexOf(".") > 0 && dim.indexOf(".") < 2) {
			dim = "0" + dim;
		}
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
		return (latitude < 0 ? "-" : "") + dim;
	}
	
	public static String formatLongitude(double longitude){
		String dim;
		dim = String.valueOf(Math.abs(longitude)).substring(0);
		// Same as formatLatitude, but with three digits of whole degrees and to 9 digits. For
		// example, 113.123456789 gives "113123456789" and is cut to "113123456"; 99.5 gives
		// "099500000".
		while (dim.indexOf(".") > 0 && dim.indexOf(".") < 3) {
			dim = "0" + dim;
		}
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
		return (longitude < 0 ? "-" : "") + dim;
	}
}
