package com.huawei.gameservice.sdk.view.dialog;

/**
 * Receives the confirm and cancel buttons of a BaseDialog.
 */
public interface DialogListener {
    /**
     * Each button tap reaches exactly one of these two methods.
     */
    void onConfirm();

    void onCancel();
}
