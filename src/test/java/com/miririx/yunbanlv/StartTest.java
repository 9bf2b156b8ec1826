/*
 * Starts the launcher screen and checks its text and the screen width it records. It then starts
 * the service that the screen asked for and checks the foreground notification. After a simulated
 * system destroy, the service's sensor listeners must be removed, which shows its loop has ended.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensorManager;

/** The launcher shows the entry screen and starts MyService with its notification. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsEntryScreenAndRunsMyService() throws Exception {
		Harness.grantManifestPermissions();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Harness.screenText(main).contains("云伴旅"));
		// A width above zero shows that the launcher measured the screen and stored the width in
		// its static field.
		assertTrue(MainActivity.screenWidth > 0);

		// The first service the app asked for must be MyService; the test fails if the launcher
		// started another one first.
		Intent asked = shadowOf(Harness.app()).getNextStartedService();
		assertEquals(MyService.class.getName(), asked.getComponent().getClassName());
		// Built from the intent the app sent, so the service gets the same extras as on a phone.
		MyService service = Harness.startService(MyService.class, asked);
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertEquals("感谢使用云伴旅", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Destroyed by the system, the service's loop ends and lets its sensors go.
		ShadowSensorManager sensors = shadowOf((SensorManager) Harness.app().getSystemService(Context.SENSOR_SERVICE));
		// The service's loop registers its sensor listeners on another thread, so the test waits
		// for them before destroying the service; destroying it earlier would prove nothing.
		Harness.waitFor("loop listening", 10000, () -> !sensors.getListeners().isEmpty());
		service.onDestroy();
		// onDestroy only signals the loop, so the test waits up to 20 seconds for the listeners to
		// be removed.
		Harness.waitFor("loop ended", 20000, () -> sensors.getListeners().isEmpty());
	}
}
