package com.huawei.gameservice.sdk.view.dialog;

import android.content.Context;
import android.text.format.Formatter;

import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * Asks whether to download the GameBox, naming the size of the download.
 */
public final class ConfirmDialog {
    private Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows the question; the listener gets onConfirm for download and onCancel otherwise.
     */
    public final void show(DialogListener listener, long size) {
        // buoy_download_confirm must be a format string taking one argument. It receives the size
        // as Formatter.formatFileSize renders it for the device.
        String content = context.getString(ResourceUtil.getStringId(context, "buoy_download_confirm"),
                Formatter.formatFileSize(context, size));
        Emui5Dialog dialog = Emui5Dialog.create(context,
                ResourceUtil.getString(context, "buoy_gamebox_appname"), content);
        dialog.setListener(listener);
        dialog.show();
        // Once this is set, back presses and outside taps do not close the dialog, so only its two
        // buttons end it.
        dialog.setCancelable(false);
    }
}
