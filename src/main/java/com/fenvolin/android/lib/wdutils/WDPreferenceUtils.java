/*
 * Reads and writes long and boolean values in the "wd_preferences" file.
 */
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one preferences file.
 */
public final class WDPreferenceUtils {
    /**
     * Each call asks the context again; the platform returns the same cached instance for a file
     * name.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("wd_preferences", Context.MODE_PRIVATE);
    }

    public static long loadLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        // apply updates memory at once, so a following loadLong in this process sees the new
        // value, and it writes to disk in the background.
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
