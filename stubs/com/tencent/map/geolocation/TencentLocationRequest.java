/*
 * Stand-in for the Tencent location SDK, which needs its Android-only native library, a key and its
 * vendor's location server. Fixes come from the platform's android.location.LocationManager.
 */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    boolean allowGps = true;
    long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * Platform fixes carry no address or POI details, so the level changes nothing.
     */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
