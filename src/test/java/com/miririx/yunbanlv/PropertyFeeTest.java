/*
 * Logs in a user with a balance and opens the property screen. Its spinner lists two rooms, and
 * its list shows the first room's monthly fees. Tapping the 2017-4 row, or its button, asks for
 * the payment screen of that month. That screen is built, and payment is tried with a wrong
 * password, which leaves the balance, then with the right one, which takes 150.00 yuan. Last, the
 * second room is given a year without fees, and selecting it must empty the list.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.miririx.yunbanlv.property.PropertyActivity;
import com.miririx.yunbanlv.property.PropertyPaid;
import com.miririx.yunbanlv.thread.GetPersonalAccountInfoThread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/**
 * My properties, the monthly fees of one, and one unpaid month paid with the pay password
 * after a wrong one.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void listsPropertiesAndFeesAndPaysAMonth() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		me.balance = 100000;
		AppUser.login(me);
		// The balance as the "me" screen fetched it.
		new GetPersonalAccountInfoThread(new Handler(Looper.getMainLooper())).run();

		PropertyActivity properties = Robolectric.buildActivity(PropertyActivity.class).setup().get();
		Spinner rooms = properties.findViewById(R.id.property_spinner);
		ListView fees = properties.findViewById(R.id.property_list);
		// Waits for the 2017-4 row, since fees arrive after the spinner's first room is fetched.
		Harness.waitFor("fees of the first room", 20000, () -> AppUser.row(fees, R.id.tvYearMonth, "2017-4") != null);
		assertEquals(2, rooms.getAdapter().getCount());
		assertEquals("南山测试停车场-A-101", rooms.getAdapter().getItem(0));
		assertEquals("福田测试停车场-B-202", rooms.getAdapter().getItem(1));
		// Each fee row reads month, amount, paid state, payment way and the button text.
		assertEquals("2017-3\n150.00\n已缴费\n人工\n缴费", Harness.screenText(AppUser.row(fees, R.id.tvYearMonth, "2017-3")));
		assertEquals("2017-4\n150.00\n未缴费\n无\n缴费", Harness.screenText(AppUser.row(fees, R.id.tvYearMonth, "2017-4")));

		// A tap on the row opens the payment of that month, as its button does.
		shadowOf(fees).performItemClick(3);
		assertEquals("1001,A-101,2017,4", Harness.waitForActivity(PropertyPaid.class, 5000).getSerializableExtra(PropertyActivity.SER_KEY));
		AppUser.row(fees, R.id.tvYearMonth, "2017-4").findViewById(R.id.btnPayPropertyFee).performClick();
		// The button asks for the same screen, and this intent is the one built.
		Intent pay = Harness.waitForActivity(PropertyPaid.class, 5000);
		PropertyPaid paid = Robolectric.buildActivity(PropertyPaid.class, pay).setup().get();
		TextView amount = paid.findViewById(R.id.tv_money_sum);
		// The amount arrives from the server, so the test waits for it.
		Harness.waitFor("the month's fee", 20000, () -> "150.00".equals(amount.getText().toString()));
		assertEquals("房号：\nA-101\n月份：\n2017 年4 月\n金额：\n150.00\n 元\n缴费", Harness.screenText(paid));

		pay(paid, "000000");
		Harness.waitFor("wrong password", 20000, () -> "密码错误".equals(Harness.lastToast()));
		synchronized (s) {
			// A wrong password leaves the 100000 fen balance untouched.
			assertEquals(100000, me.balance);
		}
		pay(paid, "123456");
		Harness.waitFor("paid", 20000, () -> "物业费缴费成功".equals(Harness.lastToast()));
		synchronized (s) {
			// 150.00 yuan is 15000 fen: 100000 - 15000 = 85000.
			assertEquals(85000, me.balance);
			assertEquals("4", s.properties.get("1").get("appPaidMonths"));
			// The second room has no fees for the year asked.
			s.properties.get("2").put("year", "2018");
		}
		// Its empty fee list leaves no rows of the first room (the spinner selects as on a phone,
		// with its row view, not as Robolectric's shadow does).
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		rooms.setSelection(1);
		// The empty reply must clear the first room's rows, not leave them shown.
		Harness.waitFor("no rows of the first room", 20000, () -> fees.getChildCount() == 0);
	}

	private static void pay(PropertyPaid paid, String password) {
		// The pay click opens the password dialog, which is then the newest dialog.
		paid.findViewById(R.id.btnPayPropertyFee).performClick();
		AlertDialog d = Harness.lastDialog();
		((EditText) shadowOf(d).getView()).setText(password);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
