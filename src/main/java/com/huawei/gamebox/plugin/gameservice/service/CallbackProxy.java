package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of ICallback over a binder of another process: each call writes the interface token
 * and its arguments in the order CallbackStub reads them and transacts with CallbackStub's codes.
 */
public class CallbackProxy implements ICallback {
    /**
     * Written as the interface token at the head of every call, ahead of the arguments.
     */
    private static final String DESCRIPTOR = "com.huawei.gamebox.plugin.gameservice.service.ICallback";

    private final IBinder remote;

    public CallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void notifyMessage(String message) throws RemoteException {
        // The parcel is recycled inside transact, so it must not be touched after that call.
        Parcel data = obtainWithToken();
        data.writeString(message);
        transact(CallbackStub.TRANSACTION_notifyMessageFunction, data);
    }

    @Override
    public void notifyEvent(String method, String eventData) throws RemoteException {
        Parcel data = obtainWithToken();
        data.writeString(method);
        data.writeString(eventData);
        transact(CallbackStub.TRANSACTION_notifyEventFunction, data);
    }

    @Override
    public void notifyCode(int code) throws RemoteException {
        Parcel data = obtainWithToken();
        data.writeInt(code);
        transact(CallbackStub.TRANSACTION_notifyCodeFunction, data);
    }

    private static Parcel obtainWithToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Sends the call and rethrows an exception the other side wrote into the reply.
     */
    private void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous: it blocks until the other process has run the
            // callback and written its reply, so readException can see an exception thrown there.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels return to the pool even when transact or readException throws; callers
            // never recycle them.
            reply.recycle();
            data.recycle();
        }
    }
}
