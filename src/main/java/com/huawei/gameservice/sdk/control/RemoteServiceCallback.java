package com.huawei.gameservice.sdk.control;

import com.huawei.gamebox.plugin.gameservice.service.CallbackStub;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Receives the GameBox service's answers. An answer comes as notifyEvent(method, json) and goes to
 * the connector's callback for that method as onResult(0, json); the callback stays registered, so
 * later events of that method (e.g. "finishBuoyDialog") reach it too.
 */
final class RemoteServiceCallback extends CallbackStub {
    private final RemoteServiceConnector connector;

    RemoteServiceCallback(RemoteServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void notifyEvent(String method, String data) {
        ResultCallback callback = connector.callbacks.get(method);
        // Events with no registered callback are logged and dropped.
        if (callback == null) {
            LogUtil.w(RemoteServiceConnector.TAG, "no callback for " + method);
            return;
        }
        // Every event is passed as success (0); a failure has to be told inside the JSON, e.g. by
        // its rtnCode.
        callback.onResult(0, data);
    }

    @Override
    public void notifyMessage(String message) {
        LogUtil.i(RemoteServiceConnector.TAG, "service message:" + message);
    }

    @Override
    public void notifyCode(int code) {
        LogUtil.i(RemoteServiceConnector.TAG, "service code:" + code);
    }
}
