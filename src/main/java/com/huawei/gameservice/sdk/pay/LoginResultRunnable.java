package com.huawei.gameservice.sdk.pay;

import com.huawei.gameservice.sdk.control.BuoyLauncher;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Runs on the UI thread after a successful auth login: marks the session logged in with the user
 * and asks for the buoy to be shown (a failed login asks with false).
 */
final class LoginResultRunnable implements Runnable {
    private static final String TAG = LoginResultRunnable.class.getSimpleName();

    private final AuthLoginApi api;

    private final UserResult userResult;

    private final BuoyLauncher buoyLauncher;

    LoginResultRunnable(AuthLoginApi api, UserResult userResult, BuoyLauncher buoyLauncher) {
        this.api = api;
        this.userResult = userResult;
        this.buoyLauncher = buoyLauncher;
    }

    @Override
    public void run() {
        LogUtil.d(TAG, "auth login done, mode:" + api.loginMode + ", show the buoy");
        GameSession.getInstance().setUserId(userResult.playerId);
        GameSession.getInstance().setLoggedIn();
        buoyLauncher.requestBuoy(true);
    }
}
