/*
 * Checks the update offer on the my-info screen. The server offers a newer version, the screen
 * shows a notice, and the version row opens the version screen. An empty download closes its
 * progress dialog. A full download shows its progress up to the seeded file's length, and the
 * check then refuses the file. No file is kept and no installer is started.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.miririx.yunbanlv.updateapk.current_version;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The server offers 1.05 to this 1.00 app; the update is downloaded with progress, and the
 * package-and-signature check refuses the file (the seeded one is no package): no installer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void offersDownloadsAndRefusesForeignPackage() {
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		TextView state = (TextView) info.findViewById(R.id.gengxin_text);
		// The version check runs in the background, so the test waits for the notice text before
		// the offer dialog is read.
		Harness.waitFor("new version notice", 10000, () -> "有新版本".equals(state.getText().toString()));
		AlertDialog ask = Harness.lastDialog();
		assertTrue(ask.isShowing());
		assertEquals("有新版本更新，是否现在更新？", Harness.dialogMessage(ask));

		info.findViewById(R.id.setting_banben_layout).performClick();
		// The version row only opens the version screen; the offer dialog stays open for the taps
		// below.
		assertEquals(current_version.class.getName(), Harness.nextStartedActivity().getComponent().getClassName());

		// A download that fails (the server sends an empty file, no length) closes its progress.
		String apk = server.state.seed("app.apk");
		server.state.seed.setProperty("app.apk", "");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.waitFor("failed download closed", 10000,
				() -> MyInfoActivity.pBar != null && shadowOf(MyInfoActivity.pBar).hasBeenDismissed());
		// Keeps the failed download's dialog, so the next wait needs a new dialog and cannot end
		// on this one.
		ProgressDialog failed = MyInfoActivity.pBar;
		server.state.seed.setProperty("app.apk", apk);

		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.waitFor("download done", 10000,
				() -> MyInfoActivity.pBar != failed && shadowOf(MyInfoActivity.pBar).hasBeenDismissed());
		assertEquals("正在下载", shadowOf(MyInfoActivity.pBar).getTitle().toString());
		// The progress maximum and the final value both equal the seeded file's length in UTF-8
		// bytes, so the whole file was counted.
		int size = server.state.seed("app.apk").getBytes(StandardCharsets.UTF_8).length;
		assertEquals(size, MyInfoActivity.pBar.getMax());
		assertEquals(size, MyInfoActivity.pBar.getProgress());
		// After the refusal no yunbanlv.apk is left in the app's external files directory.
		assertFalse(new File(info.getExternalFilesDir(null), "yunbanlv.apk").exists());
		Intent i;
		// Drains every screen request; a VIEW intent would be the installer being opened.
		while ((i = Harness.nextStartedActivity()) != null) {
			assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
		}
		// Refusing the download leaves the info screen open.
		assertFalse(info.isFinishing());
	}
}
