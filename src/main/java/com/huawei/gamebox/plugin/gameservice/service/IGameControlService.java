package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with separate start and stop calls. Each call takes its own RequestInfo and an
 * ICallback for reporting its outcome.
 */
public interface IGameControlService extends IInterface {
    /**
     * 游戏控制启动远程调用服务
     *
     * @param startInfo     开始信息
     * @param startCallback 开始接口
     * @throws RemoteException 远程异常
     */
    void start(RequestInfo startInfo, ICallback startCallback) throws RemoteException;

    /**
     * 游戏控制停止远程控制服务
     *
     * @param stopInfo     停止信息
     * @param stopCallback 停止接口
     * @throws RemoteException 远程异常
     */
    void stop(RequestInfo stopInfo, ICallback stopCallback) throws RemoteException;
}
