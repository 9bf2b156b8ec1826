/*
 * Runs one exit-passage search cycle. It marks the search busy in GlobalVariableUtil, sends
 * message 6, initialises the passway server URL, and then starts GetMyInfoThread and a LoginThread
 * and sends message 7. The busy flag is cleared in finally on every path.
 */
package com.miririx.yunbanlv.thread;

import android.os.Handler;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.UrlUtil;

/**
 * 检索车辆离场通道线程
 */
public class SearchCarparkPassagewayExitThread extends Thread {

	//Handler
	Handler handler = null;
	
	String[] currentPasswayIDsA = null;
	String currentPasswayID = null;
	Boolean flag = true;
	
	String text = null;
	
	String[] resultA = null;
	String result = null;
	
	public SearchCarparkPassagewayExitThread(Handler handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		System.out.println("EnterOrExitCarparkActivity SearchCarparkPassagewayExitThread---------------------------");
		
		// A run that finds the search already busy clears the flag and returns, so the next run
		// can start a new search.
		if(GlobalVariableUtil.isSearchingCarParkExit){
			GlobalVariableUtil.isSearchingCarParkExit = false;
			return;
		}
		
		GlobalVariableUtil.isSearchingCarParkExit = true;
		// Message 6 is sent before any network step. If URL init fails, the run returns without
		// ever sending message 7.
		handler.sendEmptyMessage(6);
	
		try {
			
			//初始化 实检中心URL
			if(!UrlUtil.initPasswaySJZXUrl())
			{
				return;
			}
			
			// result is still null here on every run because nothing assigns it earlier, so this
			// branch runs whenever URL init succeeds.
			if(result == null || "exception".equals(result) || "1,87".equals(result)){
				
				GlobalVariableUtil.isSearchingCarParkExit = false;
				
				new GetMyInfoThread(null, "1").start();
				
				handler.sendEmptyMessage(7);
				
				text = "网络异常，请重试";
				
				// The LoginThread gets this handler with flag "1", so its messages 0 and 1 reach
				// the same handler that got messages 6 and 7.
				new LoginThread(handler, "1").start();
				
			}else{
				
				handler.sendEmptyMessage(7);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			GlobalVariableUtil.isSearchingCarParkExit = false;
			
			currentPasswayIDsA = null;
			currentPasswayID = null;
			flag = null;
			resultA = null;
			result = null;
		}

	}
}
