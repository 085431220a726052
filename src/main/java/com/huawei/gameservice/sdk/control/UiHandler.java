package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * GameBoxUpdateManager's main-thread handler: what 0 carries the progress ("size" loaded so far,
 * "total" file size) and shows it in a DownloadProgressDialog over the manager's context; what 1
 * marks the end of the download and closes that dialog.
 */
final class UiHandler extends Handler {
    private static final String TAG = UiHandler.class.getSimpleName();

    private DownloadProgressDialog progressDialog;

    UiHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Built on the first progress message; later ones only update it.
            if (progressDialog == null) {
                Context context = GameBoxUpdateManager.getInstance().context;
                // Without a context this progress message is dropped; the next one tries again.
                if (context == null) {
                    LogUtil.e(TAG, "no context for the progress dialog");
                    return;
                }
                progressDialog = DownloadProgressDialog.create(context);
                progressDialog.setTitle(ResourceUtil.getString(context, "buoy_download_gamebox_tips"));
                progressDialog.show();
                // Not cancelable, so back does not close it while downloading; only what 1 does.
                progressDialog.setCancelable(false);
            }
            progressDialog.updateProgress(msg.getData().getLong("size"), msg.getData().getLong("total"));
        } else if (msg.what == 1 && progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a later download builds a new dialog.
            progressDialog = null;
        }
    }
}
