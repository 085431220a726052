package com.huawei.gameservice.sdk.pay;

import android.os.Message;

import com.huawei.android.hwpay.service.IRemoteServiceCallback;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Receives the pay service's asynchronous answers and hands them to PayHandler (MSG_PAY_CALLBACK).
 */
final class PayRemoteCallback implements IRemoteServiceCallback {
    private final PayManager manager;

    PayRemoteCallback(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(String result) {
        LogUtil.i(PayManager.TAG, "pay service answer:" + result);
        Message msg = manager.handler.obtainMessage(PayHandler.MSG_PAY_CALLBACK);
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
