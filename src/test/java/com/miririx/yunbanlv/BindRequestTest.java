/*
 * Exercises the bind-request tab of CarTabActivity for a car owner. Requests are placed straight
 * into server state under its lock before login. Each accept or refuse button opens a dialog, and
 * only confirming it changes state. The tests check that accepting adds an authorisation and the
 * car to the requester's list, that refusing removes the request and grants nothing, and that
 * leaving and returning to the screen re-fetches requests. A second test checks that row buttons
 * and recycled row views stay tied to their own request.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.car.CarTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

/** The owner's bind requests; one accepted, one refused, each after its dialog. */
@RunWith(RobolectricTestRunner.class)
public class BindRequestTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void acceptsOneRefusesAnother() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000003", "111111");
		AppUser.addCar(s, "粤B12345", me);
		AppUser.addCar(s, "粤B67890", me);
		// Each requester asks for a different car of the owner, so the assertions can tell which
		// request was acted on.
		request(s, "S1", me, li, "粤B12345");
		request(s, "S2", me, wang, "粤B67890");
		AppUser.login(me);

		ActivityController<CarTabActivity> screen = Robolectric.buildActivity(CarTabActivity.class).setup();
		CarTabActivity tabs = screen.get();
		// Tab index 2 is the bind-request tab; its list only exists once that tab's content is
		// created, hence the null check in the wait.
		AppUser.openTab(tabs, 2);
		Harness.waitFor("two requests", 10000, () -> tabs.findViewById(R.id.lvBindRequestList) != null
				&& ((ListView) tabs.findViewById(R.id.lvBindRequestList)).getChildCount() == 2);
		ListView list = tabs.findViewById(R.id.lvBindRequestList);

		AppUser.row(list, R.id.tvBindRequesterAlias, "李四").findViewById(R.id.btnAcceptBindRequest).performClick();
		// The dialog appears on click, before any request, so its text is read without waiting.
		assertEquals("授权后对方可使用您的车辆", Harness.dialogMessage(Harness.lastDialog()));
		AppUser.confirm(Harness.lastDialog());
		Harness.waitFor("one request left", 10000, () -> list.getChildCount() == 1);
		synchronized (s) {
			// Accepting produces exactly one authorisation, for the requester of the tapped row.
			assertEquals(1, s.authorisations.size());
			assertEquals(li.guid, s.authorisations.get(0).guid);
			assertEquals("[粤B12345]", s.carsOf(li.guid).toString());
		}

		// The list has shrunk to one row, so the lookup is by alias rather than by position.
		AppUser.row(list, R.id.tvBindRequesterAlias, "王五").findViewById(R.id.btnDeleteBindRequest).performClick();
		assertEquals("拒绝对方使用您的车辆", Harness.dialogMessage(Harness.lastDialog()));
		AppUser.confirm(Harness.lastDialog());
		Harness.waitFor("no request left", 10000, () -> list.getChildCount() == 0);
		synchronized (s) {
			// Both requests are gone: the accepted one and the refused one.
			assertEquals(0, s.bindRequests.size());
			assertEquals(1, s.authorisations.size());
			// Refusing grants nothing, so the refused requester's car list stays empty.
			assertEquals("[]", s.carsOf(wang.guid).toString());
		}

		// After a fetch that found no requests, a new request shows when the screen comes back.
		request(s, "S3", me, wang, "粤B67890");
		// Pausing and resuming is what triggers a new fetch. This checks that an earlier fetch
		// which found no requests does not stop the list from filling again.
		screen.pause().resume();
		Harness.waitFor("the new request", 10000, () -> list.getChildCount() == 1);
		assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.tvBindRequesterAlias)).getText().toString());
	}

	/** A request with an empty plate is listed; a row's buttons and a recycled row follow their own request. */
	@Test
	public void eachRowKeepsToItsOwnRequest() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000003", "111111");
		State.User zhao = AppUser.add(s, "1000004", "赵六", "13800000004", "222222");
		AppUser.addCar(s, "粤B12345", me);
		AppUser.addCar(s, "粤B67890", me);
		request(s, "S1", me, li, "粤B12345");
		request(s, "S2", me, wang, "粤B67890");
		// An empty plate still has to produce a row, making three rows in all.
		request(s, "S3", me, zhao, "");
		AppUser.login(me);

		CarTabActivity tabs = Robolectric.buildActivity(CarTabActivity.class).setup().get();
		AppUser.openTab(tabs, 2);
		Harness.waitFor("three requests", 10000, () -> tabs.findViewById(R.id.lvBindRequestList) != null
				&& ((ListView) tabs.findViewById(R.id.lvBindRequestList)).getChildCount() == 3);
		ListView list = tabs.findViewById(R.id.lvBindRequestList);

		// The list draws another row while the accept dialog of 李四's row is open.
		AppUser.row(list, R.id.tvBindRequesterAlias, "李四").findViewById(R.id.btnAcceptBindRequest).performClick();
		AlertDialog accept = Harness.lastDialog();
		// Building a fresh view for position 1 while the dialog is open must not retarget the
		// pending accept away from its own row's request.
		list.getAdapter().getView(1, null, list);
		// Confirming must still accept the first requester's request, which the authorisation
		// assertions below prove.
		AppUser.confirm(accept);
		Harness.waitFor("two requests left", 10000, () -> list.getChildCount() == 2);
		synchronized (s) {
			assertEquals(1, s.authorisations.size());
			assertEquals(li.guid, s.authorisations.get(0).guid);
		}

		// The first row's view, handed back for the second row, shows the second request.
		View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("赵六", ((TextView) recycled.findViewById(R.id.tvBindRequesterAlias)).getText().toString());
	}

	/**
	 * stcNO is copied unchanged into the request; the tests pass distinct values such as "S1" and
	 * "S2".
	 */
	private static void request(State s, String stcNO, State.User owner, State.User from, String plate) {
		State.BindRequest q = new State.BindRequest();
		q.stcNO = stcNO;
		q.ownerGuid = owner.guid;
		q.guid = from.guid;
		q.alias = from.alias;
		q.mobile = from.mobile;
		q.plateNumber = plate;
		synchronized (s) {
			s.bindRequests.add(q);
		}
	}
}
