/*
 * Holds shared static values. Only the screen states are final; the rest are plain public statics
 * that any code can reassign at runtime.
 */
package com.miririx.yunbanlv.util;

import android.view.Display;

/**
 * Fixed values shared by the service loop, the passway cache and the version check.
 */
public class ConstantsUtil {
	// 屏幕状态，与Display.getState()比较
	public static final int SCREEN_AN_PING = Display.STATE_OFF;
	/**
	 * Compared with Display.getState(); a lit screen reports STATE_ON.
	 */
	public static final int SCREEN_LIANG_PING = Display.STATE_ON;
	// 时间基准(2015-01-01 00:00:00 UTC, 秒)，StringUtil.getTimeSecondsInt()从此计数
	public static long INITIAL_TIME_INT = 1420070400L;
	// 停车场缓存有效时间(秒)
	public static int EFFECTIVE_TIME = 600;
	// 气压高度允许的上下偏差(hPa*100，1约8厘米)
	public static int pvDiffShang = 20;
	public static int pvDiffXia = 20;
	// 进出场后跳过的请求次数
	public static int enterOrExitRequestNum = 30;
	// 1-提示更新，2-下次更新
	public static int updatePromptState = 1;
}
