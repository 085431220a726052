package com.huawei.gameservice.sdk.view.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.gameservice.sdk.util.LogUtil;

final class ProgressBlockClient extends WebChromeClient {
    private NoticeDialog noticeDialog;
    
    ProgressBlockClient(NoticeDialog noticeDialog) {
        this.noticeDialog = noticeDialog;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        LogUtil.d("NoticeDialog", "newProgress newProgress:" + newProgress);
        // Runs only once the page reports full progress while the dialog still marks it loading;
        // either condition alone leaves images blocked and the load hook uncalled.
        if (newProgress >= 100 && noticeDialog.pageLoading) {
            // Images stay blocked until the page has fully loaded
            noticeDialog.webView.getSettings().setBlockNetworkImage(false);
            NoticeDialog.onPageLoaded(noticeDialog);
        }
    }
}
