/*
 * Stand-in for the Tencent location SDK, which needs its Android-only native library, a key and its
 * vendor's location server. Fixes come from the platform's android.location.LocationManager.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class TencentLocationManager {
    private final LocationManager platform;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();
    private String provider = LocationManager.NETWORK_PROVIDER;

    private TencentLocationManager(Context context) {
        platform = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call makes a new manager, unlike the SDK's shared one, so remove updates through the
     * instance that requested them.
     */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /**
     * Platform fixes are WGS84 only, so the type changes nothing.
     */
    public void setCoordinateType(int type) {
    }

    /**
     * Listens to the network provider, or to GPS when the request allows it; fixes arrive on the
     * main looper.
     */
    public void requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener forward = location -> listener.onLocationChanged(new PlatformLocation(location), TencentLocation.ERROR_OK, "OK");
        listeners.put(listener, forward);
        provider = request.allowGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        platform.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            platform.removeUpdates(forward);
        }
    }

    public TencentLocation getLastKnownLocation() {
        Location location = platform.getLastKnownLocation(provider);
        return location == null ? null : new PlatformLocation(location);
    }
}
