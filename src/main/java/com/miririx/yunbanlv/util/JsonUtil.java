/*
 * Turns JSON text from the server into lists of string maps, one map per record, copying a fixed
 * set of keys into each. The monthly-card parsers take a top-level array and let JSONException
 * escape to the caller. The property parsers catch any exception and return null instead. Two of
 * the property parsers read an object whose count field says how many entries of its data array to
 * read.
 */
package com.miririx.yunbanlv.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 * 
 * 
 */
public class JsonUtil {

	/**
	 * 取得月租卡信息列表
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static List<Map<String, String>> getMonthCard(String jsonStr)
			throws JSONException {
		Map<String, String> entry = null;
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();

		// Throws JSONException if the text is not a JSON array; an empty array gives an empty
		// list.
		JSONArray jsonArray = new JSONArray(jsonStr);

		for (int i = 0; i < jsonArray.length(); i++) {
			entry = new HashMap<String, String>();
			// The cast assumes every element is an object; a string or number element throws
			// ClassCastException, which is not a JSONException.
			JSONObject jobj = (JSONObject) jsonArray.get(i);

			// getString throws when a key is absent, so one incomplete record fails the whole
			// call; output keys keep the input names.
			entry.put("carparkId", jobj.getString("carparkId"));
			entry.put("carparkName", jobj.getString("carparkName"));
			entry.put("beginTime", jobj.getString("beginTime"));
			entry.put("endTime", jobj.getString("endTime"));
			entry.put("chargingStandardId", jobj.getString("chargingStandardId"));
			entry.put("carType", jobj.getString("carType"));
			entry.put("cardType", jobj.getString("cardType"));
			entries.add(entry);
			StringUtil.print("1111111111111111111" + entry.get("carparkId"));
		}
		return entries;

	}
	
	/**
	 * 获取月租卡缴费金额
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static List<Map<String, String>> getMonthCardMoney(String jsonStr)
			throws JSONException {
		Map<String, String> entry = null;
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();

		JSONArray jsonArray = new JSONArray(jsonStr);

		for (int i = 0; i < jsonArray.length(); i++) {
			entry = new HashMap<String, String>();
			JSONObject jobj = (JSONObject) jsonArray.get(i);
			// Same element rules as getMonthCard; these maps also carry chargingStandardId, which
			// getPropertyMoney does not copy.
			entry.put("ISRenew", jobj.getString("ISRenew"));
			entry.put("ISSelectionTime", jobj.getString("ISSelectionTime"));
			entry.put("MonthlyFee", jobj.getString("MonthlyFee"));
			entry.put("YearFee", jobj.getString("YearFee"));
			entry.put("MaxMonth", jobj.getString("MaxMonth"));
			entry.put("MaxYear", jobj.getString("MaxYear"));
			entry.put("chargingStandardId", jobj.getString("chargingStandardId"));
			entries.add(entry);
		}
		return entries;

	}

	/**
	 * 获取物业信息列表，解析失败时返回null
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static List<Map<String, String>> getPropertyMapList(String jsonStr)
			throws JSONException {
		
		StringUtil.print("getProperty-------------------");
		List<Map<String, String>> entryList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// count arrives as a string and is parsed; a non-numeric value throws
			// NumberFormatException, caught below, so the call returns null.
			Integer count = Integer.valueOf(jsonObject.getString("count"));
			// A count of zero or less leaves entryList null, so no records and a parse error both
			// come back as null.
			if (count > 0){
				JSONArray array = jsonObject.getJSONArray("data");
				entryList = new ArrayList<Map<String, String>>();
				// The loop follows count, not the array length: if count is larger, getJSONObject
				// throws and the result is null; if smaller, trailing entries are skipped. For
				// example, count 3 with 2 entries gives null.
				for (int i = 0; i < count; i++) {
					StringUtil.print("i-------------------");
					Map<String, String> entry = new HashMap<String, String>();
					JSONObject jsonEntry = array.getJSONObject(i);
					entry.put("carparkuid", jsonEntry.getString("carparkuid"));// carparkuid
					entry.put("carparkname", jsonEntry.getString("carparkname"));// carparkname
					// Input keys RoomNO and CarparkID become roomNO and carparkId; the other keys
					// keep their names.
					entry.put("roomNO", jsonEntry.getString("RoomNO"));// RoomNO
					entry.put("carparkId", jsonEntry.getString("CarparkID"));// CarparkID
					entry.put("mobile", jsonEntry.getString("mobile"));// mobile
					entryList.add(entry);
				}
			}			
			return entryList;
		} catch (Exception e) {

		}
		// Reached only after an exception, which is swallowed here.
		return null;
	}
	
	/**
	 * 获取物业缴费金额
	 * 
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static List<Map<String, String>> getPropertyMoney(String jsonStr)
			throws JSONException {
		Map<String, String> entry = null;
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		
		try{
			// A bad array or a missing key is caught, giving null rather than a partial list; an
			// empty array gives an empty list.
			JSONArray jsonArray = new JSONArray(jsonStr);

			for (int i = 0; i < jsonArray.length(); i++) {
				entry = new HashMap<String, String>();
				JSONObject jobj = (JSONObject) jsonArray.get(i);
				entry.put("ISRenew", jobj.getString("ISRenew"));
				entry.put("ISSelectionTime", jobj.getString("ISSelectionTime"));
				entry.put("MonthlyFee", jobj.getString("MonthlyFee"));
				entry.put("YearFee", jobj.getString("YearFee"));
				entry.put("MaxMonth", jobj.getString("MaxMonth"));
				entry.put("MaxYear", jobj.getString("MaxYear"));
				entries.add(entry);
			}
			return entries;
		}catch(Exception e){
			
		}
		return null;
	}
	
	// 获取物业缴费信息列表
	public static List<Map<String, String>> getPropertyFeeInfoMapList(String jsonStr)
				throws JSONException {
			
			StringUtil.print("getPropertyFeeInfoMapList-------------------");
			List<Map<String, String>> entryList = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Same contract as getPropertyMapList: count must parse as an integer no larger
				// than the data length, and zero gives null.
				Integer count = Integer.valueOf(jsonObject.getString("count"));
				if (count > 0){
					JSONArray array = jsonObject.getJSONArray("data");
					entryList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < count; i++) {
						StringUtil.print(i + "-------------------");
						Map<String, String> entry = new HashMap<String, String>();
						JSONObject jsonEntry = array.getJSONObject(i);
						entry.put("roomNO", jsonEntry.getString("roomNO"));// roomNO
						entry.put("carparkId", jsonEntry.getString("carparkId"));// carparkId
						entry.put("year", jsonEntry.getString("year"));// year
						entry.put("month", jsonEntry.getString("month"));// month
						entry.put("propertyFee", jsonEntry.getString("propertyFee"));// propertyFee
						entry.put("payStatus", jsonEntry.getString("payStatus"));// payStatus
						entry.put("payWay", jsonEntry.getString("payWay"));// payWay
						entryList.add(entry);
					}
				}			
				return entryList;
			} catch (Exception e) {

			}
			return null;
		}
}
