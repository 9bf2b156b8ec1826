/*
 * Logs in a user with a balance and opens "my info". It checks the alias and the balance fetched
 * from the server, shown in yuan. It then taps each row and checks the class of the activity that
 * row asks to start. Last, the server's record gets another device id and the screen is resumed,
 * and the balance shown must stay.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.miririx.yunbanlv.car.CarTabActivity;
import com.miririx.yunbanlv.monthcarprepaid.MonthCardActivity;
import com.miririx.yunbanlv.myinfo.MyQTCodeActivity;
import com.miririx.yunbanlv.personalaccount.RechargeFragment;
import com.miririx.yunbanlv.property.PropertyActivity;
import com.miririx.yunbanlv.updateapk.UpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.State.User;

/** "my info" shows the alias and the balance, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void showsAliasBalanceAndOpensRows() {
		User u = AppUser.add(server.state, "1300023", "老赵", "13800000023", "123456");
		synchronized (server.state) {
			// Balances are in fen: 12345 shows as "123.45".
			u.balance = 12345;
		}
		AppUser.login(u);
		ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class).setup();
		MyInfoActivity info = screen.get();
		TextView balance = (TextView) info.findViewById(R.id.zhanghu_yue_text);
		// The balance appears only after the server replies, hence the wait.
		Harness.waitFor("balance", 10000, () -> "123.45".equals(balance.getText().toString()));
		assertEquals("老赵", ((TextView) info.findViewById(R.id.name_text)).getText().toString());

		// Each pair is a row's view id and the activity class its tap must start.
		Object[][] rows = {{R.id.setting_mycar_layout, CarTabActivity.class},
				{R.id.setting_chongzhi_layout, RechargeFragment.class},
				{R.id.setting_yueka_layout, MonthCardActivity.class},
				{R.id.setting_property_layout, PropertyActivity.class},
				{R.id.tingchejilu_layout, ChuchangJiLuActivity.class},
				{R.id.setting_qita_layout, UpdateActivity.class},
				{R.id.setting_qrcode_layout, MyQTCodeActivity.class}};
		for (Object[] row : rows) {
			info.findViewById((Integer) row[0]).performClick();
			// The intent is read after each click, so each row is matched with its own started
			// activity.
			Intent next = Harness.nextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}

		// A refused balance request ("1,00": the account is now another device's) keeps the balance shown.
		synchronized (server.state) {
			// The account's uuid no longer matches this device, so the balance request is refused.
			u.uuid = "uuid-other-device";
		}
		screen.pause().resume();
		// Leaves time for the refused reply to arrive before the check.
		Harness.settle(2000);
		assertEquals("123.45", balance.getText().toString());
	}
}
