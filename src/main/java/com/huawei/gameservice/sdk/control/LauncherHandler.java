package com.huawei.gameservice.sdk.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Launcher message handler: what 1 shows the small window on the launcher's activity.
 */
final class LauncherHandler extends Handler {

    private BuoyLauncher launcher;

    /**
     * constructor.
     * 
     * @param pLauncher buoy launcher
     * @param looper message looper
     */
    LauncherHandler(BuoyLauncher pLauncher, Looper looper) {
        // Messages run on this looper's thread, so the window is shown there.
        super(looper);
        launcher = pLauncher;
    }

    @Override
    public final void handleMessage(Message msg) {
        LogUtil.d(BuoyLauncher.TAG, "handleMessage:" + msg.what);
        // Any other what is only logged.
        if (1 == msg.what) {
            BuoyWindowManager.getInstance().setRequestShow(true);
            BuoyWindowManager.getInstance().showSmallWindow(launcher.activity);
        }
    }
}
