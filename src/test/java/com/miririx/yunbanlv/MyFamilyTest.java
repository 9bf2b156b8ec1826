/*
 * Tests the family tab. Its list holds members linked to the user in either direction, and each
 * row's popup offers actions that a dialog confirms with the pay password. The first test ages
 * both links past two days, locks one member, grants the other excess payment and then deletes
 * that member, checking dialog texts and server state. The second rebinds a row view to another
 * member and checks that the delete dialog names that member. The popup helpers tap the row's
 * operation button, then a popup button, and return the dialog that opens.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miririx.yunbanlv.family.FamilyTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/**
 * My family: a row's popup locks one member, grants another excess payment and deletes it,
 * after the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void locksAndDeletesMembers() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000003", "111111");
		// Lock, unlock and grants need a link older than 2 days.
		s.addLink(me.guid, li.guid).created -= 3 * State.DAY_MS;
		// This link points from wang to the user, yet wang still appears, so the list has two
		// members.
		s.addLink(wang.guid, me.guid).created -= 3 * State.DAY_MS;
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		ListView list = tabs.findViewById(R.id.lvMyFamilyList);
		Harness.waitFor("two members", 10000, () -> list.getChildCount() == 2);

		AlertDialog lock = popup(list, "李四", R.id.btnLock);
		assertEquals("确认锁定 '李四' 的账户吗? 请输入支付密码 :", Harness.dialogMessage(lock));
		((EditText) shadowOf(lock).getView()).setText("123456");
		AppUser.confirm(lock);
		// The result arrives as a new dialog once the server replies, so the test waits for a
		// different one.
		Harness.waitFor("lock result", 10000, () -> Harness.lastDialog() != lock);
		assertEquals("李四的账户已成功锁定", Harness.dialogMessage(Harness.lastDialog()));
		synchronized (s) {
			assertTrue(li.locked);
		}

		// A later grant for another member is reported as such, not with the lock message.
		AlertDialog excess = popup(list, "王五", R.id.btnExcessPayment);
		((EditText) shadowOf(excess).getView()).setText("123456");
		AppUser.confirm(excess);
		Harness.waitFor("grant result", 10000, () -> Harness.lastDialog() != excess);
		// The grant's own result text must appear, not the text of the earlier lock.
		assertEquals("操作成功", Harness.dialogMessage(Harness.lastDialog()));

		AlertDialog delete = popup(list, "王五", R.id.btnDeleteFamily);
		assertEquals("要删除的家人朋友昵称: 王五", Harness.dialogMessage(delete));
		((EditText) shadowOf(delete).getView()).setText("123456");
		AppUser.confirm(delete);
		// After the delete the list refreshes to the one member left.
		Harness.waitFor("one member left", 10000, () -> list.getChildCount() == 1);
		synchronized (s) {
			assertEquals(null, s.link(me.guid, wang.guid));
			// Deleting wang removes the link and leaves wang's lock flag false.
			assertFalse(wang.locked);
		}
	}

	@Test
	public void recycledRowOperatesOnItsOwnMember() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		State.User li = AppUser.add(s, "1000002", "李四", "13800000002", "654321");
		State.User wang = AppUser.add(s, "1000003", "王五", "13800000003", "111111");
		// These links stay new; this test only opens the delete dialog and never confirms an
		// action.
		s.addLink(me.guid, li.guid);
		s.addLink(wang.guid, me.guid);
		AppUser.login(me);

		FamilyTabActivity tabs = Robolectric.buildActivity(FamilyTabActivity.class).setup().get();
		ListView list = tabs.findViewById(R.id.lvMyFamilyList);
		Harness.waitFor("two members", 10000, () -> list.getChildCount() == 2);

		// The first row's view, recycled for the second member as a scroll does.
		View row = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("王五", ((TextView) row.findViewById(R.id.tvMyFimilyAlias)).getText().toString());
		AlertDialog delete = popup(row, R.id.btnDeleteFamily);
		assertEquals("要删除的家人朋友昵称: 王五", Harness.dialogMessage(delete));
	}

	/** Taps the member's operation button, then the popup's button; the dialog it opens. */
	private static AlertDialog popup(ListView list, String alias, int button) {
		// row finds the row whose alias text matches.
		return popup(AppUser.row(list, R.id.tvMyFimilyAlias, alias), button);
	}

	/** Taps the row's operation button, then the popup's button; the dialog it opens. */
	private static AlertDialog popup(View row, int button) {
		row.findViewById(R.id.btnOperation).performClick();
		PopupWindow pop = shadowOf(Harness.app()).getLatestPopupWindow();
		// The operation button must have shown its popup before the popup's button is tapped.
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(button).performClick();
		// The dialog present before the tap is kept, so a newly opened one can be told apart from
		// it.
		AlertDialog before = Harness.lastDialog();
		Harness.waitFor("dialog", 5000, () -> Harness.lastDialog() != before);
		return Harness.lastDialog();
	}
}
