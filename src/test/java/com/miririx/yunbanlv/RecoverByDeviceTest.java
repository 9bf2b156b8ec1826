package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;

/** Job 4: no local user, but the server knows the phone: the user is recovered, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RecoverByDeviceTest {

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
	public void knownPhoneRecoversItsUserAndLogsIn() {
		Phone.onServer(server.state, "1300033", Phone.DEVICE_ID);
		Robolectric.buildActivity(MainActivity.class).setup();
		Harness.waitForActivity(EnterOrExitCarparkActivity.class, 20000);
		assertTrue(GlobalVariableUtil.isLogin);
		assertEquals(Collections.singletonList("1300033|老周|13900000003|" + Phone.DEVICE_ID), Phone.users());
	}
}
