/*
 * Static values that the caller sets before reporting; nothing here checks them.
 */
package app.net.probe;

import android.content.Context;

/**
 * What the caller sets before reporting.
 */
public final class ProbeSettings {
    public static String appKey;
    public static String channel;
    public static String sdkVersion;
    public static String userId;
    public static String deviceId;
    /**
     * ApnTracker.save and NetworkInfo use this without a null check, so it must be set first.
     */
    public static Context context;

    // 开关开启时不经采样全部上报
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
