/*
 * Continues an init sequence: when the API client reports code 0, it binds the remote service
 * through the shared RemoteServiceConnector, passing the parent's context and request info and a
 * follow-up callback that wraps this object.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

final class BuoyApiInitCallback implements ResultCallback {
    private InitParams parent;

    final ResultListener listener;

    BuoyApiInitCallback(InitParams parent, ResultListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void onResult(int code, String ret) {
        LogUtil.d("RemoteBuoyApiInitTask", "GameServiceApiClient init:" + code);
        if (code == 0) {
            RemoteServiceConnector.getInstance().connect(parent.context, parent.requestInfo,
                    new BuoyServiceConnectCallback(this));
        } else {
            // Any nonzero code is only logged, and the listener is not told here.
            LogUtil.e("RemoteBuoyApiInitTask", "GameServiceApiClient init error:" + code);
        }
    }
}
