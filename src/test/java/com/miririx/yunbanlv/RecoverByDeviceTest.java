/*
 * Checks start-up on a phone that has no local user while the server has a user for its device.
 * MainActivity gets that user back from the server, saves it locally and goes on to the car-park
 * screen, logged in.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** No local user, but the server knows the phone: the user is recovered, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RecoverByDeviceTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Before
	public void setUp() throws Exception {
		// Gives the phone the identity whose device id the server matches the user to.
		AppUser.identity();
	}

	@Test
	public void knownPhoneRecoversItsUserAndLogsIn() {
		// The server now holds a user with guid 1300033, tied to this phone's device.
		AppUser.addPhoneUser(server.state, "1300033");
		Robolectric.buildActivity(MainActivity.class).setup();
		Harness.waitForActivity(EnterOrExitCarparkActivity.class, 20000);
		assertTrue(GlobalVariableUtil.isLogin);
		// The local store then holds exactly one user, written as guid|alias|mobile|device id.
		assertEquals(Collections.singletonList("1300033|老周|13900000003|" + AppUser.DEVICE_ID), AppUser.users());
	}
}
