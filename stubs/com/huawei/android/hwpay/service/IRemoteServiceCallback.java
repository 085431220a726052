// Stand-in for the pay service's callback interface: how the GameBox app's pay service reports an
// answer that comes after pay() returned.
package com.huawei.android.hwpay.service;

import android.os.RemoteException;

/**
 * Receives a later answer of the pay service (same JSON as pay() returns).
 */
public interface IRemoteServiceCallback {
    void onResult(String result) throws RemoteException;
}
