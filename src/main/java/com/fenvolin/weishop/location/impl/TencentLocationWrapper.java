/*
 * Adapts a Tencent SDK location to the app's ILocation interface, so callers can read location
 * data without using the SDK types. Each getter forwards to the wrapped object on every call, so
 * values are read live and nothing is cached. The one exception is getPoiList, which builds a
 * fresh list of IPoi adapters from the SDK's POI list on each call.
 */
package com.fenvolin.weishop.location.impl;

import android.os.Bundle;

import com.fenvolin.weishop.location.api.ILocation;
import com.fenvolin.weishop.location.api.IPoi;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationWrapper implements ILocation {
    /**
     * Must be non-null: every getter dereferences it without a check, so a null here would make
     * each call throw NullPointerException.
     */
    private TencentLocation location;

    public TencentLocationWrapper(TencentLocation location) {
        this.location = location;
    }

    @Override
    public String getProvider() {
        return this.location.getProvider();
    }

    @Override
    public double getLatitude() {
        return this.location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return this.location.getLongitude();
    }

    @Override
    public double getAltitude() {
        return this.location.getAltitude();
    }

    @Override
    public float getAccuracy() {
        return this.location.getAccuracy();
    }

    @Override
    public String getName() {
        return this.location.getName();
    }

    @Override
    public String getAddress() {
        return this.location.getAddress();
    }

    @Override
    public String getNation() {
        return this.location.getNation();
    }

    @Override
    public String getProvince() {
        return this.location.getProvince();
    }

    @Override
    public String getCity() {
        return this.location.getCity();
    }

    @Override
    public String getDistrict() {
        return this.location.getDistrict();
    }

    @Override
    public String getTown() {
        return this.location.getTown();
    }

    @Override
    public String getVillage() {
        return this.location.getVillage();
    }

    @Override
    public String getStreet() {
        return this.location.getStreet();
    }

    @Override
    public String getStreetNo() {
        return this.location.getStreetNo();
    }

    @Override
    public Integer getAreaStat() {
        return this.location.getAreaStat();
    }

    @Override
    public List<IPoi> getPoiList() {
        // A new list is built per call, so callers can modify it without affecting the wrapped
        // location or later calls.
        List<IPoi> iPois = new ArrayList<>();
        List<TencentPoi> tencentPoiList = this.location.getPoiList();
        // A null or empty SDK list yields an empty list, so callers never receive null from this
        // method.
        if (tencentPoiList != null && !tencentPoiList.isEmpty()) {
            for (int i = 0; i < tencentPoiList.size(); i++) {
                // POIs are wrapped in SDK order, so an index in the returned list matches the same
                // index in the SDK list.
                iPois.add(new TencentPoiAdapter(tencentPoiList.get(i)));
            }
        }
        return iPois;
    }

    @Override
    public float getBearing() {
        return this.location.getBearing();
    }

    @Override
    public float getSpeed() {
        return this.location.getSpeed();
    }

    @Override
    public long getTime() {
        return this.location.getTime();
    }

    @Override
    public long getElapsedRealtime() {
        return this.location.getElapsedRealtime();
    }

    @Override
    public String getCityCode() {
        return this.location.getCityCode();
    }

    @Override
    public Bundle getExtra() {
        return this.location.getExtra();
    }
}
