package com.miririx.yunbanlv;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.TableUtil;

import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.State.User;

/** The phone of jobs 1-5: its identity, its account on the server, its t_user rows. */
final class Phone {

	static final String DEVICE_ID = "860000000000003";
	static final String IMSI = "460000000000003";

	private Phone() {
	}

	/** The phone's identity as the host reports it (TelephonyManager, build fingerprint). */
	static void identity() {
		ShadowBuild.setFingerprint("generic/phone/phone:15/AP01/1:user/release-keys");
		TelephonyManager tm = (TelephonyManager) Harness.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(DEVICE_ID);
		shadowOf(tm).setSubscriberId(IMSI);
	}

	/** A user the server knows, registered on the phone with the given device id. */
	static User onServer(State s, String guid, String deviceId) {
		User u = new User();
		u.guid = guid;
		u.alias = "老周";
		u.uuid = deviceId;
		u.imsi = IMSI;
		u.mobile = "13900000003";
		u.email = "0000";
		u.paypwd = "112233";
		u.area = s.seed("region.area");
		u.ip1 = u.ip2 = s.seed("region.ip1");
		u.portHttp = s.seed("region.portHttp");
		u.portHttps = s.seed("region.portHttps");
		synchronized (s) {
			s.users.put(guid, u);
		}
		return u;
	}

	/** The t_user row the app wrote when the user registered on this phone. */
	static void registered(User u) {
		SQLiteDatabase db = DatabaseHelper.getInstance(Harness.app()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("guid", u.guid);
		v.put("alias", u.alias);
		v.put("uuid", DEVICE_ID);
		v.put("imsi", IMSI);
		v.put("mobile", u.mobile);
		v.put("email", u.email);
		v.put("userRegAreaIP1", u.ip1);
		v.put("userRegAreaIP2", u.ip2);
		v.put("userRegAreaPortHttp", u.portHttp);
		v.put("userRegAreaPortHttps", u.portHttps);
		db.insert(TableUtil.t_user, null, v);
		db.close();
	}

	/** The phone's t_user rows as "guid|alias|mobile|uuid", read through a connection of its own. */
	static List<String> users() {
		List<String> out = new ArrayList<>();
		File f = Harness.app().getDatabasePath(DatabaseHelper.DB_NAME);
		if (!f.exists()) {
			return out;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select guid, alias, mobile, uuid from " + TableUtil.t_user, null)) {
			while (c.moveToNext()) {
				out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
			}
		} finally {
			db.close();
		}
		return out;
	}
}
