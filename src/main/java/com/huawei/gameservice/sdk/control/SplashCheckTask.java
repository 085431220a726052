/*
 * Control task that shows a cached splash image when SplashManager reports one valid, in which
 * case SplashManager completes the listener later when the splash closes; otherwise the listener
 * completes at once with 0.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

public class SplashCheckTask extends ControlTask {
    private static final String TAG = SplashCheckTask.class.getSimpleName();

    private Activity activity;

    public SplashCheckTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(ResultListener listener) {
        LogUtil.i(TAG, "[HuaweiGameService]--->>check the splash");

        // 展示闪屏图片
        if (SplashManager.getInstance().isSplashValid()) {
            SplashManager.getInstance().showSplashImage(activity, listener);
        }
        // 没有闪屏图片，直接返回
        else {
            // This branch is also taken after a splash has been shown once, because isSplashValid
            // then returns false.
            LogUtil.i(TAG, "[HuaweiGameService]<<---check the splash, the splash data is null");
            listener.onComplete(0, null);
        }
    }
}
