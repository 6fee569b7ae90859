/*
 * Gets a single location fix from the Tencent location SDK, keeps it in memory, saves its
 * coordinates to shared storage and sends them as a local broadcast. requestLocation first checks
 * the fine-location permission. It then posts two tasks to the main looper: after 5 s it registers
 * the shared listener, and after 30 s it removes that listener. The listener stops updates after
 * its first callback, whether the fix succeeded or failed. The manager is created lazily by
 * getLocationManager, and getLastLocation returns null until that has happened.
 */
package com.fenvolin.weishop.location.impl;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fenvolin.android.lib.wdutils.WDAppUtils;
import com.fenvolin.android.lib.wdutils.WDLocalBroadcastUitl;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.weishop.framework.SharedStorage;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.qualator.framework.Framework;

public class LocationHelper {
    private static Logger logger = Logger.getLogger("LocationHelper");
    /**
     * Set by getLocationManager on first use; stays null if creating it throws, in which case
     * getLastLocation returns null and stopLocationUpdates does nothing.
     */
    private static TencentLocationManager locationManager;
    /**
     * Latest successful fix from the listener; getLastLocation prefers it over the manager's own
     * last known location.
     */
    private static TencentLocation lastLocation;
    /**
     * A single listener instance is shared by every request, so removeUpdates can unregister it no
     * matter which request registered it.
     */
    private static TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public synchronized void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            if (error == TencentLocation.ERROR_OK) {
                //更新位置
                broadcastLocation(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                lastLocation = tencentLocation;
                try {
                    // Values are stored as strings built by concatenation, so a longitude of 116.3
                    // is saved as "116.3". Any storage failure is ignored so that logging and
                    // stopping still happen.
                    SharedPreferences.Editor editor = SharedStorage.getSharedStorage(SharedStorage.ModuleName.LOCATION).edit();
                    editor.putString("longitude",tencentLocation.getLongitude() + "");
                    editor.putString("latitude",tencentLocation.getLatitude() + "");
                    editor.putString("altitude",tencentLocation.getAltitude() + "");
                    editor.commit();
                } catch (Throwable e) {
                }
                logger.i("Location success, Latitude: " + tencentLocation.getLatitude() + " Longitude:" + tencentLocation.getLongitude());
            }
            if (error != TencentLocation.ERROR_OK){
                logger.e("Location failed, reason: " + reason +"-errorCode:" + error);
            }
            // Runs on every callback, success or failure, so one registration normally delivers at
            // most one fix.
            stopLocationUpdates();
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    };

    public static void requestLocation(){
        if (!hasLocationPermission()){
            logger.e("Can't grant location permission");
            return;
        }
        // GPS is turned off. The 15 000 ms interval has little effect because the listener
        // unregisters after its first callback.
        final TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(4)
                .setAllowGPS(false)
                .setInterval(15 * 1000);
        // Registration is delayed by 5 s, and the cleanup at 30 s unregisters a request that never
        // called back, 25 s after it was registered.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {//主线程执行
            @Override
            public void run() {
                // Null when TencentLocationManager.getInstance threw; in that case no updates are
                // requested.
                if (getLocationManager() != null) {
                    getLocationManager().requestLocationUpdates(request, locationListener);
                }
            }
        }, 1000 * 5);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    stopLocationUpdates();
                } catch (Throwable e) {
                }
            }
        }, 30 * 1000);
        logger.d("update location");
    }

    private static boolean hasLocationPermission(){
        return WDAppUtils.checkPermissions(Framework.appContext(),Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static TencentLocation getLastLocation() {
        // Null until the manager has been created, even though the SDK may hold a known location.
        if (locationManager == null){
            return null;
        }
        return lastLocation != null?lastLocation:locationManager.getLastKnownLocation();
    }


    /**
     * Sent through the app-local broadcast helper with the action string and two double extras.
     */
    private static void broadcastLocation(double latitude,double longitude){
        Intent intent = new Intent("qualator.intent.action.LOCATION_CHANGED");
        intent.putExtra("latitude",latitude);
        intent.putExtra("longitude",longitude);
        WDLocalBroadcastUitl.sendBroadcast(Framework.appContext(),intent);
    }

    /**
     * Synchronized so that concurrent first calls create and configure the manager only once.
     */
    private static synchronized TencentLocationManager getLocationManager(){
        if (locationManager == null){
            try {
                locationManager = TencentLocationManager.getInstance(Framework.appContext());
                locationManager.setCoordinateType(0);
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
        return locationManager;
    }

    /**
     * Can run twice for one request, once from the listener and once from the 30 s timer; removing
     * an unregistered listener is left to the SDK.
     */
    private static void stopLocationUpdates(){
        if (locationManager != null){
            locationManager.removeUpdates(locationListener);
            logger.d("stop location");
        }
    }
}
