package com.huawei.gameservice.sdk.control;

/**
 * Told when the GameBox download flow has ended (installed, cancelled or failed).
 */
public interface ResultListener {
    /**
     * Carries no outcome; the caller learns only that the flow ended.
     */
    void onStartFinish();
}
