/*
 * Reports whether any running app process has exactly the given name, scanning the whole list and
 * returning false if the lookup throws.
 */
package com.miririx.yunbanlv;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils {
	public static boolean isProcessRunning(Context context, String processName) {
		Boolean isRunning = false;
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
			// A null process list makes this loop throw, and the catch below turns that into
			// false.
			for (ActivityManager.RunningAppProcessInfo info : lists) {
				if (info.processName.equals(processName)) {
					isRunning = true;
				}
			}
		} catch (Exception e) {
			// Any failure while querying processes keeps the result gathered so far
		}
		return isRunning;

	}
}
