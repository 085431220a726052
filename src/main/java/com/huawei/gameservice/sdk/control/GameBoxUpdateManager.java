/*
 * Singleton that holds the state of one package download: the DownloadInfo being filled and used,
 * whether a download is running or was cancelled, and the context and listeners to report to.
 * startProgressDialog stores the InstallCallback and DownloadInfo and opens
 * DownloadProgressDialogActivity. onCheckUpdateResult then fills in URL, hash and size and reports
 * 0 or 3 to that callback. startDownload runs ApkDownloader with an UpdateDownloadCallback, which
 * reads and clears this class's package-private fields directly and posts progress to the shared
 * uiHandler.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.gameservice.sdk.control.ota.DownloadInfo;
import com.huawei.gameservice.sdk.control.ota.query.UpdateCheckListener;
import com.huawei.gameservice.sdk.control.ota.service.ApkDownloader;
import com.huawei.gameservice.sdk.model.UpdateInfo;
import com.huawei.gameservice.sdk.service.UpdateService;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog;

public class GameBoxUpdateManager
        implements UpdateCheckListener
{
    static String TAG = GameBoxUpdateManager.class.getSimpleName();
    /**
     * Shared by every download. Messages with what 0 carry progress in a bundle, and what 1 marks
     * the end of a download, whether it succeeded or failed.
     */
    static Handler uiHandler = new UiHandler();
    /**
     * Set through setCancelled. When true, UpdateDownloadCallback skips UI messages and error
     * dialogs but still clears downloading and reports errors to the callback.
     */
    boolean cancelled = false;
    DownloadInfo downloadInfo;
    boolean downloading = false;
    Context context;
    ResultListener resultListener;
    private ProgressDialog progressDialog;
    private ApkDownloader downloader;
    private static GameBoxUpdateManager instance;

    public static synchronized GameBoxUpdateManager getInstance()
    {
        if (instance == null)
        {
            instance = new GameBoxUpdateManager();
            // Starts with an empty DownloadInfo so getDownloadInfo is never null before the first
            // dialog. startProgressDialog later replaces it.
            instance.downloadInfo = new DownloadInfo();
        }
        return instance;
    }

    /**
     * Set only by startProgressDialog. Every null check on it below means results that arrive
     * before that call are dropped.
     */
    InstallCallback callback;

    /**
     * Only upgradeType 0 and 4 produce an event, so values such as 1 and 2 record nothing. The
     * event value is appId, count and package name joined by |, e.g. an appId, 1 and the package
     * name give appId|1|package.
     */
    public static void reportStatistics(Context context, int upgradeType, int count, String packageName)
    {
        if (upgradeType == 0) {
            EventReporter.getInstance().onEvent(context,
                    "15140106",
                    "01",
                    ResourceUtil.getAppId(context) + "|" + count + "|" + packageName);
        } else if (upgradeType == 4) {
            EventReporter.getInstance().onEvent(context,
                    "15140206",
                    "01",
                    ResourceUtil.getAppId(context) + "|" + count + "|" + packageName);
        }
    }
    /**
     * With no download info, or when the download cannot start, the callback gets 3. While a
     * download is running, only the tips are shown again, so one call never starts a second download.
     */
    public final void startDownload(Context context, ResultListener listener)
    {
        if (this.downloadInfo == null)
        {
            if (this.callback != null) {
                this.callback.onDownloadResult(3);
            }
        }
        else if (this.downloading) {
            ResourceUtil.getInstance().showTips(context);
        } else {
            // Each start creates a new downloader, and any earlier one is no longer referenced
            // here.
            this.downloader = new ApkDownloader(context);
            try
            {
                this.resultListener = listener;
                ResourceUtil.getInstance().showTips(context);
                // Set before starting so a repeat call during the download takes the tips-only
                // branch. UpdateDownloadCallback clears it on success or error, the catch below on a
                // failed start.
                this.downloading = true;
                this.downloader.startDownload(this.downloadInfo.getUrl(), new UpdateDownloadCallback(this, context));
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "download wallet exception:", e);
                this.downloading = false;
                if (this.callback != null) {
                    this.callback.onDownloadResult(3);
                }
            }
        }
    }
    /**
     * updateInfo is only null-checked; UpdateService receives just the context. Exceptions from
     * updateApp are logged and not rethrown.
     */
    public static void startUpdateService(Context context, UpdateInfo updateInfo)
    {
        if (updateInfo == null)
        {
            LogUtil.e(TAG, "updateInfo is null");
            return;
        }
        LogUtil.d(TAG, "UpdateService init");
        UpdateService service = new UpdateService(context);
        try
        {
            service.updateApp();
        }
        catch (Exception e)
        {
            LogUtil.e(TAG,"updateApp exception:"+e.getMessage());
        }
    }
    /**
     * With a null context nothing is stored and no activity starts, so the callback is never
     * called for this request.
     */
    public final void startProgressDialog(Context context, DownloadInfo downloadInfo, InstallCallback installCallback)
    {
        LogUtil.i(TAG, "enter the method [checkUpdateByGameServer]");
        if (context == null) {
            LogUtil.e(TAG, "the param [context] is null");
        }else {
            this.context = context;
            this.callback = installCallback;
            this.downloadInfo = downloadInfo;
            Intent intent = new Intent();
            intent.setClass(context, DownloadProgressDialogActivity.class);
            intent.putExtra("loading", "loading");
            // A context outside an activity needs a new task to start the dialog activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
    public final void setProgressDialog(ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }
    public final void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
    public final DownloadInfo getDownloadInfo()
    {
        return this.downloadInfo;
    }
    public final boolean isDownloading()
    {
        return this.downloading;
    }
    @Override
    public final void onCheckUpdateResult(boolean success, String url, String hash, long size)
    {
        LogUtil.d(TAG, "checkUpdateResult:" + success + ", url:" + url + ",hash:" + hash + ", size:" + size);
        // The dialog registered through setProgressDialog is dismissed and cleared on either
        // outcome, before the callback runs.
        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (!success)
        {
            if (this.callback != null) {
                this.callback.onDownloadResult(3);
            }
        }else {
            // Writes into the same DownloadInfo object that GameBoxInstaller later reads for the
            // hash and size.
            if (this.downloadInfo != null)
            {
                this.downloadInfo.setHash(hash);
                this.downloadInfo.setUrl(url);
                this.downloadInfo.setSize(size);
            }
            if (this.callback != null) {
                this.callback.onDownloadResult(0);
            }
        }
    }
}
