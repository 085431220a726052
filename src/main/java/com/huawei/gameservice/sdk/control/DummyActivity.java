package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.DialogIds;
import com.huawei.gameservice.sdk.view.dialog.DialogListener;
import com.huawei.gameservice.sdk.view.dialog.Emui5Dialog;

import java.io.File;

/**
 * Invisible activity that runs one job for the SDK by its intent action: the user agreement
 * dialog, the silent GameBox download through the app market, or the system installer.
 */
public class DummyActivity extends Activity {
    public static final String TAG = DummyActivity.class.getSimpleName();

    static final String ACTION_CHECK_USER_AGREEMENT = "com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT";
    static final String ACTION_SILENT_DOWNLOAD = "com.huawei.gamebox.ACTION_SILENT_DOWNLOAD";
    static final String ACTION_INSTALL_PACKAGE = "com.huawei.gamebox.INSTALL_PACKAGE";

    /** The app market's silent download request and the extras of its answers. */
    static final String MARKET_PACKAGE = "com.huawei.appmarket";
    static final String MARKET_SILENT_DOWNLOAD = "com.huawei.appmarket.intent.action.SILENT_DOWNLOAD";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_PROGRESS = "progress";

    /**
     * Matched in onActivityResult to recognise the installer's return.
     */
    private static final int REQUEST_INSTALL = 1;

    private AppMarketReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        LogUtil.i(TAG, "start the action " + action);
        if (ACTION_CHECK_USER_AGREEMENT.equals(action)) {
            showAgreement();
        } else if (ACTION_SILENT_DOWNLOAD.equals(action)) {
            // A missing extra gives minimum version 0.
            startSilentDownload(getIntent().getLongExtra("minHiGameVersionCode", 0L));
        } else if (ACTION_INSTALL_PACKAGE.equals(action)) {
            startInstaller(getIntent().getStringExtra("filePath"));
        } else {
            // An unknown or missing action ends at once and reports nothing.
            finish();
        }
    }

    /** Agree reports 1, refuse 0; either way the activity ends. */
    private void showAgreement() {
        Emui5Dialog dialog = Emui5Dialog.create(this, ResourceUtil.getString(this, "buoy_agreement_title"),
                ResourceUtil.getString(this, "buoy_agreement_content"));
        dialog.setListener(new DialogListener() {
            @Override
            public void onConfirm() {
                // In both branches the activity is finished before the result goes out.
                finish();
                UserAgreementManager.getInstance().onAgreementResult(1);
            }

            @Override
            public void onCancel() {
                finish();
                UserAgreementManager.getInstance().onAgreementResult(0);
            }
        });
        dialog.show();
        // Back and outside taps cannot close it, so one of the two buttons always reports a
        // result.
        dialog.setCancelable(false);
        dialog.setButtonText(DialogIds.BUTTON_POSITIVE, ResourceUtil.getString(this, "buoy_agreement_agree"));
        dialog.setButtonText(DialogIds.BUTTON_NEGATIVE, ResourceUtil.getString(this, "buoy_agreement_refuse"));
    }

    /**
     * Listens for the market's three answer broadcasts, then asks it to download and install the
     * GameBox at the given minimum version.
     */
    private void startSilentDownload(long minVersionCode) {
        // Kept in a field so onDestroy can unregister it.
        receiver = new AppMarketReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.appmarket.service.downloadservice.Receiver");
        filter.addAction("com.huawei.appmarket.service.downloadservice.progress.Receiver");
        filter.addAction("com.huawei.appmarket.service.installerservice.Receiver");
        // The answers come from another app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime-registered receiver needs an explicit export flag; earlier
            // versions take none.
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // The receiver is registered before the request is sent, so no answer can arrive while
        // nobody listens.
        Intent request = new Intent(MARKET_SILENT_DOWNLOAD);
        // setPackage limits the broadcast to the app market.
        request.setPackage(MARKET_PACKAGE);
        request.putExtra("packageName", "com.huawei.gamebox");
        request.putExtra("minHiGameVersionCode", minVersionCode);
        request.putExtra("callerPackage", getPackageName());
        sendBroadcast(request);
    }

    /**
     * Opens the system installer for the APK and waits for it to return; the installer then checks
     * the installed version (GameBoxInstaller.onStartFinish).
     */
    private void startInstaller(String filePath) {
        // From N on, ACTION_INSTALL_PACKAGE is used; below it, ACTION_VIEW with the APK type opens
        // the installer.
        Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Intent.ACTION_INSTALL_PACKAGE : Intent.ACTION_VIEW);
        // The app targets SDK 22, where a file Uri may be handed to the installer on every version;
        // no provider of ConfigInfo.getProviderAuthority() is needed.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // For a result, so onActivityResult runs whenever the installer returns, whatever it
            // reports.
            startActivityForResult(intent, REQUEST_INSTALL);
        } catch (Exception e) {
            // If no installer can be started, the flow continues as if it had returned.
            LogUtil.e(TAG, "start the installer exception", e);
            finish();
            GameBoxInstaller.getInstance().onStartFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL) {
            LogUtil.i(TAG, "the installer returned " + resultCode);
            // resultCode is only logged; onStartFinish decides the outcome.
            finish();
            GameBoxInstaller.getInstance().onStartFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the silent download registers a receiver; other actions leave it null.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Market download answer: status 0 means downloaded (the install answer follows); any other
     * status ends here and goes to onVersionCheckResult (7 cancelled, 3 failed).
     */
    static void onDownloadStatus(DummyActivity activity, Intent intent) {
        // A missing status counts as 3, failed.
        int status = intent.getIntExtra(EXTRA_STATUS, 3);
        LogUtil.i(TAG, "market download status " + status);
        // Status 0 keeps the activity and its receiver alive for the install answer.
        if (status != 0) {
            activity.finish();
            GameBoxInstaller.getInstance().onVersionCheckResult(status);
        }
    }

    static void onDownloadProgress(DummyActivity activity, Intent intent) {
        LogUtil.d(TAG, "market download progress " + intent.getIntExtra(EXTRA_PROGRESS, 0));
    }

    /** Market install answer: status 0 installed, else the install failed (3). */
    static void onInstallStatus(DummyActivity activity, Intent intent) {
        // A missing status counts as failed; every nonzero status is reported as 3.
        int status = intent.getIntExtra(EXTRA_STATUS, 3);
        LogUtil.i(TAG, "market install status " + status);
        activity.finish();
        GameBoxInstaller.getInstance().onInstallResult(status == 0 ? 0 : 3);
    }
}
