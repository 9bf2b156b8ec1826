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
 * Job 15: the link test's button asks the car-park client (the last one the service reached) and
 * the region server's access servlet with placeholder values, and toasts each URL and reply.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void buttonToastsBothReplies() {
		AppUser.login(AppUser.add(server.state, "1000015", "赵六", "13800000015", "123456"));
		GlobalVariableUtil.url = PasswayUtil.getUrl("1001", "1001", "9600");

		LinkActivity screen = Robolectric.buildActivity(LinkActivity.class).setup().get();
		screen.findViewById(R.id.passwaysjzx).performClick();

		assertEquals(4, ShadowToast.shownToastCount());
		for (String shown : new String[] {"https://d1001.relay.example:9600/upgrade/servlet/AccessCarparkServlet", "2,51",
				"https://127.0.0.1:9600/ps/servlet/AccessCarparkServlet", "1,53"}) {
			assertTrue(shown, ShadowToast.showedToast(shown));
		}
	}
}
