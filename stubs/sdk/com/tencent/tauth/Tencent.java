// Stand-in for the QQ SDK's entry point, not the vendor's code; written from the app's caller
// (MyInfoActivity). It acts as if QQ were not installed: shareToQQ shares nothing and reports
// an error to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed"));
    }
}
