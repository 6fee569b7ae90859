package app.net.probe;

import android.util.Log;

/**
 * Logs the place in the library that calls it.
 */
public final class Logger2 {
    public static void trace() {
        log(Log.VERBOSE);
    }

    public static void info() {
        log(Log.INFO);
    }

    public static void warn() {
        log(Log.WARN);
    }

    private static void log(int priority) {
        Log.println(priority, "probe", String.valueOf(new Throwable().getStackTrace()[2]));
    }
}
