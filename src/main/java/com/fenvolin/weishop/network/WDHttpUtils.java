/*
 * Reports whether the active network is connected, using ConnectivityManager; with no active
 * network the result is false.
 */
package com.fenvolin.weishop.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class WDHttpUtils {
    /**
     * True when the active network is connected.
     */
    public static boolean hasNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
