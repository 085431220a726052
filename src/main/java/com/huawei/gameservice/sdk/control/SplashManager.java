/*
 * Keeps splash-screen data, downloads its two images and decides when to show the splash.
 * updateSplashData compares incoming data with the cached record by its two hashes, and either
 * saves it directly or downloads both images and saves once both local paths are set.
 * isSplashValid checks the cached record, showSplashImage opens SplashImageActivity with it, and
 * onSplashClosed completes the listener stored there unless showSplash is set.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.control.ota.service.ApkDownloader;
import com.huawei.gameservice.sdk.control.ota.service.DownloadListener;
import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

public class SplashManager {
    static final String TAG = SplashManager.class.getSimpleName();

    private static SplashManager instance = null;

    /**
     * While this is true, onSplashClosed leaves the stored listener uncompleted.
     */
    private boolean showSplash = false;

    /**
     * Set once a splash is started and never cleared in this class, so isSplashValid returns false
     * for the rest of this instance's life.
     */
    private boolean splashShown = false;

    private ResultListener resultListener;

    private SplashData splashData;

    /**
     * Loaded from LocalStorage when the singleton is built; after that only isSplashValid reloads
     * it, and only when it is null.
     */
    private SplashData cachedSplashData = LocalStorage.getInstance().getSplashData();

    public synchronized static SplashManager getInstance() {
        if (null == instance) {
            instance = new SplashManager();
        }
        return instance;
    }

    public static void startTransferActivity(Context ctx, String url) {
        try {
            // The setAction call below replaces the action given here, so the intent goes to the
            // named package with the splash-link action.
            Intent intent = new Intent("com.huawei.gamebox.transferactivity");
            intent.setPackage("com.huawei.gamebox");
            intent.setAction("com.huawei.gamebox.ACTION_OPEN_SPLASH_LINK");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("linkUrl", url);
            ctx.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start transfer activity exception", e);
        }
    }

    // 下载闪屏图片
    private void downloadSplashImage(final Context context, final String url, String fileName,
                                     final int type) {
        // A URL that StringUtil.isNull rejects stores an empty path for that slot, so the
        // both-paths check in saveSplashPath can still pass once the other image arrives.
        if (StringUtil.isNull(url)) {
            LogUtil.e(TAG, "the splash url is null");
            saveSplashPath("", type);
            return;
        }

        LogUtil.d(TAG, "start to download the splash image");
        ApkDownloader downloader = new ApkDownloader(context);
        try {
            downloader.startDownloadWithName(url, fileName, new DownloadListener() {

                @Override
                public void onSuccess(String filePath) {
                    LogUtil.d(TAG, "download finish:" + filePath);
                    saveSplashPath(filePath, type);
                }

                @Override
                public void onError(int error) {
                    // A failed download stores no path, so this download never triggers a save.
                    LogUtil.e(TAG, "download failed:" + url);
                }

                @Override
                public void onProgress(long progress, long total) {
                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, "download wallet exception:", e);
        }
    }

    private void saveSplashPath(String path, int type) {
        // Type 0 fills localPath_ and type 1 fills localHPath_. The downloads finish
        // independently, so a record that arrived without local paths is saved only when the
        // second of the two results comes in.
        if (type == 0) {
            splashData.setLocalPath_(path);
        }
        if (type == 1) {
            splashData.setLocalHPath_(path);
        }
        if (splashData.getLocalPath_() != null && splashData.getLocalHPath_() != null) {
            LogUtil.d(TAG, "save the splash data to the local storage");
            // 保存闪屏到本地缓存
            LocalStorage.getInstance().saveSplashData(splashData);
        }
    }

    // 清除闪屏数据
    private void clearSplashData() {
        LocalStorage.getInstance().clearSplashData();
        cachedSplashData = null;
    }

    public final void showSplashImage(Activity activity, ResultListener listener) {
        LogUtil.d(TAG, "[showSplashImage]enter");
        // Without an activity or a cached record, this returns before storing the listener.
        if ((activity == null) || (cachedSplashData == null)) {
            LogUtil.e(TAG, "[showSplashImage]the param is null");
            return;
        }
        resultListener = listener;
        Intent intent = new Intent(activity, SplashImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SPLASH_DATA_PARAM", cachedSplashData);
        bundle.putString("SPLASH_ORIENTATION_PARAM",
                String.valueOf(activity.getResources().getConfiguration().orientation));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        splashShown = true;
    }

    public final void updateSplashData(Context context, SplashData data) {
        if (data == null) {
            LogUtil.d(TAG, "the splash data is null");
            clearSplashData();
            return;
        }
        // A record with neither image URL counts as no splash and clears the stored one.
        if (StringUtil.isNull(data.getUrl_()) && StringUtil.isNull(data.gethImgUrl_())) {
            LogUtil.e(TAG, "the splash url is null");
            clearSplashData();
            return;
        }
        SplashData old = cachedSplashData;
        boolean needDownload = false;
        // Images are downloaded again when there is no cached record or when either hash differs;
        // for example, an equal hash_ with a new hHash_ still downloads both images.
        if (old == null) {
            needDownload = true;
        } else if (!TextUtils.equals(old.getHash_(), data.getHash_())) {
            needDownload = true;
        } else if (!TextUtils.equals(old.gethHash_(), data.gethHash_())) {
            needDownload = true;
        }
        if (!needDownload) {
            // When both hashes match, copy is applied to the cached object itself, which then
            // becomes splashData and is saved.
            splashData = cachedSplashData;
            splashData.copy(data);
            // 保存闪屏到本地缓存
            LocalStorage.getInstance().saveSplashData(splashData);
        } else {
            splashData = data;
            // 重新下载图片
            downloadSplashImage(context, data.getUrl_(), "splash.jpg", 0);
            downloadSplashImage(context, data.gethImgUrl_(), "splash_landscape.jpg", 1);
        }
    }

    public final void setShowSplash(boolean show) {
        LogUtil.d(TAG, "setShowSplash:" + show);
        this.showSplash = show;
    }

    public final boolean isSplashValid() {
        if (splashShown) {
            return false;
        }
        if (cachedSplashData == null) {
            cachedSplashData = LocalStorage.getInstance().getSplashData();
            if (cachedSplashData == null) {
                LogUtil.d(TAG, "splash data is null");
                return false;
            }
        }
        // A start time later than the current epoch milliseconds keeps the record for later, while
        // a record that fails checkValid is cleared from both storage and memory.
        boolean result;
        // 闪屏未开始
        if (System.currentTimeMillis() < cachedSplashData.getStartTime_()) {
            LogUtil.d(TAG, "the splash has not started");
            result = false;
        }
        // 闪屏已经过期
        else if (!cachedSplashData.checkValid()) {
            // 清除闪屏数据
            clearSplashData();
            result = false;
        } else {
            result = true;
        }
        if (!result) {
            LogUtil.d(TAG, "splash data is invalid");
            return false;
        }
        return true;
    }

    public final boolean isShowSplash() {
        return showSplash;
    }

    public final void onSplashClosed() {
        LogUtil.i(TAG, "[HuaweiGameService]<<---check the splash, the splash is closed");
        // The listener is completed at most once for each showSplashImage call, because it is
        // cleared after the call.
        if ((resultListener == null) || showSplash) {
            return;
        }
        resultListener.onComplete(0, null);
        resultListener = null;
    }
}
