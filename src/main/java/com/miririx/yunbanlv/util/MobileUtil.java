/*
 * Checks for 11 digits starting with 1 then 3, 5, 7, 8 or 9; null or empty gives false.
 */
package com.miririx.yunbanlv.util;

import android.text.TextUtils;

public class MobileUtil {
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][35789]\\d{9}";// "[1]"代表第1位为数字1，"[35789]"代表第二位可以为3、5、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
