/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.miririx.yunbanlv.personalaccount;

import android.app.Activity;

public class ChooseBankActivity extends Activity {
	
}
