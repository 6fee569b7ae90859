/*
 * Stand-in for the Tencent location SDK, which needs its Android-only native library, a key and its
 * vendor's location server. Fixes come from the platform's android.location.LocationManager.
 */
package com.tencent.map.geolocation;

public interface TencentPoi {
    String getName();

    String getAddress();

    String getCatalog();

    double getDistance();

    double getLatitude();

    double getLongitude();

    String getUid();

    String getDirection();
}
