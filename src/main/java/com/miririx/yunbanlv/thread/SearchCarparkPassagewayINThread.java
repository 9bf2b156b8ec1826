/*
 * Guards one call to UrlUtil.initPasswaySJZXUrl with GlobalVariableUtil.isSearchingCarParkEnter.
 * The call's result and any exception are ignored, and the flag is cleared afterwards.
 */
package com.miririx.yunbanlv.thread;

import android.os.Handler;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.UrlUtil;

/**
 * 检索车辆进场通道线程
 */
public class SearchCarparkPassagewayINThread extends Thread {

	String text = null;
	
	String[] resultA = null;
	String result = null;

	
	//Handler
	Handler handler = null;
	
	public SearchCarparkPassagewayINThread(Handler handler) {
		super();
		this.handler = handler;

	}

	public void run() {
		
		// A run that starts while another is busy returns without touching the flag.
		if(GlobalVariableUtil.isSearchingCarParkEnter){
			return;
		}
		
		GlobalVariableUtil.isSearchingCarParkEnter = true;
		
		try {
			
			UrlUtil.initPasswaySJZXUrl();
			
		} catch (Exception e) {
			
		}finally{
			GlobalVariableUtil.isSearchingCarParkEnter = false;
		}

	}
}
