package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Reports the buoy's report request outcome to the analytics service.
 */
final class BuoyReporter {

    private static BuoyReporter instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    static synchronized BuoyReporter getInstance() {
        if (instance == null) {
            instance = new BuoyReporter();
        }
        return instance;
    }

    /**
     * Sends event 15150106 with the request code and the reply's retCode, against the context
     * the GameBox service was connected with.
     */
    final void report(int code, int retCode) {
        Context context = RemoteServiceConnector.getInstance().getContext();
        // Without a context the report is logged and dropped, not kept for later.
        if (context == null) {
            LogUtil.e(BuoyLauncher.TAG, "buoy report without context, code:" + code);
            return;
        }
        // The fields are joined with '|': session id, device model, code, retCode; code 0 with
        // retCode -1 ends the text in "|0|-1".
        EventReporter.getInstance().onEvent(context, "15150106", "01",
                EventReporter.getInstance().getSessionId(false) + "|" + DeviceUtil.getDeviceModel() + "|"
                        + code + "|" + retCode);
    }
}
