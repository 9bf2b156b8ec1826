/*
 * Keeps the time the car last moved in a static field and judges from its age whether the car is
 * still being driven. The singleton instance holds no state of its own.
 */
package com.miririx.yunbanlv.util;

/**
 * 加速度传感器
 *
 */
public class AccelerometerUtil {
	private static AccelerometerUtil instance = null;
	
	private static Integer lastTime = 0;
	
	private AccelerometerUtil(){
		
	}
	
	public static AccelerometerUtil getInstance(){
		if(instance == null){
			instance = new AccelerometerUtil();
		}
		return instance;
	}
	
	/**
	 * 记录车辆最后一次行驶的时间
	 */
	public static void setLastVehicleDrivingTime(){
		lastTime = StringUtil.getTimeSecondsInt();
	}
	
	/**
	 * 获取当前车的状态：
	 * 车是否在开车中：true为是，false为开车结束
	 * 
	 * @return Boolean
	 */
	public static Boolean getCarState(){
		try{
			Boolean bRet = true;
			if (GlobalVariableUtil.isHaveOrientationSensor) {
				Integer nowTime = StringUtil.getTimeSecondsInt();
				// 179 seconds after the last update still counts as driving, but 180 does not.
				// Without an orientation sensor the result stays true.
				if((nowTime - lastTime) < 180){
					StringUtil.print("车主在开车状态中");
					bRet = true;
				}else{
					bRet = false;
				}
			}
			
			return bRet;
		}catch(Exception e){
			return false;
		}
	}
}
