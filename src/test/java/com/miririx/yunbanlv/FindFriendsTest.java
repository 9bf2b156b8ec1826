/*
 * Exercises the family tab's search by mobile. Each test seeds users into the server state held by
 * the rule, logs one in and builds the family tab activity. The search helper then opens the
 * search tab, types the mobile and waits until the result list has the expected number of rows. A
 * row's request button opens a confirm dialog, and confirming it sends the request; the tests then
 * read the server state under its lock to check who asked whom. The last test first fills the
 * family with five links and checks that the request shows a notice instead of the confirm dialog.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.family.FamilyTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Find a user by mobile and ask to become family. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

	/**
	 * Runs around every test, so server.state exists and permissions are granted when the test
	 * body starts; the server is stopped after it.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void searchesByMobileAndRequests() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		// Only one seeded user has this mobile, so exactly one row is awaited; any other count
		// would time out after ten seconds.
		ListView list = search(tabs, "13800000002", 1);

		// The row is picked by its alias text, not its position, so the order of results does not
		// matter.
		AppUser.row(list, R.id.tvFamilyAlias, "李四").findViewById(R.id.btnRequestFamily).performClick();
		// The click alone sends nothing; the request waits for this dialog to be confirmed.
		assertEquals("确定吗？", Harness.dialogMessage(Harness.lastDialog()));
		AppUser.confirm(Harness.lastDialog());
		// The toast only appears once the reply is posted back, so waitFor keeps idling the main
		// looper for up to ten seconds.
		Harness.waitFor("request toast", 10000, () -> "申请成功,等待对方处理".equals(Harness.lastToast()));
		// Read under the state's monitor, as every test access to the state is, since the server
		// answers from another thread.
		synchronized (s) {
			assertEquals(1, s.familyRequests.size());
			assertEquals(me.guid, s.familyRequests.get(0).from);
			assertEquals(li.guid, s.familyRequests.get(0).to);
		}
	}

	@Test
	public void recycledRowRequestsItsOwnUser() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		// Two users share the searched mobile, so the search yields two rows and the second one is
		// used below.
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000002", "111111");
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		ListView list = search(tabs, "13800000002", 2);

		// The first row's view, recycled for the second result as a scroll does.
		View row = list.getAdapter().getView(1, list.getChildAt(0), list);
		// getView was given the first row's view as convertView, so this alias shows the reused
		// view rebound to position 1.
		assertEquals("王五", ((TextView) row.findViewById(R.id.tvFamilyAlias)).getText().toString());
		// The reused view's button must act on the user now bound to it; if it still acted on the
		// first binding, the request would go to the other account and the to check below would
		// fail.
		row.findViewById(R.id.btnRequestFamily).performClick();
		AppUser.confirm(Harness.lastDialog());
		Harness.waitFor("request toast", 10000, () -> "申请成功,等待对方处理".equals(Harness.lastToast()));
		synchronized (s) {
			assertEquals(1, s.familyRequests.size());
			assertEquals(wang.guid, s.familyRequests.get(0).to);
		}
	}

	@Test
	public void fullFamilyOpensNoConfirm() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		// Five links fill the family; the loop makes ids 2000000 to 2000004 and mobiles ending in
		// 0 to 4.
		for (int i = 0; i < 5; i++) {
			s.addLink(me.guid, AppUser.add(s, "200000" + i, "家人" + i, "1390000000" + i, "111111").guid);
		}
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		// Waits until all five members are listed, so the request below is made after the family
		// list has loaded.
		Harness.waitFor("five members", 10000, () -> ((ListView) tabs.findViewById(R.id.lvMyFamilyList)).getCount() == 5);
		ListView list = search(tabs, "13800000002", 1);

		AppUser.row(list, R.id.tvFamilyAlias, "李四").findViewById(R.id.btnRequestFamily).performClick();
		// No reply is awaited here, so a fixed 200 ms settle lets any posted dialog appear.
		Harness.settle(200);
		assertEquals("提示", String.valueOf(shadowOf(Harness.lastDialog()).getTitle()));
		// Scans every dialog shown so far, not just the latest, so a confirm dialog sitting behind
		// the notice still fails the test; the cast assumes each one is an AlertDialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("confirm dialog shown", d.isShowing() && "确定吗？".equals(Harness.dialogMessage((AlertDialog) d)));
		}
	}

	/** Opens the search tab, searches the mobile and waits for that many rows. */
	private static ListView search(FamilyTabActivity tabs, String mobile, int rows) {
		// Tab 1 is the search tab; its views exist only once the tab is opened, hence the wait for
		// the field.
		AppUser.openTab(tabs, 1);
		Harness.waitFor("search tab", 5000, () -> tabs.findViewById(R.id.etSearchFamilyByMobile) != null);
		((EditText) tabs.findViewById(R.id.etSearchFamilyByMobile)).setText(mobile);
		tabs.findViewById(R.id.btnSearchFamilyByMobile).performClick();
		ListView list = tabs.findViewById(R.id.lvFamilyUseByMobileList);
		// Counts child views, that is rows that have been laid out, not adapter items.
		Harness.waitFor("search result", 10000, () -> list.getChildCount() == rows);
		return list;
	}
}
