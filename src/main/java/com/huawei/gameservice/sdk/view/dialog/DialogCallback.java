package com.huawei.gameservice.sdk.view.dialog;

/**
 * Receives one button tap of a BuoyUpdateDialog.
 */
public interface DialogCallback {
    /**
     * This takes no arguments, so each button needs its own callback to tell which one was tapped.
     */
    void onClick();
}
