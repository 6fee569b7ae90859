/*
 * A process-wide hub that init creates once. It keeps the Application, a name-to-service map and
 * an ordered task list, and registers itself for activity callbacks. Every static method reads the
 * instance, so init must run first. A count of started activities drives foreground state: the
 * first start runs tasks with active, and every resume runs them with page_switch. None of this
 * state is synchronized; lifecycle callbacks arrive on the main thread.
 */
package com.qualator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qualator.framework.init.InitTask;
import com.qualator.framework.service.ILocalService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the application, the services registered by name and the init tasks. Tasks run at
 * application start, when the app comes to the foreground (active) and when a page is shown
 * (page_switch).
 */
public final class Framework implements Application.ActivityLifecycleCallbacks {
    private static Framework instance;

    private final Application application;
    private final Map<String, ILocalService> services = new HashMap<>();
    private final List<InitTask> tasks = new ArrayList<>();
    /**
     * Activities started minus activities stopped; 0 means the app is in the background.
     */
    private int startedActivities;

    private Framework(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new Framework(application);
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static Context appContext() {
        return instance.application;
    }

    public static ILocalService service(String name) {
        return instance.services.get(name);
    }

    public static void registerService(String name, ILocalService service) {
        instance.services.put(name, service);
    }

    public static void addTask(InitTask task) {
        instance.tasks.add(task);
    }

    /**
     * Runs each task in the order it was added, on the calling thread.
     */
    public static void runTasks(InitTask.TaskRuntime runtime) {
        for (InitTask task : instance.tasks) {
            task.run(runtime);
        }
    }

    /**
     * True while some activity is started and not yet stopped.
     */
    public static boolean isAppOnForeground() {
        return instance.startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the step from 0 to 1 runs the active
        // tasks; a second activity starting sees 1 and runs nothing.
        if (startedActivities++ == 0) {
            runTasks(InitTask.TaskRuntime.active);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, so returning to the foreground runs active first and then
        // page_switch.
        runTasks(InitTask.TaskRuntime.page_switch);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When moving between activities, the next one starts before the old one stops, so the
        // count stays above 0 and active does not run again.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
