/*
 * Keeps, for each APN name and host, the address last recorded and the time it was recorded, in
 * one shared table. save copies that table into the "probe_apn" preferences. update overwrites any
 * earlier entry for the same pair. save reads ProbeSettings.context, so that must be set before it
 * is called.
 */
package app.net.probe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The address last used for each APN and host, with its use time.
 */
public final class ApnTracker {
    /**
     * Created eagerly when the class loads, so every caller shares one table.
     */
    private static final ApnTracker instance = new ApnTracker();

    public final ApnTable apnTable = new ApnTable();

    public static ApnTracker getInstance() {
        return instance;
    }

    /**
     * Persists the table in the probe's preferences, at once when now is set.
     */
    public void save(boolean now) {
        SharedPreferences.Editor editor = ProbeSettings.context.getSharedPreferences("probe_apn", Context.MODE_PRIVATE).edit();
        // Locks the same object that update's synchronized method locks, so entries cannot change
        // while they are being copied.
        synchronized (apnTable) {
            for (Map.Entry<String, ApnUse> entry : apnTable.uses.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue().address);
                // Each address key gets a second key with "#time" added, holding the stamp in
                // milliseconds; for example, "apn1|host1" and "apn1|host1#time".
                editor.putLong(entry.getKey() + "#time", entry.getValue().time);
            }
        }
        // commit writes to disk and blocks until done; apply updates memory at once and writes in
        // the background.
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static final class ApnTable {
        private final Map<String, ApnUse> uses = new HashMap<>();

        public synchronized void update(String apnName, String host, String address) {
            // The key joins both parts with "|", and a null part becomes the text "null". The time
            // is taken when update is called.
            uses.put(apnName + "|" + host, new ApnUse(address, System.currentTimeMillis()));
        }
    }

    private static final class ApnUse {
        final String address;
        final long time;

        ApnUse(String address, long time) {
            this.address = address;
            this.time = time;
        }
    }
}
