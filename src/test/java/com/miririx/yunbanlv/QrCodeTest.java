/*
 * Checks that the QR-code row on the my-info screen opens the QR screen, and that this screen
 * shows the logged-in user's mobile number as a 350x350 image a QR reader can decode back to the
 * same number.
 */
package com.miririx.yunbanlv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miririx.yunbanlv.myinfo.MyQTCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "my QR code" shows the user's mobile number as a 350x350 QR image. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	@Rule
	public final Harness.Server server = new Harness.Server();

	@Test
	public void showsMobileAsQrCode() throws Exception {
		AppUser.login(AppUser.add(server.state, "1300026", "老孙", "13800000026", "123456"));
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.setting_qrcode_layout).performClick();
		// Waits for the start request that the click makes, and builds the QR screen from that
		// intent so it gets whatever extras the info screen put in it.
		Intent open = Harness.waitForActivity(MyQTCodeActivity.class, 1000);
		MyQTCodeActivity page = Robolectric.buildActivity(MyQTCodeActivity.class, open).setup().get();

		ImageView image = (ImageView) page.findViewById(R.id.image_my_qtcode);
		// The image view's drawable must be a BitmapDrawable, or the cast fails and the test
		// errors.
		Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(350, qr.getWidth());
		assertEquals(350, qr.getHeight());
		int[] pixels = new int[350 * 350];
		// Copies the bitmap row by row into ARGB ints, with a stride of 350, so pixel (x, y) is at
		// y*350+x.
		qr.getPixels(pixels, 0, 350, 0, 0, 350, 350);
		// RGBLuminanceSource turns the ARGB pixels into grey levels and HybridBinarizer turns
		// those into black and white, so decode only succeeds if the image is a readable QR code.
		BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(350, 350, pixels)));
		assertEquals("13800000026", new QRCodeReader().decode(scanned).getText());
	}
}
