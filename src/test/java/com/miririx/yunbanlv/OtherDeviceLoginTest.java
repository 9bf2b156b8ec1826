/*
 * Registers a phone user on the device, then gives the server's account another phone's uuid.
 * Starting MainActivity must then lead to the registration screen, with the local user deleted and
 * the login flag cleared.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.State.User;

/** The account moved to another phone ("1,00"): the local user is deleted, registration opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherDeviceLoginTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Before
	public void setUp() throws Exception {
		// Sets the device identity before each test, ahead of the registration in the test body.
		AppUser.identity();
	}

	@Test
	public void accountOnAnotherPhoneLeadsToRegistration() {
		User u = AppUser.addPhoneUser(server.state, "1300032");
		AppUser.registered(u);
		synchronized (server.state) {
			u.uuid = "869999999999999"; // the account moved to another phone
		}
		// One local user exists before launch, so the empty list afterwards shows the deletion.
		assertEquals(1, AppUser.users().size());
		Robolectric.buildActivity(MainActivity.class).setup();
		Harness.waitForActivity(RegTabActivity.class, 20000);
		assertEquals(Collections.emptyList(), AppUser.users());
		// isLogin is static, and it must be false once the account was refused.
		assertFalse(GlobalVariableUtil.isLogin);
	}
}
