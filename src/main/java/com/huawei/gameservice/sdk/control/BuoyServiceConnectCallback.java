/*
 * Maps the connect result code onto the init step's listener, with 0 as the only success.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.report.NetworkMonitor;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Answer of the buoy service connect: completes or fails the InitParams step.
 */
final class BuoyServiceConnectCallback implements ResultCallback {

    private BuoyApiInitCallback callback;

    BuoyServiceConnectCallback(BuoyApiInitCallback pCallback) {
        callback = pCallback;
    }

    @Override
    public final void onResult(int code, String data) {
        LogUtil.d("RemoteBuoyApiInitTask", "connect buoy service:" + code);
        // Network availability is set before the listener is told, so any code other than 0 also
        // marks the network unavailable.
        NetworkMonitor.getInstance().setAvailable(code == 0);
        if (code == 0) {
            callback.listener.onComplete(code, data);
        } else {
            callback.listener.onFail(code, data);
        }
    }
}
