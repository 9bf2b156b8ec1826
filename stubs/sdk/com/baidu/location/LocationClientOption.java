// Stand-in for the location SDK's options, not the vendor's code; written from the app's
// caller (carpark.Tiaoshi). Only the GPS switch and the scan span are used by LocationClient;
// the coordinate type is ignored (fixes are plain WGS84 from the platform).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
