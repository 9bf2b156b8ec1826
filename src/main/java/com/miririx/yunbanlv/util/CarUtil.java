/*
 * Reads every row of the car info table and rebuilds two static lists plus a comma-separated
 * parking summary in GlobalVariableUtil. It also copies the plate and parking server fields of a
 * row whose indexInt is 1 into global state. An exception inside one row stops work on that row
 * only, and the loop moves on. isHavenGetCarInfo becomes true only after the whole loop finishes
 * without an outer exception.
 */
package com.miririx.yunbanlv.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CarUtil {
	public static boolean isHavenGetCarInfo = false;
	public static List<String> myCarInfoList = new ArrayList<String>();
	public static List<String> plateNumberNList = new ArrayList<String>();
	/**
	 * 获取车主所拥有的车的信息
	 * 
	 */
	public static void getCarInfoList(Context context) {
		Cursor c_car_info = null;
		SQLiteDatabase db = null;
		Integer i = 0;
		try {
			// Clearing first makes a repeat call rebuild everything rather than append to old
			// data.
			GlobalVariableUtil.carInfoListForParking = "";
			myCarInfoList.clear();
			plateNumberNList.clear();
			
			db = DatabaseHelper.getInstance(context).getReadableDatabase();
			String sql = "select * from " + TableUtil.t_car_info;
			c_car_info = db.rawQuery(sql, null);
			while (c_car_info.moveToNext()) {
				try {
					String plateNumber = c_car_info.getString(c_car_info.getColumnIndex("plateNumber"));
					Integer carType = c_car_info.getInt(c_car_info.getColumnIndex("carType"));
					Integer carType1 = c_car_info.getInt(c_car_info.getColumnIndex("carType1"));
					Integer plateColor = c_car_info.getInt(c_car_info.getColumnIndex("plateColor"));
					Integer carColor = c_car_info.getInt(c_car_info.getColumnIndex("carColor"));
					Integer seats = c_car_info.getInt(c_car_info.getColumnIndex("seats"));
					Integer axles = c_car_info.getInt(c_car_info.getColumnIndex("axles"));
					String ownerGuid = c_car_info.getString(c_car_info.getColumnIndex("ownerGuid"));
					String ownerAlias = c_car_info.getString(c_car_info.getColumnIndex("ownerAlias"));
					String ownerMobile = c_car_info.getString(c_car_info.getColumnIndex("ownerMobile"));
					Integer isETC = c_car_info.getInt(c_car_info.getColumnIndex("isETC"));
					String licensePlatePay = c_car_info.getString(c_car_info.getColumnIndex("licensePlatePay"));
					Integer carAuthentication = c_car_info.getInt(c_car_info.getColumnIndex("carAuthentication"));
					String parkingIp1 = c_car_info.getString(c_car_info.getColumnIndex("parkingIp1"));
					String parkingIp2 = c_car_info.getString(c_car_info.getColumnIndex("parkingIp2"));
					String parkingPort = c_car_info.getString(c_car_info.getColumnIndex("parkingPort"));
					String parkingPorts = c_car_info.getString(c_car_info.getColumnIndex("parkingPorts"));
					Integer isCarOwner = c_car_info.getInt(c_car_info.getColumnIndex("isCarOwner"));
					Integer indexInt = c_car_info.getInt(c_car_info.getColumnIndex("indexInt"));
					
					// If several rows have indexInt 1, the last one read sets the current car. If
					// none has it, the previous global values stay unchanged.
					if(indexInt == 1){
						GlobalVariableUtil.currentPlateNumber = plateNumber;
						GlobalVariableUtil.parkingIp1 = parkingIp1;
						GlobalVariableUtil.parkingIp2 = parkingIp2;
						GlobalVariableUtil.parkingPort = parkingPort;
						GlobalVariableUtil.parkingPorts = parkingPorts;
					}
					
					
					// Each entry is
					// plate|carType|carType1|isETC|licensePlatePay|carAuthentication|isCarOwner.
					// Pipes are removed from licensePlatePay so that the field split still holds.
					// Entries are joined with commas, so two cars give
					// "A|1|0|1|x|1|1,B|2|0|0|y|0|0". A null licensePlatePay throws, and that row
					// is skipped.
					if(i == 0){
						GlobalVariableUtil.carInfoListForParking = plateNumber+"|"+carType+"|"+carType1+"|"+isETC+"|"+licensePlatePay.replaceAll("\\|", "")+"|"+carAuthentication+"|"+isCarOwner;
					}else{
						GlobalVariableUtil.carInfoListForParking = GlobalVariableUtil.carInfoListForParking + "," +plateNumber+"|"+carType+"|"+carType1+"|"+isETC+"|"+licensePlatePay.replaceAll("\\|", "")+"|"+carAuthentication+"|"+isCarOwner;
					}
					
					// Each entry in myCarInfoList is the plate and the car type joined by a comma,
					// for example "A,1".
					myCarInfoList.add(plateNumber+","+carType);
					plateNumberNList.add(StringUtil.provinceCode2Name(plateNumber));
					
					// i counts rows that got past the summary step, so the first such row is
					// written without a leading comma.
					i++;
				} catch (Exception e) {
				}
			}
			
			isHavenGetCarInfo = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	/**
	 * Prints the result of String.replace, which treats its argument literally rather than as a
	 * regex, on a sample string.
	 */
	public static void main(String[] args){
		String test = "1|2|3";
		
		System.out.println(test.replace("\\|", ""));
	}
}
