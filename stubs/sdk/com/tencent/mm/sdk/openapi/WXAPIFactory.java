// Stand-in for the WeChat SDK's API factory, not the vendor's code; written from the app's
// callers (MyInfoActivity, personalaccount.PayActivity). The handle acts as if WeChat were not
// installed: registerApp and sendReq answer false and send nothing. The Context is not used.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }

    /**
     * checkSignature is dropped; the WeChat SDK uses it to verify WeChat's app signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }
}
