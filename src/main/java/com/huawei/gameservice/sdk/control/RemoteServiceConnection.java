/*
 * An Android ServiceConnection that writes bind events into the shared RemoteServiceConnector. On
 * connect it stores the service proxy, sets bindState 2 and releases the callbacks waiting on the
 * connect; on disconnect it clears the proxy and sets bindState 0.
 */
package com.huawei.gameservice.sdk.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.gamebox.plugin.gameservice.service.RequestServiceProxy;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * The connector's binding to the GameBox request service.
 */
final class RemoteServiceConnection implements ServiceConnection {
    private final RemoteServiceConnector connector;

    RemoteServiceConnection(RemoteServiceConnector connector) {
        this.connector = connector;
    }

    /**
     * Keeps the service, marks it bound (2) and releases the waiting connect callbacks with 0.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.i(RemoteServiceConnector.TAG, "service connected:" + name);
        // The proxy and state are set before the waiting callbacks run, so a callback that sends a
        // request at once, as RemoteApiClient.init does, finds the service already stored.
        connector.remoteService = RequestServiceProxy.asInterface(service);
        connector.bindState = 2;
        connector.notifyPendingCallbacks(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.i(RemoteServiceConnector.TAG, "service disconnected:" + name);
        connector.remoteService = null;
        connector.bindState = 0;
    }
}
