// Stand-in for the UnionPay SDK's payment screen, not the vendor's code; written from the
// app's callers (UPPayAssistEx's callers read "pay_result" in onActivityResult). No payment is
// made: it finishes at once with RESULT_OK and "pay_result" = "cancel".
// Test hook: setNextResultForTest(value) makes the next finish, and only that one, answer
// value (e.g. "success"); nothing in the app calls it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String nextResult;

    public static synchronized void setNextResultForTest(String value) {
        nextResult = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        synchronized (PayActivity.class) {
            result = nextResult != null ? nextResult : "cancel";
            nextResult = null;
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
