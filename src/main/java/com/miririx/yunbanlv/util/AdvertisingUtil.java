/*
 * Stores liked advertisements in a local SQLite table with a play count for each ad, and picks the
 * most played ones as a comma-separated ID list. addAdvertising replaces the row for an ID,
 * carries its count forward plus one, and then resets the cached list in
 * GlobalVariableUtil.advertisingIds to "0". getAdvertisingIds treats "0" as not yet computed and
 * refills the cache from the database on its next call.
 */
package com.miririx.yunbanlv.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AdvertisingUtil {
	/**
	 * 增加用户喜好广告
	 * @param advertisingId 广告ID
	 * @param productName 广告词
	 * @param advertising 广告内容
	 * @param advertisingType1 广告种类1
	 * @param advertisingType2 广告种类2
	 * @param advertisingType3 广告种类3
	 */
	public static void addAdvertising(String advertisingId,String productName,String advertising,String advertisingType1,String advertisingType2,String advertisingType3,String advertisingKeyDivision){
		try{
			Integer playCount = 0;
			// The count must be read before the delete below removes the row. An unknown ID starts
			// at 0 and is stored as 1.
			playCount = getPlayCount(advertisingId) + 1;
			SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(GlobalVariableUtil.context).getWritableDatabase();
			//删除记录
			String sqlDelete = "delete from "+TableUtil.t_advertising+" where advertisingId = ?";
			sqLiteDatabase.execSQL(sqlDelete, new Object[]{advertisingId});
			//插入记录
			ContentValues values = new ContentValues();
			values.put("advertisingId", advertisingId);
			values.put("productName", productName);
			values.put("advertisingContent", advertising);
			values.put("advertisingType1", advertisingType1);
			values.put("advertisingType2", advertisingType2);
			values.put("advertisingType3", advertisingType3);
			values.put("advertisingKeyDivision", advertisingKeyDivision);
			values.put("playCount", playCount);
			values.put("createDay", GlobalVariableUtil.curDayInt);
			sqLiteDatabase.insert(TableUtil.t_advertising, null, values);
			sqLiteDatabase.close();
			// Resets the cache so that the next getAdvertisingIds call queries again and sees the
			// new count.
			GlobalVariableUtil.advertisingIds = "0";
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取播报次数
	 * @param advertisingId
	 * @return
	 */
	public static Integer getPlayCount(String advertisingId){
		Integer playCount = 0;
		SQLiteDatabase sqLiteDatabase = null;
		Cursor c_advertising = null;
		try {
			sqLiteDatabase = DatabaseHelper.getInstance(GlobalVariableUtil.context).getReadableDatabase();
			String[] selectionArgs = {advertisingId};
			/*查询语句*/
	        c_advertising = sqLiteDatabase.query(TableUtil.t_advertising, new String[]{"playCount"}, "advertisingId=?", selectionArgs, null, null, null, null);
	        // If several rows match, the last one read wins. No match leaves the count at 0.
	        while (c_advertising.moveToNext()) {
	        	playCount = c_advertising.getInt(c_advertising.getColumnIndex("playCount"));
	        }
	        
		} catch (Exception e) {
			
		}finally{
			c_advertising.close();
			sqLiteDatabase.close();
		}
		
		return playCount;
	}
	
	/**
	 * 返回确定的广告ID
	 * @return
	 */
	public static String getAdvertisingIds(){
		// Only "0" triggers a reload. A "1" returned by the database when no ad qualifies is
		// cached as is and is not queried again.
		if("0".equals(GlobalVariableUtil.advertisingIds)){
			GlobalVariableUtil.advertisingIds = getAdvertisingIdsFromDB();
		}
		
		return GlobalVariableUtil.advertisingIds;
	}
	
	/**
	 * 返回确定的广告ID
	 * @return
	 */
	public static String getAdvertisingIdsFromDB(){
		String resultValues = "0";
		Integer resultRowCount = 0;
		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = null;
		try {
			// Only ads played more than 5 times qualify, with the most played first.
			String sql = "select advertisingId from "+ TableUtil.t_advertising+" where playCount > 5 order by playCount desc ";
			sqLiteDatabase = DatabaseHelper.getInstance(GlobalVariableUtil.context).getWritableDatabase();
	        cursor = sqLiteDatabase.rawQuery(sql, null);
	        while (cursor.moveToNext()) {
	        	String advertisingId = cursor.getString(cursor.getColumnIndex("advertisingId"));
	        	// Collects at most five IDs, because the loop breaks on reaching the sixth row.
	        	if(resultRowCount > 0){
	        		if(resultRowCount > 4){
	        			break;
	        		}
	        		
		        	resultValues = resultValues + "," + advertisingId;
	        	}else{
	        		resultValues = advertisingId;
	        	}
	        	
	        	resultRowCount++;
	        }
	        
	        // Pads the list to exactly five entries with "0". For example, rows a and b give
	        // "a,b,0,0,0". No qualifying row returns "1", and an exception leaves "0".
	        if(resultRowCount > 0){
	        	if(resultRowCount == 1){
	        		resultValues = resultValues + "," + "0"+ "," + "0"+ "," + "0"+ "," + "0";
	        	}else if(resultRowCount == 2){
	        		resultValues = resultValues + "," + "0"+ "," + "0"+ "," + "0";
	        	}else if(resultRowCount == 3){
	        		resultValues = resultValues + "," + "0"+ "," + "0";
	        	}else if (resultRowCount == 4) {
	        		resultValues = resultValues + "," + "0";
				}
	        	
	        	return resultValues;
	        }else{
	        	return "1";
	        }
		} catch (Exception e) {
			resultValues = "0";
		}finally{
			cursor.close();
			sqLiteDatabase.close();
		}
		
		return resultValues;
	}
}
