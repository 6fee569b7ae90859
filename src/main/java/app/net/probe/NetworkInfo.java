package app.net.probe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * The active network, read from the platform through ProbeSettings.context.
 */
public final class NetworkInfo {
    // 关闭自建IP策略
    public static boolean disabled;

    /**
     * Uses ProbeSettings.context unchecked, so it must be set first; the platform also asks for
     * the network-state permission.
     */
    private static android.net.NetworkInfo active() {
        ConnectivityManager manager = (ConnectivityManager) ProbeSettings.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * The APN name, or the Wi-Fi name on Wi-Fi; null without a network.
     */
    public static String getApnName() {
        android.net.NetworkInfo info = active();
        return info == null ? null : info.getExtraInfo();
    }

    /**
     * The platform's network type (1 = Wi-Fi), or -1 without a network.
     */
    public static int getNetworkType() {
        android.net.NetworkInfo info = active();
        // Values are ConnectivityManager type constants, e.g. 0 for mobile and 1 for Wi-Fi.
        return info == null ? -1 : info.getType();
    }

    public static String getOperator() {
        return ((TelephonyManager) ProbeSettings.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static boolean isConnected() {
        android.net.NetworkInfo info = active();
        // A network can be active while still connecting, so both checks are needed.
        return info != null && info.isConnected();
    }
}
