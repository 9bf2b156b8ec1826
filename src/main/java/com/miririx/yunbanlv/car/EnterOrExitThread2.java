/*
 * Checks the current car's state at a car park and, if the server says the car is not registered
 * there, starts EnterCarParkThread2 with the nine passageway and server values given to the
 * constructor. It shares GlobalVariableUtil's isGettingCurrentCarState flag with
 * GetCurrentCarStatusThread. It reads currentPlateNumber, writes the current car-park globals from
 * the reply, and records in CommunicationUtil whether the server answered.
 */
package com.miririx.yunbanlv.car;

import com.miririx.yunbanlv.carpark.EnterCarParkThread2;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.CommunicationUtil;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.HttpUrlUtil;
import com.miririx.yunbanlv.util.UrlUtil;

public class EnterOrExitThread2 extends Thread {
	
	/**
	 * All nine fields are used only to forward to EnterCarParkThread2.
	 */
	private String carparkPassagewayID;  //停车场通道ID
	private String carparkID ;           //停车场ID
	private String idType ;              //ID类型
	private String carparkUid ;
	private String carparkAreaIP1 ;      //服务器IP1
	private String carparkAreaIP2 ;      //服务器IP2
	private String carparkAreaPortHttp ;  //服务器端口HTTP
	private String carparkAreaPortHttps ;
	private String confirm ;              //confirm信息
	
    public EnterOrExitThread2(String carparkPassagewayID,String carparkID,String idType,String carparkUid,
    							String carparkAreaIP1,String carparkAreaIP2,String carparkAreaPortHttp,String carparkAreaPortHttps,String confirm){
		this.carparkPassagewayID = carparkPassagewayID;
		this.carparkID = carparkID;
		this.idType = idType;
		this.carparkUid = carparkUid;
		this.carparkAreaIP1= carparkAreaIP1;
		this.carparkAreaIP2 = carparkAreaIP2;
		this.carparkAreaPortHttp =carparkAreaPortHttp;
		this.carparkAreaPortHttps = carparkAreaPortHttps;
		this.confirm = confirm;
    }
    @Override
	public void run(){
    	String[] resultA;
        // If the flag is already set, the else branch only clears it, so the next call after a
        // busy one can run.
        if(GlobalVariableUtil.isGettingCurrentCarState==false){
        	GlobalVariableUtil.isGettingCurrentCarState = true;	
        	
        	//是否有车号，若未有车号，则获得list列表
        	if(GlobalVariableUtil.currentPlateNumber==null||"".equals(GlobalVariableUtil.currentPlateNumber)){
				// Without a plate, the car list is requested instead and the thread stops. The
				// flag is reset by hand because the return happens before the try's finally.
				CarUtil.getCarInfoList(GlobalVariableUtil.context);
				GlobalVariableUtil.isGettingCurrentCarState = false;
	        	return;
        	}
        	
				try {
					//获取车辆在停车场的状态,如进场出场
					if(UrlUtil.initCarSJZXUrl()){
						String result = HttpUrlUtil.httpGetMyCurrentCarStatus(UrlUtil.strGetCurrentCarStatusUrl1, "0", GlobalVariableUtil.currentPlateNumber);
						
						// The retry goes to the second status URL, not the first.
						if((result==null||"exception".equals(result)||"1,89".equals(result))){//尝试进行下一次的连接
							result = HttpUrlUtil.httpGetMyCurrentCarStatus(UrlUtil.strGetCurrentCarStatusUrl2, "0", GlobalVariableUtil.currentPlateNumber);
						}
						
						if(result==null||"exception".equals(result)||"1,87".equals(result)){
							CommunicationUtil.getInstance();
							// State "1" follows a null, "exception" or "1,87" reply after both
							// tries; any other reply, including a "1,..." code, sets "0".
							CommunicationUtil.setCommunicationState("1");
						}else{
							CommunicationUtil.getInstance();
							CommunicationUtil.setCommunicationState("0");
							
							// A reply starting "0" needs at least nine comma fields. Fields 1, 4,
							// 7, 2 and 8 become the plate, car-park name, car-park ID,
							// strCurrentSwiftNumber and entry time. A shorter reply throws at the
							// first missing index and is caught, leaving the earlier globals
							// already set.
							resultA = result.split(",");
							
							if("0".equals(resultA[0])){
								GlobalVariableUtil.currentPlateNumber=resultA[1];
								GlobalVariableUtil.currentCarparkName=resultA[4];
								GlobalVariableUtil.currentCarparkID=resultA[7];
								
								GlobalVariableUtil.strCurrentSwiftNumber = resultA[2];
								GlobalVariableUtil.strEnterCarparkTime = resultA[8];
							}else if("1".equals(resultA[0])){
								//1,78目前这辆车还没在景区登记
								if("78".equals(resultA[1])){
									// Only the reply "1,78" starts the entry thread; other "1,..."
									// codes do nothing.
									new EnterCarParkThread2(carparkPassagewayID,carparkID,idType,carparkUid,carparkAreaIP1,carparkAreaIP2,carparkAreaPortHttp,carparkAreaPortHttps,confirm).start();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					GlobalVariableUtil.isGettingCurrentCarState = false;
				}
        } else {
        	GlobalVariableUtil.isGettingCurrentCarState = false;
        }
    }
}
