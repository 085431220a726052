/*
 * Listener for the download error dialogs. Confirming retries the download with the manager's
 * stored context and result listener, and cancelling ends the flow through that listener's
 * onStartFinish.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.view.dialog.DialogListener;

final class UpdateDialogCallback
        implements DialogListener
{
    private GameBoxUpdateManager manager;
    
    UpdateDialogCallback(GameBoxUpdateManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public final void onConfirm()
    {
        this.manager.startDownload(this.manager.context, this.manager.resultListener);
    }
    
    @Override
    public final void onCancel()
    {
        this.manager.resultListener.onStartFinish();
    }
}
