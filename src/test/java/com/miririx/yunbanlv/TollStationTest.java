/*
 * Drives the toll-station screen with simulated GPS fixes, a speech engine and the server's toll
 * log. It checks several cases: entering before the first fix, entering before the speech check
 * answers, and exiting when no fix is cached. Between two stations the screen lists both, and each
 * row's button acts on its own station, even in a recycled row view. Finally, a request lost while
 * the servers are down does not block later entries.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.tollstation.TollStationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * At a toll station the screen enters or leaves it by the phone's position and says so;
 * between two stations it lists both, and a row's button enters or leaves that one.
 */
@RunWith(RobolectricTestRunner.class)
public class TollStationTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void entersAndExitsByPositionAndListsNearbyStations() {
		State s = server.state;
		// The user id 1000001 appears in every toll log line as action,user,station.
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.login(me);
		ShadowLocationManager gps = shadowOf((LocationManager) Harness.app().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		TollStationActivity screen = Robolectric.buildActivity(TollStationActivity.class).setup().get();
		// Enter before the first fix and before the voice-data check answers: the search waits
		// for the fix, the entry goes through unspoken, and a later entry still runs.
		screen.findViewById(R.id.btnEnterTollStation).performClick();
		Harness.settle(500);
		gps.simulateLocation(fix(22.539652, 113.963378)); // at 西丽收费站
		// One log line means the first entry reached the server, although nothing was spoken.
		Harness.waitFor("unspoken entry", 20000, () -> log(s).size() == 1);
		waitForEntryEnd();
		// The speech engine answers the screen's voice-data check.
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());

		screen.findViewById(R.id.btnEnterTollStation).performClick();
		Harness.waitFor("welcome", 20000, () -> spoken().equals(Arrays.asList("welcome")));
		// Exit while no fix is cached waits for the next one.
		gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		screen.findViewById(R.id.btnExitTollStation).performClick();
		Harness.settle(500);
		gps.simulateLocation(fix(22.539652, 113.963378));
		Harness.waitFor("bye bye", 20000, () -> spoken().equals(Arrays.asList("welcome", "bye bye")));

		// A latitude between the two stations, close enough to both that the search lists both.
		gps.simulateLocation(fix(22.538902, 113.963378));
		ListView list = screen.findViewById(R.id.lvTollStationList);
		// No earlier list exists, so any two rows end the wait; the first row is kept to tell this
		// list apart from the next one.
		View first = search(screen, R.id.btnEnterTollStation, list, null);
		// The screen text lists the rows in order, each with its name then its button: 南头收费站
		// first, 西丽收费站 second.
		assertEquals("南头收费站\n进入\n西丽收费站\n进入", Harness.screenText(list));
		AppUser.row(list, R.id.tvMerchantAlias, "南头收费站").findViewById(R.id.btnRequestPayment).performClick();
		Harness.waitFor("welcome at the second station", 20000, () -> spoken().size() == 3);
		assertEquals("welcome", spoken().get(2));
		// The exit search's list exits; the second row's view, recycled for the first row, shows
		// and acts on 南头收费站.
		search(screen, R.id.btnExitTollStation, list, first);
		// Asks the adapter for row 0 while handing it row 1's view to reuse, as the list does when
		// it scrolls; the reused view must now show row 0.
		View recycled = list.getAdapter().getView(0, list.getChildAt(1), list);
		assertEquals("南头收费站", ((TextView) recycled.findViewById(R.id.tvMerchantAlias)).getText().toString());
		recycled.findViewById(R.id.btnRequestPayment).performClick();
		Harness.waitFor("bye bye at the second station", 20000, () -> spoken().size() == 4);
		assertEquals("bye bye", spoken().get(3));
		// The first two entries, unspoken and spoken, and the exit are at TS00002, where the first
		// fixes were; the two row taps entered and left TS00001, the station in the first row.
		assertEquals(Arrays.asList("enter,1000001,TS00002", "enter,1000001,TS00002", "exit,1000001,TS00002",
				"enter,1000001,TS00001", "exit,1000001,TS00001"), log(s));

		// An entry lost to the network (the stand-in servers down for one tap) leaves later
		// entries working.
		search(screen, R.id.btnEnterTollStation, list, list.getChildAt(0));
		// Starts a new server and stops it at once, so the next tap's request fails.
		StubServer.start().stop();
		list.getChildAt(0).findViewById(R.id.btnRequestPayment).performClick();
		Harness.settle(1000);
		waitForEntryEnd();
		// The new server starts with empty state, so the user must be added again; its log holds
		// only what came after the restart.
		State again = StubServer.start().state;
		AppUser.add(again, "1000001", "张三", "13800000001", "123456");
		list.getChildAt(0).findViewById(R.id.btnRequestPayment).performClick();
		Harness.waitFor("welcome after the lost entry", 20000, () -> spoken().size() == 5);
		// Only the entry after the restart is in the new log, so the lost entry did not stop the
		// next one.
		assertEquals(Arrays.asList("enter,1000001,TS00001"), log(again));
	}

	/** Taps the button and waits for the list of both stations in new row views; its first row. */
	private static View search(TollStationActivity screen, int button, ListView list, View before) {
		screen.findViewById(button).performClick();
		// The first row must be a new view object, so the rows left from the last search do not
		// end the wait.
		Harness.waitFor("two stations", 20000, () -> list.getChildCount() == 2 && list.getChildAt(0) != before);
		return list.getChildAt(0);
	}

	/** The screen ignores an entry tap while the last entry request still runs. */
	private static void waitForEntryEnd() {
		// The static flag is read by reflection; it must be false before the next entry tap, or
		// that tap would be ignored.
		Harness.waitFor("entry request to end", 10000,
				() -> !ReflectionHelpers.<Boolean>getStaticField(TollStationActivity.class, "isEnteringTollStation"));
	}

	private static List<String> log(State s) {
		synchronized (s) {
			// Copies the log under the state's lock, so the caller gets a fixed list while the
			// server's threads may still add to it.
			return new ArrayList<>(s.tollLog);
		}
	}

	private static Location fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static List<String> spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Empty until the screen has made its speech engine; after that, the spoken texts in the
		// order they were spoken.
		return tts == null ? Collections.emptyList() : shadowOf(tts).getSpokenTextList();
	}
}
