// Stand-in for the QQ SDK's UI callback, not the vendor's code; written from the app's caller
// (MyInfoActivity.BaseUiListener).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
