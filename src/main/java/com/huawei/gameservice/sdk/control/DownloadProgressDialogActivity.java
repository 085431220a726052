package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.huawei.gameservice.sdk.control.ota.DownloadInfo;
import com.huawei.gameservice.sdk.control.ota.query.GameBoxQueryCallback;
import com.huawei.gameservice.sdk.net.StoreClient;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog;

/**
 * Invisible activity behind the "querying" progress dialog: it sends the GameBox download query
 * to the store server; the answer (GameBoxQueryCallback -> GameBoxUpdateManager) closes the dialog
 * and with it this activity. Cancelling the dialog marks the download flow cancelled.
 */
public class DownloadProgressDialogActivity extends Activity {
    private static final String TAG = DownloadProgressDialogActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GameBoxUpdateManager manager = GameBoxUpdateManager.getInstance();
        manager.setCancelled(false);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.updateMessage(ResourceUtil.getString(this, "buoy_query_gamebox_tips"));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                LogUtil.i(TAG, "the query is cancelled");
                manager.setCancelled(true);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        manager.setProgressDialog(dialog);
        dialog.show();
        DownloadInfo info = manager.getDownloadInfo();
        StoreClient.send(getApplicationContext(), new GetGameBoxReq(info.getPackageName(), info.getVersionCode()),
                new GameBoxQueryCallback(manager));
    }
}
