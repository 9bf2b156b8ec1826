/*
 * Checks LoginActivity for a registered phone user. The first login attempt, made on resume, stops
 * while the phone reports no device id and closes its progress dialog. Once the identity is
 * restored, the login button logs in without starting any screen. After that, each button tap and
 * menu choice must queue the start of the expected activity, which opens and chooses read from the
 * next started intent.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;

import com.miririx.yunbanlv.car.CarTabActivity;
import com.miririx.yunbanlv.carpark.CarParkActivity;
import com.miririx.yunbanlv.family.FamilyTabActivity;
import com.miririx.yunbanlv.personalaccount.PersonalAccountTabActivity;
import com.miririx.yunbanlv.tollstation.TollStationActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The login screen logs in on resume; its buttons and menu then open the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Before
	public void setUp() throws Exception {
		// Runs after the rule's before, so the server has already started when the identity is
		// set.
		AppUser.identity();
	}

	@Test
	public void logsInThenOpensScreens() {
		AppUser.registered(AppUser.addPhoneUser(server.state, "1300035"));
		// The phone reports no device id yet: the attempt on resume stops and closes its dialog,
		// and the button's attempt, once the id is there, logs in.
		AppUser.phone(null, AppUser.IMSI);
		// The Android id is cleared as well, so the app has no device id to send.
		Settings.Secure.putString(Harness.app().getContentResolver(), Settings.Secure.ANDROID_ID, null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Relies on the attempt on resume having shown a dialog; lastDialog would be null
		// otherwise.
		Harness.waitFor("dialog closed", 10000, () -> !Harness.lastDialog().isShowing());
		AppUser.identity();
		login.findViewById(R.id.btnLogin).performClick();
		Harness.waitFor("login", 10000, () -> GlobalVariableUtil.isLogin);
		Harness.settle(300);
		// Logging in from the button starts no screen; only the taps after login open one.
		assertNull(Harness.nextStartedActivity());

		opens(login, R.id.btnLogin, ModeActivity.class);
		opens(login, R.id.btnCarPark, CarParkActivity.class);
		opens(login, R.id.btnTollStation, TollStationActivity.class);
		opens(login, R.id.btnReg, PersonalAccountTabActivity.class);

		// RoboMenu lets the options menu be built and filled without an action bar.
		Menu menu = new RoboMenu(login);
		login.onCreateOptionsMenu(menu);
		chooses(login, menu, "家人朋友", FamilyTabActivity.class);
		chooses(login, menu, "个人账户", PersonalAccountTabActivity.class);
		chooses(login, menu, "注册", RegTabActivity.class);
		chooses(login, menu, "我的车辆", CarTabActivity.class);
	}

	private static void opens(Activity a, int button, Class<?> screen) {
		a.findViewById(button).performClick();
		// If the tap queued no start, this fails with a NullPointerException rather than an
		// assertion error.
		assertEquals(screen.getName(), Harness.nextStartedActivity().getComponent().getClassName());
	}

	private static void chooses(Activity a, Menu menu, String title, Class<?> screen) {
		// Selects every item that has the title; the check then reads only the first queued start.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				a.onOptionsItemSelected(item);
			}
		}
		assertEquals(screen.getName(), Harness.nextStartedActivity().getComponent().getClassName());
	}
}
