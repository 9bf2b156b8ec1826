/*
 * Runs the app the way a phone would and prints what it shows, instead of testing it. main runs
 * the one JUnit method and exits with 0 or 1. The method starts MainActivity and then loops until
 * a time limit ends. On each pass it creates and starts the services the app asked for, builds the
 * screens the app asked for and prints each one's text, and prints each new toast. Services are
 * kept by class name, so a second request to the same service reaches the instance already
 * running.
 */
package com.miririx.yunbanlv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app the way Android does: its launcher activity on a phone with an identity (AppUser),
 * with the manifest's permissions granted and the services it asks for created and started; then
 * follows the screens it opens and prints what each shows. Run by the README's start command (not
 * a test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		// Runs this class through JUnit, so the Robolectric runner sets up the Android environment
		// that a plain main could not.
		Result r = JUnitCore.runClasses(StartApp.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// The exit code tells the start command whether the run failed.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The run time comes from the system property start.seconds and defaults to 20 seconds; it
		// is read once, so a value set later has no effect.
		long seconds = Long.getLong("start.seconds", 20);
		Harness.grantManifestPermissions();
		AppUser.identity();
		// With Wi-Fi on, a phone's last scan is a list (empty where no network is in range).
		shadowOf((WifiManager) Harness.app().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(screen);
		String toast = null;
		// Holds each created service under its class name until the run ends; services are never
		// destroyed here.
		Map<String, ServiceController<? extends Service>> running = new HashMap<>();
		// Increased for every start command, so each one gets a new, rising start id, as Android
		// gives.
		int startId = 0;
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			Harness.settle(200);
			Intent i;
			// Drains every service request that has come in since the last pass before any screen
			// requests are handled.
			while ((i = shadowOf(Harness.app()).getNextStartedService()) != null) {
				// As Android does, a running service only gets the new start command.
				ServiceController<? extends Service> c = running.get(i.getComponent().getClassName());
				if (c != null) {
					c.withIntent(i).startCommand(0, ++startId);
					continue;
				}
				Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
				// The first request for a class creates the service and starts it with that
				// request's intent.
				c = Robolectric.buildService(type, i).create().startCommand(0, ++startId);
				running.put(type.getName(), c);
				// A foreground service's last notification shows its title and text; a service
				// without one prints only its name.
				Notification n = shadowOf(c.get()).getLastForegroundNotification();
				System.out.println("== service running: " + type.getSimpleName()
						+ (n == null ? "" : ", notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
								+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
			while ((i = Harness.nextStartedActivity()) != null) {
				// An intent with no component is for some other app; it is only printed, because
				// there is no screen in this app to build for it.
				if (i.getComponent() == null) {
					System.out.println("== intent to another app: " + i);
					continue;
				}
				Class<? extends Activity> type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
				Class<?> before = screen.getClass();
				// Each request builds a new screen, and the last one built becomes the current
				// screen.
				screen = Robolectric.buildActivity(type, i).setup().get();
				// The app may ask again while the host (slower than a phone) still builds the screen.
				if (type == before) {
					System.out.println("== screen again: " + type.getName());
				} else {
					show(screen);
				}
			}
			String t = Harness.lastToast();
			// Prints a toast only when it differs from the last one printed, so a toast that is
			// still the latest is not repeated on every pass.
			if (t != null && !t.equals(toast)) {
				System.out.println("== toast: " + (toast = t));
			}
		}
	}

	private static void show(Activity a) {
		System.out.println("== screen: " + a.getClass().getName());
		System.out.println(Harness.screenText(a));
	}
}
