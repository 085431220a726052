package com.huawei.gameservice.sdk.service.crash;

/**
 * Told by CrashHandler about an uncaught exception.
 */
public interface CrashCallback {
    /**
     * @param crashMessage the stack trace of the uncaught exception
     */
    void onCrash(String crashMessage);
}
