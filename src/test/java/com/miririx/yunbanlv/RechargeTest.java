/*
 * Walks a logged-in user through recharging. The amount screen refuses to go on with no amount
 * chosen. The payment screen is then driven through UnionPay, Alipay and WeChat, and the test
 * checks what the server recorded as the last order and the local recharge row. It then checks the
 * result the screen shows for each answer of a payment plug-in. The UnionPay path is run twice,
 * cancelled and then paid. It ends by removing the user on the server, so the next order request
 * is refused.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miririx.yunbanlv.personalaccount.JARActivity;
import com.miririx.yunbanlv.personalaccount.PayActivity;
import com.miririx.yunbanlv.personalaccount.PayDemoActivity;
import com.miririx.yunbanlv.personalaccount.RechargeFragment;
import com.miririx.yunbanlv.util.DatabaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.State;

/** No amount is refused; choose an amount, then pay by UnionPay, Alipay and WeChat; the stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	/**
	 * Made and logged in before each test; its guid finds the server's orders for this user.
	 */
	private State.User user;

	@Before
	public void setUp() throws Exception {
		user = AppUser.add(server.state, "2800001", "充值者", "13800000028", "123456");
		AppUser.login(user);
	}

	@Test
	public void amountThenEveryPaymentPath() {
		RechargeFragment recharge = Robolectric.buildActivity(RechargeFragment.class).setup().get();
		// The pay button with no amount chosen only shows a toast; the null next activity proves
		// no payment screen was asked for.
		recharge.findViewById(R.id.btnSearchFamilyByMobile).performClick();
		assertEquals("请选择充值金额", Harness.lastToast());
		assertEquals(null, Harness.nextStartedActivity());
		// Tapping 50 then 100 leaves only the last choice, written into the amount field with two
		// decimals.
		recharge.findViewById(R.id.recharge_50).performClick();
		recharge.findViewById(R.id.recharge_100).performClick();
		assertEquals("100.00", ((EditText) recharge.findViewById(R.id.etOtherJine)).getText().toString());
		recharge.findViewById(R.id.btnSearchFamilyByMobile).performClick();
		JARActivity jar = Robolectric.buildActivity(JARActivity.class,
				Harness.waitForActivity(JARActivity.class, 2000)).setup().get();

		// UnionPay: an order for 100 yuan, a pending local row, the plug-in answers "cancel".
		unionPay(jar);
		// The server's order amount is 100 times the yuan amount: 100.00 yuan is recorded as
		// 10000.
		State.Order order = server.state.lastOrder(user.guid);
		assertEquals(10000, order.amount);
		assertEquals("2", rowState(order.orderId));
		assertEquals("您取消了支付", Harness.dialogMessage(Harness.lastDialog()));

		// Alipay: the order string from AliPayApi goes to the SDK, which answers cancelled.
		jar.findViewById(R.id.setting_chongzhi_layout1).performClick();
		PayDemoActivity alipay = Robolectric.buildActivity(PayDemoActivity.class,
				Harness.waitForActivity(PayDemoActivity.class, 2000)).setup().get();
		assertEquals("100", ((TextView) alipay.findViewById(R.id.product_price)).getText().toString());
		button(alipay, "确认支付").performClick();
		// The Alipay answer comes back on another thread, so the test polls for the toast for up
		// to ten seconds instead of checking it at once.
		Harness.waitFor("Alipay answer", 10000, () -> "支付失败".equals(Harness.lastToast()));
		assertEquals("alipay", server.state.lastOrder(user.guid).channel);
		// A paid answer of the SDK (set by the test) shows success; a pending one, the wait.
		com.alipay.sdk.app.PayTask.setNextResultForTest("resultStatus={9000};memo={};result={ok}");
		button(alipay, "确认支付").performClick();
		Harness.waitFor("Alipay paid", 10000, () -> "支付成功！".equals(Harness.lastToast()));
		com.alipay.sdk.app.PayTask.setNextResultForTest("resultStatus={8000};memo={};result={}");
		button(alipay, "确认支付").performClick();
		Harness.waitFor("Alipay pending", 10000, () -> "8000支付结果确认中".equals(Harness.lastToast()));

		// WeChat: WeChatApi makes the order and the request goes to the (absent) WeChat app.
		jar.findViewById(R.id.setting_yueka_layout1).performClick();
		PayActivity wechat = Robolectric.buildActivity(PayActivity.class,
				Harness.waitForActivity(PayActivity.class, 2000)).setup().get();
		// The user pays once the screen has its wide IP (sent with the order).
		Harness.waitFor("wide IP", 10000, () -> org.robolectric.util.ReflectionHelpers.getField(wechat, "amount") != null);
		button(wechat, "确认支付").performClick();
		// The wait ends once the order id the screen kept in its static field is the server's
		// latest order for this user.
		Harness.waitFor("WeChat pay request", 10000,
				() -> PayActivity.order_ID.equals(server.state.lastOrder(user.guid).orderId));
		assertEquals("wechat", server.state.lastOrder(user.guid).channel);
		assertEquals(10000, server.state.lastOrder(user.guid).amount);

		// A paid answer of the plug-in (set by the test) shows success.
		com.unionpay.uppay.PayActivity.setNextResultForTest("success");
		unionPay(jar);
		// A second UnionPay payment makes a new order and does not reuse the cancelled one's id.
		assertNotEquals(order.orderId, server.state.lastOrder(user.guid).orderId);
		assertEquals("支付成功！", Harness.dialogMessage(Harness.lastDialog()));

		// A refused GetTN (the server no longer knows the account) closes the loading dialog and
		// shows the error dialog.
		synchronized (server.state) {
			server.state.users.remove(user.guid);
		}
		jar.findViewById(R.id.setting_zhanghuyue_layout1).performClick();
		// Taken right after the tap, the last dialog is the loading one; keeping it lets the wait
		// tell it apart from the error dialog that then becomes the last.
		AlertDialog loading = Harness.lastDialog();
		Harness.waitFor("GetTN refusal shown", 10000, () -> !loading.isShowing() && Harness.lastDialog().isShowing());
	}

	/** Taps UnionPay, runs the plug-in screen it opens and hands its answer back. */
	private static void unionPay(JARActivity jar) {
		jar.findViewById(R.id.setting_zhanghuyue_layout1).performClick();
		Intent asked = Harness.waitForActivity(com.unionpay.uppay.PayActivity.class, 10000);
		Activity plugin = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, asked).setup().get();
		// Hands the plug-in's result code and intent to the payment screen, as Android does when a
		// screen started for a result returns.
		shadowOf(jar).receiveResult(asked, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		// Lets the work that the result posts to the main looper run before the caller checks
		// dialogs or rows.
		Harness.settle(100);
	}

	/** The button showing the text. */
	private static View button(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches views whose text contains the given text, ignoring case; the
		// first match in tree order is taken, and no match throws IndexOutOfBoundsException.
		return found.get(0);
	}

	static String rowState(String orderId) {
		try (Cursor c = DatabaseHelper.getInstance(Harness.app()).getReadableDatabase()
				.rawQuery("select state from recharge where orderId=?", new String[] {orderId})) {
			// Returns the state column of the first recharge row with this order id, or null if
			// there is no such row.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
