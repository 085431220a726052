package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Passes the answer of a remote request to the task run: 0 goes on, any other code ends it.
 */
final class RequestResultWrapper implements ResultCallback {
    private static final String TAG = RequestResultWrapper.class.getSimpleName();

    private final ResultListener listener;

    RequestResultWrapper(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String data) {
        LogUtil.d(TAG, "request result:" + code);
        // Only 0 moves on to the next task; any other code, from the service or the connector,
        // ends the run with that code and data.
        if (code == 0) {
            listener.onComplete(code, data);
        } else {
            listener.onFail(code, data);
        }
    }
}
