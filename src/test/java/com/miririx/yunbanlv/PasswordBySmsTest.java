/*
 * Logs in a user and asks the password page to send the pay password twice. First it gives a
 * mobile that is not the account's, which is refused, then the account's own. The server's sms map
 * must then hold one message, the pay password, sent to the right mobile.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.miririx.yunbanlv.updateapk.PasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay password is sent by SMS to the account's mobile; a wrong mobile is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasswordBySmsTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void sendsPasswordToTheAccountsMobile() {
		AppUser.login(AppUser.add(server.state, "1300008", "老张", "13800000008", "246810"));
		PasswordActivity page = Robolectric.buildActivity(PasswordActivity.class).setup().get();

		ask(page, "13900000000");
		// The refusal comes after the server replies, so the test waits for its toast.
		Harness.waitFor("wrong mobile toast", 10000, () -> "手机号错误".equals(Harness.lastToast()));

		ask(page, "13800000008");
		Harness.waitFor("sent toast", 10000, () -> "发送成功，请等待。。。。。".equals(Harness.lastToast()));
		synchronized (server.state) {
			// The sms map is keyed by mobile and holds what was sent, here the pay password.
			assertEquals("246810", server.state.sms.get("13800000008"));
			// A size of 1 shows that the wrong mobile got no message.
			assertEquals(1, server.state.sms.size());
		}
	}

	/** Taps "找回密码", types the mobile into the dialog and confirms. */
	private static void ask(PasswordActivity page, String mobile) {
		page.findViewById(R.id.findpassword).performClick();
		AlertDialog d = Harness.lastDialog();
		// The dialog must be showing before its text field is filled.
		assertTrue(d.isShowing());
		((EditText) shadowOf(d).getView()).setText(mobile);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
