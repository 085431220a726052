package com.huawei.gameservice.sdk.report;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Knows whether the GameBox buoy service is connected, so the buoy can be shown without
 * connecting first. Set by the buoy service connect answer.
 */
public final class NetworkMonitor {

    private static final String TAG = NetworkMonitor.class.getSimpleName();

    private static NetworkMonitor instance;

    private volatile boolean available = false;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * @return whether the buoy service is connected
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * @param pAvailable whether the last buoy service connect succeeded
     */
    public void setAvailable(boolean pAvailable) {
        LogUtil.d(TAG, "setAvailable:" + pAvailable);
        this.available = pAvailable;
    }
}
