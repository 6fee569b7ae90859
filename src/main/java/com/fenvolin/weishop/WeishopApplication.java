/*
 * Sets up the framework at application start, then registers the location and page services, the
 * location route and two init tasks.
 */
package com.fenvolin.weishop;

import android.app.Application;

import com.fenvolin.lib.router.Router;
import com.fenvolin.weishop.boostbus.api.IPageService;
import com.fenvolin.weishop.location.impl.LocationServiceImpl;
import com.fenvolin.weishop.location.init.LocationInitTask;
import com.fenvolin.weishop.location.init.SendLocationTask;
import com.fenvolin.weishop.location.service.LocationService;
import com.qualator.framework.Framework;
import com.qualator.framework.init.InitTask;

/**
 * Starts the framework with the location module's services, route and init tasks.
 */
public class WeishopApplication extends Application {
    public static final String LOCATION_ROUTE = "location";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because every later Framework call reads the instance that init
        // creates.
        Framework.init(this);
        Framework.registerService("location_service", new LocationServiceImpl(this));
        // Registers Framework.isAppOnForeground as the page service's answer.
        Framework.registerService("page_service", (IPageService) Framework::isAppOnForeground);
        Router.register(LOCATION_ROUTE, new LocationService());
        // Tasks run in the order they are added, so LocationInitTask runs before SendLocationTask
        // at each stage.
        Framework.addTask(new LocationInitTask());
        Framework.addTask(new SendLocationTask());
        // Runs the tasks once for application start; the active and page_switch runs come later
        // from activity callbacks.
        Framework.runTasks(InitTask.TaskRuntime.application);
    }
}
