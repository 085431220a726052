/*
 * Starts a payment in two steps: pay sends a preliminary request through NoticeClient with this
 * object as callback and records a pay event, and onResult either hands the stored activity,
 * parameters and handler to PayManager when the code is 0 or returns a PayResult with that code
 * and an empty map. setParams must come first, since pay reads requestId from the parameter map.
 */
package com.huawei.gameservice.sdk.pay;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.NoticeClient;
import com.huawei.gameservice.sdk.control.ResultCallback;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏的支付相关的API
 */
public class PayApi implements ResultCallback {
    /**
     * TAG标签
     */
    private static final String TAG = PayApi.class.getSimpleName();

    private static PayApi instance = null;

    /**
     * activity
     */
    private Activity activity = null;

    /**
     * 回调函数
     */
    private GameEventHandler handler = null;

    /**
     * 支付参数
     */
    private Map<String, Object> payParams = null;

    /**
     * 单例
     *
     * @return PayApi实例
     */
    public static synchronized PayApi getPayInstance() {
        if (instance == null) {
            instance = new PayApi();
        }
        return instance;
    }

    @Override
    public final void onResult(int resultCode, String data) {
        LogUtil.d(TAG, "pay result:" + resultCode + ", data:" + data);
        // Only code 0 continues to PayManager; any other code ends the payment here with no
        // details.
        if (resultCode == 0) {
            PayManager.getInstance().pay(activity, payParams, handler);
        } else {
            PayResult payResult = new PayResult(resultCode, new HashMap());
            handler.onResult(payResult);
        }
    }

    /**
     * 设置参数
     *
     * @param thisActivity thisActivity
     * @param gHandler     gHandler
     * @param params       params
     */
    public final void setParams(Activity thisActivity, GameEventHandler gHandler,
                                Map<String, Object> params) {
        activity = thisActivity;
        handler = gHandler;
        payParams = params;
    }

    /**
     * 支付方法
     */
    public final void pay() {
        LogUtil.d(TAG, "PayApi start.");
        NoticeClient.getInstance().pay(this, activity);

        String requestId = "";
        // requestId is reported only when it is a String; a missing or non-string value sends an
        // empty id.
        if (payParams.get("requestId") instanceof String) {
            requestId = (String) payParams.get("requestId");
        }
        // The event is sent after the request is issued, whatever its result.
        EventReporter.getInstance().onEvent(activity, "15110106",
                "01", requestId);
    }
}
