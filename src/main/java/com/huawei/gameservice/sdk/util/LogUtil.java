/*
 * Sends debug, info, warning and error messages to android.util.Log under the tag the caller
 * gives, and has no state of its own.
 */
package com.huawei.gameservice.sdk.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the whole SDK.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passing t on makes Log print its stack trace after msg.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
