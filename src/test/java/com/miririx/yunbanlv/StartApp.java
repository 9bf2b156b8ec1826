package com.miririx.yunbanlv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android does: its launcher activity, with the manifest's permissions
 * granted and the services it asks for created and started; then follows the screens it opens
 * and prints what each shows. Run by the README's start command (not a test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(StartApp.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		long seconds = Long.getLong("start.seconds", 20);
		Harness.grantManifestPermissions();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		show(screen);
		String toast = null;
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			Harness.settle(200);
			Intent i;
			while ((i = shadowOf(Harness.app()).getNextStartedService()) != null) {
				Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
				Service s = Harness.startService(type, i);
				Notification n = shadowOf(s).getLastForegroundNotification();
				System.out.println("== service running: " + type.getSimpleName()
						+ (n == null ? "" : ", notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
								+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}
			while ((i = Harness.nextStartedActivity()) != null) {
				if (i.getComponent() == null) {
					System.out.println("== intent to another app: " + i);
					continue;
				}
				Class<? extends Activity> type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, i).setup().get();
				show(screen);
			}
			String t = Harness.lastToast();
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
