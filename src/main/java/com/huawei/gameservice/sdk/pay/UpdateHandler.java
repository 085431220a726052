package com.huawei.gameservice.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;

import com.huawei.gameservice.sdk.control.GameBoxUpdateManager;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.BuoyUpdateDialog;
import com.huawei.gameservice.sdk.view.dialog.DialogCallback;

/**
 * Main-thread side of CheckUpdateApi: message 0 shows the update dialog for its updateInfo (a
 * forced update has no cancel button). Update opens the game's store page; cancel reports
 * Result(7) to the game.
 */
final class UpdateHandler extends Handler {
    private static final String TAG = UpdateHandler.class.getSimpleName();

    private CheckUpdateApi api;

    UpdateHandler(CheckUpdateApi api, Looper looper) {
        super(looper);
        this.api = api;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        LogUtil.i(TAG, "show the update dialog");
        DialogCallback cancel = new DialogCallback() {
            @Override
            public void onClick() {
                api.handler.onResult(new Result(7));
            }
        };
        DialogCallback update = new DialogCallback() {
            @Override
            public void onClick() {
                GameBoxUpdateManager.startUpdateService(api.activity, api.updateInfo);
            }
        };
        BuoyUpdateDialog dialog = new BuoyUpdateDialog(api.activity, cancel, update,
                ResourceUtil.getStyleId(api.activity, "buoyDialog"));
        if (api.updateInfo.getIsForceUpdate_() == 1) {
            dialog.setMode(1);
        }
        String features = api.updateInfo.getNewFeatures_();
        dialog.setContent(api.activity.getString(ResourceUtil.getStringId(api.activity, "buoy_update_content"),
                api.updateInfo.getVersionName_(), Formatter.formatFileSize(api.activity, api.updateInfo.getSize_()),
                features == null ? "" : features));
        dialog.setCancelable(false);
        dialog.show();
    }
}
