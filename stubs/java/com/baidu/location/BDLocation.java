// Stand-in for the Baidu location SDK (not served): one fix taken from android.location (WGS84, not bd09ll).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

    /** Location types as the SDK numbers them: 61 satellite fix, 161 network fix, 66 offline fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;

    BDLocation(Location l) {
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        radius = l.getAccuracy();
        locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return "wgs84";
    }

    public int getLocType() {
        return locType;
    }
}
