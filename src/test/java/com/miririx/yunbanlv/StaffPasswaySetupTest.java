/*
 * Drives the staff set-up screen for a car-park passageway. Wi-Fi and GPS are set up first and a
 * GPS fix is simulated. The screen is sent to the background and back to check that it stays
 * quiet. Then the test types staff number, password and car-park id, taps a button and confirms
 * its dialog, and checks the toast and the position the server stored. The position is stored as
 * two digit strings, and at the end the screen must have stopped listening for locations.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.miririx.yunbanlv.carpark.Tiaoshi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * Car-park staff set a passageway up: an empty car-park id is refused, wrong staff
 * credentials are refused, right ones send the phone's position ("调试") and "放弃" clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffPasswaySetupTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	/**
	 * Set in the test and used by type and confirm, so both act on the same screen.
	 */
	private Tiaoshi screen;

	@Test
	public void staffSendPositionOrClearIt() {
		State s = server.state;
		AppUser.login(AppUser.add(s, "1000014", "王五", "13800000014", "123456"));
		// The phone is on Wi-Fi (Robolectric's default mobile network has no subtype name, the
		// network type the update sends) and GPS is on; the fix arrives after the screen's start.
		shadowOf((ConnectivityManager) Harness.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowLocationManager gps = shadowOf((LocationManager) Harness.app().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<Tiaoshi> controller = Robolectric.buildActivity(Tiaoshi.class).setup();
		screen = controller.get();
		// Lets the screen finish starting, including asking for location updates, before the first
		// fix is sent.
		Harness.settle(500);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.538152);
		fix.setLongitude(113.963378);
		gps.simulateLocation(fix);

		// Back in the foreground with nothing entered, the screen sends nothing and shows nothing.
		ShadowToast.reset();
		// Runs the screen through the lifecycle to the background and back with all fields empty;
		// no toast within two seconds means nothing was sent.
		controller.pause().stop().restart().start().resume();
		Harness.settle(2000);
		assertNull(Harness.lastToast());

		type("000001", "888888", "");
		// An empty car-park id is refused even though the staff number and password are the
		// accepted pair.
		assertEquals("停车场ID输入不能为空", confirm(R.id.btnDebug));

		type("000001", "123456", "1001");
		// Password 123456 is the wrong one for staff 000001; 888888 is accepted.
		assertEquals("manager,输入信息有误", confirm(R.id.btnDebug));

		type("000001", "888888", "1001");
		assertEquals("调试成功", confirm(R.id.btnDebug));
		synchronized (s) {
			// The position is stored as degrees times a million with no decimal point: 22.538152
			// becomes "22538152" and 113.963378 becomes "113963378".
			assertArrayEquals(new String[] {"22538152", "113963378"}, s.carparkPosition.get("1001"));
		}
		// South of the equator and west of 100°E: a signed value with the whole degrees zero-padded.
		fix.setLatitude(-8.5);
		fix.setLongitude(45.25);
		// A later elapsed time than the first fix, which keeps the default of 0, makes this the
		// newer fix.
		fix.setElapsedRealtimeNanos(2000000000L);
		gps.simulateLocation(fix);
		Harness.settle(100);
		assertEquals("调试成功", confirm(R.id.btnDebug));
		synchronized (s) {
			// Latitude takes 8 characters and longitude 9: -8.5 becomes sign, "08" and six
			// decimals, "-08500000"; 45.25 becomes "045" and six decimals, "045250000".
			assertArrayEquals(new String[] {"-08500000", "045250000"}, s.carparkPosition.get("1001"));
		}

		assertEquals("调试成功", confirm(R.id.btnGiveup));
		synchronized (s) {
			// Giving up stores zeros of the same widths, 8 and 9 characters.
			assertArrayEquals(new String[] {"00000000", "000000000"}, s.carparkPosition.get("1001"));
		}
		// Closed, the screen takes no more location updates.
		controller.pause().stop().destroy();
		// An empty listener list shows that destroying the screen took back its location listener.
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	private void type(String jobnumber, String pwd, String carparkId) {
		((EditText) screen.findViewById(R.id.etJobnumber)).setText(jobnumber);
		((EditText) screen.findViewById(R.id.etJobnumberPwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.tingchechangID)).setText(carparkId);
	}

	/** Taps the button, confirms its dialog and returns the toast the screen then shows. */
	private String confirm(int button) {
		// Clears earlier toasts, so the wait below ends only on a toast made by this tap.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		// The button only opens a dialog; the request is sent when its positive button is pressed.
		Harness.lastDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer comes from the server on another thread, so the toast is polled for.
		Harness.waitFor("a toast", 10000, () -> Harness.lastToast() != null);
		return Harness.lastToast();
	}
}
