/*
 * Tests accepting family requests on the request tab of FamilyTabActivity. Accepting two requests
 * in turn must link each requester in the server state and show both on the family tab in
 * acceptance order. A second test fills the family to five members and checks that accepting a
 * further request shows a notice titled "提示" in place of the usual confirm dialog.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.miririx.yunbanlv.family.FamilyTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Requests to become my family; accepting each in turn makes its requester family. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRequestTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void acceptsRequest() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000003", "111111");
		synchronized (s) {
			// Each request goes from the requester (first argument) to me (second argument).
			s.familyRequests.add(new State.FamilyRequest(li.guid, me.guid));
			s.familyRequests.add(new State.FamilyRequest(wang.guid, me.guid));
		}
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		AppUser.openTab(tabs, 2);
		Harness.waitFor("two requests", 10000, () -> tabs.findViewById(R.id.lvFamilyRequestList) != null
				&& ((ListView) tabs.findViewById(R.id.lvFamilyRequestList)).getChildCount() == 2);
		ListView list = tabs.findViewById(R.id.lvFamilyRequestList);

		// The second row is accepted first, so the list must redraw around the remaining row
		// afterwards.
		AppUser.row(list, R.id.tvRequestFamilyAlias, "王五").findViewById(R.id.btnAcceptFamilyRequest).performClick();
		AppUser.confirm(Harness.lastDialog());
		Harness.waitFor("王五 is family", 10000, () -> {
			synchronized (s) {
				return s.link(me.guid, wang.guid) != null;
			}
		});
		synchronized (s) {
			// The other request is untouched: no link for li yet, and one request left.
			assertEquals(null, s.link(me.guid, li.guid));
			assertEquals(1, s.familyRequests.size());
		}
		// The list redraws with the one request left, and its 同意 accepts that one.
		Harness.waitFor("李四's request left", 10000, () -> Harness.screenText(list).equals("李四\n同意"));
		AppUser.row(list, R.id.tvRequestFamilyAlias, "李四").findViewById(R.id.btnAcceptFamilyRequest).performClick();
		AppUser.confirm(Harness.lastDialog());
		Harness.waitFor("李四 is family", 10000, () -> {
			synchronized (s) {
				return s.link(me.guid, li.guid) != null;
			}
		});

		AppUser.openTab(tabs, 0);
		Harness.waitFor("my family", 10000, () -> tabs.findViewById(R.id.lvMyFamilyList) != null
				&& Harness.screenText(tabs.findViewById(R.id.lvMyFamilyList)).equals("王五\n操作\n李四\n操作"));
	}

	@Test
	public void fullFamilyOpensNoConfirm() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		for (int i = 0; i < 5; i++) {
			// Five linked members with guids 2000000 to 2000004 and mobiles 13900000000 to
			// 13900000004. This line calls s.addLink directly, not inside a synchronized block.
			s.addLink(me.guid, AppUser.add(s, "200000" + i, "家人" + i, "1390000000" + i, "111111").guid);
		}
		synchronized (s) {
			s.familyRequests.add(new State.FamilyRequest(li.guid, me.guid));
		}
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		// getCount reads the adapter's size, so all five are counted whether or not their rows are
		// drawn.
		Harness.waitFor("five members", 10000, () -> ((ListView) tabs.findViewById(R.id.lvMyFamilyList)).getCount() == 5);
		AppUser.openTab(tabs, 2);
		Harness.waitFor("one request", 10000, () -> tabs.findViewById(R.id.lvFamilyRequestList) != null
				&& ((ListView) tabs.findViewById(R.id.lvFamilyRequestList)).getChildCount() == 1);
		ListView list = tabs.findViewById(R.id.lvFamilyRequestList);

		AppUser.row(list, R.id.tvRequestFamilyAlias, "李四").findViewById(R.id.btnAcceptFamilyRequest).performClick();
		// A fixed settle is used, because the check is that a confirm dialog never appears rather
		// than waiting for one that does.
		Harness.settle(200);
		assertEquals("提示", String.valueOf(shadowOf(Harness.lastDialog()).getTitle()));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Looks at every dialog shown so far, so a confirm dialog opened after the notice
			// would also fail the test.
			assertFalse("confirm dialog shown", d.isShowing() && "确定吗？".equals(Harness.dialogMessage((AlertDialog) d)));
		}
	}
}
