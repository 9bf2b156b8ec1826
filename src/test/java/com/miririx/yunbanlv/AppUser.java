/*
 * Test helpers that prepare three things: the server state (users and cars), the device (its
 * TelephonyManager identity and t_user or t_car_info rows written straight into the app's
 * database), and a logged-in session. login() chains registered() and a synchronous LoginThread
 * run, and checks GlobalVariableUtil.isLogin afterwards. Also offers small UI helpers to find list
 * rows by text, tap tab indicators and confirm dialogs. Every write to State is made while holding
 * the State object's monitor.
 */
package com.miririx.yunbanlv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miririx.yunbanlv.thread.LoginThread;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.TableUtil;

import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/**
 * Users and cars on the stand-in server; the phone's identity and its t_user rows; the device's
 * logged-in user; rows, tabs and dialogs of the screens.
 */
final class AppUser {

	/** The phone of jobs 1-5 (identity()). */
	static final String DEVICE_ID = "860000000000003";
	/**
	 * Subscriber id paired with DEVICE_ID; addPhoneUser copies both into the user so the server
	 * sees that user as registered on this phone.
	 */
	static final String IMSI = "460000000000003";

	private AppUser() {
	}

	/** The phone's identity as the host reports it (TelephonyManager, build fingerprint). */
	static void identity() {
		// A fixed fingerprint keeps the build identity the same from one run to the next.
		ShadowBuild.setFingerprint("generic/phone/phone:15/AP01/1:user/release-keys");
		phone(DEVICE_ID, IMSI);
	}

	/** The device and subscriber ids the host's TelephonyManager reports; that manager. */
	static TelephonyManager phone(String deviceId, String imsi) {
		// Sets the ids on the application's TelephonyManager shadow, so app code that asks for the
		// system service reads these values.
		TelephonyManager tm = (TelephonyManager) Harness.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(deviceId);
		shadowOf(tm).setSubscriberId(imsi);
		return tm;
	}

	/** A registered user in the server's state (region servers from the seed). */
	static State.User add(State s, String guid, String alias, String mobile, String paypwd) {
		State.User u = new State.User();
		u.guid = guid;
		u.alias = alias;
		// Derived ids keep users distinct, e.g. guid "1000001" gives uuid "uuid-1000001" and imsi
		// "imsi-1000001". They only match the phone when addPhoneUser overwrites them.
		u.uuid = "uuid-" + guid;
		u.imsi = "imsi-" + guid;
		u.mobile = mobile;
		u.email = "";
		u.paypwd = paypwd;
		// Region address and ports come from the state's seed values, so a user points at the same
		// server the test runs.
		u.area = s.seed("region.area");
		u.ip1 = s.seed("region.ip1");
		u.ip2 = s.seed("region.ip2");
		u.portHttp = s.seed("region.portHttp");
		u.portHttps = s.seed("region.portHttps");
		// The map is shared with code reading the state, so insertion happens under the state's
		// lock.
		synchronized (s) {
			s.users.put(guid, u);
		}
		return u;
	}

	/** The user of jobs 1-5 in the server's state, registered on this phone (identity()). */
	static State.User addPhoneUser(State s, String guid) {
		State.User u = add(s, guid, "老周", "13900000003", "112233");
		synchronized (s) {
			// Overwrites the derived ids with the phone's own ids from identity(), so this user is
			// the one registered on this device.
			u.uuid = DEVICE_ID;
			u.imsi = IMSI;
			u.email = "0000";
		}
		return u;
	}

	/** A car owned by owner, on the owner's list. */
	static void addCar(State s, String plate, State.User owner) {
		State.Car c = new State.Car();
		c.plateNumber = plate;
		c.ownerGuid = owner.guid;
		// Chained assignment: carType and carType1 both become "1".
		c.carType = c.carType1 = "1";
		c.plateColor = "1";
		c.carColor = c.seats = c.carAuthentication = "0";
		c.axles = "2";
		c.isETC = "0";
		c.licensePlatePay = "0";
		c.parkingIp1 = s.seed("parking.ip1");
		c.parkingIp2 = s.seed("parking.ip2");
		c.parkingPort = s.seed("parking.port");
		c.parkingPorts = s.seed("parking.ports");
		synchronized (s) {
			s.cars.put(plate, c);
			s.carsOf(owner.guid).add(plate);
			// putIfAbsent means only the owner's first added car becomes current; later cars are
			// listed but do not replace it.
			s.currentCar.putIfAbsent(owner.guid, plate);
		}
	}

	/** The t_user row the app wrote when the user registered on the device (the user's uuid and imsi). */
	static void registered(State.User u) {
		// Writes through the app's own DatabaseHelper, so the row lands in the same table the app
		// reads at login.
		SQLiteDatabase db = DatabaseHelper.getInstance(Harness.app()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("guid", u.guid);
		v.put("alias", u.alias);
		v.put("uuid", u.uuid);
		v.put("imsi", u.imsi);
		v.put("mobile", u.mobile);
		v.put("email", u.email);
		v.put("userRegAreaIP1", u.ip1);
		v.put("userRegAreaIP2", u.ip2);
		v.put("userRegAreaPortHttp", u.portHttp);
		v.put("userRegAreaPortHttps", u.portHttps);
		db.insert(TableUtil.t_user, null, v);
		db.close();
	}

	/** The device as the app leaves it after registration (t_user row), logged in by LoginThread. */
	static void login(State.User u) {
		GlobalVariableUtil.context = Harness.app();
		registered(u);
		// run() is called directly, not start(), so login finishes on this thread and isLogin can
		// be checked right away.
		new LoginThread(null, "0").run();
		if (!GlobalVariableUtil.isLogin) {
			throw new AssertionError("login of " + u.guid + " failed");
		}
	}

	/** The device's t_user rows as "guid|alias|mobile|uuid", read through a connection of its own. */
	static List<String> users() {
		List<String> out = new ArrayList<>();
		File f = Harness.app().getDatabasePath(DatabaseHelper.DB_NAME);
		// Before the app has created its database there is no file, and the result is an empty
		// list rather than an error.
		if (!f.exists()) {
			return out;
		}
		// A separate read-only connection reads the file without going through DatabaseHelper's
		// shared instance.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// try-with-resources closes the cursor, and the finally block closes the connection even
		// if reading fails.
		try (Cursor c = db.rawQuery("select guid, alias, mobile, uuid from " + TableUtil.t_user, null)) {
			while (c.moveToNext()) {
				out.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
			}
		} finally {
			db.close();
		}
		return out;
	}

	/** The car as the app keeps it after "my cars" made it current (t_car_info, indexInt 1). */
	static void addCurrentCar(State s, String plate) {
		SQLiteDatabase db = DatabaseHelper.getInstance(Harness.app()).getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("plateNumber", plate);
		v.put("carType", 1);
		v.put("carType1", 1);
		v.put("isETC", 0);
		v.put("licensePlatePay", "0");
		v.put("carAuthentication", 0);
		v.put("parkingIp1", s.seed("parking.ip1"));
		v.put("parkingIp2", s.seed("parking.ip2"));
		v.put("parkingPort", s.seed("parking.port"));
		v.put("parkingPorts", s.seed("parking.ports"));
		v.put("isCarOwner", 1);
		// indexInt 1 is the value this helper uses to mark the row as the current car.
		v.put("indexInt", 1);
		db.insert(TableUtil.t_car_info, null, v);
	}

	/** The row of a list view whose text view shows the text, or null. */
	static View row(ListView list, int textId, String text) {
		// Only attached child views are searched, so rows scrolled out of view or not yet laid out
		// are never found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Every child must contain a TextView with textId; otherwise the cast or the getText
			// call fails.
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Taps the indicator of the tab at index of a tab activity. */
	static void openTab(Activity tabs, int index) {
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		// index counts tab indicators from 0 in the order the TabHost added them.
		host.getTabWidget().getChildAt(index).performClick();
	}

	/** Taps the dialog's positive button. */
	static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
