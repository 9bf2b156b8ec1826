// Stand-in for the second location SDK's fix, not the vendor's code; written from the app's
// caller (carpark.Tiaoshi): a copy of a platform Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    AMapLocation(Location location) {
        super(location);
    }
}
