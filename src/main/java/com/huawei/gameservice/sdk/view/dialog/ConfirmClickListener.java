/*
 * Forwards a press of the positive button to the owning BaseDialog's listener, reading the field
 * at click time so a listener set after construction is still used.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * confirm按钮的监听
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private BaseDialog dialog;

    /**
     * ConfirmClickListener构造函数.
     *
     * @param dialog
     *            BaseDialog
     */
    ConfirmClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (null != dialog.listener) {
            dialog.listener.onConfirm();
        }
    }
}
