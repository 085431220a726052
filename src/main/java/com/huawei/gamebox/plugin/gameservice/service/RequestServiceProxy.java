package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IRequestService over a binder of another process: writes the interface token, the RequestInfo
 * and the callback's binder, and transacts with TRANSACTION_request.
 */
public final class RequestServiceProxy implements IRequestService {
    /**
     * Interface descriptor of IRequestService; a service implementing it attaches itself under it.
     */
    public static final String DESCRIPTOR = "com.huawei.gamebox.plugin.gameservice.service.IRequestService";

    /**
     * The only call of the interface, so it takes the first user transaction code.
     */
    public static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION;

    private final IBinder remote;

    private RequestServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * The service itself for a binder of this process, a proxy for one of another process, null for
     * null.
     */
    public static IRequestService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder of this process yields the service object itself, so calls run directly without
        // a parcel.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IRequestService) {
            return (IRequestService) local;
        }
        return new RequestServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void request(RequestInfo requestInfo, ICallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The leading 1 or 0 lets the other side tell a null RequestInfo from one with null
            // fields.
            if (requestInfo == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                requestInfo.writeToParcel(data, 0);
            }
            // A null callback is sent as a null binder rather than skipped, so the argument count
            // stays fixed.
            data.writeStrongBinder(callback == null ? null : callback.asBinder());
            remote.transact(TRANSACTION_request, data, reply, 0);
            // Rethrows an exception the service wrote into the reply; nothing else is read from
            // it.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
