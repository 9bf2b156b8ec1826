/*
 * Drives the add-car tab of CarTabActivity against the server state. The test checks a plate the
 * app refuses locally, a new plate in lower case that is stored in upper case as a non-ETC car
 * owned by the user, and a plate already held by another user, which brings up a dialog naming
 * that owner. A final add ticks a second-row document box and checks the value sent for it.
 * Between server-bound clicks the test waits for AddCarFragment's static isAddingCar flag to
 * clear.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.miririx.yunbanlv.car.AddCarFragment;
import com.miririx.yunbanlv.car.CarTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/** Add a car (no ETC); a plate the check refuses, a new plate, and a plate another user owns. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void addsCarOrAsksOwner() {
		State s = server.state;
		// The owner's car is registered before login, so the third plate already belongs to
		// someone else when the form submits it.
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User owner = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		AppUser.addCar(s, "粤A11111", owner);
		AppUser.login(me);

		CarTabActivity tabs = Robolectric.buildActivity(CarTabActivity.class).setup().get();
		AppUser.openTab(tabs, 1);
		Harness.waitFor("add car tab", 5000, () -> tabs.findViewById(R.id.etPlateNumber) != null);
		EditText plate = tabs.findViewById(R.id.etPlateNumber);

		plate.setText("粤B123");
		tabs.findViewById(R.id.btnAddCar).performClick();
		// The refusal comes without a server round trip, which is why the toast is read straight
		// after the click with no wait.
		assertEquals("车牌号不正确12", Harness.lastToast());

		// The lower-case "b" is sent as typed. The stored key asserted below is upper case, so the
		// plate is upper-cased before it reaches the server state.
		plate.setText("粤b54321");
		tabs.findViewById(R.id.btnAddCar).performClick();
		Harness.waitForActivity(CarTabActivity.class, 10000);
		assertTrue(ShadowToast.showedToast("添加成功!"));
		// Assertions lock the state, the same monitor that AppUser uses when it writes to the
		// state.
		synchronized (s) {
			assertEquals("[粤B54321]", s.carsOf(me.guid).toString());
			assertEquals(me.guid, s.cars.get("粤B54321").ownerGuid);
			assertEquals("0", s.cars.get("粤B54321").isETC);
		}

		// Without this wait, the next click could be dropped while the previous add is still
		// running.
		waitForRequestEnd();
		plate.setText("粤A11111");
		tabs.findViewById(R.id.btnAddCar).performClick();
		Harness.waitFor("owner's name", 10000,
				() -> "请联系车主“李四”授权".equals(Harness.dialogMessage(Harness.lastDialog())));

		// Other documents: a box of the second row shows, can be ticked and is sent.
		((Spinner) tabs.findViewById(R.id.otherPaySpinner)).setSelection(1);
		// Choosing entry 1 of the spinner reveals the second row of boxes; checkBox5 only becomes
		// visible after that.
		Harness.waitFor("second row of document boxes", 5000, () -> tabs.findViewById(R.id.checkBox5).isShown());
		tabs.findViewById(R.id.checkBox5).performClick();
		waitForRequestEnd();
		plate.setText("粤B54322");
		tabs.findViewById(R.id.btnAddCar).performClick();
		Harness.waitForActivity(CarTabActivity.class, 10000);
		synchronized (s) {
			// Ticking checkBox5 before adding is what makes the car's licensePlatePay "5".
			assertEquals("5", s.cars.get("粤B54322").licensePlatePay);
		}
	}

	/** A click while the last request still runs is ignored by the form, so each step waits for it. */
	private static void waitForRequestEnd() {
		// Reads the private static flag by reflection, because the test has no other view of
		// whether a request is in flight.
		Harness.waitFor("add request to end", 5000,
				() -> !ReflectionHelpers.<Boolean>getStaticField(AddCarFragment.class, "isAddingCar"));
	}
}
