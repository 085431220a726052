// Stand-in for the GameBox app's pay service (IHuaweiPayService). Tests and the start launcher hand
// it to bindService for action "com.huawei.android.hwpay.service.IHuaweiPayService", package
// "com.huawei.gamebox". It answers every order UNPAID (returnCode "30000") unless a test's own call
// setPaid(true) made it pay; setFailing(true) makes pay() throw RemoteException. pay() answers by
// its return value, on the caller's thread (the SDK calls it from a worker thread).
package com.huawei.android.hwpay.service;

import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * In-process pay service: numbers the orders it paid and keeps the last order it was given.
 */
public class PayServiceStandIn extends IHuaweiPayService.Stub {
    private volatile boolean paid;

    private volatile boolean failing;

    private volatile Map<String, Object> lastPayInfo;

    private int orderCount;

    /**
     * @param pay true: the next orders are paid; false (the start): they stay unpaid
     */
    public void setPaid(boolean pay) {
        paid = pay;
    }

    /**
     * @param fail true: pay() throws RemoteException, as a dead service would
     */
    public void setFailing(boolean fail) {
        failing = fail;
    }

    /**
     * @return the copy kept of the map of the last order given to pay(), null before any
     */
    public Map<String, Object> getLastPayInfo() {
        return lastPayInfo;
    }

    @Override
    public synchronized String pay(Map<String, Object> payInfo, IRemoteServiceCallback callback)
            throws RemoteException {
        if (failing) {
            throw new RemoteException("pay service is not available");
        }
        lastPayInfo = new HashMap<String, Object>(payInfo);
        JSONObject answer = new JSONObject();
        try {
            if (!paid) {
                answer.put("returnCode", "30000").put("errMsg", "the order is not paid");
            } else {
                orderCount++;
                String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
                answer.put("returnCode", "0").put("errMsg", "success")
                        .put("amount", payInfo.get("amount"))
                        .put("orderID", "SI" + time + orderCount)
                        .put("requestId", payInfo.get("requestId"))
                        .put("time", time);
            }
        } catch (JSONException e) {
            throw new RemoteException(e.toString());
        }
        return answer.toString();
    }
}
