/*
 * Runs buoy window updates on the looper it is given, which BuoyWindowManager supplies as the
 * context's main looper so view changes happen on the UI thread. Message 1 redraws an existing
 * small window, and message 2 recomputes the red point from buoyState.
 */
package com.huawei.gameservice.sdk.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * buoy message handler.
 */
final class BuoyHandler extends Handler {

    /**
     * buoy window manager.
     */
    private BuoyWindowManager buoy;

    /**
     * constructor.
     * 
     * @param pBuoy buoy window manager
     * @param looper message looper
     */
    BuoyHandler(BuoyWindowManager pBuoy, Looper looper) {
        super(looper);
        this.buoy = pBuoy;
    }

    @Override
    public final void handleMessage(Message msg) {
        LogUtil.d(BuoyWindowManager.TAG, "handleMessage:" + msg.what);
        if (1 == msg.what) {
            // The window may have been removed or failed to attach, which leaves smallWindow null.
            if (buoy.smallWindow != null) {
                buoy.smallWindow.refresh();
            }
        } else if (2 == msg.what) {
            buoy.refreshSmallWindow();
        }

    }

}
