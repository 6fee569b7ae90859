/*
 * Gives this install a random UUID that is stored in preferences and returned again on later
 * calls.
 */
package com.fenvolin.lib.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AnalysisCommonHeader {
    /**
     * This install's id, made on the first call and kept.
     */
    public static synchronized String getKDCuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("analysis_common_header", Context.MODE_PRIVATE);
        String cuid = preferences.getString("kdcuid", null);
        // Only the first call finds nothing. The method is synchronized so that two first calls
        // cannot create different ids.
        if (cuid == null) {
            cuid = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory value is visible to the next call
            // at once.
            preferences.edit().putString("kdcuid", cuid).apply();
        }
        return cuid;
    }
}
