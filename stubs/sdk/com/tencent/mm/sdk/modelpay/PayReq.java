// Stand-in for the WeChat SDK's payment request, not the vendor's code; written from the app's
// caller (personalaccount.PayActivity). Sending it pays nothing: IWXAPI.sendReq answers false
// and no payment result ever comes back, so no test hook is needed.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
