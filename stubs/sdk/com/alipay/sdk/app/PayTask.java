// Stand-in for the Alipay SDK's payment task, not the vendor's code; written from the app's
// caller (personalaccount.PayDemoActivity). No payment is made: pay() answers
// resultStatus 6001 (cancelled by the user), in the SDK's "key={value};..." form.
// Test hook: setNextResultForTest(raw) makes the next pay() call, and only that one, answer
// raw (e.g. "resultStatus={9000};memo={};result={...}"); nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={cancelled};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public static synchronized void setNextResultForTest(String raw) {
        nextResult = raw;
    }

    /**
     * Ignores both arguments and returns at once; Alipay's pay() blocks while its payment screens
     * run.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }

    public String getVersion() {
        return "stand-in";
    }
}
