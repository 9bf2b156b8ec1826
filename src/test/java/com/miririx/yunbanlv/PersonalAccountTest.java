/*
 * Seeds a paid UnionPay order on the server and a matching pending "recharge" row on the device,
 * then opens the account tab screen. Opening the screen settles the row, setting its state to "0"
 * and raising the server balance. The test then walks the tabs: the records tab and my account
 * show the new balance, withdrawal is not supported, and the recharge tab starts the recharge
 * screen.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.TextView;

import com.miririx.yunbanlv.personalaccount.PersonalAccountTabActivity;
import com.miririx.yunbanlv.personalaccount.RechargeFragment;
import com.miririx.yunbanlv.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/**
 * The account's tabs; a paid UnionPay order pending on the device is settled through
 * RechargeServlet and the balance grows.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	/**
	 * Set in setUp and used by the test to build the order and check the balance.
	 */
	private State.User user;

	@Before
	public void setUp() throws Exception {
		user = AppUser.add(server.state, "2900001", "账户者", "13800000029", "123456");
		// 1250 fen is 12.50 yuan before the recharge.
		user.balance = 1250;
		AppUser.login(user);
	}

	@Test
	public void tabsOpenAndPendingRechargeIsSettled() {
		// A UnionPay order of 100 yuan, paid at the provider; the device holds its pending row.
		State.Order order = new State.Order();
		order.orderId = "2900000001";
		order.tn = "2900000002";
		order.guid = user.guid;
		// 10000 fen is 100 yuan; 1250 + 10000 gives the 11250 checked below, shown as "112.50".
		order.amount = 10000;
		order.channel = "unionpay";
		synchronized (server.state) {
			server.state.orders.put(order.orderId, order);
		}
		// The order is paid at the provider before the app sees it.
		server.state.markPaid(order.orderId);
		ContentValues row = new ContentValues();
		row.put("tn", order.tn);
		row.put("orderId", order.orderId);
		row.put("amount", "10000");
		// State "2" marks the row pending; the test waits for it to become "0".
		row.put("state", "2");
		DatabaseHelper.getInstance(Harness.app()).getWritableDatabase().insert("recharge", null, row);

		PersonalAccountTabActivity tabs = Robolectric.buildActivity(PersonalAccountTabActivity.class).setup().get();
		// rowState comes from RechargeTest and reads the recharge row's state for this order.
		Harness.waitFor("settled row", 10000, () -> "0".equals(RechargeTest.rowState(order.orderId)));
		assertEquals(11250, server.state.user(user.guid).balance);

		tab(tabs, 2); // 充值记录
		Harness.waitFor("grown balance", 10000, () -> "112.50".equals(balance(tabs)));
		tab(tabs, 3); // 提现
		assertTrue(Harness.screenText(tabs).contains("暂不支持提现"));
		tab(tabs, 0); // 我的账户
		Harness.waitFor("balance on my account", 10000, () -> "112.50".equals(balance(tabs)));

		tab(tabs, 1); // 充值 opens the recharge screen
		Harness.waitForActivity(RechargeFragment.class, 2000);
	}

	private static void tab(PersonalAccountTabActivity tabs, int index) {
		((android.widget.TabWidget) tabs.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		// Lets the tab's content load before it is read.
		Harness.settle(100);
	}

	private static String balance(PersonalAccountTabActivity tabs) {
		TextView tv = (TextView) tabs.findViewById(R.id.tvBalance);
		// Null when the current tab has no balance view, so the wait keeps polling.
		return tv == null ? null : tv.getText().toString();
	}
}
