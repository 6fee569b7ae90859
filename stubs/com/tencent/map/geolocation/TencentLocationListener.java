/*
 * Stand-in for the Tencent location SDK, which needs its Android-only native library, a key and its
 * vendor's location server. Fixes come from the platform's android.location.LocationManager.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String description);
}
