/*
 * Shows a full-screen introduction page with no title bar, and its back image just closes the
 * activity to return to the previous screen.
 */
package com.miririx.yunbanlv.updateapk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.miririx.yunbanlv.R;
import com.miririx.yunbanlv.util.StringUtil;

public class Function_Introduce extends Activity
{

	private ImageView callback_image;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android throws if a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏
		setContentView(R.layout.function_introduce);
		
		StringUtil.print("function_introduce");
		callback_image = (ImageView) findViewById(R.id.callback_image);
		callback_image.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
	}
}
