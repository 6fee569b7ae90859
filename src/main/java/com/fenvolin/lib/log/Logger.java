/*
 * A thin wrapper over android.util.Log with a fixed tag.
 */
package com.fenvolin.lib.log;

import android.util.Log;

/**
 * Writes to android.util.Log under one tag.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        // Each call makes a new instance; loggers are not cached.
        return new Logger(tag);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void i(String message) {
        Log.i(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
