package com.huawei.gameservice.sdk.control;

/**
 * Receives the outcome of a GameBox install: 0 installed, other codes failures (3 not installed).
 */
public interface InstallCallback {
    /**
     * Any nonzero result is a failure, not only 3.
     */
    void onDownloadResult(int result);
}
