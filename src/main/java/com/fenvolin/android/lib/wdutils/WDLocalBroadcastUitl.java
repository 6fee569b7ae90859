/*
 * Sends an intent only to receivers registered with LocalBroadcastManager in this process;
 * delivery happens later on the main thread.
 */
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class WDLocalBroadcastUitl {
    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
