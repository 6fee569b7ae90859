/*
 * Hands out a new logger under the "weishop" tag.
 */
package com.fenvolin.lib.log;

public final class LoggerFactory {
    public static Logger getDefaultLogger() {
        return Logger.getLogger("weishop");
    }
}
