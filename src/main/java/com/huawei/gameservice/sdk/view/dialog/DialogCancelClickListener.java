/*
 * Forwards a press of the negative button to the owning BaseDialog listener's onCancel. The
 * listener is read at click time, and a null listener leaves only the dialog's own handling.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * 显示对话框中取消按钮的点击监听
 */
final class DialogCancelClickListener implements DialogInterface.OnClickListener {
    private BaseDialog dialog;

    /**
     * DialogCancelClickListener构造函数.
     * 
     * @param dialog
     *            the dialog with a cancel button.
     */
    DialogCancelClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (null != dialog.listener) {
            dialog.listener.onCancel();
        }
    }
}
