// Stand-in for the WeChat SDK's request base, not the vendor's code; written from the app's
// callers (IWXAPI.sendReq takes both SendMessageToWX.Req and PayReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
