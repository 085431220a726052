package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.view.dialog.DialogListener;

/**
 * Answer of the "download the GameBox?" dialog: confirm starts the download, cancel ends the flow,
 * which reports 3 to the installer's listener unless the GameBox is installed meanwhile.
 */
final class ConfirmListener implements DialogListener {
    private GameBoxInstaller installer;

    ConfirmListener(GameBoxInstaller installer) {
        this.installer = installer;
    }

    @Override
    public final void onConfirm() {
        // Confirming starts the download; the flow then ends through the installer, not here.
        installer.installGameBox();
    }

    @Override
    public final void onCancel() {
        // Cancel ends the flow the same way a returning installer does.
        installer.onStartFinish();
    }
}
