/*
 * Fetches the user's profile from the server using the device UUID, trying a primary URL and then
 * a secondary one. A status "0" reply is split into fields that fill static user and region-server
 * values, re-init the PS URL, and add a row to the t_user table. Each run reports whether the
 * server answered through CommunicationUtil and sets the result strings in GlobalVariableUtil. The
 * reply "1,88" is forwarded to the caller's Handler as message 3. A static IngUtil flag marks a
 * run in progress and is reset in finally.
 */
package com.miririx.yunbanlv.thread;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.miririx.yunbanlv.util.CommunicationUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.DeviceUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.HttpUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TableUtil;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
 * 用uuid获取用户个人信息 guid、uuid、号码<br>
 *     并写入本地数据库t_user<br>
 */
public class GetMyInfoThread  extends Thread{ 
	private  String uuid=null;
	private  String imsi=null;
	TelephonyManager mTelephonyMgr=null;
	String result=null;
	String[] resultA=null;
	
	DatabaseHelper dbHelper=null;
	SQLiteDatabase db=null;
	ContentValues values=null;
	
	/**
	 * The handler is used only for the "1,88" reply.
	 */
	Handler handler=null;
	String flag=null;
	public GetMyInfoThread(Handler handler,String flag){
		this.handler=handler;
		this.flag=flag;
	}
	public void run(){
		StringUtil.print("GetMyInfoThread---------------------------");
		try {
			if(IngUtil.isGetMyInfoIng){
				return ; 
			}
			IngUtil.isGetMyInfoIng=true;
			uuid=DeviceUtil.getUUID(GlobalVariableUtil.context);
			imsi=DeviceUtil.getIMSI(GlobalVariableUtil.context);
			// Sets an imei status code: null UUID gives "10" and ends the run; empty gives "11";
			// fifteen zeros gives "12"; any other value gives "13".
			if(uuid==null){
				StringUtil.print("uuid==null");
				GlobalVariableUtil.imei="10"; 
				return ;
			}else if("".equals(uuid)){
				GlobalVariableUtil.imei="11";
			}else if("000000000000000".equals(uuid)){
				GlobalVariableUtil.imei="12";
			}else{
				GlobalVariableUtil.imei="13";
			}
			
			// A missing IMSI is replaced with a fixed 15-character value.
			if(imsi==null||"".equals(imsi)){
				imsi="0123456789aaaaa";
			}
			if("0".equals("1")){
			 uuid="uuids4mccdcf4mh4v4e359027"; 
			imsi="imsis34fvdd2sc5v4cf235027";  
			}
			
			// Called before strGetUserInfoByUUID1 and strGetUserInfoByUUID2 are read.
			HttpUtil.getUserSJZXURL();
			result=HttpUrlUtil.httpGetMyInfoByUUID(GlobalVariableUtil.strGetUserInfoByUUID1,"0",uuid);
			// The second URL is tried only when the first gives null or "exception"; a null from
			// the second becomes "exception", so only the string case reaches the checks below.
			if(result==null||"exception".equals(result)){
					result=HttpUrlUtil.httpGetMyInfoByUUID(GlobalVariableUtil.strGetUserInfoByUUID2,"0",uuid);
					if(result==null){
						result="exception";
					}
			}
			GlobalVariableUtil.GetMyInfoResult=result;
			// Communication state "1" marks a failed request; "0" is set for any reply, whatever
			// its status.
			if("exception".equals(result)){
				GlobalVariableUtil.GetMyInfoResultOK="NULL";
				GlobalVariableUtil.GetMyInfoResultFail="获取用户信息失败0";
				StringUtil.speak("获取用户信息失败");
				
				CommunicationUtil.getInstance();
				CommunicationUtil.setCommunicationState("1");
			}else{
				CommunicationUtil.getInstance();
				CommunicationUtil.setCommunicationState("0");
				resultA=result.split(",");	
				// Status "0" fields 1–10 are guid, alias, uuid, imsi, mobile, email, two region
				// IPs, HTTP port and HTTPS port, in that order.
				if("0".equals(resultA[0])){
					GlobalVariableUtil.GetMyInfoResultOK="获取用户信息成功0";
					GlobalVariableUtil.GetMyInfoResultFail="NULL";
					UserUtil.guid=resultA[1];
					UserUtil.alias=resultA[2];
					UserUtil.uuid=resultA[3];
					UserUtil.imsi=resultA[4];
					UserUtil.mobile=resultA[5];
					UserUtil.email=resultA[6];
					
					GlobalVariableUtil.userRegAreaIP1=resultA[7];
					GlobalVariableUtil.userRegAreaIP2=resultA[8];
					GlobalVariableUtil.userRegAreaPortHttp=resultA[9];
					GlobalVariableUtil.userRegAreaPortHttps=resultA[10];
					
					// Runs after the region IPs and ports are set.
					UrlUtil.initPSUrl();
					dbHelper=DatabaseHelper.getInstance(GlobalVariableUtil.context);
					db=dbHelper.getWritableDatabase();
					values=new ContentValues();
					values.put("guid", resultA[1]);
					values.put("alias", resultA[2]);
					values.put("uuid",resultA[3]);
					values.put("imsi",resultA[4]);
					values.put("mobile", resultA[5]);
					values.put("email",resultA[6]);
					values.put("userRegAreaIP1",resultA[7]);
					values.put("userRegAreaIP2",resultA[8]);
					values.put("userRegAreaPortHttp",resultA[9]);
					values.put("userRegAreaPortHttps",resultA[10]);
					// Inserts a new row on each successful run.
					db.insert(TableUtil.t_user, null, values);
					db.close();
					IngUtil.isGetMyInfoIng=true;
				}else if("1".equals(resultA[0])){
					if("88".equals(resultA[1])){
						handler.sendEmptyMessage(3);
					}
				}else{
					StringUtil.speak("2,获取用户信息成功");
				}
			}
		}catch(Exception e){	
            // Only the failure text is set here; GetMyInfoResultOK keeps its previous value.
            GlobalVariableUtil.GetMyInfoResultFail="获取用户信息失败1";
			e.printStackTrace();
			return;
		}finally{
			IngUtil.isGetMyInfoIng=false;
			uuid=null;
			imsi=null;
			mTelephonyMgr=null;
			result=null;
			resultA=null;
			
			dbHelper=null;
			db=null;
			values=null;
		}
	}
}
