/*
 * Drives the whole program under Robolectric as a manual run. It logs in, shows a page and feeds
 * one location fix taken from system properties. It prints the broadcast, the stored fix and the
 * location route's answer. It then moves the clock past the upload interval and prints whether the
 * local gateway received the upload. It prints rather than asserts, so it shows what happens
 * without failing.
 */
package com.fenvolin.weishop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.Router;
import com.fenvolin.weishop.framework.SharedStorage;
import com.qualator.framework.init.InitTask;

import gateway.ApiGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the program under Robolectric and feeds it one fix:
 * mvn -q test -Dtest=LocationLauncher [-Dlat=30.2741 -Dlon=120.1551 -Dalt=12.5]
 */
@RunWith(RobolectricTestRunner.class)
public class LocationLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start's own run of SendLocationTask, still logged out, ends before the login below.
        InitTask.background.submit(() -> { }).get();
        // Granted before the page is shown, so that location can be requested once the page is up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ApiGateway gateway = new ApiGateway();
        // The program's requests reach this local gateway through the api.gateway property, which
        // is set before anything sends.
        System.setProperty("api.gateway", gateway.address());
        // commit writes the login flag synchronously, before any task reads it.
        SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit().putBoolean("sp_key_unit_account_isLogin", true).commit();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getDoubleExtra prints 0 for an extra that the broadcast lacks.
                System.out.println("broadcast " + intent.getAction() + " latitude=" + intent.getDoubleExtra("latitude", 0)
                        + " longitude=" + intent.getDoubleExtra("longitude", 0));
            }
        }, new IntentFilter("qualator.intent.action.LOCATION_CHANGED"));

        // setup takes the activity through create, start and resume, so the page counts as shown.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        // Moves the main looper's clock 5 s, the delay after which a shown page starts requesting
        // a fix.
        mainLooper.idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // Double.parseDouble throws NumberFormatException when a property is not a number.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "30.2741")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lon", "120.1551")));
        fix.setAltitude(Double.parseDouble(System.getProperty("alt", "12.5")));
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to the listeners registered with the platform LocationManager; idle
        // then runs the work they post on the main thread.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        mainLooper.idle();

        SharedPreferences stored = SharedStorage.getSharedStorage(SharedStorage.ModuleName.LOCATION);
        // The fix is stored as strings, so a key that is missing prints null.
        System.out.println("stored longitude=" + stored.getString("longitude", null) + " latitude="
                + stored.getString("latitude", null) + " altitude=" + stored.getString("altitude", null));
        // The route answers through the callback with a code and, once a fix exists, a JSON
        // result.
        Router.open(app, new RouteIntent(WeishopApplication.LOCATION_ROUTE), (intent, resultCode, result) ->
                System.out.println("route " + intent.getRoute() + " resultCode=" + resultCode + " code="
                        + result.getString("code") + " result=" + result.getString("result")));

        // Past SendLocationTask's 30 s minimum interval, a page switch uploads the fix.
        mainLooper.idleFor(Duration.ofSeconds(30));
        page.pause().resume();
        // Waits a bounded time, 10000 in the gateway's unit, for one request; null means none
        // arrived.
        System.out.println("upload " + (gateway.nextRequest(10000) != null ? "received" : "missing"));
        gateway.stop();
    }
}
