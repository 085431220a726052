/*
 * Sends one prepared RequestInfo through RemoteApiClient when the sequence runs this step,
 * wrapping the step's listener in RequestResultWrapper before the client gets it.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Buoy sequence step that sends the request; the answer reaches the listener through
 * RequestResultWrapper.
 */
final class BuoyRequestTask extends ControlTask {

    /**
     * Set once at construction, so each run of this step sends the same request.
     */
    private final RequestInfo requestInfo;

    BuoyRequestTask(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public final void execute(ResultListener listener) {
        LogUtil.d("RemoteBuoyApiInitTask", "request:" + requestInfo.getMethod());
        RemoteApiClient.getInstance().request(requestInfo, new RequestResultWrapper(listener));
    }
}
