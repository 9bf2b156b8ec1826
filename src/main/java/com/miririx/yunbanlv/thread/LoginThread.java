/*
 * Logs the stored user in to the regional server and reports the outcome through
 * GlobalVariableUtil.isLogin and the handler. It copies the user and region fields from t_user
 * into UserUtil and GlobalVariableUtil, builds the login URLs, posts to the first server and then
 * the second, and maps the reply code to state changes. When no usable user is stored or neither
 * server answers, it starts GetMyInfoThread with the same handler and flag. IngUtil.isLogining
 * keeps runs from overlapping.
 */
package com.miririx.yunbanlv.thread;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HandlerUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
 * 登录的线程
 */
public class LoginThread extends Thread {

	String result = null;
	String[] resultA = null;
	
	DatabaseHelper dbHelper = null;
	SQLiteDatabase db = null;
	Cursor cursor = null;
	
	//Handler
	Handler handler = null;
	/**
	 * "0" selects the foreground failure message below; any other value selects the background
	 * one. The flag is also handed on to GetMyInfoThread.
	 */
	String flag = null;
	
	
	public LoginThread(Handler handler, String flag) {
		super();
		this.handler = handler;
		this.flag = flag;
	}


	public void run() {
		
		StringUtil.print("LoginThread--------------------KKK");
		
		if(IngUtil.isLogining){
			return;
		}
		
		IngUtil.isLogining = true;

			
		try {
			
			dbHelper =  DatabaseHelper.getInstance(GlobalVariableUtil.context);
			db = dbHelper.getReadableDatabase();
			
			cursor = db.query(TableUtil.t_user, new String[]{"guid", "alias", "uuid", "imsi", "mobile", "email", "userRegAreaIP1", "userRegAreaIP2", "userRegAreaPortHttp", "userRegAreaPortHttps"}, null, null, null, null, null);
			// Every row overwrites the same globals, so with several rows the last one returned
			// wins. With no rows, the values already held stay in place.
			while(cursor.moveToNext()){
					
				UserUtil.guid = cursor.getString(cursor.getColumnIndex("guid"));
				UserUtil.alias = cursor.getString(cursor.getColumnIndex("alias"));
				UserUtil.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				UserUtil.imsi = cursor.getString(cursor.getColumnIndex("imsi"));
				UserUtil.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
				UserUtil.email = cursor.getString(cursor.getColumnIndex("email"));
				
				GlobalVariableUtil.userRegAreaIP1 = cursor.getString(cursor.getColumnIndex("userRegAreaIP1"));
				GlobalVariableUtil.userRegAreaIP2 = cursor.getString(cursor.getColumnIndex("userRegAreaIP2"));
				GlobalVariableUtil.userRegAreaPortHttp = cursor.getString(cursor.getColumnIndex("userRegAreaPortHttp"));
				GlobalVariableUtil.userRegAreaPortHttps = cursor.getString(cursor.getColumnIndex("userRegAreaPortHttps"));
			}
			
			// Only empty strings stop the login here; a null guid or address passes this test.
			if(!"".equals(UserUtil.guid) && !"".equals(GlobalVariableUtil.userRegAreaIP1) && !"".equals(GlobalVariableUtil.userRegAreaIP2)){
				
				//初始化PS地址
				if(!UrlUtil.initPSUrl()){
					// This return still runs finally, which releases the flag and closes the
					// cursor and database.
					return;
				}
				
				result = HttpUrlUtil.httpLogin(GlobalVariableUtil.strLoginUrl1, UserUtil.guid, UserUtil.alias, UserUtil.mobile, UserUtil.email, UserUtil.uuid, UserUtil.imsi);
				
				// Retries on null, "exception" or "1,89". "1,87" is not retried but is handled
				// just below.
				if(result == null || "exception".equals(result) || "1,89".equals(result)){
					result = HttpUrlUtil.httpLogin(GlobalVariableUtil.strLoginUrl2, UserUtil.guid, UserUtil.alias, UserUtil.mobile, UserUtil.email, UserUtil.uuid, UserUtil.imsi);
				}
				
				StringUtil.print("LoginThread result:::::::::::::::::" + result);
				
				// Covers both servers failing as well as "1,87". Of the plain replies, only "0"
				// and "1" change isLogin and message the handler.
				if(result == null || "exception".equals(result) || "1,87".equals(result)){
					
					if("0".equals(flag)){
						StringUtil.speak("前台线程登陆线路失败");
					}else{
						StringUtil.speak("后台线程登陆线路失败");
					}

					new GetMyInfoThread(handler, flag).start();
				
					
				}else if("0".equals(result)){
					
					GlobalVariableUtil.isLogin = false;
					
					//登陆失败
					HandlerUtil.sendEmptyMessage(handler, 0);

				}else if("1".equals(result)){
					
					GlobalVariableUtil.isLogin = true;
					
					HandlerUtil.sendEmptyMessage(handler, 1);
					
				}else{
					
					// Handles coded replies of the form "1,xx". "1,00" deletes the user and sends
					// message 0. "01", "02", "03", "1001" and "11" set isLogin false without a
					// message. "1000" and unknown codes change nothing.
					resultA = result.split(",");
					
					if("1".equals(resultA[0])){
						
						if("00".equals(resultA[1])){
							StringUtil.speak("无效申请, 设备错误");
							GlobalVariableUtil.isLogin = false;
							
							UserUtil.delUser();
							
							HandlerUtil.sendEmptyMessage(handler, 0);
							
						}else if("01".equals(resultA[1])){
							
							GlobalVariableUtil.isLogin = false;
							
						}else if("02".equals(resultA[1])){
							
							GlobalVariableUtil.isLogin = false;
							
						}else if("03".equals(resultA[1])){
							
							GlobalVariableUtil.isLogin = false;
							
						}else if("1000".equals(resultA[1])){

							
						}else if("1001".equals(resultA[1])){
							
							GlobalVariableUtil.isLogin = false;
							
						}else if("11".equals(resultA[1])){
							
							GlobalVariableUtil.isLogin = false;
							
							StringUtil.print("服务器方法内错误");
						}
						
					}
					
				}
				
			}else{
				
				new GetMyInfoThread(handler, flag).start();
				
			}
			
		} catch (Exception e) {
			
			try {
				// The sleep runs inside catch, before finally. isLogining therefore stays true for
				// those two seconds, and other LoginThread runs return at once.
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			StringUtil.speak("17");
			
		}finally{
			
			IngUtil.isLogining = false;
			
			// The cursor and database are closed here on every path, including the early returns.
			if(cursor != null){
				cursor.close();
			}
			
			if(db != null){
				db.close();
			}
			
			result = null;
			resultA = null;
			dbHelper = null;
			db = null;
			cursor = null;
			
			handler = null;

		}
			
	}
	
	
}
