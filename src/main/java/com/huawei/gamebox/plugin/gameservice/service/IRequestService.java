package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for a single remote request. Results come back through the ICallback passed
 * with each request.
 */
public interface IRequestService extends IInterface {
    /**
     * 远程处理
     *
     * @param requestInfo 请求信息
     * @param callback    回调接口
     * @throws RemoteException 远程异常
     */
    void request(RequestInfo requestInfo, ICallback callback) throws RemoteException;
}
