// Stand-in for the second location SDK's listener, not the vendor's code; written from the
// app's caller (carpark.Tiaoshi.AMap), which also overrides the LocationListener methods.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
