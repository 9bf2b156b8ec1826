// Stand-in for the location SDK's fix, not the vendor's code; written from the app's caller
// (carpark.Tiaoshi). It carries a platform Location's latitude and longitude.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
