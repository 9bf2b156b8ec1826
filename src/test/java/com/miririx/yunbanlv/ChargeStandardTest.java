/*
 * Opens the car-park detail screen with an intent that names a car park and its uid. The test
 * checks that the name appears in the screen text, and that the server receives exactly one tariff
 * request, for that uid.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.miririx.yunbanlv.carpark.TingchechangDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.State;

/** The charge standard screen shows the car park named in its intent and asks for its tariff. */
@RunWith(RobolectricTestRunner.class)
public class ChargeStandardTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void showsCarParkNameAndAsksItsChargeStandard() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.login(me);

		Intent i = new Intent(Harness.app(), TingchechangDetailActivity.class);
		// The extras are read at creation, so they must be in the intent before the activity is
		// built.
		i.putExtra("tingchechangName", "南山测试停车场");
		i.putExtra("carparUid", "1001");
		i.putExtra("guid", me.guid);
		i.putExtra("type", "0");
		TingchechangDetailActivity screen = Robolectric.buildActivity(TingchechangDetailActivity.class, i).setup().get();
		// The name follows the label on a new line within the collected screen text.
		assertTrue(Harness.screenText(screen).contains("停车场：\n南山测试停车场"));
		Harness.waitFor("the tariff request", 10000, () -> {
			synchronized (s) {
				// The list must equal ["1001"]: one request only, for the uid from the intent.
				return s.chargeStandardAsked.equals(Arrays.asList("1001"));
			}
		});
	}
}
