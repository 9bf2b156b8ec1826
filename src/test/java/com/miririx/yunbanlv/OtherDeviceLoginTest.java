package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;

/** Job 3: the account moved to another phone ("1,00"): the local user is deleted, registration opens. */
@RunWith(RobolectricTestRunner.class)
public class OtherDeviceLoginTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		Harness.grantManifestPermissions();
		Phone.identity();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void accountOnAnotherPhoneLeadsToRegistration() {
		Phone.registered(Phone.onServer(server.state, "1300032", "869999999999999"));
		assertEquals(1, Phone.users().size());
		Robolectric.buildActivity(MainActivity.class).setup();
		Harness.waitForActivity(RegTabActivity.class, 20000);
		assertEquals(Collections.emptyList(), Phone.users());
		assertFalse(GlobalVariableUtil.isLogin);
	}
}
