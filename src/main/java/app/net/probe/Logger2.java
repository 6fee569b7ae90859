package app.net.probe;

import android.util.Log;

/**
 * Logs the place in the library that calls it, with the message it gives.
 */
public final class Logger2 {
    public static void trace(String message) {
        log(Log.VERBOSE, message);
    }

    /**
     * Logs only the calling place, with an empty message.
     */
    public static void info() {
        log(Log.INFO, "");
    }

    public static void info(String message) {
        log(Log.INFO, message);
    }

    public static void warn(String message) {
        log(Log.WARN, message);
    }

    private static void log(int priority, String message) {
        // Stack index 2 is the caller of the public method: 0 is log, 1 trace, info or warn.
        // Calling log from anywhere else shifts it.
        Log.println(priority, "probe", new Throwable().getStackTrace()[2] + " " + message);
    }
}
