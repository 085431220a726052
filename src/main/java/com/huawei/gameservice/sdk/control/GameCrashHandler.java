package com.huawei.gameservice.sdk.control;

/**
 * Optional interface a game's GameEventHandler may also implement to hear about crashes.
 */
public interface GameCrashHandler {
    /**
     * @param crashMessage the stack trace of the uncaught exception
     */
    void onCrash(String crashMessage);
}
