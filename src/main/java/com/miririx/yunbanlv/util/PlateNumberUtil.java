/*
 * Accepts one CJK ideograph followed by exactly 6 or 7 ASCII letters, digits or underscores, so 7
 * or 8 characters in all; anything else is false.
 */
package com.miririx.yunbanlv.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlateNumberUtil {
	public static boolean isPlateNumber(String strLicensePlateNumber)
	{
		boolean bRet = false;
		
		//粤B12345<----匹配在这里--->
		Pattern p = Pattern.compile("^[\u4E00-\u9FA5]{1}[a-zA-Z_0-9]{6}$");
		Matcher m = p.matcher(strLicensePlateNumber);
		if (m.matches())//判断是否符合此正则模式
		{
			bRet = true;
		}
		else
		{
			//粤B123456D<----匹配在这里--->
			Pattern p1 = Pattern.compile("^[\u4E00-\u9FA5]{1}[a-zA-Z_0-9]{7}$");
			Matcher m1 = p1.matcher(strLicensePlateNumber);
			if (m1.matches())//判断是否符合此正则模式
			{
				bRet = true;
			}
			else
			{
				bRet = false;
			}
		}		

		return bRet;
	}
}
