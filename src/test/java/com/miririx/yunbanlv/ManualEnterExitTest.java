/*
 * Drives CarParkActivity by hand. The user has a balance of 10000, the car is recorded as parked
 * in car park 1002, and a GPS fix is simulated. The enter list shows two entries. Entering by the
 * first needs a confirmation because of that other stay; afterwards a welcome is spoken and a
 * local enter record is written, and a second attempt to enter is refused aloud. The exit list
 * then shows one exit, and leaving speaks a 5.00 fee, writes an exit record with fee 500, lowers
 * the balance to 9500 and empties the parked map.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.miririx.yunbanlv.carpark.CarParkActivity;
import com.miririx.yunbanlv.util.CarUtil;
import com.miririx.yunbanlv.util.DatabaseHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTextToSpeech;


import stubserver.State;

/**
 * "进停车场" lists the entries near the phone; a row enters (after confirming, as the car is
 * still recorded in another car park), entering twice is refused; "出停车场" lists the exit and a
 * row leaves, paying per started hour. Both are spoken and kept in the local records.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualEnterExitTest {

	private static final String PLATE = "粤B12345";

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void entersAndLeavesThroughNearbyPassageways() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.addCar(s, PLATE, me);
		// This stay in another car park, 1002, is why entering asks for confirmation.
		State.Parked elsewhere = new State.Parked();
		elsewhere.plateNumber = PLATE;
		elsewhere.swiftNumber = "S0";
		elsewhere.carparkId = "1002";
		elsewhere.passwayId = "100201";
		elsewhere.guid = me.guid;
		synchronized (s) {
			me.balance = 10000;
			s.parked.put(PLATE, elsewhere);
		}
		AppUser.login(me);
		AppUser.addCurrentCar(s, PLATE);
		CarUtil.getCarInfoList(Harness.app()); // as the home screen leaves the current car
		ShadowLocationManager gps = shadowOf((LocationManager) Harness.app().getSystemService(Context.LOCATION_SERVICE));
		// The provider is enabled before the fix is simulated, so the app's location lookup can
		// receive this fix.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.538152);
		fix.setLongitude(113.963378);
		gps.simulateLocation(fix);

		CarParkActivity screen = Robolectric.buildActivity(CarParkActivity.class).setup().get();
		// Captured right after setup; the spoken-text checks below all read this same instance.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ListView list = screen.findViewById(R.id.lvCarParkList);

		screen.findViewById(R.id.btnEnterCarPark).performClick();
		Harness.waitFor("two entries", 10000, () -> list.getChildCount() == 2);
		// Each row adds its alias and its button text, in list order.
		assertEquals("一号入口\n进停车场\n二号入口\n进停车场", Harness.screenText(list));
		AppUser.row(list, R.id.tvCarparkAlias, "一号入口").findViewById(R.id.btnEnterOrExit).performClick();
		// The confirm dialog appears only after the reply about the other stay, so it is awaited
		// rather than read at once.
		Harness.waitFor("the confirm dialog", 10000, () -> Harness.lastDialog() != null && Harness.lastDialog().isShowing());
		Harness.lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.waitFor("the welcome", 10000, () -> shadowOf(tts).getSpokenTextList().contains("欢迎进入南山测试停车场"));
		Harness.waitFor("the entry record", 5000,
				() -> ("南山测试停车场|100101|" + PLATE).equals(row("select carparkName, jtingchechangKou, plateNumber from t_enter_record where enterTime is not null")));

		AppUser.row(list, R.id.tvCarparkAlias, "一号入口").findViewById(R.id.btnEnterOrExit).performClick();
		// Compares the last spoken text, so the refusal must be the newest thing said.
		Harness.waitFor("already inside", 10000, () -> "车辆已在停车场内".equals(shadowOf(tts).getLastSpokenText()));

		screen.findViewById(R.id.btnExitCarPark).performClick();
		// Exact text with a single row shows the entry rows were replaced by the exit.
		Harness.waitFor("the exit", 10000, () -> "一号出口\n出停车场".equals(Harness.screenText(list)));
		AppUser.row(list, R.id.tvCarparkAlias, "一号出口").findViewById(R.id.btnEnterOrExit).performClick();
		// The stay lasts only seconds, but billing is per started hour, so it counts as one hour:
		// 500, spoken as 5.00.
		Harness.waitFor("the fee", 10000, () -> "您已向南山测试停车场成功缴费5.00元，再见".equals(shadowOf(tts).getLastSpokenText()));
		Harness.waitFor("the exit record", 5000,
				() -> ("南山测试停车场|" + PLATE + "|500").equals(row("select carparkName, plateNumber, fee from t_exit_records where exitCarparkTime is not null")));
		synchronized (s) {
			assertEquals(9500, me.balance);
			assertTrue(s.parked.isEmpty());
		}
	}

	/** The only row the query finds, fields joined by "|"; null if none, one, or the app has the db closed. */
	private static String row(String sql) {
		try (Cursor c = DatabaseHelper.getInstance(Harness.app()).getReadableDatabase().rawQuery(sql, null)) {
			// Zero or several rows give null, so the caller's wait keeps polling until the table
			// holds exactly one.
			if (c.getCount() != 1 || !c.moveToFirst()) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) {
				// A null column is appended as the text null.
				sb.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			return sb.toString();
		} catch (RuntimeException e) {
			// The app's threads may close the database mid-query; returning null makes the
			// caller's wait try again.
			return null;
		}
	}
}
