/*
 * Runs first registration end to end. MainActivity finds no user for the device and opens
 * registration. The form is filled in, the SMS code is read from the server's state, and a wrong
 * code and a changed mobile number are each refused. Then the test checks the user the server and
 * the local store now hold. The guide's last page leads back to MainActivity, which now logs in
 * and opens the car-park screen.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.miririx.yunbanlv.carpark.EnterOrExitCarparkActivity;
import com.miririx.yunbanlv.guild.FragmentThird;
import com.miririx.yunbanlv.guild.GuideActivity;
import com.miririx.yunbanlv.util.GlobalVariableUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.State.User;

/**
 * On a fresh phone: the server knows no user of the device ("1,88"), so the
 * registration screen opens; the user registers with the SMS code, reads the guide and is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Before
	public void setUp() throws Exception {
		AppUser.identity();
	}

	@Test
	public void freshPhoneRegistersThenLogsIn() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent toReg = Harness.waitForActivity(RegTabActivity.class, 20000);
		ActivityController<RegTabActivity> reg = Robolectric.buildActivity(RegTabActivity.class, toReg).setup();
		Activity tabs = reg.get();
		// Lets the tab screen's posted set-up run so its tabs and fields exist before they are
		// typed into.
		Harness.settle(200);

		String mobile = "13800000003";
		type(tabs, R.id.etAlias, "小李");
		type(tabs, R.id.etPwd1, "135790");
		type(tabs, R.id.etPwd2, "135790");
		type(tabs, R.id.etMobile, mobile);
		tabs.findViewById(R.id.btYanzhengma).performClick();
		// A one-element array, because the lambda cannot assign a local variable; it holds the
		// code once the server has stored it for the number.
		String[] code = new String[1];
		Harness.waitFor("SMS code", 10000, () -> (code[0] = smsTo(mobile)) != null);
		Harness.settle(300);

		// Types a code sure to differ from the sent one: "111111" if the sent code is "000000",
		// "000000" otherwise.
		type(tabs, R.id.etYanzhengma, code[0].equals("000000") ? "111111" : "000000");
		tabs.findViewById(R.id.btnReg).performClick();
		assertEquals("验证码错误", Harness.lastToast());
		type(tabs, R.id.etYanzhengma, code[0]);
		// The code was sent to the other number: a number edited afterwards is not verified.
		type(tabs, R.id.etMobile, "13800000009");
		// Clears the toast from the last refusal, so the next assertion can only pass on a toast
		// made by this tap.
		ShadowToast.reset();
		tabs.findViewById(R.id.btnReg).performClick();
		assertEquals("验证码错误", Harness.lastToast());
		type(tabs, R.id.etMobile, mobile);
		tabs.findViewById(R.id.btnReg).performClick();

		Intent toGuide = Harness.waitForActivity(GuideActivity.class, 20000);
		String guid;
		// Read under the state's lock, as the server's threads write it; the new user must carry
		// this phone's device id.
		synchronized (server.state) {
			User u = server.state.usersByMobile(mobile).get(0);
			assertEquals(AppUser.DEVICE_ID, u.uuid);
			guid = u.guid;
		}
		// The local store holds one user under the guid the server gave it.
		assertEquals(Collections.singletonList(guid + "|小李|" + mobile + "|" + AppUser.DEVICE_ID), AppUser.users());

		// Pauses registration as Android would when the guide opens over it.
		reg.pause();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		Harness.settle(200);
		View goApp = null;
		// The pager keeps more than one page's fragment; only the third page's view holds the
		// button that enters the app.
		for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentThird) {
				goApp = f.getView().findViewById(R.id.goApp);
			}
		}
		assertEquals(View.VISIBLE, goApp.getVisibility());
		goApp.performClick();

		// Leaving the guide starts MainActivity again, which now finds the local user and logs in
		// on its own.
		Intent toMain = Harness.waitForActivity(MainActivity.class, 5000);
		Robolectric.buildActivity(MainActivity.class, toMain).setup();
		Harness.waitForActivity(EnterOrExitCarparkActivity.class, 20000);
		assertTrue(GlobalVariableUtil.isLogin);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private String smsTo(String mobile) {
		synchronized (server.state) {
			return server.state.sms.get(mobile);
		}
	}
}
