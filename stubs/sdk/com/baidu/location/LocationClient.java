// Stand-in for the location SDK's client, not the vendor's code; written from the app's caller
// (carpark.Tiaoshi). start() hands the last known fix and then updates from the platform
// LocationManager's network provider (and GPS when the option opens it) to the listeners on
// the main looper; stop() removes the updates. Without location permission nothing arrives.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String provider : providers) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(last);
                }
                // scanSpan goes in as minTime, so the default 0 asks for every update, where the
                // Baidu SDK locates only once when the span is under 1000 ms.
                manager.requestLocationUpdates(provider, option.scanSpan, 0f, platformListener,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or the device has no such provider
            }
        }
    }

    public void stop() {
        manager.removeUpdates(platformListener);
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
