/*
 * Tests the car tab's list of cars the user has lent out. lend writes an authorisation and the
 * borrower's car straight into the server state. The test logs in as the owner and opens tab 3.
 * The delete helper taps a row's button, types a pay password into the dialog, confirms, and
 * returns the message of the result dialog. A wrong password fails, the right one removes that
 * lending on the server, and once the server is stopped a delete fails and the list reloads empty.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.miririx.yunbanlv.car.CarTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** Cars lent to other users; a lending ends only with the owner's pay password. */
@RunWith(RobolectricTestRunner.class)
public class LentCarsTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void deletesLendingAfterPayPassword() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000003", "111111");
		AppUser.addCar(s, "粤B12345", me);
		AppUser.addCar(s, "粤B67890", me);
		lend(s, me, li, "粤B12345");
		lend(s, me, wang, "粤B67890");
		AppUser.login(me);

		CarTabActivity tabs = Robolectric.buildActivity(CarTabActivity.class).setup().get();
		// Waits for the first tab's two own cars before switching tabs.
		Harness.waitFor("my cars", 10000, () -> ((ListView) tabs.findViewById(R.id.lvMyCarList)).getChildCount() == 2);
		AppUser.openTab(tabs, 3);
		// This list view only exists once tab 3 has been created, hence the null check before the
		// count.
		Harness.waitFor("two lent cars", 10000, () -> tabs.findViewById(R.id.lvFamilyRequestList) != null
				&& ((ListView) tabs.findViewById(R.id.lvFamilyRequestList)).getChildCount() == 2);
		ListView list = tabs.findViewById(R.id.lvFamilyRequestList);

		// 654321 is not the owner's 123456, so this delete is refused and the state is left
		// unchanged.
		assertEquals("删除失败", delete(list, "粤B67890", "654321"));
		assertEquals("删除成功", delete(list, "粤B67890", "123456"));
		synchronized (s) {
			// One of the two authorisations remains, and the borrower's car list is now empty.
			assertEquals(1, s.authorisations.size());
			assertEquals("[]", s.carsOf(wang.guid).toString());
		}
		Harness.waitFor("one lent car", 10000, () -> list.getChildCount() == 1);

		// With both servers out of reach, the next delete fails, and the reload after it shows
		// the list it empties.
		server.after();
		assertEquals("删除失败", delete(list, "粤B12345", "123456"));
		Harness.waitFor("an empty list", 10000, () -> list.getChildCount() == 0);
	}

	/** Taps the plate's delete button, types the pay password, confirms the result; its message. */
	private static String delete(ListView list, String plate, String paypwd) {
		AppUser.row(list, R.id.tvRequestFamilyAlias, plate).findViewById(R.id.btnAcceptFamilyRequest).performClick();
		AlertDialog pwd = Harness.lastDialog();
		// Every delete first shows this warning as the dialog's message, and each call checks it.
		assertEquals("输错3次，账户将会锁定", Harness.dialogMessage(pwd));
		((EditText) shadowOf(pwd).getView()).setText(paypwd);
		AppUser.confirm(pwd);
		// The result dialog replaces pwd only after the reply arrives; it is confirmed to close it
		// before its message is returned.
		Harness.waitFor("result of the delete", 10000, () -> Harness.lastDialog() != pwd);
		AlertDialog result = Harness.lastDialog();
		AppUser.confirm(result);
		return Harness.dialogMessage(result);
	}

	private static void lend(State s, State.User owner, State.User to, String plate) {
		// Both writes happen under a single hold of the lock, so a reader that takes the same lock
		// sees both or neither.
		synchronized (s) {
			s.authorisations.add(new State.Authorisation(owner.guid, to.guid, plate));
			s.carsOf(to.guid).add(plate);
		}
	}
}
