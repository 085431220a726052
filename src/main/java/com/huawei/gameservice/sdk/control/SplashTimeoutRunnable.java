/*
 * Unless the splash activity has already been handled, reports an event built with a false status
 * and finishes the activity.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.session.EventReporter;

final class SplashTimeoutRunnable implements Runnable {
    private SplashImageActivity activity;

    SplashTimeoutRunnable(SplashImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.handled) {
            return;
        }
        EventReporter.getInstance().onEvent(activity.context, "15080301", "01",
                EventReporter.getInstance().buildStatusValue(false));
        activity.finish();
    }
}
