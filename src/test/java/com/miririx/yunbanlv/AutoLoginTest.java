/*
 * Checks automatic login at app start. The phone's identity and a matching t_user row are set up
 * first; launching MainActivity must then lead to the car-park screen with the session marked as
 * logged in. No explicit login call is made, so the result depends only on what MainActivity does
 * with the stored row.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertTrue;

import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A registered phone logs in with its t_user row and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Before
	public void setUp() throws Exception {
		// Runs before the test, so the phone ids are in place before the user is created and
		// before MainActivity reads them.
		AppUser.identity();
	}

	@Test
	public void registeredPhoneOpensHomeScreen() {
		// addPhoneUser gives the user this phone's ids, and registered writes the local row
		// MainActivity looks for.
		AppUser.registered(AppUser.addPhoneUser(server.state, "1300031"));
		Robolectric.buildActivity(MainActivity.class).setup();
		// The generous wait covers the login request and the screen change that follows it.
		Harness.waitForActivity(EnterOrExitCarparkActivity.class, 20000);
		assertTrue(GlobalVariableUtil.isLogin);
	}
}
