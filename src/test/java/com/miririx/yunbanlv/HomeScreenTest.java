/*
 * Checks the home screen, EnterOrExitCarparkActivity, for a logged-in user with a current car. At
 * first it shows the plate with the entry image and no car-park block. The test then puts a stay
 * straight into the server's parked map, and the refresh link must show the car park's name and
 * entry time and switch to the exit image. The final taps check which screens two views open.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.miririx.yunbanlv.carpark.CarParkActivity;
import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.State;

/**
 * The home screen shows the current car; once the car is in a car park, "刷新" shows the car
 * park and the time it entered; its buttons open the manual enter/exit screen and my info.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private static final String PLATE = "粤B12345";

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void showsCurrentCarAndItsStayAfterRefresh() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.addCar(s, PLATE, me);
		AppUser.login(me);
		AppUser.addCurrentCar(s, PLATE);

		EnterOrExitCarparkActivity home = Robolectric.buildActivity(EnterOrExitCarparkActivity.class).setup().get();
		// The plate appears only after the app has loaded it; settle then lets the remaining
		// replies land before visibility is checked.
		Harness.waitFor("the current car", 10000, () -> Harness.screenText(home).contains(PLATE));
		Harness.settle(500);
		assertEquals(View.VISIBLE, home.findViewById(R.id.jin_image).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tingchechang_xinxi).getVisibility());

		// The car drives into car park 1001 through its first entry.
		long entered = System.currentTimeMillis();
		// Written under the state's lock, as every test access to the state is.
		synchronized (s) {
			State.Parked p = new State.Parked();
			p.plateNumber = PLATE;
			p.swiftNumber = "S1";
			p.carparkId = "1001";
			p.passwayId = "100101";
			p.guid = me.guid;
			p.enterTime = entered;
			s.parked.put(PLATE, p);
		}
		// The stay is fetched on this tap; the wait below covers the round trip to the server.
		home.findViewById(R.id.shuaxin_text2).performClick();
		Harness.waitFor("the stay", 10000, () -> Harness.screenText(home).contains("南山测试停车场"));
		// Formats the same instant with the same yyyy-MM-dd HH:mm pattern, so the check does not
		// depend on when the test runs.
		assertTrue(Harness.screenText(home).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entered))));
		assertEquals(View.VISIBLE, home.findViewById(R.id.out_image).getVisibility());

		// Each tap only queues a start intent; waitForActivity consumes it, so the second wait
		// sees the next intent.
		home.findViewById(R.id.jinorchu).performClick();
		Harness.waitForActivity(CarParkActivity.class, 2000);
		home.findViewById(R.id.userImage).performClick();
		Harness.waitForActivity(MyInfoActivity.class, 2000);
	}
}
