package com.miririx.yunbanlv;

import static org.junit.Assert.assertTrue;

import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Jobs 1 and 3: a registered phone logs in with its t_user row and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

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
	public void registeredPhoneOpensHomeScreen() {
		Phone.registered(Phone.onServer(server.state, "1300031", Phone.DEVICE_ID));
		Robolectric.buildActivity(MainActivity.class).setup();
		Harness.waitForActivity(EnterOrExitCarparkActivity.class, 20000);
		assertTrue(GlobalVariableUtil.isLogin);
	}
}
