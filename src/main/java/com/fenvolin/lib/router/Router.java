package com.fenvolin.lib.router;

import android.content.Context;

import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.lib.router.service.IRouteService;

import java.util.HashMap;
import java.util.Map;

/**
 * Route services by name.
 */
public final class Router {
    private static final Map<String, IRouteService> services = new HashMap<>();

    public static void register(String route, IRouteService service) {
        // A later register for the same route replaces the earlier service.
        services.put(route, service);
    }

    /**
     * Hands the intent to the service of its route; false when no service has that route.
     */
    public static boolean open(Context context, RouteIntent intent, IRouteResultCallback callback) {
        IRouteService service = services.get(intent.getRoute());
        if (service == null) {
            return false;
        }
        // process runs on the caller's thread before true is returned; the callback is passed on
        // as given.
        service.process(context, intent, callback);
        return true;
    }
}
