/*
 * Moves an account that was registered elsewhere onto this phone, along two entry paths. Both
 * paths search by mobile number, tap a row's retrieve button, enter the pay password in a dialog
 * and confirm. The first run checks that a wrong password is rejected, that the right one rewrites
 * the server user's uuid and imsi to this phone's ids, and that a t_user row is written. The
 * second run lists two accounts sharing one mobile and moves the first, adding a second local row.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.util.DatabaseHelper;
import com.miririx.yunbanlv.util.GlobalVariableUtil;
import com.miririx.yunbanlv.util.TableUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State.User;

/**
 * An account registered on another phone moves to this one, through the register tab's
 * link (newChangeMobileFragment) and through the tab "更换手机" (ChangeMobileFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void movesAccountToThisPhone() {
		User a = AppUser.add(server.state, "1300007", "老李", "13800000007", "112233");
		// email is set to "0000", the same value addPhoneUser gives a phone user.
		a.email = "0000";
		// This phone's identity, as the host reports it and MainActivity keeps it at start.
		GlobalVariableUtil.mTelephonyMgr = AppUser.phone("860000000000070", "460000000000070");
		RegTabActivity reg = Robolectric.buildActivity(RegTabActivity.class).setup().get();
		reg.findViewById(R.id.findMyself).performClick();
		// The link opens newChangeMobileFragment as an activity; the captured intent is used to
		// build it directly.
		Intent open = Harness.waitForActivity(newChangeMobileFragment.class, 1000);
		newChangeMobileFragment link = Robolectric.buildActivity(newChangeMobileFragment.class, open).setup().get();

		View row = search(link, "13800000007", 1);
		assertEquals("老李", ((TextView) row.findViewById(R.id.tvMyselfAlias)).getText().toString());
		AlertDialog wrong = retrieve(row, "332211");
		// The wrong-password result is a new dialog, so the wait is for lastDialog to differ from
		// the password dialog.
		Harness.waitFor("wrong password dialog", 10000, () -> Harness.lastDialog() != wrong);
		assertEquals("密码错误，操作失败", Harness.dialogMessage(Harness.lastDialog()));
		retrieve(row, "112233");
		Harness.waitFor("success toast", 10000, () -> "找回成功".equals(Harness.lastToast()));
		Harness.waitForActivity(MainActivity.class, 1000);
		synchronized (server.state) {
			// The server's user now carries this phone's device id and subscriber id, in place of
			// the derived "uuid-"/"imsi-" values.
			assertEquals("860000000000070|460000000000070", a.uuid + "|" + a.imsi);
		}
		// Format is count:guid|ip2|httpsPort, so exactly one local row exists, for the moved
		// account.
		assertEquals("1:1300007|127.0.0.1|9600", userRows());

		// The old tab "更换手机" sends the same request from a list search without the old device
		// (the account is on this phone now, so the server lets it move here again). A second
		// account on the mobile is listed after it; the tapped row's account is the one moved.
		AppUser.add(server.state, "1300017", "小李", "13800000007", "445566");
		AppUser.openTab(reg, 2);
		Harness.settle(100);
		// Two accounts share the mobile; search returns child 0, which the later row check shows
		// to be the account with guid 1300007.
		row = search(reg, "13800000007", 2);
		AlertDialog pwd = retrieve(row, "112233");
		Harness.waitFor("success dialog", 10000, () -> Harness.lastDialog() != pwd);
		// This path confirms with a dialog instead of a toast and does not leave the screen.
		assertEquals("操作成功", Harness.dialogMessage(Harness.lastDialog()));
		// The count rises to 2 and the last row is still 1300007: the tapped row's account, not
		// the one added second.
		assertEquals("2:1300007|127.0.0.1|9600", userRows());
	}

	/** Types the mobile, taps search and returns the first of the rows found. */
	private static View search(android.app.Activity screen, String mobile, int rows) {
		((EditText) screen.findViewById(R.id.etSearchMyselfByMobile)).setText(mobile);
		screen.findViewById(R.id.btnSearchMyselfByMobile).performClick();
		ListView list = (ListView) screen.findViewById(R.id.lvMyselfList);
		// Waits on the adapter's count, because list children only exist after layout.
		Harness.waitFor("the account in the list", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		// An explicit 480x800 measure and layout makes the list create child views, so
		// getChildAt(0) is not null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(0);
	}

	/** Taps the row's retrieve button, types the pay password and confirms; returns that dialog. */
	private static AlertDialog retrieve(View row, String paypwd) {
		row.findViewById(R.id.btnRetrieveMyself).performClick();
		AlertDialog d = Harness.lastDialog();
		((EditText) shadowOf(d).getView()).setText(paypwd);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return d;
	}

	/** The number of t_user rows and the last one. */
	private static String userRows() {
		try (Cursor c = DatabaseHelper.getInstance(Harness.app()).getReadableDatabase().query(TableUtil.t_user,
				new String[] {"guid", "userRegAreaIP2", "userRegAreaPortHttps"}, null, null, null, null, null)) {
			// Rows come back in the order stored, so moving to the last one reads the most
			// recently inserted row; the count prefix records how many there are.
			c.moveToLast();
			return c.getCount() + ":" + c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2);
		}
	}
}
