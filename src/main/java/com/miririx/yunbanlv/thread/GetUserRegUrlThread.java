/*
 * Asks a registration server for the user's regional server addresses, stores them in
 * GlobalVariableUtil and builds the two https base URLs, psUrl1 and psUrl2, that the other threads
 * use. There is no busy flag here, so runs can overlap. Every exception is swallowed without
 * output.
 */
package com.miririx.yunbanlv.thread;

import android.os.Handler;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;

public class GetUserRegUrlThread extends Thread {

	Handler handler = null;
	String flag = null;
	
	public GetUserRegUrlThread(Handler handler, String flag) {
		super();
		this.handler = handler;
		this.flag = flag;
	}

	public void run() {
		
		// Runs before the request, which then reads strGetUserRegUrl1 and strGetUserRegUrl2.
		UrlUtil.getRegUrl();
			
			String result = null;
			String[] resultA = null;
			
			try {
				
				result = HttpUrlUtil.getHttpPostResultForGetUserRegUrl(GlobalVariableUtil.strGetUserRegUrl1, "0", GlobalVariableUtil.regions);
				
				if(result == null || "exception".equals(result)){
					
					result = HttpUrlUtil.getHttpPostResultForGetUserRegUrl(GlobalVariableUtil.strGetUserRegUrl2, "0", GlobalVariableUtil.regions);
				}
				
				if(result == null) {
					StringUtil.print("向服务器发送请求时发生异常，返回null");
					result = "exception";
				}
				
				StringUtil.print("GetUserRegUrlThread1 result:::::::::::::::::   " + result + 'k' + 1);
				
				if("exception".equals(result)){
					
					StringUtil.speak("1,获取用户地址失败");
					
				}else{
					
					// A success reply carries six fields: "0,h1,h2,80,443,7" stores hosts h1 and
					// h2, ports 80 and 443, and area 7. A reply not starting with "0" leaves every
					// global unchanged.
					resultA = result.split(",");
					if("0".equals(resultA[0])){//成功 返回ip1 ,ip2,httpPort,httpsPort,区域编号
						
						GlobalVariableUtil.userRegAreaIP1 = resultA[1];
						GlobalVariableUtil.userRegAreaIP2 = resultA[2];
						GlobalVariableUtil.userRegAreaPortHttp = resultA[3];
						GlobalVariableUtil.userRegAreaPortHttps = resultA[4];
						GlobalVariableUtil.area = resultA[5];

						StringUtil.print("生产环境---------------");
							
						GlobalVariableUtil.psUrl1 = "https://" + GlobalVariableUtil.userRegAreaIP1 + ":" + GlobalVariableUtil.userRegAreaPortHttps + "/ps/servlet/";
						GlobalVariableUtil.psUrl2 = "https://" + GlobalVariableUtil.userRegAreaIP2 + ":" + GlobalVariableUtil.userRegAreaPortHttps + "/ps/servlet/";
						
						// Message 3 is sent only when flag is "0" and GlobalVariableUtil.isReging
						// is false.
						if(!GlobalVariableUtil.isReging && "0".equals(flag)){
							//发送
							handler.sendEmptyMessage(3);
						}
						
					}
					
				}
				
			} catch (Exception e) {
			}

	}
	
}
