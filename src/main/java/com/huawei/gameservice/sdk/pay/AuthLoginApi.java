/*
 * Runs the second, authorised login step that follows a successful plain login and turns its reply
 * into a UserResult for the game. login asks NoticeClient for a login with the stored mode, and
 * onResult validates the JSON through checkRespData, records the player id and success time,
 * reports a timing event and dispatches the result. It inherits activity, handler, loginMode and
 * resultCode from LoginApi but reads loginDuration from the LoginApi singleton, whose onResult
 * calls setup and login on this instance. Any failure clears the stored player id and goes through
 * reportError with this class's own event id.
 */
package com.huawei.gameservice.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.control.BuoyLauncher;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.NoticeClient;
import com.huawei.gameservice.sdk.control.ResultDispatcher;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏的授权登录相关的API
 */
public class AuthLoginApi extends LoginApi {
    /**
     * TAG/LOG标签
     */
    private static final String TAG = AuthLoginApi.class.getSimpleName();

    /**
     * 单例
     */
    private static AuthLoginApi instance = null;

    /**
     * 授权登录成功的时间
     */
    private long authSuccessTime;

    /**
     * 得到AuthLoginApi实例
     *
     * @return 得到AuthLoginApi实例
     */
    public static synchronized AuthLoginApi getAuthLoginInstance() {
        if (instance == null) {
            instance = new AuthLoginApi();
        }
        return instance;
    }

    /**
     * 验证返回数据
     *
     * @param jsonObject jsonObject数据
     * @return true或者false
     */
    private boolean checkRespData(JSONObject jsonObject) {
        // Returns true only when rtnCode is 0 and both userID and userName are present; when
        // rtnCode is present but the check fails or cannot be read, resultCode becomes 2, and when
        // rtnCode is absent resultCode is left as it was.
        if (jsonObject.has("rtnCode")) {
            try {
                resultCode = jsonObject.getInt("rtnCode");
                if (resultCode == 3) {
                    resultCode = 9;
                }
                if (resultCode == 0
                        && jsonObject.has("userID")
                        && jsonObject.has("userName")) {
                    return true;
                } else {
                    resultCode = 2;
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "checkRespData exception", e);
                resultCode = 2;
            }
        }
        return false;
    }

    @Override
    public final void onResult(int resultCode, String data) {
        LogUtil.d(TAG, "login result:" + resultCode + ", data:" + data);
        this.resultCode = resultCode;
        // A nonzero transport code or empty data skips parsing, and the transport code stored
        // above is what reportError reports.
        if (TextUtils.isEmpty(data) || resultCode != 0) {
            LogUtil.e(TAG, "login resp error.");
            reportError("15100506");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            BuoyLauncher buoyLauncher = new BuoyLauncher(activity);
            if (checkRespData(jsonObject)) {
                // checkRespData only passes for rtnCode 0, so this stores 0.
                this.resultCode = jsonObject.getInt("rtnCode");
                String strUserId = jsonObject.getString("userID");
                String strDisplayName = jsonObject.getString("userName");
                String gameAuthSign = "";
                String ts = "";
                if (jsonObject.has("gameAuthSign")) {
                    gameAuthSign = jsonObject.getString("gameAuthSign");
                }
                if (jsonObject.has("ts")) {
                    ts = jsonObject.getString("ts");
                }

                LogUtil.d(TAG, "onResult rtnCode:" + this.resultCode);
                if (!TextUtils.isEmpty(strUserId) && !TextUtils.isEmpty(strDisplayName)) {
                    UserResult userResult = new UserResult(0);
                    userResult.gameAuthSign = gameAuthSign;
                    userResult.isAuth = 1;
                    // isChange is 1 when the returned user differs from the id stored by the
                    // preceding login. The comparison must run before setPlayerId overwrites that id.
                    userResult.isChange =
                            !strUserId.equals(GameSession.getInstance().getPlayerId()) ? 1 : 0;
                    userResult.ts = ts;
                    userResult.playerId = strUserId;
                    userResult.displayName = strDisplayName;
                    GameSession.getInstance().setPlayerId(strUserId);
                    authSuccessTime = System.currentTimeMillis();

                    // The payload is sessionId|plain login duration|time between the plain login's
                    // success and this one; for example, a plain login succeeding at 1000 ms and
                    // this step at 1600 ms gives a last field of 600.
                    EventReporter.getInstance().onEvent(activity, "15100306",
                            "01",
                            EventReporter.getInstance().getSessionId(true)
                                    + "|"
                                    + LoginApi.getLoginInstance().loginDuration
                                    + "|"
                                    + (authSuccessTime - GameSession.getInstance()
                                            .getLoginState().getLoginSuccessTime()));

                    LogUtil.i(TAG, "[HuaweiGameService]<<"
                            + "---authlogin api, the result is "
                            + userResult.toString());

                    ResultDispatcher.getInstance().dispatch(userResult);
                    // The result runnable is posted to the UI thread with the BuoyLauncher, and
                    // the early return keeps the failure steps below from running.
                    activity.runOnUiThread(new LoginResultRunnable(this, userResult, buoyLauncher));
                    return;
                }
            }
            // Reached when validation fails or a name field is empty; exceptions skip this call
            // but still reach the reset and error report below.
            buoyLauncher.requestBuoy(false);
        } catch (JSONException e) {
            LogUtil.e(TAG, "loginresp exception", e);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "login resp exception", e);
        } catch (Exception e) {
            LogUtil.e(TAG, "login resp Exception.", e);
        }
        GameSession.getInstance().setPlayerId("");
        reportError("15100506");
    }

    @Override
    public final void setup(Activity act, GameEventHandler eventHandler, int mode) {
        activity = act;
        handler = eventHandler;
        loginMode = mode;
    }

    @Override
    public final void login() {
        LogUtil.i(TAG, "[HuaweiGameService]-->>authlogin api");
        resultCode = 2;
        // Unlike the plain login, which passes 0 and a device info string, this request passes 1
        // and an empty string.
        NoticeClient.getInstance().login(loginMode, 1, "", this);
    }
}
