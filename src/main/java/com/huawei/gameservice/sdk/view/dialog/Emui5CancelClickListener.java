package com.huawei.gameservice.sdk.view.dialog;

import android.view.View;

/**
 * Cancel button of an Emui5Dialog: closes the dialog, then tells its listener.
 */
final class Emui5CancelClickListener implements View.OnClickListener {
    private Emui5Dialog dialog;

    Emui5CancelClickListener(Emui5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed first, so a listener that opens another dialog or finishes the
        // activity never finds this one still showing.
        dialog.dismiss();
        if (null != dialog.listener) {
            dialog.listener.onCancel();
        }
    }
}
