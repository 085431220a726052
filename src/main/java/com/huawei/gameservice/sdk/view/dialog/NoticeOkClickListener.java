/*
 * Dismisses the notice dialog on a tap, then calls onConfirm on the dialog's callback, which is
 * skipped when no callback is set.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.view.View;

/**
 * OK button of the notice dialog.
 */
final class NoticeOkClickListener implements View.OnClickListener {

    private NoticeDialog dialog;

    NoticeOkClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}
