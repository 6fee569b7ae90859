/*
 * Adapts a Tencent SDK location to the app's ILocation interface so that callers do not depend on
 * the SDK types. Almost every getter returns the wrapped object's value directly, without
 * conversion or caching. The exception is getPoiList, which wraps each SDK point of interest in a
 * TencentPoiAdapter, giving callers IPoi objects as well.
 */
package com.fenvolin.weishop.location.impl;

import android.os.Bundle;

import com.fenvolin.weishop.location.api.ILocation;
import com.fenvolin.weishop.location.api.IPoi;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationAdapter implements ILocation {
    /**
     * The constructor does not check for null, so a null location makes every getter throw
     * NullPointerException.
     */
    private TencentLocation location;
    public TencentLocationAdapter(TencentLocation location){
        this.location = location;
    }

    @Override
    public String getProvider() {
        return location.getProvider();
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public double getAltitude() {
        return location.getAltitude();
    }

    @Override
    public float getAccuracy() {
        return location.getAccuracy();
    }

    @Override
    public String getName() {
        return location.getName();
    }

    @Override
    public String getAddress() {
        return location.getAddress();
    }

    @Override
    public String getNation() {
        return location.getNation();
    }

    @Override
    public String getProvince() {
        return location.getProvince();
    }

    @Override
    public String getCity() {
        return location.getCity();
    }

    @Override
    public String getDistrict() {
        return location.getDistrict();
    }

    @Override
    public String getTown() {
        return location.getTown();
    }

    @Override
    public String getVillage() {
        return location.getVillage();
    }

    @Override
    public String getStreet() {
        return location.getStreet();
    }

    @Override
    public String getStreetNo() {
        return location.getStreetNo();
    }

    @Override
    public Integer getAreaStat() {
        return location.getAreaStat();
    }

    @Override
    public List<IPoi> getPoiList() {
        // A new list is built on each call, so changing it does not affect the SDK's list.
        List<IPoi> pois = new ArrayList<IPoi>();
        List<TencentPoi> tencentPois = location.getPoiList();
        // Returns an empty list rather than null when the SDK list is null or empty, so callers
        // can iterate without checking.
        if (tencentPois != null && !tencentPois.isEmpty()){
            // Keeps the SDK's order; each entry is wrapped, not copied, so its values are read
            // from the SDK object at call time.
            for(int i=0;i<tencentPois.size();i++){
                pois.add(new TencentPoiAdapter(tencentPois.get(i)));
            }
        }
        return pois;
    }

    @Override
    public float getBearing() {
        return location.getBearing();
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public long getTime() {
        return location.getTime();
    }

    @Override
    public long getElapsedRealtime() {
        return location.getElapsedRealtime();
    }

    @Override
    public String getCityCode() {
        return location.getCityCode();
    }

    @Override
    public Bundle getExtra() {
        // Returns the SDK's bundle itself rather than a copy made here.
        return location.getExtra();
    }
}
