/*
 * Opens the "其它" page and taps its buttons in turn. Each target page is built from the intent the
 * tap recorded. The introduction's back image finishes it. Customer service confirms a call and
 * starts a dial intent with a tel URI. The version page shows the app's version and the one the
 * server offers. Reopening the version page after the server's config changes must show the new
 * offer.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.miririx.yunbanlv.updateapk.Function_Introduce;
import com.miririx.yunbanlv.updateapk.KefuActivity;
import com.miririx.yunbanlv.updateapk.PasswordActivity;
import com.miririx.yunbanlv.updateapk.UpdateActivity;
import com.miririx.yunbanlv.updateapk.current_version;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "其它" page opens the introduction, customer service (dial), the password page and
 * the version page (this app's version and the one the server offers).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherPagesTest {

	/**
	 * Each test instance gets its own server and State.
	 */
	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void opensIntroServiceAndVersionPages() {
		// The page is built from an explicit intent naming its own class.
		UpdateActivity other = Robolectric.buildActivity(UpdateActivity.class,
				new Intent(Harness.app(), UpdateActivity.class)).setup().get();

		Function_Introduce intro = open(other, R.id.btn_function_introduce, Function_Introduce.class);
		intro.findViewById(R.id.callback_image).performClick();
		// The back image finishes the introduction page.
		assertTrue(intro.isFinishing());

		KefuActivity kefu = open(other, R.id.btn_kefu, KefuActivity.class);
		kefu.findViewById(R.id.phone_text).performClick();
		AlertDialog call = Harness.lastDialog();
		assertEquals("是否现在联系客服？", Harness.dialogMessage(call));
		// The positive button of the confirmation starts the dial.
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets pending work run before the started intent is read.
		Harness.settle(0);
		Intent dial = Harness.nextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel", dial.getData().getScheme());

		open(other, R.id.btn_password, PasswordActivity.class);

		current_version version = open(other, R.id.btn_current_version, current_version.class);
		Harness.waitFor("offered version", 10000, () -> Harness.screenText(version).contains("最新版本：1.05"));
		assertTrue(Harness.screenText(version).contains("当前版本：1.00"));
		// Opened again after the server offers a newer version: that version, not the first reply.
		server.state.seed.setProperty("app.config", "version: 1.06");
		current_version again = open(other, R.id.btn_current_version, current_version.class);
		Harness.waitFor("newer version", 10000, () -> Harness.screenText(again).contains("最新版本：1.06"));
	}

	/** Taps the button and starts the page the app asks for. */
	private static <T extends Activity> T open(Activity from, int button, Class<T> page) {
		from.findViewById(button).performClick();
		// Robolectric only records starts, so the page is built here from the intent that was
		// asked for.
		Intent i = Harness.waitForActivity(page, 1000);
		return Robolectric.buildActivity(page, i).setup().get();
	}
}
