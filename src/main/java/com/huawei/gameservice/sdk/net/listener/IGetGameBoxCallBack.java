package com.huawei.gameservice.sdk.net.listener;

import android.content.Context;

import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;

/**
 * Receives the store server's answer to a GameBox query on the main thread; resp is null when the
 * server could not be reached or its answer could not be read.
 */
public interface IGetGameBoxCallBack {
    void notifyResult(GetGameBoxReq req, GetGameBoxResp resp, Context context);
}
