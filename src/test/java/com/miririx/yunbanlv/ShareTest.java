/*
 * Checks the share menu on the my-info screen. The share row opens a popup, and the SMS icon
 * starts the SMS composer with the invitation text while the info screen stays open. The moments
 * icon closes the info screen.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "share" offers WeChat, moments, QQ and SMS; SMS opens the composer with the text. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void smsOpensComposerAndWeChatClosesScreen() {
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.setting_sharetofriend).performClick();
		// The share menu is the latest popup window the app has shown.
		PopupWindow popup = shadowOf(Harness.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();

		menu.findViewById(R.id.sns_imageview).performClick();
		Intent sms = Harness.nextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The address is just "smsto:" with no number, so the user picks the recipients in the
		// composer.
		assertEquals("smsto:", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("下载注册云伴旅立减20元停车费"));
		// Sharing by SMS leaves the info screen open; this is what the later WeChat tap is
		// compared with.
		assertFalse(info.isFinishing());

		// WeChat is not installed (stand-in): nothing is shared and the screen closes.
		menu.findViewById(R.id.pengyouquan).performClick();
		// isFinishing is true once finish has been called on the screen.
		assertTrue(info.isFinishing());
	}
}
