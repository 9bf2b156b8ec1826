// Stand-in for the share SDK's sign-in record, not the vendor's code; written from the app's
// caller (MyInfoActivity).
package cn.sharesdk.framework;

public interface PlatformDb {
    String getUserName();

    String getUserId();
}
