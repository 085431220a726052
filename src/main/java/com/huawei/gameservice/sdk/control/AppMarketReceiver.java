/*
 * Receives broadcasts for download status, download progress and install status, and forwards each
 * to a static DummyActivity handler along with the activity given at construction, so that
 * activity can react to events from another package's download and installer services.
 */
package com.huawei.gameservice.sdk.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.util.LogUtil;

final class AppMarketReceiver extends BroadcastReceiver {
    private DummyActivity activity;

    AppMarketReceiver(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Actions that match none of the three strings are ignored, and any exception from a
        // handler is logged here instead of escaping onReceive.
        try {
            String action = intent.getAction();
            if ("com.huawei.appmarket.service.downloadservice.Receiver".equals(action)) {
                DummyActivity.onDownloadStatus(activity, intent);
            } else if ("com.huawei.appmarket.service.downloadservice.progress.Receiver".equals(action)) {
                DummyActivity.onDownloadProgress(activity, intent);
            } else if ("com.huawei.appmarket.service.installerservice.Receiver".equals(action)) {
                DummyActivity.onInstallStatus(activity, intent);
            }
        } catch (Exception e) {
            LogUtil.e(DummyActivity.TAG, "receiver error!", e);
        }
    }
}
