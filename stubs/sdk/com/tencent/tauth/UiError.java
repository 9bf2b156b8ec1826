// Stand-in for the QQ SDK's error type, not the vendor's code; written from the app's caller
// (MyInfoActivity), which only receives it.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
