package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Hands login results to the game's handler.
 */
public final class ResultDispatcher {
    private static final String TAG = ResultDispatcher.class.getSimpleName();

    private static ResultDispatcher instance;

    private GameEventHandler handler;

    public static synchronized ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    /**
     * With a null handler later results are logged and dropped.
     */
    public void setHandler(GameEventHandler eventHandler) {
        handler = eventHandler;
    }

    /**
     * Ends the running login first, so the game's handler may start the next login at once.
     */
    public void dispatch(UserResult result) {
        // Cleared even when no handler is set, so a dropped result never leaves the login marked
        // as running.
        GameSession.getInstance().getLoginState().setLoginRunning(false);
        if (handler == null) {
            LogUtil.e(TAG, "handler is null, result dropped:" + result);
            return;
        }
        handler.onResult(result);
    }
}
