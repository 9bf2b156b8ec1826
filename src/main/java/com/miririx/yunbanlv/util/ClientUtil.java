/*
 * Keeps static timestamps and derives two readings from them. getAcceleromterState turns the
 * seconds since lastMovementTime into a level from 0 to 4, and discoverNewBS reports whether
 * GlobalVariableUtil.lastTimeNewBS is recent. The instance from getInstance carries no state of
 * its own, because every field is static.
 */
package com.miririx.yunbanlv.util;

/**
 * Movement and new-cell state for the service loop. Times are getTimeSecondsInt() seconds.
 */
public class ClientUtil {
	private static ClientUtil clientUtil = null;
	// 最后一次移动(转向或亮灭屏)的时间
	public static Integer lastMovementTime = 0;
	// 上次调用wakeLock的时间
	public static Integer wakeLockTime = 0;
	public static String lastPasswayID;
	// 每个状态等级的秒数：180秒不动为4(静止)
	private static final int STATE_SECONDS = 45;
	// 发现新基站后多少秒内算"新"
	private static final int NEW_BS_SECONDS = 60;

	private ClientUtil(){
	}

	public static ClientUtil getInstance(){
		if(clientUtil == null){
			clientUtil = new ClientUtil();
		}
		return clientUtil;
	}

	/**
	 * 0 right after movement, one step more every 45 s, 4 (idle) from 180 s on. With no movement
	 * recorded yet, the first call (the service loop's start) counts as movement.
	 */
	public static Integer getAcceleromterState(Integer now){
		try {
			if (lastMovementTime == 0)
				lastMovementTime = now;
			int idle = now - lastMovementTime;
			// A clock earlier than the last movement counts as having just moved, so the result is
			// 0.
			if (idle < 0)
				return 0;
			// An idle time of 100 s gives 100 / 45 = 2, and 200 s gives 4 after the cap.
			return Math.min(idle / STATE_SECONDS, 4);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True within 60 s of a new cell: a cell listener or screen-off flag (cellInfoFlag 10),
	 * or a cell id CellLocationManager had not seen before.
	 */
	public static Boolean discoverNewBS(Integer now){
		try {
			if (GlobalVariableUtil.cellInfoFlag == 10){
				// Resetting the flag to 1 means one signal restarts the 60 s window only once.
				GlobalVariableUtil.cellInfoFlag = 1;
				GlobalVariableUtil.lastTimeNewBS = now;
			}
			return now - GlobalVariableUtil.lastTimeNewBS < NEW_BS_SECONDS;
		} catch (Exception e) {
			return false;
		}
	}
}
