/*
 * Drives the 找回账号 tab of the registration activity. Two accounts share one mobile, and only the
 * first is tied to the device id that the test puts in the app's global telephony manager. The
 * test enters a ten-digit mobile and expects the format toast at once. It then searches with the
 * correct mobile, waits for the adapter to hold both accounts and checks that a recycled row
 * rebinds correctly. Finally it restores the first account with its password and checks that the
 * local user table holds that account with the server's address and port before the success dialog
 * leads to MainActivity.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

/** On the registration screen, tab "找回账号" finds this phone's account by mobile and restores it. */
@RunWith(RobolectricTestRunner.class)
public class FindMyAccountTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void findsAccountByMobileAndRestoresIt() {
		User u = AppUser.add(server.state, "1300006", "老王", "13800000006", "135790");
		// Ties the account to this phone; the same device id is reported by the telephony manager
		// below.
		u.uuid = "860000000000006";
		// The phone's identity, as the host reports it and MainActivity keeps it at start.
		GlobalVariableUtil.mTelephonyMgr = AppUser.phone(u.uuid, "460000000000006");
		u.email = "0000";
		// A second account on the same mobile, from another phone, is listed after it.
		AppUser.add(server.state, "1300016", "小王", "13800000006", "246802");
		RegTabActivity reg = Robolectric.buildActivity(RegTabActivity.class).setup().get();
		AppUser.openTab(reg, 1);
		// Gives the tab's views time to be created before they are looked up.
		Harness.settle(100);

		EditText mobile = (EditText) reg.findViewById(R.id.etSearchMyselfByMobile);
		mobile.setText("1380000006");
		reg.findViewById(R.id.btnSearchMyselfByMobile).performClick();
		// Read straight after the click with no wait, so the length check runs on the main thread
		// before any request is made.
		assertEquals("您输入的手机号有误", Harness.lastToast());

		mobile.setText("13800000006");
		reg.findViewById(R.id.btnSearchMyselfByMobile).performClick();
		ListView list = (ListView) reg.findViewById(R.id.lvMyselfList);
		// Uses the adapter's count because it needs no layout; row views only exist after layOut
		// below.
		Harness.waitFor("the accounts in the list", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 0 is the account tied to this phone, which is listed first.
		View row = layOut(list).getChildAt(0);
		assertEquals("老王", ((TextView) row.findViewById(R.id.tvMyselfAlias)).getText().toString());
		// The row view recycled for the other position shows that account, then this one again.
		list.getAdapter().getView(1, row, list);
		assertEquals("小王", ((TextView) row.findViewById(R.id.tvMyselfAlias)).getText().toString());
		// Binds the view back to position 0 so that the retrieve button acts on the first account.
		list.getAdapter().getView(0, row, list);

		row.findViewById(R.id.btnRetrieveMyself).performClick();
		AlertDialog pwd = Harness.lastDialog();
		((EditText) shadowOf(pwd).getView()).setText("135790");
		pwd.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A new dialog replaces pwd only once the reply arrives; isShowing skips a dialog that has
		// already been dismissed.
		Harness.waitFor("success dialog", 10000, () -> Harness.lastDialog() != pwd && Harness.lastDialog().isShowing());
		AlertDialog done = Harness.lastDialog();
		assertEquals("操作成功", Harness.dialogMessage(done));

		try (Cursor c = DatabaseHelper.getInstance(Harness.app()).getReadableDatabase().query(TableUtil.t_user,
				new String[] {"guid", "mobile", "userRegAreaIP1", "userRegAreaPortHttps"}, null, null, null, null, null)) {
			// The assertion takes the first row with no ordering, so it relies on the restored
			// account being that row.
			c.moveToFirst();
			// Joins the four columns with | so that one assertion covers id, mobile, address and
			// port.
			assertEquals("1300006|13800000006|127.0.0.1|9600",
					c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
		}
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the success dialog is what queues the start of MainActivity, which is awaited
		// for up to one second.
		Harness.waitForActivity(MainActivity.class, 1000);
	}

	/** Measures and lays out the list so its rows exist, as a frame on the screen would. */
	private static ListView layOut(ListView list) {
		// Exact specs of 480 by 800 px give the list a fixed size; without measure and layout the
		// ListView has no child views and getChildAt(0) returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}
}
