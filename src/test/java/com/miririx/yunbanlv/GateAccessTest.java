/*
 * Runs the car-park access flow end to end through MyService. It first checks that
 * AccessCarparkThread sends nothing while IngUtil.isAccessCarparkIng is set. It then fakes Wi-Fi
 * scans and a GSM cell and starts the service. The waits poll what the service leaves behind: the
 * texts spoken by the last TextToSpeech, the local base-station table, the exit record table and
 * finally the balance in the server state. Entry is triggered by the gate's Wi-Fi name, and exit
 * by the learned cell once the scans come back empty.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.miririx.yunbanlv.thread.AccessCarparkThread;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.IngUtil;
import com.miririx.yunbanlv.util.TableUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.State;

/**
 * MyService's loop sees the entry gate's Wi-Fi, looks up its passageway, enters the car
 * park (spoken welcome, the phone's cell learned for that gate); later, by that learned cell alone,
 * it leaves and pays (spoken fee, exit record).
 */
@RunWith(RobolectricTestRunner.class)
public class GateAccessTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void wifiGateEntersThenLearnedCellExitsAndPays() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000011", "李四", "13800000011", "123456");
		// The balance is counted in hundredths: the spoken fee of 5.00 takes 500 from it, leaving
		// the 9500 checked at the end.
		me.balance = 10000;
		AppUser.addCar(s, "粤B66666", me);
		AppUser.login(me);
		AppUser.addCurrentCar(s, "粤B66666");

		// While a round is running, rounds started meanwhile send nothing and leave it marked.
		CarUtil.getCarInfoList(Harness.app());
		// Marks a round as already running, so both runs below must return without reaching the
		// server.
		IngUtil.isAccessCarparkIng = true;
		for (int i = 0; i < 2; i++) {
			new AccessCarparkThread("0", "1001A", "1001", "9600", "1001", "P001001", "南山测试停车场", "100101", "一号入口", true, true, 0).run();
		}
		synchronized (s) {
			assertTrue(s.parked.isEmpty());
		}
		// Cleared so that the service's own rounds can proceed.
		IngUtil.isAccessCarparkIng = false;

		WifiManager wifiManager = (WifiManager) Harness.app().getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
		ShadowWifiManager wifi = shadowOf(wifiManager);
		GsmCellLocation cell = new GsmCellLocation();
		// Cell id 4660 is the value the base-station row must record after entry.
		cell.setLacAndCid(9527, 4660);
		shadowOf((TelephonyManager) Harness.app().getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);

		// Builds and starts the service directly, as the system would on the app's start request.
		Harness.startService(MyService.class, new Intent(Harness.app(), MyService.class));
		// Each scan reports the entry gate again (the loop empties the list it is given).
		Harness.waitFor("welcome", 60000, () -> {
			// The list is refilled on every poll because the loop empties it; the 60 s limit
			// leaves room for several loop rounds.
			wifi.setScanResults(scan("yuwei-y1001A"));
			return spoken().contains("欢迎进入南山测试停车场");
		});
		// The learned row links cell 4660 to the entry passageway and its Wi-Fi flag; the exit
		// later relies on that row alone.
		Harness.waitFor("cell learned", 10000, () -> count("select * from " + TableUtil.t_base_station
				+ " where baseStation = ? and passwayId = ? and wifiFlag = ?", "4660", "100101", "1001A") == 1);

		// Empty scans take the gate's Wi-Fi away, so only the learned cell can drive the exit.
		wifi.setScanResults(new ArrayList<ScanResult>());
		Harness.waitFor("fee", 60000, () -> spoken().contains("您已向南山测试停车场成功缴费5.00元，再见"));
		Harness.waitFor("exit record", 10000, () -> count("select * from t_exit_records where plateNumber = ?"
				+ " and fee = ? and carparkName = ?", "粤B66666", "500", "南山测试停车场") == 1);
		synchronized (s) {
			assertEquals(9500, me.balance);
		}
	}

	private static List<ScanResult> scan(String ssid) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		// Wrapped in a new ArrayList because singletonList cannot be modified and the app clears
		// the list it is given.
		return new ArrayList<>(Collections.singletonList(r));
	}

	private static List<String> spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Returns empty until the app has created a TextToSpeech, so the wait condition returns
		// false instead of throwing.
		return tts == null ? Collections.<String>emptyList() : shadowOf(tts).getSpokenTextList();
	}

	/** Rows the query finds; 0 while the app's threads have the database closed under it. */
	private static int count(String sql, String... args) {
		try (Cursor c = DatabaseHelper.getInstance(Harness.app()).getReadableDatabase().rawQuery(sql, args)) {
			return c.getCount();
		} catch (RuntimeException e) {
			// Returning 0 makes the caller's wait try again instead of failing on a closed
			// database.
			return 0;
		}
	}
}
