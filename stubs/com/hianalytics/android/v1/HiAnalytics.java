/*
 * Stand-in for the HiAnalytics analytics SDK (com.hianalytics.android.v1): instead of sending
 * events to the analytics server it writes them to the log.
 */
package com.hianalytics.android.v1;

import android.content.Context;
import android.util.Log;

public final class HiAnalytics {
    private static final String TAG = "HiAnalytics";

    private HiAnalytics() {
    }

    /**
     * Records one event with its "|"-separated value.
     */
    public static void onEvent(Context context, String eventId, String value) {
        Log.i(TAG, "event " + eventId + " from " + context.getPackageName() + ": " + value);
    }
}
