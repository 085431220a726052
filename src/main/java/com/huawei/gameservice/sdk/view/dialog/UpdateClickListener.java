/*
 * Dismisses the dialog first, then runs its update callback, which must be non-null because it is
 * called unchecked.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.view.View;

final class UpdateClickListener implements android.view.View.OnClickListener {
    private BuoyUpdateDialog dialog;
    
    UpdateClickListener(BuoyUpdateDialog buoyUpdateDialog) {
        dialog = buoyUpdateDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        dialog.updateCallback.onClick();
    }
}
