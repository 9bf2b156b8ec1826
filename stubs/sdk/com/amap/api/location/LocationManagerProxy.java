// Stand-in for the second location SDK's manager, not the vendor's code; written from the
// app's caller (carpark.Tiaoshi). requestLocationUpdates asks the platform LocationManager
// ("lbs" means its network provider) and hands each fix, as an AMapLocation, to the listener
// on the main looper; removeUpdates stops them. Without location permission nothing arrives.
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> requests = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Activity activity) {
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy(activity);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if ("lbs".equals(provider)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Coordinates pass through as the platform's WGS84, where the AMap SDK reports
                // GCJ-02 ones inside mainland China.
                listener.onLocationChanged(new AMapLocation(location));
            }
        };
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, platformListener, Looper.getMainLooper());
            requests.put(listener, platformListener);
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission, or the device has no such provider
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platformListener = requests.remove(listener);
        if (platformListener != null) {
            manager.removeUpdates(platformListener);
        }
    }
}
