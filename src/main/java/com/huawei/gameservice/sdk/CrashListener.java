/*
 * Handles a reported crash by first passing the message to the optional GameCrashHandler given at
 * construction, then preparing CrashReporter and reporting the same message with the stored
 * Context.
 */
package com.huawei.gameservice.sdk;

import android.content.Context;

import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.service.crash.CrashCallback;
import com.huawei.gameservice.sdk.service.crash.CrashReporter;

/**
 * 崩溃监听器
 */
final class CrashListener implements CrashCallback {
    /**
     * GameCrashHandler
     */
    private GameCrashHandler crashHandler;
    /**
     * Context
     */
    private Context context;

    /**
     * CrashListener
     *
     * @param crashHandler GameCrashHandler
     * @param context      Context
     */
    CrashListener(GameCrashHandler crashHandler, Context context) {
        this.crashHandler = crashHandler;
        this.context = context;
    }

    @Override
    public final void onCrash(String crashMessage) {
        if (crashHandler != null) {
            crashHandler.onCrash(crashMessage);
        }
        // Reporting runs even when no crash handler was supplied, and prepare is called before
        // each report.
        CrashReporter.prepare();
        CrashReporter.reportError(context, crashMessage);
    }
}
