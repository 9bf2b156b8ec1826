/*
 * Refreshes the current car-park globals from the server's status for
 * GlobalVariableUtil.currentPlateNumber. It uses the same request, second-URL retry and reply
 * layout as EnterOrExitThread2, but when the car is not registered it only logs, and it does not
 * touch CommunicationUtil.
 */
package com.miririx.yunbanlv.car;

import android.util.Log;

import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
* 类名：GetCurrentCarStatusThread
*
* 线程：获取当前车辆的状态（发送请求后服务器返回当前车辆停车场信息）
*/
public class GetCurrentCarStatusThread extends Thread {
	String parkUser = null;

	@Override
	public void run() {
		Log.e("GetCurrentCarStatusThread", "0000000000000000000000000000000000000");
		StringUtil.print("GetCurrentCarStatusThread---------------WWW");
		
		// When the shared flag is already set, this run only clears it and fetches nothing, so a
		// later run will fetch.
		if (GlobalVariableUtil.isGettingCurrentCarState) {
			GlobalVariableUtil.isGettingCurrentCarState = false;
		
		} else {
			GlobalVariableUtil.isGettingCurrentCarState = true;
			String[] resultA;
			
			if (GlobalVariableUtil.currentPlateNumber == null || "".equals(GlobalVariableUtil.currentPlateNumber)) {
				CarUtil.getCarInfoList(GlobalVariableUtil.context);				//如果GlobalVariableUtil.currentPlateNumber 为空，则获取车信息；
				// Reset by hand because the return happens before the try's finally.
				GlobalVariableUtil.isGettingCurrentCarState = false;
				return;
			}
			
			parkUser = null;
			try {
				if (UrlUtil.initCarSJZXUrl()) {
					//获取当前车辆的状态
					String result = HttpUrlUtil.httpGetMyCurrentCarStatus(
									UrlUtil.strGetCurrentCarStatusUrl1, "0",
									GlobalVariableUtil.currentPlateNumber);

					// The retry goes to the second status URL.
					if ((result == null || "exception".equals(result) || "1,89".equals(result))) {
						// 尝试进行下一次的连接
						result = HttpUrlUtil
								.httpGetMyCurrentCarStatus(
										UrlUtil.strGetCurrentCarStatusUrl2,
										"0",
										GlobalVariableUtil.currentPlateNumber);
					}

					StringUtil.print("result获取车辆状态:::::::::::::::::" + result);
					// A null, "exception" or "1,87" reply after both tries leaves every global
					// unchanged.
					if (result == null || "exception".equals(result) ||"1,87".equals(result)) {
						
					} else {

						resultA = result.split(",");
						StringUtil.print("myCarInfoList len  " + resultA.length);

						if ("0".equals(resultA[0])) {// 此车已经在景区中
							StringUtil.print("resultA[1]====="+ resultA[1]);// 车牌号
							StringUtil.print("resultA[2]====="+ resultA[2]);
							StringUtil.print("resultA[3]=====UID"+ resultA[3]);
							StringUtil.print("resultA[4]====="
									+ resultA[4]);// 景区名
							StringUtil.print("resultA[5]====="
									+ resultA[5]);

							StringUtil.print("resultA[6]====="
									+ resultA[6]);

							StringUtil.print("UserUtil.guid" + UserUtil.guid);

							// Needs a reply of at least nine fields. For example,
							// "0,a,b,c,d,e,f,g,h" sets plate a, name d, ID g,
							// strCurrentSwiftNumber b and entry time h. Fewer fields throw at the
							// first missing index, and the exception is caught.
							GlobalVariableUtil.currentPlateNumber = resultA[1];// 车牌号
							GlobalVariableUtil.currentCarparkName = resultA[4];// 景区名
							GlobalVariableUtil.currentCarparkID = resultA[7];
							
							GlobalVariableUtil.strCurrentSwiftNumber = resultA[2];
							GlobalVariableUtil.strEnterCarparkTime = resultA[8];//入景区时间

						} else if ("1".equals(resultA[0])) {
							// 1,78目前这辆车还没在景区登记
							if ("78".equals(resultA[1])) {
								// Other "1,..." codes, and replies starting with anything else,
								// are ignored.
								StringUtil.print("此车辆没有在停车场内");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				GlobalVariableUtil.isGettingCurrentCarState = false;
			}
		}
	}
}
