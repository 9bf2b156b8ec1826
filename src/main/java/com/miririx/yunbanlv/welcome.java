/*
 * Shows the welcome layout without a title bar and logs one line; it has no buttons wired and no
 * other behaviour.
 */
package com.miririx.yunbanlv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.miririx.yunbanlv.util.StringUtil;

public class welcome extends Activity {
	Button btn1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.welcome);
		StringUtil.print("Welocome_____________");
	}
	

}
