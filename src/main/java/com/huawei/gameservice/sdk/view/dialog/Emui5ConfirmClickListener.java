package com.huawei.gameservice.sdk.view.dialog;

import android.view.View;

/**
 * Confirm button of an Emui5Dialog: closes the dialog, then tells its listener.
 */
final class Emui5ConfirmClickListener implements View.OnClickListener {
    private Emui5Dialog dialog;

    Emui5ConfirmClickListener(Emui5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before onConfirm, so anything started from onConfirm runs with
        // the question already closed.
        dialog.dismiss();
        if (null != dialog.listener) {
            dialog.listener.onConfirm();
        }
    }
}
