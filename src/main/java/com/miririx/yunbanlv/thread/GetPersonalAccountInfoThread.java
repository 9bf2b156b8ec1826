/*
 * Fetches the signed-in user's account balance and stores it in GlobalVariableUtil as text and as
 * an int, then sends message 0 to the given handler. IngUtil.isGettingPersonalAccountInfo stops
 * runs from overlapping and is cleared in finally on every path.
 */
package com.miririx.yunbanlv.thread;

import android.os.Handler;

import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
 * 获取账户信息的线程
 *
 */
public class GetPersonalAccountInfoThread extends Thread {

	//Handler
	Handler handler = null;
	
	public GetPersonalAccountInfoThread(Handler handler) {
		super();
		this.handler = handler;
	}

	public void run() {
		
		System.out.println("GetPersonalAccountInfoThread-----------AAAAAAAAAAAAAAAAA--------------");
		
		if(IngUtil.isGettingPersonalAccountInfo){
			return;
		}

		IngUtil.isGettingPersonalAccountInfo = true;

		String result = null;
		
		try {
			
			// Both URLs are rebuilt from psUrl1 and psUrl2 on every run, so they follow whatever
			// server GetUserRegUrlThread stored last.
			GlobalVariableUtil.strGetPersonalAccountInfoUrl1 = GlobalVariableUtil.psUrl1 + "GetPersonalAccountInfoServlet";
			GlobalVariableUtil.strGetPersonalAccountInfoUrl2 = GlobalVariableUtil.psUrl2 + "GetPersonalAccountInfoServlet";
			
			result = HttpUrlUtil.getHttpPostResultForGetPersonalAccountInfoUrl(GlobalVariableUtil.strGetPersonalAccountInfoUrl1, "0", UserUtil.guid, UserUtil.uuid);
			
			// Falls back to the second server on null, "exception" or "1,89". The second reply is
			// used whatever it is.
			if(result == null || "exception".equals(result) || "1,89".equals(result)){
				
				StringUtil.print("GlobalVariableUtil.strGetPersonalAccountInfoUrl2::::" + GlobalVariableUtil.strGetPersonalAccountInfoUrl2);
				result = HttpUrlUtil.getHttpPostResultForGetPersonalAccountInfoUrl(GlobalVariableUtil.strGetPersonalAccountInfoUrl2, "0", UserUtil.guid, UserUtil.uuid);
				
			}
			
			// Only a "0,<fen>" reply carries the balance: "0,1250" gives "1250" and balanceInt
			// 1250. A refusal such as "1,00" leaves the balance as it was and sends no message;
			// a null or non-numeric reply throws, is caught, and no message is sent.
			if(!result.startsWith("0,")){
				return;
			}
			String balance = result.substring(2);
			
			StringUtil.print("余额为：：：：：：：：：：" + balance);
			
			// balanceStr is set before parsing, so a reply like "0,abc" leaves balanceStr holding
			// "abc" while balanceInt keeps its old value.
			GlobalVariableUtil.balanceStr = balance;
			GlobalVariableUtil.balanceInt = Integer.parseInt(balance);
			
			StringUtil.print("GlobalVariableUtil.strUserAmount================" + GlobalVariableUtil.balanceInt);
			
			// Both globals are already set at this point, so with a null handler the balance is
			// still updated and only the message is lost to the caught exception.
			handler.sendEmptyMessage(0);
			

		} catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			IngUtil.isGettingPersonalAccountInfo = false;
		}
		
	}
}
