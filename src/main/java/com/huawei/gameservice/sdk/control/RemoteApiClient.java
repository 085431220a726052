package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the GameBox request service: connects, sends "init" and forwards requests.
 */
public final class RemoteApiClient {
    private static final String TAG = RemoteApiClient.class.getSimpleName();

    private static RemoteApiClient instance;

    public static synchronized RemoteApiClient getInstance() {
        if (instance == null) {
            instance = new RemoteApiClient();
        }
        return instance;
    }

    /**
     * Connects to the service and, once connected, sends an "init" request carrying the app info of
     * {@code info}. The callback gets the connect error, or the rtnCode of the init answer (2 when
     * the answer is empty or not JSON).
     */
    public void init(Context context, final RequestInfo info, final ResultCallback callback) {
        RemoteServiceConnector.getInstance().connect(context, info, new ResultCallback() {
            @Override
            public void onResult(int code, String data) {
                // A connect failure skips the init request; the caller gets the connector's code
                // and data unchanged.
                if (code != 0) {
                    LogUtil.e(TAG, "connect failed:" + code);
                    callback.onResult(code, data);
                    return;
                }
                // A fresh request carries only the app info and the method, nothing else from the
                // caller's info.
                RequestInfo initInfo = new RequestInfo();
                initInfo.setAppInfo(info.getCpId(), info.getAppId(), info.getSign(), info.getTs());
                initInfo.setMethod("init");
                request(initInfo, new ResultCallback() {
                    @Override
                    public void onResult(int initCode, String answer) {
                        callback.onResult(toRtnCode(initCode, answer), answer);
                    }
                });
            }
        });
    }

    /**
     * Sends a request; its answer reaches the callback.
     */
    public void request(RequestInfo info, ResultCallback callback) {
        RemoteServiceConnector.getInstance().request(info, callback);
    }

    /**
     * A nonzero transport code wins over the answer. 2 stands for an empty answer, a non-JSON one,
     * or one without an int rtnCode, so a server rtnCode of 2 looks the same. E.g. (0,
     * {"rtnCode":0}) gives 0, (0, "") gives 2, (5, anything) gives 5.
     */
    private static int toRtnCode(int code, String answer) {
        if (code != 0) {
            return code;
        }
        if (StringUtil.isNull(answer)) {
            return 2;
        }
        try {
            return new JSONObject(answer).getInt("rtnCode");
        } catch (JSONException e) {
            LogUtil.e(TAG, "init answer exception", e);
            return 2;
        }
    }
}
