/*
 * Holds the current user's identity as static fields that default to empty strings, and delUser
 * clears the user table.
 */
package com.miririx.yunbanlv.util;

import android.database.sqlite.SQLiteDatabase;

public class UserUtil {

	public static String guid = "";
	public static String alias = "";
	public static String uuid = "";
	public static String imsi = "";
	public static String mobile = "";
	public static String email = "";
	public static Boolean isAccountLocked = false;
	
	public static void delUser() {
		try {
			SQLiteDatabase db = 
					DatabaseHelper.getInstance(GlobalVariableUtil.context)
							.getWritableDatabase();
			
			String sql = "delete from " + TableUtil.t_user;
			
			// There is no WHERE clause, so every stored user row is removed, unlike the
			// uuid-filtered delete in UrlUtil.regUrl.
			db.execSQL(sql);
			
			db.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
}
