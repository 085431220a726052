/*
 * Chains a crash hook in front of the thread default uncaught-exception handler. setCallback
 * records the previous default handler and installs this object. Each uncaught exception is turned
 * into stack-trace text for the callback and then passed on to the saved handler.
 */
package com.huawei.gameservice.sdk.service.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashCallback callback;

    /**
     * set the callback for caught exception.
     * 
     * @param callback
     *            the callback.
     */
    public final synchronized void setCallback(CrashCallback callback) {
        // The previous default is captured before being replaced, so crashes still reach it
        // afterwards.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.callback = callback;
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        if (null != callback) {
            String exception = "";
            if (null != ex) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                // Each cause is printed again in full after the top trace, adding to the Caused by
                // sections that printStackTrace already writes.
                Throwable cause = ex.getCause();
                while (null != cause) {
                    cause.printStackTrace(pw);
                    cause = cause.getCause();
                }
                pw.close();
                exception = sw.toString();
            }
            // A null throwable still triggers the callback, with an empty string.
            callback.onCrash(exception);
        }

        // Passing the exception on afterwards lets the default crash handling run once the
        // callback returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
