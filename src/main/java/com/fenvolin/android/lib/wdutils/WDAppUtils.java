/*
 * Permission checks against the given context.
 */
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class WDAppUtils {
    /**
     * True when every permission is granted.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // With no permissions given, the loop does not run and the result is true.
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
