/*
 * Handles load events for NoticeDialog's WebView: a load error swaps in a bundled error page, and
 * an SSL error cancels the request.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * NoticeWebViewClient
 */
final class NoticeWebViewClient extends WebViewClient {
    private NoticeDialog dialog;

    NoticeWebViewClient(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // httpError alternates between errors. The first error sets it and loads the asset error
        // page; an error while that page loads only clears it, so the fallback is not retried in a
        // loop.
        if (dialog.httpError) {
            dialog.httpError = false;
        } else {
            dialog.httpError = true;
            // 加载本地错误页面
            if (dialog.webView != null) {
                dialog.webView.loadUrl("file:///android_asset/html/httperror.html");
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the certificate and stops that load; the error is logged at debug
        // level.
        handler.cancel();
        LogUtil.d("NoticeDialog", "onReceivedSslError error=" + error);
    }
}
