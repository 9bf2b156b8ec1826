// Stand-in for the location SDK's listener, not the vendor's code; written from the app's
// caller (carpark.Tiaoshi).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
