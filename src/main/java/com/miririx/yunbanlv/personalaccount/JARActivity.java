/*
 * Completes BaseActivity by passing the tn and mode to UPPayAssistEx.startPayByJAR, which opens
 * UnionPay's PayActivity; updateTextView does nothing.
 */
package com.miririx.yunbanlv.personalaccount;

import android.app.Activity;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

public class JARActivity extends BaseActivity {

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class, null, null, tn, mode) ;
	}

	@Override
	public void updateTextView(TextView tv) {
		
	}
}
