/*
 * Serves location requests by wrapping the last location held by LocationHelper in a
 * TencentLocationWrapper, or returning null when none is held.
 */
package com.fenvolin.weishop.location.impl;

import android.content.Context;

import com.fenvolin.weishop.location.api.ILocation;
import com.fenvolin.weishop.location.api.ILocationService;
import com.tencent.map.geolocation.TencentLocation;

@Deprecated
public class LocationServiceImpl implements ILocationService {
    private Context mContext;

    public LocationServiceImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ILocation getLocation() {
        TencentLocation location = LocationHelper.getLastLocation();
        // Null is passed through so callers can tell that no fix is held yet.
        if (location == null) {
            return null;
        }
        return new TencentLocationWrapper(location);
    }
}
