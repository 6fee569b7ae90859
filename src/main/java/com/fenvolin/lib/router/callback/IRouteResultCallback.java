/*
 * Lets a route service send a result code and bundle back to the caller.
 */
package com.fenvolin.lib.router.callback;

import android.os.Bundle;

import com.fenvolin.lib.router.RouteIntent;

public interface IRouteResultCallback {
    void onResult(RouteIntent intent, int resultCode, Bundle result);
}
