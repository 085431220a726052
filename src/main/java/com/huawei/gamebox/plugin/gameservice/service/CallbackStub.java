/*
 * Receives calls on the ICallback Binder interface and turns each incoming transaction into a call
 * on the abstract notify methods that a subclass implements. The constructor registers the object
 * under DESCRIPTOR, so asInterface in the same process finds it through queryLocalInterface and
 * never builds a proxy. onTransact answers the descriptor query, checks the descriptor on every
 * call, unpacks the arguments in the order they were written and writes an empty, exception-free
 * reply.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements ICallback {
    /**
     * 接口描述符
     */
    private static final String DESCRIPTOR = "com.huawei.gamebox.plugin.gameservice.service.ICallback";

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes not handled below fall through to Binder's default onTransact.
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_notifyMessageFunction: {
                data.enforceInterface(DESCRIPTOR);
                String message = data.readString();
                notifyMessage(message);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyEventFunction: {
                data.enforceInterface(DESCRIPTOR);
                String method = data.readString();
                // Reads follow the order in which the sender wrote the values. Swapping these two
                // reads would swap method and data.
                String eventData = data.readString();
                notifyEvent(method, eventData);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_notifyCodeFunction: {
                data.enforceInterface(DESCRIPTOR);
                int resultCode = data.readInt();
                notifyCode(resultCode);
                reply.writeNoException();
                return true;
            }
        }

        return super.onTransact(code, data, reply, flags);
    }

    /**
     * These codes are the wire contract: the sending side must use the same values, and
     * renumbering any one of them routes calls to the wrong method.
     */
    static final int TRANSACTION_notifyCodeFunction = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_notifyEventFunction = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_notifyMessageFunction = IBinder.FIRST_CALL_TRANSACTION + 2;

    /**
     * 构造器
     */
    public CallbackStub() {
        // Without this registration queryLocalInterface returns null, and asInterface would wrap
        // even a local callback in a CallbackProxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * 获取ICallback接口：同进程返回本地对象，否则返回代理。
     *
     * @param iBinder iBinder
     * @return ICallback instance
     */
    public static ICallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (iInterface instanceof ICallback) {
            return (ICallback) iInterface;
        }
        return new CallbackProxy(iBinder);
    }
}
