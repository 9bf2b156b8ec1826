/*
 * Drives the month card screens against a stub server whose State the test seeds first and checks
 * last. A user with a balance and one car is logged in. The test lists that car's two cards, opens
 * the first card's details and then its renewal screen, and pays twice. The first payment is for
 * more months than the balance covers; the second is for two months from a begin date picked in a
 * popup. The app's server threads share State, so every read of it after the app has run holds its
 * lock. Helpers fill in the pay dialog and read the last property-server order.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.yunbanlv.monthcarprepaid.MonthCarPaid;
import com.miririx.yunbanlv.monthcarprepaid.MonthCardActivity;
import com.miririx.yunbanlv.monthcarprepaid.MonthCardData;
import com.miririx.yunbanlv.thread.GetPersonalAccountInfoThread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.State;

/**
 * The month cards of the chosen plate, one card's details, and its renewal for some months
 * paid from the balance with the pay password; more months than the balance covers are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthCardTest {

	/**
	 * JUnit creates a new test instance per test, so each test gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void listsCardsAndRenewsOneFromTheBalance() {
		State s = server.state;
		State.User me = AppUser.add(s, "1000001", "张三", "13800000001", "123456");
		// Balances are in fen, so 100000 is 1000.00 yuan.
		me.balance = 100000;
		AppUser.addCar(s, "粤B12345", me);
		AppUser.login(me);
		// The car list as the app stored it, and the balance as the "me" screen fetched it.
		AppUser.addCurrentCar(s, "粤B12345");
		// Calling run() instead of start() does the fetch on the test thread, so the balance is
		// known before the screen is built.
		new GetPersonalAccountInfoThread(new Handler(Looper.getMainLooper())).run();

		MonthCardActivity cards = Robolectric.buildActivity(MonthCardActivity.class).setup().get();
		ListView list = cards.findViewById(R.id.car_park_list);
		// The list fills after the server replies, so the test waits for both rows before reading
		// their text.
		Harness.waitFor("two cards", 20000, () -> list.getChildCount() == 2);
		// screenText joins the visible texts with newlines, card by card in list order.
		assertEquals("月卡\n南山测试停车场\n到期：\n2017-12-31\n年卡\n福田测试停车场\n到期：\n2017-12-31", Harness.screenText(list));

		shadowOf(list).performItemClick(0);
		// Robolectric only records the started activity, so the test builds the details screen
		// itself from the recorded intent.
		Intent details = Harness.waitForActivity(MonthCardData.class, 5000);
		MonthCardData data = Robolectric.buildActivity(MonthCardData.class, details).setup().get();
		assertTrue(Harness.screenText(data).contains("月卡用户\n车牌号：\n粤B12345\n停车场：\n南山测试停车场\n车型：\n大车"));
		data.findViewById(R.id.car_paid).performClick();
		Intent renew = Harness.waitForActivity(MonthCarPaid.class, 5000);
		MonthCarPaid paid = Robolectric.buildActivity(MonthCarPaid.class, renew).setup().get();
		TextView fee = paid.findViewById(R.id.tv_money);
		// The monthly fee, 300.0 yuan, is what each month of renewal costs below.
		Harness.waitFor("monthly fee", 20000, () -> "300.0".equals(fee.getText().toString()));

		// Four months at 300.0 yuan are 120000 fen, above the 100000 balance, so the payment is
		// refused.
		renew(paid, "4");
		Harness.waitFor("too little balance", 20000, () -> "余额不足，请充值".equals(Harness.lastToast()));
		// The begin date chosen in the popup is the one the renewal sends.
		paid.findViewById(R.id.choise_begin_time).performClick();
		View popup = shadowOf(Harness.app()).getLatestPopupWindow().getContentView();
		((DatePicker) popup.findViewById(R.id.datePicker1)).updateDate(2018, 0, 15);
		popup.findViewById(R.id.save_date_all).performClick();
		// Two months are 60000 fen, within the balance, leaving 40000.
		renew(paid, "2");
		Harness.waitFor("renewed", 20000, () -> "续费成功".equals(Harness.lastToast()));
		assertEquals("2018-01-15", lastOrder(s, "beginTime"));
		// The success is confirmed to the property server with state 0.
		Harness.waitFor("renewal confirmed", 20000, () -> "0".equals(lastOrder(s, "confirmed")));
		synchronized (s) {
			assertEquals(40000, me.balance);
			// Two months from the 2018-01-15 begin date give card "1" an end date of 2018-02-28.
			assertEquals("2018-02-28", s.cards.get("1").get("endTime"));
		}
	}

	/** A field of the last renewal order the property server opened. */
	private static String lastOrder(State s, String field) {
		synchronized (s) {
			// Takes the last value in the map's iteration order; with no orders, get(-1) would
			// throw IndexOutOfBoundsException.
			return new ArrayList<>(s.pmOrders.values()).get(s.pmOrders.size() - 1).get(field);
		}
	}

	/** Types the months, taps pay and confirms with the pay password. */
	private static void renew(MonthCarPaid paid, String months) {
		((EditText) paid.findViewById(R.id.et_month)).setText(months);
		paid.findViewById(R.id.payment).performClick();
		// The pay click opens the password dialog, which is then the newest dialog.
		AlertDialog d = Harness.lastDialog();
		((EditText) shadowOf(d).getView()).setText("123456");
		// Confirming sends the renewal with the months and password just typed.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
