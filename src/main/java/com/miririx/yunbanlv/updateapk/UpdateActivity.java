/*
 * Shows a menu of five buttons and opens one page for each. onCreate registers this activity as
 * the click listener on every button, and onClick maps the clicked id to an activity class and
 * starts it.
 */
package com.miririx.yunbanlv.updateapk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miririx.yunbanlv.R;

/**
 * "其它" screen: buttons that open the updateapk pages. LoginActivity extends this class with its
 * own layout and onClick, so the screen is built only for UpdateActivity itself.
 */
public class UpdateActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The exact-class check keeps subclasses from receiving this layout; they still run
		// super.onCreate first and then build their own screen.
		if (getClass() != UpdateActivity.class)
			return;
		setContentView(R.layout.activity_update);
		int[] buttonIds = {R.id.btn_function_introduce, R.id.btn_kefu, R.id.btn_password,
				R.id.btn_link, R.id.btn_current_version};
		// Every id must exist in activity_update; a missing one makes findViewById return null and
		// throws NullPointerException here.
		for (int id : buttonIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// page stays null for an id outside the switch, such as a subclass's own button, so
		// nothing is started.
		Class<?> page = null;
		switch (v.getId()) {
		case R.id.btn_function_introduce:
			page = Function_Introduce.class;
			break;
		case R.id.btn_kefu:
			page = KefuActivity.class;
			break;
		case R.id.btn_password:
			page = PasswordActivity.class;
			break;
		case R.id.btn_link:
			page = LinkActivity.class;
			break;
		case R.id.btn_current_version:
			page = current_version.class;
			break;
		}
		if (page != null) {
			startActivity(new Intent(this, page));
		}
	}
}
