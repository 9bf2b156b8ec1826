/*
 * Tests the link test button of LinkActivity for a user who is registered but not yet logged in,
 * with the car-park client URL set directly in GlobalVariableUtil. A first tap before login shows
 * no toast and starts the login. Once the user is logged in, a second tap shows the first URL at
 * once. The worker's replies then raise the toast count to four: each of the two URLs followed by
 * its reply.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miririx.yunbanlv.updateapk.LinkActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.PasswayUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The link test's button asks the car-park client (the last one the service reached) and
 * the region server's access servlet with placeholder values, and toasts each URL and reply.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void buttonToastsBothReplies() {
		// Gives the app's static utilities a context before any screen has been created.
		GlobalVariableUtil.context = Harness.app();
		AppUser.registered(AppUser.add(server.state, "1000015", "赵六", "13800000015", "123456"));
		GlobalVariableUtil.url = PasswayUtil.getUrl("1001", "1001", "9600");
		LinkActivity screen = Robolectric.buildActivity(LinkActivity.class).setup().get();

		// Before the login has the region servers, a tap sends nothing (no null address) and starts it.
		screen.findViewById(R.id.passwaysjzx).performClick();
		// No toast at all, so the tap showed no address.
		assertEquals(0, ShadowToast.shownToastCount());
		Harness.waitFor("login", 10000, () -> GlobalVariableUtil.isLogin);

		// The requests run on a worker: the tap returns with the first URL shown, the replies follow.
		screen.findViewById(R.id.passwaysjzx).performClick();
		// Exactly one toast right after the tap shows that the first URL is toasted on the main
		// thread before the worker's replies.
		assertEquals(1, ShadowToast.shownToastCount());
		Harness.waitFor("both replies", 10000, () -> ShadowToast.shownToastCount() == 4);
		// Order is not checked; showedToast only asks whether each text was shown at some point.
		for (String shown : new String[] {"https://d1001.relay.example:9600/upgrade/servlet/AccessCarparkServlet", "2,51",
				"https://127.0.0.1:9600/ps/servlet/AccessCarparkServlet", "1,53"}) {
			assertTrue(shown, ShadowToast.showedToast(shown));
		}
	}
}
