package com.huawei.gameservice.sdk;

import android.app.Activity;
import android.content.Context;

import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.pay.CheckUpdateApi;
import com.huawei.gameservice.sdk.pay.InitApi;
import com.huawei.gameservice.sdk.pay.LoginApi;
import com.huawei.gameservice.sdk.service.crash.CrashReporter;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Entry of the game-service SDK for the game: init, login and update check.
 */
public final class GameServiceSDK {
    private static final String TAG = GameServiceSDK.class.getSimpleName();

    private GameServiceSDK() {
    }

    /**
     * Starts crash reporting (the handler also hears crashes when it is a GameCrashHandler) and
     * runs InitApi; the handler gets the init result.
     */
    public static void init(Activity activity, String appId, String cpId, String providerAuthority,
                            GameEventHandler handler) {
        LogUtil.d(TAG, "init appId:" + appId + ", cpId:" + cpId);
        // A handler that is not a GameCrashHandler still gets the init result, but the crash
        // listener gets null.
        GameCrashHandler crashHandler = handler instanceof GameCrashHandler ? (GameCrashHandler) handler : null;
        // The application context keeps the crash listener from holding the activity; a null
        // activity leaves the context null.
        Context context = activity == null ? null : activity.getApplicationContext();
        // Crash reporting is set up before InitApi runs.
        CrashReporter.getInstance().init(new CrashListener(crashHandler, context));
        // InitApi is one shared instance: each call replaces its params, then init runs with them.
        InitApi.getInitInstance().setParams(activity, appId, cpId, providerAuthority, handler);
        InitApi.getInitInstance().init();
    }

    /**
     * Logs the GameBox user in; the handler gets a UserResult (and a second one from the auth login).
     *
     * @param loginMode the game type sent with the login
     */
    public static void login(Activity activity, GameEventHandler handler, int loginMode) {
        // Same pattern as init: the shared LoginApi is set up, then started.
        LoginApi.getLoginInstance().setup(activity, handler, loginMode);
        LoginApi.getLoginInstance().login();
    }

    /**
     * Asks the GameBox for a new version of the game; the handler gets the result.
     */
    public static void checkUpdate(Activity activity, GameEventHandler handler) {
        // The shared CheckUpdateApi is given this call's activity and handler before checking.
        CheckUpdateApi.getCheckUpdateInstance().init(activity, handler);
        CheckUpdateApi.getCheckUpdateInstance().check();
    }
}
