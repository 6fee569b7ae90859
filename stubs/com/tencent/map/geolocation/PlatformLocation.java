/*
 * Stand-in for the Tencent location SDK, which needs its Android-only native library, a key and its
 * vendor's location server. Fixes come from the platform's android.location.LocationManager.
 */
package com.tencent.map.geolocation;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

final class PlatformLocation implements TencentLocation {
    private final Location location;

    PlatformLocation(Location location) {
        this.location = location;
    }

    public String getProvider() {
        return location.getProvider();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public float getBearing() {
        return location.getBearing();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public long getTime() {
        return location.getTime();
    }

    public long getElapsedRealtime() {
        return location.getElapsedRealtimeNanos() / 1000000;
    }

    public Bundle getExtra() {
        return location.getExtras();
    }

    /**
     * The platform gives no POIs.
     */
    public List<TencentPoi> getPoiList() {
        return Collections.emptyList();
    }

    // The platform gives no address, so these are null.
    public String getName() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public String getNation() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getTown() {
        return null;
    }

    public String getVillage() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNo() {
        return null;
    }

    public Integer getAreaStat() {
        return null;
    }

    public String getCityCode() {
        return null;
    }
}
