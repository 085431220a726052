package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.huawei.gameservice.sdk.control.ota.DownloadInfo;
import com.huawei.gameservice.sdk.control.ota.query.GameBoxQueryCallback;
import com.huawei.gameservice.sdk.net.StoreClient;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog;

/**
 * Invisible activity behind the "querying" progress dialog: it sends the GameBox download query
 * to the store server; the answer (GameBoxQueryCallback -> GameBoxUpdateManager) closes the dialog
 * and with it this activity. The dialog cannot be cancelled: the answer always comes.
 */
public class DownloadProgressDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final GameBoxUpdateManager manager = GameBoxUpdateManager.getInstance();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.updateMessage(ResourceUtil.getString(this, "buoy_query_gamebox_tips"));
        // Back cannot close it, so the query answer's dismissal is the only way this activity
        // ends.
        dialog.setCancelable(false);
        // Whoever dismisses the dialog also finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        // Handed to the manager before the query is sent, so the answer can close it however soon
        // it arrives.
        manager.setProgressDialog(dialog);
        dialog.show();
        DownloadInfo info = manager.getDownloadInfo();
        // Uses the application context rather than this activity.
        StoreClient.send(getApplicationContext(), new GetGameBoxReq(info.getPackageName(), info.getVersionCode()),
                new GameBoxQueryCallback(manager));
    }
}
