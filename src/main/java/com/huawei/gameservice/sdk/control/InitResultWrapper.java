package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Passes the outcome of RemoteApiClient.init to the task run: 0 goes on, any other code ends it.
 */
final class InitResultWrapper implements ResultCallback {
    private final ResultListener listener;

    InitResultWrapper(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String data) {
        LogUtil.d(RemoteApiInitTask.TAG, "init result:" + code);
        // Only 0 moves on to the next task; any other code, such as the 2 for a bad init answer,
        // ends the run.
        if (code == 0) {
            listener.onComplete(code, data);
        } else {
            listener.onFail(code, data);
        }
    }
}
