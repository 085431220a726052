/*
 * Works as one step for a ControlTask runner: execute passes the stored context and request info
 * to RemoteApiClient.init, which binds the request service and then sends an "init" request built
 * from the info's app fields.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Buoy sequence step: inits RemoteApiClient, then connects the buoy service (BuoyApiInitCallback).
 */
final class InitParams extends ControlTask {

    final Context context;

    final RequestInfo requestInfo;

    InitParams(Context context, RequestInfo requestInfo) {
        this.context = context;
        this.requestInfo = requestInfo;
    }

    @Override
    public final void execute(ResultListener listener) {
        LogUtil.d("RemoteBuoyApiInitTask", "start to run InitParams");
        // execute never calls the listener itself; the init outcome reaches it only through
        // BuoyApiInitCallback.
        RemoteApiClient.getInstance().init(context, requestInfo, new BuoyApiInitCallback(this, listener));
    }
}
