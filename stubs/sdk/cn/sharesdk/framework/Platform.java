// Stand-in for the share SDK's platform, not the vendor's code; written from the app's caller
// (MyInfoActivity), which only reads getDb() in a callback that never runs.
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract PlatformDb getDb();
}
