package com.huawei.gameservice.sdk.util;

import com.huawei.gameservice.sdk.session.EventReporter;

/**
 * Short fields for buoy events.
 */
public final class ReportInfoUtil {
    private ReportInfoUtil() {
    }

    /**
     * The current report session id ("" before init).
     */
    public static String getSessionId() {
        return EventReporter.getInstance().getSessionId(false);
    }

    /**
     * The device model.
     */
    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }
}
