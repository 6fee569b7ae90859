/*
 * Package-private adapter that presents a Tencent SDK point of interest as an IPoi. Each getter
 * returns the wrapped object's value directly. Instances are created by
 * TencentLocationAdapter.getPoiList.
 */
package com.fenvolin.weishop.location.impl;

import com.fenvolin.weishop.location.api.IPoi;
import com.tencent.map.geolocation.TencentPoi;

class TencentPoiAdapter implements IPoi {
    /**
     * Not checked for null; a null POI makes every getter throw.
     */
    private TencentPoi poi;
    public TencentPoiAdapter(TencentPoi poi){
        this.poi = poi;
    }

    @Override
    public String getName() {
        return poi.getName();
    }

    @Override
    public String getAddress() {
        return poi.getAddress();
    }

    @Override
    public String getCatalog() {
        return poi.getCatalog();
    }

    @Override
    public double getDistance() {
        return poi.getDistance();
    }

    @Override
    public double getLatitude() {
        return poi.getLatitude();
    }

    @Override
    public double getLongitude() {
        return poi.getLongitude();
    }

    @Override
    public String getUid() {
        return poi.getUid();
    }

    @Override
    public String getDirection() {
        return poi.getDirection();
    }
}
