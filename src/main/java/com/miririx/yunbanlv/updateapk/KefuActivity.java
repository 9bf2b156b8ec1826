/*
 * Shows a contact page over a translucent window. Tapping the underlined phone text opens a
 * confirm dialog, and confirming passes a tel: URI to the dialer, while the back image closes the
 * page.
 */
package com.miririx.yunbanlv.updateapk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miririx.yunbanlv.R;

public class KefuActivity extends Activity
{

	private TextView phone_text;
	private ImageView callback_image;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 透明主题，无标题栏
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		setContentView(R.layout.kefu_activity);

		// This is kept because inside the anonymous listeners below, this means the listener, not
		// the activity that the dialog needs as its context.
		context = this;
		phone_text = (TextView) findViewById(R.id.phone_text);
		// setFlags replaces the paint's whole flag set, so underline is the only flag left on for
		// this text.
		phone_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线   
		callback_image = (ImageView) findViewById(R.id.callback_image);

		callback_image.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});

		phone_text.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//打电话
				AlertDialog.Builder kefudialog = new AlertDialog.Builder(context);
				kefudialog.setTitle("提示");
				kefudialog.setMessage("是否现在联系客服？");
				kefudialog.setPositiveButton("拨打", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Uri uri = Uri.parse("tel:0000000000");
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to press call.
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				});
				kefudialog.setNegativeButton("取消", null);
				kefudialog.create().show();
			}
		});
	}
}
