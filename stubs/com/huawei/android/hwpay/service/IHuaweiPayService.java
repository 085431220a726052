// Stand-in for the GameBox app's pay service interface (bound with action
// "com.huawei.android.hwpay.service.IHuaweiPayService", package "com.huawei.gamebox").
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Pays an order; the answer is the service's JSON reply (returnCode, errMsg, amount, orderID ...).
 */
public interface IHuaweiPayService extends IInterface {
    String pay(Map<String, Object> payInfo, IRemoteServiceCallback callback) throws RemoteException;

    /**
     * Base of a pay service living in this process.
     */
    abstract class Stub extends Binder implements IHuaweiPayService {
        private static final String DESCRIPTOR = "com.huawei.android.hwpay.service.IHuaweiPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The service behind a binder of this process; null otherwise (the stand-in serves only
         * in-process).
         */
        public static IHuaweiPayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHuaweiPayService ? (IHuaweiPayService) local : null;
        }
    }
}
