/*
 * Checks whether the target package is installed at the required minimum version and, if not,
 * installs or downloads it. It reports one int result to the InstallCallback passed to check: 0
 * when the package is present or the flow finished with it installed, 3 or another code otherwise.
 * check stores the context, listener and version in the shared singleton. It then asks
 * DummyActivity for a silent download when the app market is recent enough, accepts an installed
 * package, or calls requireInstallGamebox. GameBoxUpdateManager calls back into onDownloadResult
 * and onStartFinish, which install a verified file, offer the download again or pass the result
 * on.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.gameservice.sdk.control.ota.DownloadInfo;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.session.PluginLocator;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.dialog.ConfirmDialog;

public class GameBoxInstaller
        implements InstallCallback, ResultListener
{
    private static final String TAG = GameBoxInstaller.class.getSimpleName();
    /**
     * Single shared instance. Each check overwrites context, listener and version, so a later
     * check replaces the listener an earlier one was still waiting on.
     */
    private static GameBoxInstaller instance;
    Context context;
    private InstallCallback listener;
    /**
     * Minimum acceptable version from the latest check. Every installed-or-not test in this class
     * compares against it through getInstance().getGameBoxVersionCode().
     */
    private long gameBoxVersionCode;
    /**
     * Set by handleVersionCheck. After a download result of 0 with no valid file, true asks the
     * user again through ConfirmDialog, and false restarts the download at once with the
     * redownload tips.
     */
    private boolean showUpdateDialog = true;
    
    /**
     * Asks DummyActivity to download the package silently, passing the minimum version as
     * "minHiGameVersionCode". If the activity cannot start, the listener gets 3.
     */
    private void startSilentDownload(long minVersionCode)
    {
        try
        {
            Intent intent = new Intent(this.context, DummyActivity.class);
            intent.setAction(DummyActivity.ACTION_SILENT_DOWNLOAD);
            intent.putExtra("minHiGameVersionCode", minVersionCode);
            this.context.startActivity(intent);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "start dummy activity exception", e);
            notifyResult(3);
        }
    }
    
    /**
     * A failure to start DummyActivity is not caught here, unlike startSilentDownload, so the
     * exception reaches the caller and no result is reported.
     */
    private void installApk(String filePath)
    {
        Intent intent = new Intent(this.context, DummyActivity.class);
        intent.setAction(DummyActivity.ACTION_INSTALL_PACKAGE);
        intent.putExtra("filePath", filePath);
        this.context.startActivity(intent);
    }
    
    /**
     * Runs after the app-market version check returns. If the package now meets the stored version
     * the listener gets 0; otherwise the whole install path starts again with the chosen dialog
     * mode.
     */
    private void handleVersionCheck(boolean show)
    {
        this.showUpdateDialog = show;
        if (ResourceUtil.isAppInstalled(this.context, "com.huawei.gamebox", getInstance().getGameBoxVersionCode())) {
            notifyResult(0);
        } else {
            requireInstallGamebox();
        }
    }
    
    public static synchronized GameBoxInstaller getInstance()
    {
        if (instance == null) {
            instance = new GameBoxInstaller();
        }
        return instance;
    }
    
    /**
     * Tries sources in a fixed order: the APK copied from assets under HiGame.apk, then
     * download.apk already on disk if it matches a known hash, then a download already running,
     * and only then a fresh progress dialog. Each install branch ends the method, so an install
     * and a download never start from the same call.
     */
    private void requireInstallGamebox()
    {
        LogUtil.i(TAG, "call the method [requireInstallGamebox]");
        PluginLocator pluginLocator = new PluginLocator(this.context);
        String assetPath=pluginLocator.copyFromAssets("HiGame.apk", "com.huawei.gamebox", getInstance().getGameBoxVersionCode());
        if (assetPath != null)
        {
            LogUtil.d(TAG, "start install assert File.");
            installApk(assetPath);
        }
        else
        {
            // A null download info or an empty hash skips the on-disk file, since there is nothing
            // to verify it against.
            if ((GameBoxUpdateManager.getInstance().getDownloadInfo() != null) && (
                    (!StringUtil.isNull(GameBoxUpdateManager.getInstance().getDownloadInfo().getHash()))))
            {
                String hash = GameBoxUpdateManager.getInstance().getDownloadInfo().getHash();
                String hiDownloaded = pluginLocator.findInstalled("download.apk", "com.huawei.gamebox", getInstance().getGameBoxVersionCode());
                if ((hiDownloaded != null) && (FileUtil.checkHash(hiDownloaded, hash, 0)))
                {
                    LogUtil.d(TAG, "start install downloadedApk File.");
                    installApk(hiDownloaded);
                    return;
                }
            }
            // installGameBox calls startDownload. Because downloading is already set, that call
            // only shows the tips again and does not start a second download.
            if (GameBoxUpdateManager.getInstance().isDownloading())
            {
                LogUtil.d(TAG, "isBackgrondDownload, show progress again.");
                installGameBox();
            }
            else
            {
                this.context.getString(ResourceUtil.getStringId(this.context, "buoy_gamebox_appname"));
                // Carries only package name and minimum version. startProgressDialog stores this
                // object as the manager's download info, and onCheckUpdateResult later fills in
                // URL, hash and size.
                DownloadInfo downloadInfo = new DownloadInfo("com.huawei.gamebox", getInstance().getGameBoxVersionCode());
                GameBoxUpdateManager.getInstance().startProgressDialog(this.context, downloadInfo, this);
            }
        }
    }
    
    /**
     * Results that arrive before any check has set a listener are logged and dropped, not thrown.
     */
    private void notifyResult(int result)
    {
        LogUtil.i(TAG, "call the method [notifyResult]");
        if (this.listener == null)
            LogUtil.e(TAG, "the param [mListener] is null");
        else {
            this.listener.onDownloadResult(result);
        }
    }
    
    /**
     * Reports two events, then starts the download with this installer as the ResultListener,
     * which UpdateDialogCallback.onCancel later calls through onStartFinish.
     */
    final void installGameBox()
    {
        LogUtil.i(TAG, "call the method [installGameBox]");
        EventReporter.getInstance().onEvent(this.context, "15140301", "01", ResourceUtil.getAppId(this.context) + "|1|com.huawei.gamebox|0");
        EventReporter.getInstance().onEvent(this.context,
                "15090106",
                "01",
                EventReporter.getInstance().getSessionId(false));
        GameBoxUpdateManager.getInstance().startDownload(this.context, this);
    }
    
    /**
     * Runs when the install flow ends. The local broadcast goes out first. The result is then
     * decided by checking the installed version again rather than trusting any earlier outcome,
     * giving 0 if it now meets the minimum and 3 if not.
     */
    final void notifyStartFinish()
    {
        GameBoxUpdateManager.reportStatistics(this.context, 2, 1, "com.huawei.gamebox");
        Intent intent = new Intent("com.huawei.gamebox.startfinish");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        if (ResourceUtil.isAppInstalled(this.context, "com.huawei.gamebox", getInstance().getGameBoxVersionCode())) {
            notifyResult(0);
        } else {
            notifyResult(3);
        }
    }
    
    @Override
    public final void onStartFinish()
    {
        notifyStartFinish();
    }
    
    /**
     * A version-check result of 7 ends the flow with 3, 3 retries with the update dialog enabled,
     * and any other value retries without it.
     */
    public final void onVersionCheckResult(int result)
    {
        LogUtil.i(TAG, "[HuaweiGameService]<<---onHiappDownloadResult check the apk version, the result is " + result);
        if (result == 7) {
            notifyResult(3);
        } else if (result == 3) {
            handleVersionCheck(true);
        } else {
            handleVersionCheck(false);
        }
    }
    
    /**
     * Returns true only when the package already meets the version, so the caller can finish at
     * once. False means either a null context, where the listener is never called, or that the
     * result will come later through the listener.
     */
    public final boolean check(Context context, InstallCallback installCallback, long minVersionCode, boolean forceUpdate)
    {
        LogUtil.d(TAG, "call the method [check]");
        this.context = context;
        this.listener = installCallback;
        this.gameBoxVersionCode = minVersionCode;
        boolean rst = false;
        if (this.context == null)
        {
            LogUtil.e(TAG, "the param [mContext] is null");
            return rst;
        }
        // Tips that startDownload shows while the download runs. onDownloadResult swaps in the
        // redownload text when a download has to be repeated.
        ResourceUtil.getInstance().setTips(ResourceUtil.getString(this.context, "buoy_download_gamebox_tips"));
        // With a recent app market installed, missing packages are upgraded silently through it
        if (ResourceUtil.isAppInstalled(this.context, "com.huawei.appmarket", 70203000L))
        {
            LogUtil.d(TAG, "Hiapp installed, start silent upgrade.");
            int gameboxUpgrade = 0;
            // For example, with the market present, minVersionCode 70101200, the package installed
            // at that version and the second package below 20302000: forceUpdate true starts a
            // silent download, while false returns true.
            if (!ResourceUtil.isAppInstalled(this.context, "com.huawei.gamebox", minVersionCode)) {
                gameboxUpgrade = 1;
            }
            int hwidUpgrade = 0;
            if (!ResourceUtil.isAppInstalled(this.context, "com.huawei.hwid", 20302000L)) {
                hwidUpgrade = 1;
            }
            // With forceUpdate set, an outdated com.huawei.hwid package also triggers the silent
            // download. Without it, only the gamebox version decides.
            if (forceUpdate)
            {
                if ((gameboxUpgrade != 0) || (hwidUpgrade != 0)) {
                    startSilentDownload(minVersionCode);
                }
                else
                {
                    rst = true;
                }
            }
            else if (gameboxUpgrade != 0) {
                startSilentDownload(minVersionCode);
            }
            else
            {
                rst = true;
            }
        }
        else if (ResourceUtil.isAppInstalled(this.context, "com.huawei.gamebox", getInstance().getGameBoxVersionCode()))
        {
            rst = true;
        }
        else
        {
            requireInstallGamebox();
        }
        return rst;
    }
    
    /**
     * Passes the install outcome to the listener unchanged.
     */
    public final void onInstallResult(int result)
    {
        LogUtil.i(TAG, "[HuaweiGameService]<<---onInstallResult check the apk version, the result is " + result);
        notifyResult(result);
    }
    
    public final long getGameBoxVersionCode()
    {
        return this.gameBoxVersionCode;
    }
    
    /**
     * Result 0 comes from GameBoxUpdateManager.onCheckUpdateResult after a successful update
     * query. download.apk is installed only if it exists and matches the hash just received;
     * otherwise the user is asked again or the download restarts. Any other code goes straight to
     * the listener.
     */
    @Override
    public final void onDownloadResult(int result)
    {
        if (result == 0)
        {
            PluginLocator pluginLocator = new PluginLocator(this.context);
            String path = pluginLocator.findInstalled("download.apk", "com.huawei.gamebox", getInstance().getGameBoxVersionCode());
            if ((path == null) || (!FileUtil.checkHash(path, GameBoxUpdateManager.getInstance().getDownloadInfo().getHash(), 0)))
            {
                if (showUpdateDialog)
                {
                    // Shows the size from the update query so the user can confirm.
                    // ConfirmListener gets this installer to act on the answer.
                    new ConfirmDialog(this.context).show(new ConfirmListener(this), GameBoxUpdateManager.getInstance().getDownloadInfo().getSize());
                }
                else
                {
                    ResourceUtil.getInstance().setTips(ResourceUtil.getString(this.context, "buoy_redownload_gamebox_tips"));
                    GameBoxUpdateManager.reportStatistics(this.context, 1, 1, "com.huawei.gamebox");
                    installGameBox();
                }
            }
            else
            {
                LogUtil.d(TAG, "start install downloadedApk File.");
                installApk(path);
            }
        }
        else
        {
            notifyResult(result);
        }
    }
}
