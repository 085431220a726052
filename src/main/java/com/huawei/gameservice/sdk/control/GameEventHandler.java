package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

/**
 * The game's handler for SDK results; it also signs the init request.
 */
public interface GameEventHandler {
    /**
     * Called with the result of an SDK call (init, login, check update, pay ...).
     *
     * @param result the result
     */
    void onResult(Result result);

    /**
     * Signs appId + cpId + ts with the game's key.
     *
     * @return the sign, empty or null when the game cannot sign
     */
    String getGameSign(String appId, String cpId, String ts);
}
