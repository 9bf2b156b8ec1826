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
		Map<String, String> river = null;
		List<Map<String, String>> rivers = new ArrayList<Map<String, String>>();

		// jsonStr must be a top-level JSON array of objects. A missing key or a non-object element
		// throws out of this method, and an empty array yields an empty list.
		JSONArray jsonRivers = new JSONArray(jsonStr);

		for (int i = 0; i < jsonRivers.length(); i++) {
			river = new HashMap<String, String>();
			JSONObject jobj = (JSONObject) jsonRivers.get(i);

			river.put("carparkId", jobj.getString("carparkId"));
			river.put("carparkName", jobj.getString("carparkName"));
			river.put("beginTime", jobj.getString("beginTime"));
			river.put("endTime", jobj.getString("endTime"));
			river.put("chargingStandardId", jobj.getString("chargingStandardId"));
			river.put("carType", jobj.getString("carType"));
			river.put("cardType", jobj.getString("cardType"));
			rivers.add(river);
			StringUtil.print("1111111111111111111" + river.get("carparkId"));
		}
		return rivers;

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
		Map<String, String> river = null;
		List<Map<String, String>> rivers = new ArrayList<Map<String, String>>();

		// Parse and key errors propagate to the caller here, unlike the property methods below,
		// which return null.
		JSONArray jsonRivers = new JSONArray(jsonStr);

		for (int i = 0; i < jsonRivers.length(); i++) {
			river = new HashMap<String, String>();
			JSONObject jobj = (JSONObject) jsonRivers.get(i);
			river.put("ISRenew", jobj.getString("ISRenew"));
			river.put("ISSelectionTime", jobj.getString("ISSelectionTime"));
			river.put("MonthlyFee", jobj.getString("MonthlyFee"));
			river.put("YearFee", jobj.getString("YearFee"));
			river.put("MaxMonth", jobj.getString("MaxMonth"));
			river.put("MaxYear", jobj.getString("MaxYear"));
			// Unlike getPropertyMoney, this entry also carries chargingStandardId.
			river.put("chargingStandardId", jobj.getString("chargingStandardId"));
			rivers.add(river);
		}
		return rivers;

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
		List<Map<String, String>> riverList = null;
		try {
			// Expects an object whose "count" is a numeric string and whose "data" is an array of
			// objects.
			JSONObject jsonObject = new JSONObject(jsonStr);
			Integer count = Integer.valueOf(jsonObject.getString("count"));
			// A count of zero or less returns null, not an empty list.
			if (count > 0){
				JSONArray array = jsonObject.getJSONArray("data");
				riverList = new ArrayList<Map<String, String>>();
				// The loop is bounded by count, not by the array length. Extra data entries are
				// ignored, and a count above the length throws and yields null.
				for (int i = 0; i < count; i++) {
					StringUtil.print("i-------------------");
					Map<String, String> river = new HashMap<String, String>();
					JSONObject jsonRiver = array.getJSONObject(i);
					river.put("carparkuid", jsonRiver.getString("carparkuid"));// carparkuid
					river.put("carparkname", jsonRiver.getString("carparkname"));// carparkname
					// Server keys RoomNO and CarparkID are stored as roomNO and carparkId.
					river.put("roomNO", jsonRiver.getString("RoomNO"));// RoomNO
					river.put("carparkId", jsonRiver.getString("CarparkID"));// CarparkID
					river.put("mobile", jsonRiver.getString("mobile"));// mobile
					riverList.add(river);
				}
			}			
			return riverList;
		} catch (Exception e) {

		}
		// Any failure, including malformed JSON or a non-numeric count, lands here, so the
		// declared JSONException never escapes.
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
		Map<String, String> river = null;
		List<Map<String, String>> rivers = new ArrayList<Map<String, String>>();
		
		try{
			// A parse or key failure returns null, and an empty array returns an empty list.
			JSONArray jsonRivers = new JSONArray(jsonStr);

			for (int i = 0; i < jsonRivers.length(); i++) {
				river = new HashMap<String, String>();
				JSONObject jobj = (JSONObject) jsonRivers.get(i);
				river.put("ISRenew", jobj.getString("ISRenew"));
				river.put("ISSelectionTime", jobj.getString("ISSelectionTime"));
				river.put("MonthlyFee", jobj.getString("MonthlyFee"));
				river.put("YearFee", jobj.getString("YearFee"));
				river.put("MaxMonth", jobj.getString("MaxMonth"));
				river.put("MaxYear", jobj.getString("MaxYear"));
				rivers.add(river);
			}
			return rivers;
		}catch(Exception e){
			
		}
		return null;
	}
	
	// 获取物业缴费信息列表
	public static List<Map<String, String>> getPropertyFeeInfoMapList(String jsonStr)
				throws JSONException {
			
			StringUtil.print("getPropertyFeeInfoMapList-------------------");
			List<Map<String, String>> riverList = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Same contract as getPropertyMapList: a count at or below zero gives null, as
				// does any failure, and count bounds the loop.
				Integer count = Integer.valueOf(jsonObject.getString("count"));
				if (count > 0){
					JSONArray array = jsonObject.getJSONArray("data");
					riverList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < count; i++) {
						StringUtil.print(i + "-------------------");
						Map<String, String> river = new HashMap<String, String>();
						JSONObject jsonRiver = array.getJSONObject(i);
						river.put("roomNO", jsonRiver.getString("roomNO"));// roomNO
						river.put("carparkId", jsonRiver.getString("carparkId"));// carparkId
						river.put("year", jsonRiver.getString("year"));// year
						river.put("month", jsonRiver.getString("month"));// month
						river.put("propertyFee", jsonRiver.getString("propertyFee"));// propertyFee
						river.put("payStatus", jsonRiver.getString("payStatus"));// payStatus
						river.put("payWay", jsonRiver.getString("payWay"));// payWay
						riverList.add(river);
					}
				}			
				return riverList;
			} catch (Exception e) {

			}
			return null;
		}
}
