/*
 * Runs one car-park entry request on its own thread for the plate in
 * GlobalVariableUtil.currentPlateNumber, posting the constructor's passway and car park details to
 * a first server URL and falling back to a second. The shared flag
 * GlobalVariableUtil.isEnteringCarPark is set while a request is in progress and is cleared on
 * every exit path. The comma-separated reply is split on commas. Status "0" builds a welcome and
 * speaks it, status "1" maps a code to a message (some are handed to SpeechUtil), and status "2"
 * with code 51 stops the passway from being recorded. The finally block clears all instance
 * fields, so each instance serves a single run.
 */
package com.miririx.yunbanlv.carpark;

import com.miririx.yunbanlv.util.ClientUtil;
import com.miririx.yunbanlv.util.CommunicationUtil;
import com.miririx.yunbanlv.util.ConstantsUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.SpeechUtil;
import com.miririx.yunbanlv.util.StringUtil;
import com.miririx.yunbanlv.util.TTSUtils;
import com.miririx.yunbanlv.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EnterCarParkThread2 extends Thread{

	private String text;
	private String passwayID = null;
	private String carparkID = null;
	private String idType = null;
	private String carparkName = null;
	private String carparkUid = null;
	private String carparkAreaIP1 = null;
	private String carparkAreaIP2 = null;
	private String carparkAreaPortHttp = null;
	private String carparkAreaPortHttps = null;
	private String confirm = null;
	SimpleDateFormat sd = null;
	SimpleDateFormat sdf = null;
	String date1 = null;
	String advertising = null;
	String monthcardDaysRemaining = null;
	Integer monthcardDaysRemainingInt = null;
	String datetime = null;
	/**
	 * Decides whether ClientUtil.lastPasswayID is updated. It starts true and is set false only
	 * for status "2" with code 51.
	 */
	Boolean isEx = true;
	
	public EnterCarParkThread2(String passwayID, String carparkID, String idType, String carparkUid, String carparkAreaIP1
			, String carparkAreaIP2, String carparkAreaPortHttp, String carparkAreaPortHttps, String confirm){
		this.passwayID = passwayID;
		this.carparkID = carparkID;
		this.idType = idType;
		this.carparkUid = carparkUid;
		this.carparkAreaIP1 = carparkAreaIP1;
		this.carparkAreaIP2 = carparkAreaIP2;
		this.carparkAreaPortHttp = carparkAreaPortHttp;
		this.carparkAreaPortHttps = carparkAreaPortHttps;
		this.confirm = confirm;
	}
	
	public void run(){
		// A run that finds the flag already set prints a notice, clears the flag and returns
		// without sending anything.
		if(GlobalVariableUtil.isEnteringCarPark){
			StringUtil.print("正在向服务器发送进入停车场请求");
			GlobalVariableUtil.isEnteringCarPark = false;
			return;
		}else{
			GlobalVariableUtil.isEnteringCarPark = true;
		}
		
		try {
			// With no plate there is nothing to send. The finally block clears the flag again on
			// this return.
			if(GlobalVariableUtil.currentPlateNumber == null){//车牌号为空
				GlobalVariableUtil.isEnteringCarPark = false;
				return;
			}

			// 获取cpServer的请求地址
			GlobalVariableUtil.strEnterCarParkUrl21 = GlobalVariableUtil.psUrl1 + "EnterCarparkServlet2";
			// Both URLs are rebuilt on every run from psUrl1 and psUrl2 and stored globally.
			GlobalVariableUtil.strEnterCarParkUrl22 = GlobalVariableUtil.psUrl2 + "EnterCarparkServlet2";
			// 第一个cpServer请求失败时再向第二个cpServer发送
			String result = HttpUrlUtil.getHttpPostResultForEnterCarParkUrl(GlobalVariableUtil.strEnterCarParkUrl21, "4", UserUtil.guid, UserUtil.uuid,
					GlobalVariableUtil.currentPlateNumber, passwayID, carparkID, idType, carparkUid, carparkAreaIP1, carparkAreaIP2,
					carparkAreaPortHttp, carparkAreaPortHttps, confirm);

			// The second server is tried only when the first gives null, "exception" or exactly
			// "1,89". Any other reply from the first server is kept, including other error codes.
			if (result == null || "exception".equals(result) || "1,89".equals(result)) {
				result = HttpUrlUtil.getHttpPostResultForEnterCarParkUrl(GlobalVariableUtil.strEnterCarParkUrl22, "4", UserUtil.guid, UserUtil.uuid,
						GlobalVariableUtil.currentPlateNumber, passwayID, carparkID, idType, carparkUid, carparkAreaIP1, carparkAreaIP2, 
						carparkAreaPortHttp, carparkAreaPortHttps, confirm);
				
			}

			// After the fallback, null, "exception" or "1,87" set communication state "1" and
			// return. The text is assigned but is not spoken on this path.
			if ((result == null) || ("exception".equals(result)) || ("1,87".equals(result))) {
				GlobalVariableUtil.isEnteringCarPark = false;
				text = "网络异常，请重试";

				CommunicationUtil.getInstance().setCommunicationState("1");

				return;
			} else {
				// Every other reply sets state "0" before it is parsed, even when its status is an
				// error.
				CommunicationUtil.getInstance().setCommunicationState("0");
				
				// 按逗号分割返回结果
				String[] resultA = result.split(",");
				// 如果resultA[0]为0，则证明进入停车场成功
				if ("0".equals(resultA[0])) {

					sd = new SimpleDateFormat("yyyyMMddHHmmss");// 定义一个时间格式类。
					Date d = new Date();
					sd.format(d);
					// A success reply needs at least six comma-separated fields: status, swift
					// number, entry time in milliseconds, advertising or "NULL", month card days
					// left and car park name. A shorter reply throws and is caught below.
					// 入场时间为毫秒数
					long enterTimeMillis = Long.parseLong(resultA[2]);
					// date1 is the entry time formatted as yyyyMMddHHmmss in the default time zone
					// and is then copied into datetime.
					sdf = new SimpleDateFormat("yyyyMMddHHmmss");// 定义一个时间格式类。
					date1 = sdf.format(new Date(enterTimeMillis));

					GlobalVariableUtil.strEnterCarparkTime = resultA[2];
					GlobalVariableUtil.strCurrentSwiftNumber = resultA[1];
					advertising = resultA[3];
					monthcardDaysRemaining = resultA[4];
					// Integer.valueOf throws NumberFormatException on a non-numeric fifth field.
					// The catch below handles it, so nothing is spoken.
					monthcardDaysRemainingInt = Integer.valueOf(monthcardDaysRemaining);
					datetime = date1;
					carparkName = resultA[5];

					// Example: for the reply "0,S1,T,NULL,5,Park", there is no advertising and 5
					// <= 7, so the text welcomes the driver to Park and asks for renewal with 5
					// days left. With 30 it is only the welcome, and any advertising other than
					// "NULL" is prepended.
					if ("NULL".equals(advertising)) {
						if(monthcardDaysRemainingInt <= 7){
							text = "欢迎进入" + carparkName + ",月卡还剩余" + monthcardDaysRemainingInt + "天，请续费";
						}else{
							text = "欢迎进入" + carparkName;
						}
					} else {
						if(monthcardDaysRemainingInt <= 7){
							text = advertising + "欢迎您进入" + carparkName + "," + "月卡还剩余" + monthcardDaysRemainingInt + "天，请续费";
						}else{
							text = advertising + "欢迎您进入" + carparkName;
						}
					}
					
					//设置进出停车场请求次数
					GlobalVariableUtil.enterOrExitRequestNum = ConstantsUtil.enterOrExitRequestNum;
					
					TTSUtils.getInstance().speak(text); // 播放欢迎语

				} else if ("1".equals(resultA[0])) {

					// Codes are compared in order. A code not listed leaves text unchanged and
					// nothing is spoken.
					if ("11".equals(resultA[1])) {
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
							text = "代码11";
						}
					} else if ("66".equals(resultA[1])) {
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
							text = "代码66";
						}
					} else if ("79".equals(resultA[1])) {
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
							text = "代码79";
						}
					} else if ("80".equals(resultA[1])) {
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
							text = "代码80";
						}
					} else if ("81".equals(resultA[1])) {
						if ("0".equals("1")) {
							StringUtil.print("员工测试环境");
							text = "代码81";
						}
					}
					// 编号-94:强势入场
					else if ("94".equals(resultA[1])) {
						StringUtil.print("强势入场");

					}
					// 编号-101
					// Client没有此车辆要进停车场
					else if ("101".equals(resultA[1])) {
						StringUtil.print("Client 没有此车辆要进停车场");
					}
					// 未注册
					else if ("50".equals(resultA[1])) {
						text = "您还没有注册车辆信息，请注册";
						// These branches pass the message on by constructing SpeechUtil with the
						// text. Code 51 only sets text.
						new SpeechUtil(text);
					}
					// 停车场客户端没有登录
					else if ("51".equals(resultA[1])) {
						text = "停车场客户端没有登录";
					}
					// 停车场socket不为空，但通信异常
					else if ("52".equals(resultA[1])) {
						StringUtil.print("停车场socket不为空，但通信异常");
					}
					// 没有找到停车费用
					else if ("53".equals(resultA[1])) {
						StringUtil.print("没有找到停车费用,车辆不在这个停车场内");
					}
					// 车辆已在停车场内
					else if ("54".equals(resultA[1])) {
						StringUtil.print("车辆已在停车场内");
						text = "车辆已在停车场内";
						new SpeechUtil(text);
					} else if ("82".equals(resultA[1])) {
						text = "已成功缴费，无需再缴费";
						new SpeechUtil(text);
					} else if ("83".equals(resultA[1])) {
						text = "已用其他方式成功缴费，无需再缴费";
						new SpeechUtil(text);
					} else if ("86".equals(resultA[1])) {
						text = "车牌号为空";
						new SpeechUtil(text);
					} else if ("78".equals(resultA[1])) {
						text = "此车辆没有在停车场内";
						new SpeechUtil(text);
					} else if ("74".equals(resultA[1])) {
						text = "用户余额不足";
						new SpeechUtil(text);
					} else if ("67".equals(resultA[1])) {
						text = "没有获取到停车场费用";
						new SpeechUtil(text);
					} else if ("95".equals(resultA[1])) {
						text = "车辆不在白名单内,需要管理处授权才能进入该停车场";
						new SpeechUtil(text);
					}
					// 月卡已过期
					else if ("96".equals(resultA[1])) {
						text = "您的月卡已过期，请月卡续费或用其他方式进出停车场";
						new SpeechUtil(text);
					}
					// 车位已满
					else if ("88".equals(resultA[1])) {
						text = "车位已满";
						new SpeechUtil(text);
					}
					// 余额不足,请充值
					else if ("1005".equals(resultA[1])) {
						text = "余额不足,请充值";
						new SpeechUtil(text);
					}
				} else if ("2".equals(resultA[0])) {
					// 停车场客户端没有登录
					if ("51".equals(resultA[1])) {
						text = "停车场客户端没有登录";
						isEx = false;
					}
				}

				// After any reply parsed without an exception, passwayID is recorded, including
				// status "1" error replies. The one exception is status "2" with code 51. Early
				// returns and thrown exceptions skip this step.
				if (isEx) {
					ClientUtil.getInstance();
					ClientUtil.lastPasswayID = passwayID;
				}
			}
		}catch (Exception e) {
			// A short reply or a non-numeric field ends up here. Only the stack trace is printed.
			e.printStackTrace();
		} finally {

			// 控制重复请求
			GlobalVariableUtil.isEnteringCarPark = false;
			
			// This runs after success, early returns and exceptions alike, clearing the flag and
			// nulling every field.
			passwayID = null;
			carparkID = null;
			idType = null;
			carparkName = null;
			carparkUid = null;
			carparkAreaIP1 = null;
			carparkAreaIP2 = null;
			carparkAreaPortHttp = null;
			carparkAreaPortHttps = null;
			confirm = null;
			text = null;
			sd = null;
			sdf = null;
			date1 = null;
			advertising = null;
			monthcardDaysRemaining = null;
			monthcardDaysRemainingInt = null;
			datetime = null;
			isEx = null;
		}
	}
}
