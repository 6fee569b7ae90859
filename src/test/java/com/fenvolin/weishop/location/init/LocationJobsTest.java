/*
 * Tests the location jobs against the platform LocationManager shadow, a local ApiGateway and the
 * main looper's controllable clock. It covers when a shown page starts and stops requesting a fix,
 * and where a fix goes: broadcast, location storage, route answer and location service. It also
 * covers when the upload is sent and with which gpsSwitch, and how TencentLocationWrapper wraps
 * POIs. setUp drains the background executor, clears the location helper's statics, points
 * requests at a fresh gateway and records each location-changed broadcast. tearDown stops the
 * gateway.
 */
package com.fenvolin.weishop.location.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.lib.router.RouteIntent;
import com.fenvolin.lib.router.Router;
import com.fenvolin.lib.statistics.AnalysisCommonHeader;
import com.fenvolin.weishop.WeishopApplication;
import com.fenvolin.weishop.framework.SharedStorage;
import com.fenvolin.weishop.location.api.ILocation;
import com.fenvolin.weishop.location.api.ILocationService;
import com.fenvolin.weishop.location.api.IPoi;
import com.fenvolin.weishop.location.impl.LocationHelper;
import com.fenvolin.weishop.location.impl.TencentLocationWrapper;
import com.qualator.framework.Framework;
import com.qualator.framework.init.InitTask;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import gateway.ApiGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Preference key for the last upload time. Resetting it to 0 reopens the send window, so the
     * next direct execute uploads again.
     */
    private static final String LAST_SEND = "sp_key_last_start_send_gps_time";

    private Application app;
    private ShadowLooper mainLooper;
    private ShadowLocationManager platform;
    private ApiGateway gateway;
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // background is a single-thread executor, so waiting for a no-op lets any job queued at
        // app start finish before the test begins.
        InitTask.background.submit(() -> { }).get();
        // The location helper keeps its manager and fix in statics, which outlive one test.
        for (String name : new String[]{"locationManager", "lastLocation"}) {
            Field field = LocationHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so set takes null as its object.
            field.set(null, null);
        }
        // The main looper's clock moves only through idle and idleFor, which lets the tests step
        // through the delays.
        mainLooper = shadowOf(Looper.getMainLooper());
        platform = shadowOf(app.getSystemService(LocationManager.class));
        gateway = new ApiGateway();
        // Each test gets its own gateway, and the property points the program's requests at it.
        System.setProperty("api.gateway", gateway.address());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("qualator.intent.action.LOCATION_CHANGED"));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Grants permission, shows a page and moves the clock 5 s so the request has started, then
     * feeds the fix.
     */
    private ActivityController<Activity> showPageAndFeedFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        mainLooper.idleFor(Duration.ofSeconds(5));
        feedFix();
        return page;
    }

    /**
     * The fixed values 30.5, 120.25 and 8.0 are what the assertions look for. idle runs the
     * delivery that is posted on the main thread.
     */
    private void feedFix() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(120.25);
        fix.setAltitude(8.0);
        platform.simulateLocation(fix);
        mainLooper.idle();
    }

    private boolean requesting() {
        // True while any listener is registered with the platform, that is, while a fix is being
        // requested.
        return !platform.getLocationUpdateListeners().isEmpty();
    }

    /**
     * Waits for one request, checks that it is a POST to the upload path, and parses the JSON body
     * from its first brace.
     */
    private JSONObject nextUpload() throws Exception {
        String request = gateway.nextRequest(10000);
        assertTrue(request.startsWith("POST /gpsinfo/uploadShopGps/1.0 "));
        return JSON.parseObject(request.substring(request.indexOf('{')));
    }

    private void login() {
        // commit makes the login flag visible before the task runs.
        SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT).edit().putBoolean("sp_key_unit_account_isLogin", true).commit();
    }

    @Test
    public void shownPageFetchesOneFixThenWaitsFiveMinutes() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Timeline: after 4 s nothing is requested, and by 5 s a request is live.
        mainLooper.idleFor(Duration.ofSeconds(4));
        assertFalse(requesting());
        mainLooper.idleFor(Duration.ofSeconds(1));
        assertTrue(requesting());
        feedFix();

        // One fix gives exactly one broadcast, stores the values as strings and ends the request.
        assertEquals(1, broadcasts.size());
        assertEquals(30.5, broadcasts.get(0).getDoubleExtra("latitude", 0), 0);
        assertEquals(120.25, broadcasts.get(0).getDoubleExtra("longitude", 0), 0);
        SharedPreferences stored = SharedStorage.getSharedStorage(SharedStorage.ModuleName.LOCATION);
        assertEquals("120.25", stored.getString("longitude", null));
        assertEquals("30.5", stored.getString("latitude", null));
        assertEquals("8.0", stored.getString("altitude", null));
        assertFalse(requesting());

        // A switch right after the fix does not request again within 5 s.
        page.pause().resume();
        mainLooper.idleFor(Duration.ofSeconds(5));
        assertFalse(requesting());
        // After 5 more minutes, a switch requests again within 5 s. With no fix delivered, that
        // request has ended 25 s later.
        mainLooper.idleFor(Duration.ofMinutes(5));
        page.pause().resume();
        mainLooper.idleFor(Duration.ofSeconds(5));
        assertTrue(requesting());
        mainLooper.idleFor(Duration.ofSeconds(25));
        assertFalse(requesting());
    }

    @Test
    public void nothingIsRequestedWithoutPermissionOrInTheBackground() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Without permission, a shown page requests nothing.
        mainLooper.idleFor(Duration.ofSeconds(5));
        assertFalse(requesting());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and stopping puts the app in the background. A page_switch run there still
        // requests nothing.
        page.pause().stop();
        Framework.runTasks(InitTask.TaskRuntime.page_switch);
        mainLooper.idleFor(Duration.ofSeconds(5));
        assertFalse(requesting());
    }

    @Test
    public void pageSwitchUploadsTheFixAtMostOncePerMinute() throws Exception {
        login();
        ActivityController<Activity> page = showPageAndFeedFix();
        // 30 s after the fix, past SendLocationTask's 30 s minimum interval, the page switch
        // uploads.
        mainLooper.idleFor(Duration.ofSeconds(30));
        page.pause().resume();
        JSONObject params = nextUpload();
        // With a fix, gpsSwitch is 1 and the coordinates are strings. guid equals the common
        // header's cuid for this app.
        assertEquals("1", params.getString("gpsSwitch"));
        assertEquals("30.5", params.getString("lat"));
        assertEquals("120.25", params.getString("lon"));
        assertEquals("8.0", params.getString("alt"));
        assertEquals(AnalysisCommonHeader.getKDCuid(app), params.getString("guid"));

        // A second switch 30 s later brings no upload, as fewer than 60 s have passed since the
        // first send.
        mainLooper.idleFor(Duration.ofSeconds(30));
        page.pause().resume();
        // Drains the background executor, so a queued upload would already be sent before checking
        // that none arrives.
        InitTask.background.submit(() -> { }).get();
        assertNull(gateway.nextRequest(500));
    }

    @Test
    public void uploadWithoutFixTellsWhetherGpsIsOnAndPermitted() throws Exception {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // execute is called directly on this thread, which skips run's runtime and interval
        // checks.
        new SendLocationTask().execute(InitTask.TaskRuntime.application);
        JSONObject params = nextUpload();
        // Permission is granted but there is no fix: gpsSwitch is 0 and lat is empty.
        assertEquals("0", params.getString("gpsSwitch"));
        assertEquals("", params.getString("lat"));

        WDPreferenceUtils.saveLong(app, LAST_SEND, 0);
        // Denied permission gives gpsSwitch 2.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new SendLocationTask().execute(InitTask.TaskRuntime.application);
        assertEquals("2", nextUpload().getString("gpsSwitch"));

        WDPreferenceUtils.saveLong(app, LAST_SEND, 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission but the GPS provider off, gpsSwitch is also 2, and false is saved under
        // sp_key_gps_switch_open.
        platform.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new SendLocationTask().execute(InitTask.TaskRuntime.application);
        assertEquals("2", nextUpload().getString("gpsSwitch"));
        assertFalse(app.getSharedPreferences("wd_preferences", 0).getBoolean("sp_key_gps_switch_open", true));
    }

    @Test
    public void loggedOutSendsNothingAndKeepsTheWindowOpen() throws Exception {
        showPageAndFeedFix();
        // Logged out, nothing is sent even with a fix. The last-send time stays 0, so a later
        // logged-in run can send at once.
        new SendLocationTask().execute(InitTask.TaskRuntime.application);
        assertNull(gateway.nextRequest(500));
        assertEquals(0, WDPreferenceUtils.loadLong(app, LAST_SEND, 0));
    }

    @Test
    public void locationRouteAnswersMinusOneBeforeAFixAndTheFixAfter() {
        List<Object[]> answers = new ArrayList<>();
        RouteIntent intent = new RouteIntent(WeishopApplication.LOCATION_ROUTE);
        // Opened before any fix. Both answers are checked only after the second open.
        Router.open(app, intent, (routeIntent, resultCode, result) -> answers.add(new Object[]{resultCode, result}));
        showPageAndFeedFix();
        Router.open(app, intent, (routeIntent, resultCode, result) -> answers.add(new Object[]{resultCode, result}));

        assertEquals(Activity.RESULT_OK, answers.get(0)[0]);
        // Before a fix: RESULT_OK, code -1 and no result key. After a fix: code 0 and a JSON
        // result holding the fix.
        assertEquals("-1", ((Bundle) answers.get(0)[1]).getString("code"));
        assertFalse(((Bundle) answers.get(0)[1]).containsKey("result"));
        assertEquals(Activity.RESULT_OK, answers.get(1)[0]);
        assertEquals("0", ((Bundle) answers.get(1)[1]).getString("code"));
        JSONObject result = JSON.parseObject(((Bundle) answers.get(1)[1]).getString("result"));
        assertEquals(120.25, result.getDoubleValue("longitude"), 0);
        assertEquals(30.5, result.getDoubleValue("latitude"), 0);
        assertEquals(8.0, result.getDoubleValue("altitude"), 0);
    }

    @Test
    public void locationServiceIsNullBeforeAFixThenWrapsIt() {
        // The service is looked up by the name location_service and gives null until a fix
        // arrives.
        ILocationService service = (ILocationService) Framework.service("location_service");
        assertNull(service.getLocation());
        showPageAndFeedFix();
        ILocation location = service.getLocation();
        assertEquals(30.5, location.getLatitude(), 0);
        assertEquals(120.25, location.getLongitude(), 0);
        assertEquals(8.0, location.getAltitude(), 0);
        // The wrapped fix carries no POIs, so the list is empty rather than null.
        assertTrue(location.getPoiList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> values) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> values.get(method.getName()));
    }

    @Test
    public void wrapperWrapsEachPoiInOrder() {
        TencentPoi first = fake(TencentPoi.class, Map.of("getName", "first", "getDistance", 12.0));
        TencentPoi second = fake(TencentPoi.class, Map.of("getName", "second", "getUid", "u2"));
        // POIs come back in source order, each exposing the values its fake holds.
        List<IPoi> pois = new TencentLocationWrapper(fake(TencentLocation.class, Map.of("getPoiList", Arrays.asList(first, second)))).getPoiList();
        assertEquals(2, pois.size());
        assertEquals("first", pois.get(0).getName());
        assertEquals(12.0, pois.get(0).getDistance(), 0);
        assertEquals("u2", pois.get(1).getUid());
        // A location whose getPoiList gives null yields an empty list.
        assertTrue(new TencentLocationWrapper(fake(TencentLocation.class, Map.of())).getPoiList().isEmpty());
    }
}
