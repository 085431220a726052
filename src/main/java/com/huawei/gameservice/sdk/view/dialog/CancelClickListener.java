/*
 * Dismisses the dialog first, then runs its cancel callback, which must be non-null because it is
 * called unchecked.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    private BuoyUpdateDialog dialog;
    
    CancelClickListener(BuoyUpdateDialog buoyUpdateDialog) {
        dialog = buoyUpdateDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.cancelCallback.onClick();
    }
}
