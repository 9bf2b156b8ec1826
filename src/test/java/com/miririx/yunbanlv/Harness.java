/*
 * Collects the helpers every test uses to drive the app under Robolectric. The Server rule grants
 * the manifest's permissions and starts the server before each test, publishing its state, and
 * stops it afterwards. waitFor and settle are how tests let time pass: both repeatedly idle the
 * main looper and sleep 50 ms, so work that worker threads post back runs on the test thread. The
 * remaining helpers read the screen by walking visible views, read the latest toast and alert
 * dialog from Robolectric's shadows, and reset the app's static login flags.
 */
package com.miririx.yunbanlv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/** Drives the app as the host and the user do: grants, starts, waits, reads the screen. */
public final class Harness {

	/**
	 * Not meant to be instantiated; every member is static.
	 */
	private Harness() {
	}

	/**
	 * The stand-in server around each test, with the manifest's permissions granted first:
	 * {@code @Rule public final Harness.Server server = new Harness.Server();} (runs before {@code @Before}).
	 */
	public static final class Server extends ExternalResource {

		private StubServer server;
		/**
		 * Public so that tests seed users and read results on the same object the server answers
		 * from; it is null until before has run.
		 */
		public State state;

		@Override
		protected void before() throws Exception {
			// Permissions are granted before the server starts, so anything the app checks at
			// launch already sees them.
			grantManifestPermissions();
			server = StubServer.start();
			state = server.state;
		}

		@Override
		protected void after() {
			// LentCarsTest also calls after during a test to take the server away, and the rule
			// then calls it again when that test ends.
			server.stop();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The host grants every permission the manifest asks for, as at install. */
	public static void grantManifestPermissions() throws Exception {
		PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(),
				PackageManager.GET_PERMISSIONS);
		// requestedPermissions is null when the manifest asks for no permissions, and nothing is
		// granted in that case.
		if (info.requestedPermissions != null) {
			shadowOf(app()).grantPermissions(info.requestedPermissions);
		}
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		// A wall-clock deadline; the condition is checked before the deadline, so a timeout of 0
		// still evaluates it once.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idles first so that messages posted by workers run before the condition reads their
			// result.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// Pausing 50 ms between passes lets worker threads progress; 10000 ms therefore
				// allows about 200 passes.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Idles the main looper for the given time, letting worker threads post back. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Unlike waitFor, this always uses the whole time; a small ms such as 10 still runs the
		// loop once and sleeps 50 ms.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs whatever the workers posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStartedActivity() {
		// Each call takes one queued intent off the queue, so the next call returns the following
		// one.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits until the app asks to start the given activity, and returns that intent. */
	public static Intent waitForActivity(Class<? extends Activity> type, long timeoutMs) {
		Intent[] found = new Intent[1];
		waitFor("start of " + type.getSimpleName(), timeoutMs, () -> {
			Intent i;
			// Drains queued starts until one matches; intents that do not match are discarded and
			// cannot be read afterwards.
			while ((i = nextStartedActivity()) != null) {
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					// The array lets the lambda hand the match out; waitFor throws before
					// returning if nothing matched, so the result is never null.
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Builds and starts a service the app asked the system to start. */
	public static <T extends Service> T startService(Class<T> type, Intent intent) {
		// Start flags 0 and start id 1.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	/** The texts of the visible views of a window, in order. */
	public static String screenText(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		// trim removes the newline that follows the last text.
		return sb.toString().trim();
	}

	public static String screenText(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden group also hides its children, so the walk stops at this view.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView, including buttons and edit texts, adds its non-empty text; groups are
		// walked depth first in child order.
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static AlertDialog lastDialog() {
		// Null if no alert dialog has been shown yet.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String dialogMessage(AlertDialog d) {
		// A dialog with no message gives the text "null", because String.valueOf is passed a null
		// object.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Clears the app's process-wide login state, as a fresh process has it. */
	public static void freshProcess() {
		GlobalVariableUtil.isLogin = false;
		GlobalVariableUtil.isReging = false;
	}
}
