package com.miririx.yunbanlv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miririx.yunbanlv.thread.LoginThread;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.TableUtil;

import stubserver.State;

/** Users and cars on the stand-in server, and the device's logged-in user (jobs 16-22). */
final class AppUser {

	private AppUser() {
	}

	/** A registered user in the server's state (region servers from the seed). */
	static State.User add(State s, String guid, String alias, String mobile, String paypwd) {
		State.User u = new State.User();
		u.guid = guid;
		u.alias = alias;
		u.uuid = "uuid-" + guid;
		u.imsi = "imsi-" + guid;
		u.mobile = mobile;
		u.email = "";
		u.paypwd = paypwd;
		u.area = s.seed("region.area");
		u.ip1 = s.seed("region.ip1");
		u.ip2 = s.seed("region.ip2");
		u.portHttp = s.seed("region.portHttp");
		u.portHttps = s.seed("region.portHttps");
		synchronized (s) {
			s.users.put(guid, u);
		}
		return u;
	}

	/** A car owned by owner, on the owner's list. */
	static void addCar(State s, String plate, State.User owner) {
		State.Car c = new State.Car();
		c.plateNumber = plate;
		c.ownerGuid = owner.guid;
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
			s.currentCar.putIfAbsent(owner.guid, plate);
		}
	}

	/** The device as the app leaves it after registration (t_user row), logged in by LoginThread. */
	static void login(State.User u) {
		GlobalVariableUtil.context = Harness.app();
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
		new LoginThread(null, "0").run();
		if (!GlobalVariableUtil.isLogin) {
			throw new AssertionError("login of " + u.guid + " failed");
		}
	}

	/** The row of a list view whose text view shows the text, or null. */
	static View row(ListView list, int textId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Taps the indicator of the tab at index of a tab activity. */
	static void openTab(Activity tabs, int index) {
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildAt(index).performClick();
	}

	/** Taps the dialog's positive button. */
	static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
