// Stand-in for the WeChat SDK's text message object, not the vendor's code; written from the
// app's caller (MyInfoActivity).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
    public String text;
}
