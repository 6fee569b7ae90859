/*
 * Carries the route name that Router uses to find a service.
 */
package com.fenvolin.lib.router;

public class RouteIntent {
    private final String route;

    public RouteIntent(String route) {
        this.route = route;
    }

    public String getRoute() {
        return route;
    }
}
