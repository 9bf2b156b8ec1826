// Stand-in for the UnionPay SDK's entry point, not the vendor's code; written from the app's
// callers (personalaccount.JARActivity, PersonalAccountTabActivity). It starts the given
// payment activity for a result; com.unionpay.uppay.PayActivity answers "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvide, String orderInfo, String mode) {
        // Drops orderInfo and mode; UnionPay passes the order on to its payment screen.
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
    }
}
