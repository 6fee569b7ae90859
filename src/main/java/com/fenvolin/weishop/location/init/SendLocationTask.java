/*
 * Reports the shop's location to the backend as an init task whose runtime mask covers
 * application, page_switch and active. execute throttles itself through a stored timestamp. It
 * uploads coordinates when a location exists and GPS counts as enabled; otherwise it uploads empty
 * coordinates with a GPS switch code. Both upload paths require the account login flag, fire the
 * same gpsinfo/uploadShopGps request asynchronously, and then store the send time that the next
 * execute compares against.
 */
package com.fenvolin.weishop.location.init;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fenvolin.android.lib.wdutils.WDPreferenceUtils;
import com.fenvolin.lib.statistics.AnalysisCommonHeader;
import com.fenvolin.weishop.framework.SharedStorage;
import com.fenvolin.weishop.location.api.ILocation;
import com.fenvolin.weishop.location.api.ILocationService;
import com.fenvolin.weishop.network.ApiExecManager;
import com.fenvolin.weishop.network.Callback;
import com.fenvolin.weishop.network.WDHttpUtils;
import com.qualator.framework.Framework;
import com.qualator.framework.annotation.TaskDependence;
import com.qualator.framework.init.InitTask;

import java.util.HashMap;
import java.util.Map;

@TaskDependence(bundles = {
        "com.fenvolin.weishop.network"})
public class SendLocationTask extends InitTask {

    @Override
    protected int taskRuntime() {
        // Bitwise OR merges the three runtime flags into one mask.
        return TaskRuntime.application.getValue() | TaskRuntime.page_switch.getValue()
                | TaskRuntime.active.getValue();
    }

    @Override
    protected void execute(TaskRuntime runtime) {
        // The default of 0 means a first run always passes the 60-second check below.
        long lastTime = WDPreferenceUtils.loadLong(Framework.appContext(), "sp_key_last_start_send_gps_time", 0L);
        long timeNow = System.currentTimeMillis();
        // At most one upload per 60 s: for example, a last send at 100000 ms and now at 150000 ms
        // gives 50000, so nothing is sent. The time is saved only after a request is fired, so
        // while logged out every run retries.
        if (timeNow - lastTime > 60 * 1000) {
            ILocationService iLocationService = (ILocationService) Framework.service("location_service");
            ILocation location = iLocationService.getLocation();
            // isGpsEnabled also persists sp_key_gps_switch_open as a side effect. When the
            // location is null, short-circuiting skips it here, but uploadWithoutLocation calls it
            // instead.
            if (location != null && isGpsEnabled()) {
                uploadLocation(location);
            } else {
                uploadWithoutLocation();
            }
        }

    }

    // Returns without sending or saving the time when the user is not logged in. Falls back to
    // uploadWithoutLocation when the network, guid or coordinates are missing.
    private static void uploadLocation(ILocation location) {
        if (location == null) {
            uploadWithoutLocation();
            return;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double alt = location.getAltitude();
        String latitude = Double.toString(lat);
        String longitude = Double.toString(lon);
        String altitude = Double.toString(alt);
        String uuid = AnalysisCommonHeader.getKDCuid(Framework.appContext());
        boolean hasNetwork = WDHttpUtils.hasNetWork(Framework.appContext());
        // Any missing prerequisite routes to the empty-coordinate upload, which reports the GPS
        // switch state in place of a position.
        if (!hasNetwork || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            uploadWithoutLocation();
            return;
        }
        boolean isLogin = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getBoolean("sp_key_unit_account_isLogin", false);
        if (!isLogin) {//登录态校验
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("guid", uuid);
        paramMap.put("lat", latitude);
        paramMap.put("lon", longitude);
        paramMap.put("alt", altitude);
        // Code 1 marks a report that carries coordinates; uploadWithoutLocation sends 0 or 2
        // instead.
        paramMap.put("gpsSwitch", "1");
        // The success callback ignores the response, and the timestamp below is saved right away
        // rather than on success. A failed request therefore still delays the next attempt by 60
        // s.
        ApiExecManager.getInstance().asyncThorRequest("gpsinfo", "uploadShopGps", "1.0", paramMap, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }
        });
        WDPreferenceUtils.saveLong(Framework.appContext(), "sp_key_last_start_send_gps_time", System.currentTimeMillis());
    }

    // Sends empty lat, lon and alt values. Unlike uploadLocation, it checks neither the network
    // nor the guid, so the request can go out with an empty guid.
    private static void uploadWithoutLocation() {
        String uuid = AnalysisCommonHeader.getKDCuid(Framework.appContext());
        boolean isLogin = SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .getBoolean("sp_key_unit_account_isLogin", false);
        if (!isLogin) {//登录态校验
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("guid", uuid);
        paramMap.put("lat", "");
        paramMap.put("lon", "");
        paramMap.put("alt", "");
        // 2 means GPS is off or fine-location permission is not granted; 0 means GPS is usable but
        // no coordinates were sent.
        if (!isGpsEnabled()) {
            paramMap.put("gpsSwitch", "2");
        } else {
            paramMap.put("gpsSwitch", "0");
        }

        ApiExecManager.getInstance().asyncThorRequest("gpsinfo", "uploadShopGps", "1.0", paramMap, new Callback.DefaultCommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }
        });
        WDPreferenceUtils.saveLong(Framework.appContext(), "sp_key_last_start_send_gps_time", System.currentTimeMillis());

    }

    // Counts GPS as enabled only when the GPS provider is on and ACCESS_FINE_LOCATION is granted.
    // Each outcome is also persisted under sp_key_gps_switch_open.
    private static boolean isGpsEnabled() {
        try {
            LocationManager locationManager = (LocationManager) Framework.appContext().getSystemService(Context.LOCATION_SERVICE);
            //获取GPS是否可用的信息.
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled) {
                //允许APP定位才算"gps打开"
                if (ContextCompat.checkSelfPermission(Framework.appContext(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_gps_switch_open",false);
                    return false;
                } else {
                    WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_gps_switch_open",true);
                    return true;//允许定位且GPS打开
                }
            }else {
                WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_gps_switch_open",false);
                return false;
            }
        } catch (Throwable e) {
            // Any failure, including a null LocationManager, is treated as enabled and persisted
            // as true.
            WDPreferenceUtils.saveBoolean(Framework.appContext(), "sp_key_gps_switch_open",true);
            return true;//获取失败时视为gps处于打开状态
        }
    }

    // The interval is 30 s, but execute still enforces its own 60 s gap between sends, so a run
    // can end with no upload.
    @Override
    protected long getMinInterval() {
        return 30 * 1000;
    }

}
