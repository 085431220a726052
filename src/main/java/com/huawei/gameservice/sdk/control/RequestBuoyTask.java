package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Answer of NoticeClient.connect: once the buoy service is connected the launcher displays the
 * buoy.
 */
final class RequestBuoyTask implements ResultCallback {

    private BuoyLauncher launcher;

    /**
     * time the connect started.
     */
    private long start;

    /**
     * constructor.
     * 
     * @param pLauncher buoy launcher
     * @param pStart time the connect started
     */
    RequestBuoyTask(BuoyLauncher pLauncher, long pStart) {
        launcher = pLauncher;
        start = pStart;
    }

    @Override
    public final void onResult(int code, String data) {
        // The wait is measured from the start time the launcher passed, not from when this object
        // was made.
        LogUtil.d(BuoyLauncher.TAG, "connect result:" + code + ", wait:" + (System.currentTimeMillis() - start) + "ms");
        if (code == 0) {
            launcher.displayBuoy();
        } else {
            LogUtil.e(BuoyLauncher.TAG, "connect buoy service failed:" + code);
        }
    }
}
