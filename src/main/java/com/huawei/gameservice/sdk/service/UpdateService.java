package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * Updates the game by opening its page in the app store (the Huawei app market when installed).
 */
public final class UpdateService {
    private static final String TAG = UpdateService.class.getSimpleName();

    private static final String MARKET_PACKAGE = "com.huawei.appmarket";

    private Context context;

    public UpdateService(Context context) {
        this.context = context;
    }

    public final void updateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (ResourceUtil.isAppInstalled(context, MARKET_PACKAGE, 0L)) {
            intent.setPackage(MARKET_PACKAGE);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.i(TAG, "open the store page " + intent.getData());
        context.startActivity(intent);
    }
}
