/*
 * Receives ApkDownloader events for one download and feeds them back to GameBoxUpdateManager. It
 * clears the manager's downloading flag, posts progress and end messages to the shared uiHandler,
 * and on success checks the file hash before asking DummyActivity to install it. Errors report 3
 * to the manager's callback and, unless the download was cancelled, show an error dialog chosen by
 * code.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.control.ota.service.DownloadListener;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

final class UpdateDownloadCallback
        implements DownloadListener
{
    private Context context;
    private GameBoxUpdateManager manager;
    
    UpdateDownloadCallback(GameBoxUpdateManager manager, Context context)
    {
        this.manager = manager;
        this.context = context;
    }
    
    @Override
    public final void onError(int code)
    {
        LogUtil.e(GameBoxUpdateManager.TAG, "download failed");
        this.manager.downloading = false;
        // The callback gets 3 even after a cancel; only the UI steps below depend on cancelled.
        if (this.manager.callback != null) {
            this.manager.callback.onDownloadResult(3);
        }
        if (!this.manager.cancelled)
        {
            Message msg = new Message();
            msg.what = 1;
            GameBoxUpdateManager.uiHandler.sendMessage(msg);
            // Code 1 offers a retry through UpdateDialogCallback, 3 and 4 show plain messages, and
            // any other code shows no message.
            if (code == 1) {
                ErrorMsg.show(null, 110005, new UpdateDialogCallback(this.manager));
            } else if (code == 3) {
                ErrorMsg.show(null, 110004);
            } else if (code == 4) {
                ErrorMsg.show(null, 110006);
            }
        }
    }
    
    @Override
    public final void onProgress(long progress, long total)
    {
        // Progress as what 0 with byte counts in the bundle, e.g. size 512000 and total 2048000
        // for a quarter done.
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putLong("size", progress);
        bundle.putLong("total", total);
        msg.setData(bundle);
        GameBoxUpdateManager.uiHandler.sendMessage(msg);
    }
    
    @Override
    public final void onSuccess(String path)
    {
        // Unlike onError, success does not call the manager's callback.
        this.manager.downloading = false;
        if (!this.manager.cancelled)
        {
            Message msg = new Message();
            msg.what = 1;
            GameBoxUpdateManager.uiHandler.sendMessage(msg);
            // An empty path is ignored after the end message, so nothing is installed and no
            // dialog appears.
            if (!"".equals(path))
            {
                // A missing hash counts as a failed check, so a file that cannot be verified is
                // never installed and the retry dialog is shown instead.
                if ((!StringUtil.isNull(this.manager.downloadInfo.getHash())) && (FileUtil.checkHash(path, this.manager.downloadInfo.getHash(), 0)))
                {
                    Intent intent = new Intent(this.context, DummyActivity.class);
                    intent.setAction(DummyActivity.ACTION_INSTALL_PACKAGE);
                    intent.putExtra("filePath", path);
                    this.context.startActivity(intent);
                }
                else
                {
                    ErrorMsg.show(null, 110007, new UpdateDialogCallback(this.manager));
                }
            }
        }
     }
}
