/*
 * Shows the signed-in user's mobile number, read from UserUtil.mobile, as a QR code bitmap in the
 * layout's image view once the activity is created.
 */
package com.miririx.yunbanlv.myinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.UserUtil;
import com.miririx.yunbanlv.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;

public class MyQTCodeActivity extends Activity {

	private ImageView my_qtcode_image;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qtcode);
		context = this;
		
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	public void initView(){
		my_qtcode_image = (ImageView) findViewById(R.id.image_my_qtcode);
		
		String content = UserUtil.mobile ;
		
		// 生成二维码
		try {
			// 350 is passed unchanged to EncodingHandler.createQRCode; if encoding throws
			// WriterException, only the stack trace is printed and the image view is left without
			// a bitmap.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(content, 350);
			my_qtcode_image.setImageBitmap(qrCodeBitmap);
			
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
}
