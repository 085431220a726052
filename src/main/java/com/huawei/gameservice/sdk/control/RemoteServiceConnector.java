/*
 * Keeps one shared binding to a remote request service and routes requests through it. connect
 * starts the bind and queues callers until the outcome is known. request sends a RequestInfo over
 * the bound interface and files its callback by method name for the shared remote callback. unbind
 * releases the binding and resets the state.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.IRequestService;
import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteServiceConnector {
    static final String TAG = RemoteServiceConnector.class.getSimpleName();

    private static volatile RemoteServiceConnector instance = null;

    IRequestService remoteService = null;

    long lastRequestTime;

    /**
     * Bind progress: connect uses 0 and 1, and unbind treats only 2 as bound; every unbind path
     * resets it to 0.
     */
    int bindState = 0;

    Context context;

    /**
     * Keyed by method name, so a second request for the same method replaces the callback of the
     * first.
     */
    Map<String, ResultCallback> callbacks = new HashMap<>();

    /**
     * Callers waiting on the current bind; notifyPendingCallbacks empties it.
     */
    private List<ResultCallback> pendingCallbacks = new ArrayList<>();

    RequestInfo requestInfo;

    private ICallback remoteCallback = new RemoteServiceCallback(this);

    private ServiceConnection serviceConnection = new RemoteServiceConnection(this);

    private RemoteServiceConnector() {
    }

    public static synchronized RemoteServiceConnector getInstance() {
        if (instance == null) {
            instance = new RemoteServiceConnector();
        }
        return instance;
    }

    /**
     * Each queued callback gets the same code with a null result, and then the queue is emptied so
     * no callback is called twice.
     */
    final void notifyPendingCallbacks(int rtnCode) {
        // 设置所有请求的错误码
        for (ResultCallback resultCallback : pendingCallbacks) {
            if (resultCallback != null) {
                resultCallback.onResult(rtnCode, null);
            }
        }
        pendingCallbacks.clear();
    }

    public final void connect(Context ctx, RequestInfo info, ResultCallback callback) {
        LogUtil.d(TAG, "start to init the service:" + ctx);
        if (ctx == null) {
            LogUtil.e(TAG, "param context is null");
            return;
        }
        if (remoteService != null) {
            LogUtil.d(TAG, "remote service is binded");
            callback.onResult(0, null);
            return;
        }
        // The callback is queued before the binding check, so a second caller that arrives during
        // a bind waits for the same outcome; context and request info are kept from the caller
        // that started the bind.
        pendingCallbacks.add(callback);
        if (bindState == 1) {
            LogUtil.d(TAG, "the remote service is binding");
            return;
        }

        bindState = 1;
        context = ctx;
        requestInfo = info;
        LogUtil.d(TAG, "start to bind service.");
        LogUtil.i(TAG, "start to bind service");
        Intent intent = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE");
        intent.setPackage("com.huawei.gamebox");
        // If bindService returns false, the state goes back to 0 and every queued caller receives
        // code 10.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            bindState = 0;
            notifyPendingCallbacks(10);
        }
    }

    public final void request(RequestInfo info, ResultCallback callback) {
        lastRequestTime = System.currentTimeMillis();
        if (remoteService == null) {
            LogUtil.e(TAG, "remote service is not binded");
            callback.onResult(2, null);
        } else {
            try {
                LogUtil.i(TAG, "request:" + info.getMethod());
                LogUtil.d(TAG, "request info:" + info.toString());
                callbacks.put(info.getMethod(), callback);
                remoteService.request(info, remoteCallback);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "call remoteService.request exception", e);
                // On a RemoteException the caller gets code 2, the same code as when nothing is
                // bound, and the service reference is dropped so later requests fail at once until
                // a new bind.
                callback.onResult(2, null);
                remoteService = null;
            }
        }
    }

    public final void putCallback(String method, ResultCallback callback) {
        callbacks.put(method, callback);
    }

    public final Context getContext() {
        return context;
    }

    public final void unbind() {
        LogUtil.d(TAG, "call unbind service:" + context);
        if (context == null) {
            LogUtil.e(TAG, "mContext is null, terminate failed");
            remoteService = null;
            bindState = 0;
            return;
        }
        if (bindState != 2) {
            LogUtil.e(TAG, "the service is not binded, terminate failed");
            remoteService = null;
            bindState = 0;
            return;
        }
        if (serviceConnection == null) {
            LogUtil.e(TAG, "serverConnection is null");
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            LogUtil.e(TAG, "unbind service exception", e);
        }
        remoteService = null;
        bindState = 0;
    }
}
