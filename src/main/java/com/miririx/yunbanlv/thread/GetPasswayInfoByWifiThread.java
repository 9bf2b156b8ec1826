/*
 * Looks up passway details for a Wi-Fi SSID from the server and stores them in the local "wifi"
 * table. A failed lookup starts a GetMyInfoThread to reload the user info, and only a status "0"
 * reply is stored.
 */
package com.miririx.yunbanlv.thread;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.UrlUtil;

public class GetPasswayInfoByWifiThread extends Thread{
	private String ssid=null;
	DatabaseHelper dbHelper=null;
	SQLiteDatabase db=null;
	ContentValues values=null;
	String result=null;
	String[] resultA=null;
	public GetPasswayInfoByWifiThread(String ssid){
		this.ssid=ssid;
	}
	
	public void run() {
		try {
			// Stops when the passway URL cannot be set up.
			if(!UrlUtil.initPasswaySJZXUrl())
				return;
			
			result=HttpUrlUtil.getHttpPostResultForGetPasswayInfoByWifi(GlobalVariableUtil.strGetPasswayInfoUrl1, "0", ssid);
			// One more request is made on null, "exception" or "1,89".
			if(result==null||"exception".equals(result)||"1,89".equals(result)){
				result=HttpUrlUtil.getHttpPostResultForGetPasswayInfoByWifi(GlobalVariableUtil.strGetPasswayInfoUrl1, "0", ssid);
			}
				
			StringUtil.print("result获取岗亭信息::::::::::::::::::::::"+result);
			// "1,89" is not handled here; it is split and, because its status is not "0", nothing
			// is stored.
			if(result==null||"exception".equals(result)||"1,87".equals(result)){
				StringUtil.print("result exception");
				//重新获取用户信息
				new GetMyInfoThread(null,"1").start();
				return ;
			}
			resultA=result.split(",");
			// Fields 1–11 map in order to ssid, id, idtype, passwaytype, guid, IP1, IP2, port,
			// bluetoothname, bluetoothmac and height.
			if("0".equals(resultA[0])){
				values=new ContentValues();
				values.put("ssid",resultA[1]);
				values.put("id",resultA[2]);
				values.put("idtype",resultA[3]);
				values.put("passwaytype",resultA[4]);
				values.put("guid",resultA[5]);
				values.put("IP1",resultA[6]);
				values.put("IP2",resultA[7]);
				values.put("port",resultA[8]);
				values.put("bluetoothname",resultA[9]);
				values.put("bluetoothmac",resultA[10]);
				values.put("height",resultA[11]);
				dbHelper=DatabaseHelper.getInstance(GlobalVariableUtil.context);
				db=dbHelper.getWritableDatabase();
				db.insert("wifi", null, values);
				db.close();
				StringUtil.print("已经获取到岗亭信息，并存入本地");
			}
		}catch (Exception e) {
			return;
		}finally{
			dbHelper=null;
			db=null;
			values=null;
			result=null;
			resultA=null;
			ssid=null;
		}
	}
	
}
