/*
 * Sends one carpark entry/exit request for the user's cars to a servlet whose host and port come
 * from the constructor, and reacts to the comma-separated reply. A static busy flag in IngUtil
 * lets only one run proceed at a time, and the run stops early until the car list and the PS URL
 * are ready. When the first reply field is "0", the run builds a spoken message for entry or exit,
 * and on exit it also stores a row in t_exit_records. Other status codes end the run, and a failed
 * request feeds a shared failure counter that limits how often the failure is spoken.
 */
package com.miririx.yunbanlv.thread;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.ConstantsUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TTSUtils;
import com.miririx.yunbanlv.util.UrlUtil;
import com.miririx.yunbanlv.util.UserUtil;

/**
 * The fields hold the state of one run; the finally block nulls them, including the values passed
 * to the constructor, so each instance carries data for a single request.
 */
public class AccessCarparkTestThread extends Thread{
	String text=null;
	String result=null;
	String[] resultA=null;
	String fee=null;
	String advertising=null;
	Integer monthcardDaysRemainingInt=null;
	
	
	String domain=null;
	/**
	 * These "NULL" strings are sent to the server as the balance and isBalanceNegative arguments.
	 */
	String balance="NULL";
	String isBalanceNegative="NULL";
	String discountId="NULL";
	String discountInfo="NULL";

	String carparkId=null;
	String httpPorts=null;
	String carparkGuid=null;
	String carparkName=null;
	String passwayId=null;
	String passwayName=null;
	String url=null;
	
	DatabaseHelper dbHelper=null;
	SQLiteDatabase db=null;
	ContentValues values=null;
	String enterTime=null;
	String exitTime=null;
	String plateNumber=null;
	
	public AccessCarparkTestThread(String domain,String httpPorts,String carparkId,String carparkGuid,String carparkName,String passwayId,String passwayName){
		this.domain=domain;
		this.httpPorts=httpPorts;
		this.carparkId=carparkId;
		this.carparkGuid=carparkGuid;
		this.carparkName=carparkName;
		this.passwayId=passwayId;
		this.passwayName=passwayName;
	}
	
	@Override
	public void run() {
		// Records whether this run set the busy flag, so the finally block knows whether to clear
		// it.
		boolean isSetter=false;
		try {
			// Skips the run while another access request is flagged as in progress. The check and
			// the set are one step under the IngUtil lock; the finally block clears the flag only
			// in the thread that set it.
			synchronized(IngUtil.class){
				if(IngUtil.isAccessCarparkIng){
					return;
				}
				IngUtil.isAccessCarparkIng=isSetter=true;
			}
			
			// Without a car list, the load is started at most once (guarded by isHavenGetCarInfo),
			// and this run ends either way; a later run makes the request.
			if(GlobalVariableUtil.carInfoListForParking==null){
				if(!CarUtil.isHavenGetCarInfo){
					CarUtil.getCarInfoList(GlobalVariableUtil.context);
				}
				return;
			}
			
			// The swift number, a 14-character time string plus the guid, is kept between runs and
			// cleared only when the reply status is "0" or "1", so a retry after a failure or a
			// status "2"/"3" reply reuses it.
			if(GlobalVariableUtil.parkSwiftNumber1==null){
				GlobalVariableUtil.parkSwiftNumber1=StringUtil.getTimeStr14()+UserUtil.guid;
			}
			
			if(!UrlUtil.initPSUrl())
				return;
			url="https://d"+domain+".frpmaster.top:"+httpPorts+"/upgrade/servlet/AccessCarparkServlet";
			GlobalVariableUtil.url=url;
			result=HttpUrlUtil.httpAccessCarparkByDomain(url,GlobalVariableUtil.parkSwiftNumber1,UserUtil.guid,UserUtil.uuid,UserUtil.alias,UserUtil.mobile,balance,isBalanceNegative,GlobalVariableUtil.userRegAreaIP1,GlobalVariableUtil.userRegAreaIP2,GlobalVariableUtil.userRegAreaPortHttp,GlobalVariableUtil.userRegAreaPortHttps,GlobalVariableUtil.carInfoListForParking,carparkId,carparkGuid,carparkName,"0");
			StringUtil.print("直接访问 result::::"+result);
			GlobalVariableUtil.result=result;
			// Null and the codes "1,87" and "1,89" are all turned into the "exception" sentinel so
			// they take the failure branch below.
			if(result==null){
				StringUtil.print("向服务器发送请求时发生异常，返回null");
				result="exception";
			}else if("1,87".equals(result)){
				StringUtil.print("主服务器正常，备份服务器不提供服务");
				result="exception";
			}else if("1,89".equals(result)){
				StringUtil.print("主服务器不提供服务，请访问备份服务器");
				result="exception";
			}
			StringUtil.print("AccessCarparkThread result::::::::::::::::"+result);
			if(!"exception".equals(result)){
				// Field 0 is the status and field 1 the subcode; later indexes assume a long
				// enough reply, and a shorter one throws an exception that is caught below.
				resultA=result.split(",");
				
				if("0".equals(resultA[0])){
					String parkSwiftNumber=GlobalVariableUtil.parkSwiftNumber1;
					GlobalVariableUtil.parkSwiftNumber1=null;
					// Subcode "0" is a successful entry and "1" a successful exit; the two use
					// different field positions.
					if("0".equals(resultA[1])){
						StringUtil.print("进停车场成功------------");
						plateNumber=resultA[3];
						enterTime=resultA[4];
						//拿到车牌号
						plateNumber=StringUtil.provinceCode2Name(plateNumber);
						advertising=resultA[6];
						// A non-numeric days field throws NumberFormatException here, which ends
						// the run in the catch block without any speech.
						monthcardDaysRemainingInt=Integer.valueOf(resultA[8]);
						carparkName=resultA[9];
						
						// Advertising "NULL" means no advert prefix; a month card with 7 or fewer
						// days left adds a renewal reminder, e.g. 5 days gives the reminder and 8
						// days a plain welcome.
						if("NULL".equals(advertising)){
							if(monthcardDaysRemainingInt<=7){
								text="欢迎进入"+carparkName+",月卡还剩余"+monthcardDaysRemainingInt+"天，请续费";
							}else{
								text="欢迎进入"+carparkName;
							}
						}else{  
							if(monthcardDaysRemainingInt<=7){
								text=advertising+"欢迎您进入"+carparkName+","+"月卡还剩余"+monthcardDaysRemainingInt+"天，请续费";
							}else{
								text=advertising+"欢迎您进入"+carparkName;
							}
						}
					}else if("1".equals(resultA[1])){
						StringUtil.print("出停车场成功------------------");
						StringUtil.speak("中国500");
						plateNumber=resultA[3];
						plateNumber=StringUtil.provinceCode2Name(plateNumber);
						fee=resultA[5];
						exitTime=resultA[6];
						advertising=resultA[8];
						// In an exit reply, plate, fee, exit time, advert and carpark name are at
						// fields 3, 5, 6, 8 and 15.
						carparkName=resultA[15];

						if(advertising.equals("NULL")){
							text="您已向"+carparkName+"成功缴费"+fee+"元，再见";
						}else{
							text="您已向"+carparkName+"成功缴费"+fee+"元，"+advertising;
						}
						values=new ContentValues();
						values.put("parkSwiftNumber",parkSwiftNumber);
						values.put("exitCarparkTime",exitTime);
						values.put("carparkName",carparkName);
						values.put("plateNumber", plateNumber);
						values.put("fee",fee);
						// The flag is "1" only when the fee string is exactly "0"; "0.00" gives
						// "0".
						if("0".equals(fee)){
							values.put("flag", "1");
						}else{
							values.put("flag", "0");
						}
						dbHelper=DatabaseHelper.getInstance(GlobalVariableUtil.context);
						db=dbHelper.getWritableDatabase();
						db.insert("t_exit_records", null, values);
						db.close();
					}
					// Resets the shared request counter to its constant after a successful reply,
					// as status "3" does below.
					GlobalVariableUtil.enterOrExitRequestNum=ConstantsUtil.enterOrExitRequestNum;
					TTSUtils.getInstance().speak(text);
					return;
				}
				// Status "1" clears the swift number, so the next request starts with a new one;
				// every subcode then ends the run.
				if("1".equals(resultA[0])){
					GlobalVariableUtil.parkSwiftNumber1=null;
					if("11".equals(resultA[1])){
						if("0".equals("1")){
							StringUtil.print("员工测试环境");
						}
						return;
					}
					if("66".equals(resultA[1])){
						if("0".equals("1")){
							StringUtil.print("员工测试环境");
						}
						return;
					}
					if("79".equals(resultA[1])){
						if("0".equals("1")){
							StringUtil.print("员工测试环境");
						}
						return;
					}
					if("80".equals(resultA[1])){
						if("0".equals("1")){
							StringUtil.print("员工测试环境");
						}
						return;
					}
					if("81".equals(resultA[1])){
						if("0".equals("1")){
							StringUtil.print("员工测试环境");
						}
						return;
					}
					if("94".equals(resultA[1])){
						StringUtil.print("强势出场");
						return;
					}
					if("95".equals(resultA[1])){
						StringUtil.print("车辆不在白名单内");
						return;
					}
					if("96".equals(resultA[1])){
						StringUtil.print("您的月卡已过期，请月卡续费或用其他方式进出停车场");
						return;
					}
					if("102".equals(resultA[1])||"101".equals(resultA[1])||"50".equals(resultA[1])||"51".equals(resultA[1])||"52".equals(resultA[1])){
						return;
					}
					if("53".equals(resultA[1])){
						StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
						StringUtil.speak("没有找到停车费用,车辆不在这个停车场内");
						return;
					}
					if("68".endsWith(resultA[1])){
						return;
					}
					if("82".endsWith(resultA[1])){
						text="已成功缴费，无需再缴费";
						return;
					}
					if("83".endsWith(resultA[1])){
						text="已用其他方式成功缴费，无需再缴费";
						return;
					}
					if("86".endsWith(resultA[1])){
						text="车牌号为空";
						return;
					}
					if("78".endsWith(resultA[1])){
						text="此车辆没有在停车场内";
						return;
					}
					if("74".endsWith(resultA[1])){
						text="用户余额不足";
						return;
					}
					if("67".endsWith(resultA[1])){
						text="没有获取到停车场费用";
						return;
					}
					return;
				}
				if("2".equals(resultA[0])){
					//没有登录
					if("51".equals(resultA[1])){
						text="停车场客户端没有登录";
					}
					return;
				}
				if("3".equals(resultA[0])){
					GlobalVariableUtil.enterOrExitRequestNum=ConstantsUtil.enterOrExitRequestNum;
				}
				
			}else{
				StringUtil.print("exception");
				// Speech is made when the counter is a multiple of 3 (0, 3, 6, …); at 100 nothing
				// is spoken, the counter goes to 101 and is reset to 0, so the next failure is
				// spoken.
				if(GlobalVariableUtil.AccessCarparkNumber%3==0){
					StringUtil.speak("访问客户端失败");
				}
				GlobalVariableUtil.AccessCarparkNumber=GlobalVariableUtil.AccessCarparkNumber+1;
				if(GlobalVariableUtil.AccessCarparkNumber>100)
					GlobalVariableUtil.AccessCarparkNumber=0;
				GlobalVariableUtil.isExitingCarPark=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}finally{
			if(isSetter) synchronized(IngUtil.class){ IngUtil.isAccessCarparkIng=false; }
			// The fields are nulled even after an early return or an exception.
			text=null;
			result=null;
			resultA=null;
			fee=null;
			advertising=null;
			monthcardDaysRemainingInt=null;
			
			
			domain=null;
			balance=null;
			isBalanceNegative=null;
			discountId=null;
			discountInfo=null;

			carparkId=null;
			carparkGuid=null;
			carparkName=null;
			passwayId=null;
			passwayName=null;
			url=null;
			
			dbHelper=null;
			db=null;
			enterTime=null;
			exitTime=null;
			plateNumber=null;
		}
	}
}
