package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback through which the other side of a service call reports back. Each method may
 * throw RemoteException when the binder call fails.
 */
public interface ICallback extends IInterface {
    /**
     * 消息处理
     *
     * @param message 消息
     * @throws RemoteException 异常
     */
    void notifyMessage(String message) throws RemoteException;

    /**
     * 事件处理
     *
     * @param method 方法
     * @param data   数据
     * @throws RemoteException 异常
     */
    void notifyEvent(String method, String data) throws RemoteException;

    /**
     * 结果码处理
     *
     * @param code 结果码
     * @throws RemoteException 异常
     */
    void notifyCode(int code) throws RemoteException;
}
