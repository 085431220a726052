/*
 * Runs the plain login with the game service and, on success, chains into the authorised login in
 * AuthLoginApi. login validates activity and handler, installs the handler on ResultDispatcher,
 * refuses to start while LoginState says a login is running, marks one as running and sends the
 * request through NoticeClient with this object as callback. onResult turns the reply into a
 * UserResult, updates GameSession and LoginState, reports a timing event and starts AuthLoginApi
 * with the same activity, handler and mode; each failure goes through reportError, which reports
 * an event and dispatches a failed UserResult. The protected fields and reportError are shared
 * with the AuthLoginApi subclass.
 */
package com.huawei.gameservice.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.control.BuoyLauncher;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.NoticeClient;
import com.huawei.gameservice.sdk.control.ResultCallback;
import com.huawei.gameservice.sdk.control.ResultDispatcher;
import com.huawei.gameservice.sdk.model.LoginState;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.session.DeviceInfoManager;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏的登录相关的API
 */
public class LoginApi implements ResultCallback {
    /**
     * TAG标签
     */
    private static final String TAG = LoginApi.class.getSimpleName();

    /**
     * Shared instance whose loginDuration AuthLoginApi reads when reporting its own timing.
     */
    private static LoginApi instance = null;

    /**
     * activity
     */
    protected Activity activity = null;

    /**
     * 登录模式
     */
    protected int loginMode;

    /**
     * 错误码
     */
    protected int resultCode = -1;

    /**
     * 登录耗时
     */
    protected long loginDuration;

    /**
     * handler
     */
    protected GameEventHandler handler = null;

    /**
     * 获取LoginApi实例
     *
     * @return LoginApi实例
     */
    public static synchronized LoginApi getLoginInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    /**
     * 上报错误
     *
     * @param eventId 事件ID
     */
    protected final void reportError(String eventId) {
        // Reports eventId as sessionId|code|model|system version and dispatches a failed
        // UserResult. Only the reported code can become 110011: that happens when resultCode is 3
        // and the package check passes. The dispatched code always goes through transferErrorCode.
        // rtnCode为3且游戏中心包检查成立时，上报110011
        int reportCode = resultCode == 3
                && ResourceUtil.isAppInstalled(activity, "com.huawei.gamebox", 0L)
                ? 110011 : resultCode;
        EventReporter.getInstance().onEvent(activity,
                eventId,
                "01",
                EventReporter.getInstance().getSessionId(true)
                        + "|" + reportCode
                        + "|" + DeviceUtil.getDeviceModel()
                        + "|" + DeviceUtil.getSystemVersion());
        String data = "";
        // The getGameSign message is attached only for transport code 1 on the plain-login event
        // id; AuthLoginApi failures always carry empty data.
        if (resultCode == 1 && "15100406".equals(eventId)) {
            data = "the result of getGameSign() is wrong";
        }
        UserResult userResult =
                new UserResult(UserResult.transferErrorCode(resultCode), data);
        ResultDispatcher.getInstance().dispatch(userResult);
        LogUtil.i(TAG, "[HuaweiGameService]<<---login api, the result is "
                + UserResult.transferErrorCode(resultCode)
                + "[" + resultCode + "]");
    }

    @Override
    public void onResult(int resultCode, String data) {
        // The transport code is stored first so that reportError on the early exits below reports
        // it.
        this.resultCode = resultCode;
        if (TextUtils.isEmpty(data)) {
            LogUtil.e(TAG, "login resp is null");
            reportError("15100406");
            return;
        }
        LogUtil.d(TAG, "login result:" + resultCode + ", data:" + data);
        if (resultCode != 0) {
            reportError("15100406");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // rtnCode 3 is remapped to 9 before the success test, so it ends in reportError with 9
            // rather than 3.
            if (jsonObject.has("rtnCode")) {
                this.resultCode = jsonObject.getInt("rtnCode");
                if (this.resultCode == 3) {
                    this.resultCode = 9;
                }
            }

            LogUtil.d(TAG, "onResult rtnCode:" + this.resultCode);
            // Success needs rtnCode 0 and a non-empty userID; without rtnCode the transport code 0
            // stays in resultCode, so userID alone decides.
            if (this.resultCode == 0
                    && jsonObject.has("userID")) {
                String strUserId = jsonObject.getString("userID");
                if (!TextUtils.isEmpty(strUserId)) {
                    /**保存用户登录的信息*/
                    UserResult userResult =
                            new UserResult(0);
                    userResult.gameAuthSign = "";
                    userResult.isAuth = 0;
                    userResult.isChange = 0;
                    userResult.ts = "";
                    userResult.playerId = strUserId;
                    userResult.displayName = "";
                    DeviceInfoManager.getInstance().onLoginSuccess();
                    GameSession.getInstance().setPlayerId(strUserId);
                    // loginDuration is the success time minus the LoginState start time, for
                    // example a start at 5000 ms and success at 7500 ms give 2500; AuthLoginApi
                    // later subtracts this stored success time from its own.
                    GameSession.getInstance().getLoginState()
                            .setLoginSuccessTime(System.currentTimeMillis());
                    loginDuration = System.currentTimeMillis()
                            - GameSession.getInstance()
                            .getLoginState().getLoginStartTime();
                    EventReporter.getInstance().onEvent(activity, "15100206",
                            "01",
                            EventReporter.getInstance()
                                    .getSessionId(true)
                                    + "|"
                                    + loginDuration
                                    + "|"
                                    + GameSession.getInstance()
                                            .getLoginState().getLoginCount()
                                    + "|"
                                    + GameSession.getInstance()
                                            .getLoginState().getLoginStartTime());
                    LogUtil.i(TAG, "[HuaweiGameService]<<---login api, the result:"
                            + userResult.toString());
                    // The game gets this UserResult first and a second one when AuthLoginApi
                    // answers.
                    ResultDispatcher.getInstance().dispatch(userResult);
                    AuthLoginApi.getAuthLoginInstance().setup(activity,
                            handler, loginMode);
                    AuthLoginApi.getAuthLoginInstance().login();
                    return;
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "loginresp exception", e);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "login resp exception", e);
        } catch (Exception e) {
            LogUtil.e(TAG, "login resp Exception.", e);
        }
        // Any parse failure, failing rtnCode or empty userID clears the stored player id, reports
        // the error and calls requestBuoy with false.
        GameSession.getInstance().setPlayerId("");
        // 打点
        reportError("15100406");
        BuoyLauncher buoyLauncher = new BuoyLauncher(activity);
        buoyLauncher.requestBuoy(false);
    }

    /**
     * 参数设置
     *
     * @param act          Activity
     * @param eventHandler GameEventHandler
     * @param mode         登录模式
     */
    public void setup(Activity act, GameEventHandler eventHandler, int mode) {
        // setup only stores values; login validates them.
        activity = act;
        handler = eventHandler;
        loginMode = mode;
    }


    /**
     * 游戏框架登录
     */
    public void login() {
        LogUtil.i(TAG, "[HuaweiGameService]-->>login api");
        // The handler is set before the checks so the parameter error below goes through the same
        // dispatcher.
        ResultDispatcher.getInstance().setHandler(handler);

        // 检查入参是否正确
        String errorMsg = null;
        if (activity == null) {
            errorMsg = "the param [Activity] is null";
        } else if (handler == null) {
            errorMsg = "the param [Handler] is null";
        }

        if (errorMsg != null) {
            // Parameter errors are dispatched as code 4 without touching LoginState or sending a
            // request.
            UserResult userResult = new UserResult(4, errorMsg);
            ResultDispatcher.getInstance().dispatch(userResult);
            return;
        }

        // 获取登录的状态
        LoginState loginStatus =
                GameSession.getInstance().getLoginState();
        // 登录还在运行
        if (loginStatus.isLoginRunning()) {
            // A second call while a login runs returns here without dispatching any result.
            LogUtil.w(TAG, "[HuaweiGameService]-->>login api, the login is running");
            return;
        }
        // The running flag is set before the request, so a repeat call during the round trip is
        // ignored.
        loginStatus.setLoginRunning(true);
        resultCode = 2;

        String sysVersion = DeviceInfoManager.getInstance().getSysVersion();
        String ramVersion = DeviceInfoManager.getInstance().getRamVersion();
        String deviceInfo;
        // Device info is sent as sysVersion|ramVersion only when both are non-empty, otherwise as
        // an empty string.
        if (TextUtils.isEmpty(sysVersion) || TextUtils.isEmpty(ramVersion)) {
            deviceInfo = "";
        } else {
            deviceInfo = new StringBuilder(sysVersion)
                    .append("|").append(ramVersion).toString();
        }

        EventReporter.getInstance().onEvent(activity,
                "15100106",
                "01",
                EventReporter.getInstance().getSessionId(true));
        // Passes 0 as the second argument where AuthLoginApi passes 1.
        NoticeClient.getInstance().login(loginMode, 0, deviceInfo, this);
    }
}
