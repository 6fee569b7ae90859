/*
 * Route handler that answers with the device's last known location. It takes the cached location
 * from LocationHelper and wraps it. It returns longitude, latitude and altitude as a JSON string
 * under result, with code 0. With no location it returns code -1 and no result.
 */
package com.fenvolin.weishop.location.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.lib.router.service.IRouteService;
import com.fenvolin.weishop.location.api.ILocation;
import com.fenvolin.weishop.location.impl.LocationHelper;
import com.fenvolin.weishop.location.impl.TencentLocationWrapper;
import com.tencent.map.geolocation.TencentLocation;

public class LocationService implements IRouteService {
    @Override
    public void process(Context context, RouteIntent intent, IRouteResultCallback callback) {
        // No new fix is requested; a null cached location produces the error code.
        TencentLocation location = LocationHelper.getLastLocation();
        Bundle bundle = new Bundle();
        if (location != null) {
            ILocation iLocation = new TencentLocationWrapper(location);
            JSONObject json = new JSONObject();
            json.put("longitude", iLocation.getLongitude());
            json.put("latitude", iLocation.getLatitude());
            json.put("altitude", iLocation.getAltitude());
            bundle.putString("code", "0");
            bundle.putString("result",json.toJSONString());
        } else {
            bundle.putString("code", "-1");
        }
        // The callback always gets RESULT_OK, so callers must read success or failure from the
        // code entry in the bundle.
        callback.onResult(intent, Activity.RESULT_OK, bundle);
    }
}
