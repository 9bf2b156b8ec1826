package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.miririx.yunbanlv.tollstation.TollStationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.State;

/**
 * Job 30: at a toll station the screen enters or leaves it by the phone's position and says so;
 * between two stations it lists both, and a row's button enters that one.
 */
@RunWith(RobolectricTestRunner.class)
public class TollStationTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void entersAndExitsByPositionAndListsNearbyStations() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.login(me);
		ShadowLocationManager gps = shadowOf((LocationManager) Harness.app().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		gps.simulateLocation(fix(22.539652, 113.963378)); // at 西丽收费站

		TollStationActivity screen = Robolectric.buildActivity(TollStationActivity.class).setup().get();
		// The speech engine answers the screen's voice-data check.
		Intent check = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());

		screen.findViewById(R.id.btnEnterTollStation).performClick();
		Harness.waitFor("welcome", 20000, () -> spoken().equals(Arrays.asList("welcome")));
		screen.findViewById(R.id.btnExitTollStation).performClick();
		Harness.waitFor("bye bye", 20000, () -> spoken().equals(Arrays.asList("welcome", "bye bye")));

		gps.simulateLocation(fix(22.538902, 113.963378));
		screen.findViewById(R.id.btnEnterTollStation).performClick();
		ListView list = screen.findViewById(R.id.lvTollStationList);
		Harness.waitFor("two stations", 20000, () -> list.getChildCount() == 2);
		assertEquals("南头收费站\n进入\n西丽收费站\n进入", Harness.screenText(list));
		AppUser.row(list, R.id.tvMerchantAlias, "南头收费站").findViewById(R.id.btnRequestPayment).performClick();
		Harness.waitFor("welcome at the second station", 20000, () -> spoken().size() == 3);
		assertEquals("welcome", spoken().get(2));
		synchronized (s) {
			assertEquals(Arrays.asList("enter,1000001,TS00002", "exit,1000001,TS00002", "enter,1000001,TS00001"), s.tollLog);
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
		return tts == null ? Collections.emptyList() : shadowOf(tts).getSpokenTextList();
	}
}
