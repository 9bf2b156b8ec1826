// Stand-in for the WeChat SDK's media message, not the vendor's code; written from the app's
// caller (MyInfoActivity).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /**
     * An Object here; in the WeChat SDK mediaObject is typed IMediaObject.
     */
    public Object mediaObject;
    public String description;
}
