/*
 * Wraps android.util.Log; only debug output depends on the switch, which starts on, while info,
 * warn and error always log.
 */
package com.dranoto.sdk.util;

import android.util.Log;

public class Logger {
    private static boolean debugEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
