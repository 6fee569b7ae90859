/*
 * Implemented once per route; Router.open calls it with the caller's context and callback.
 */
package com.fenvolin.lib.router.service;

import android.content.Context;

import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.callback.IRouteResultCallback;

public interface IRouteService {
    void process(Context context, RouteIntent intent, IRouteResultCallback callback);
}
