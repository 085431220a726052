/*
 * Shows a notice page from a local HTML file in a dialog. onCreate inflates the notice layout and
 * limits its height unless the device is in landscape with a network connection. It then sets the
 * title and OK button, configures the WebView and loads the file path passed to the constructor.
 * The package-visible fields webView, pageLoading, httpError and callback are shared with the
 * client and listener objects that receive this dialog.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.NetworkUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * Notice dialog
 *     
 */

public final class NoticeDialog extends Dialog {
    private Context context;
    NoticeDialogCallback callback = null;
    private String title;
    private String htmlPath;
    WebView webView;
    /**
     * Set true just before the page load begins and cleared by onPageLoaded.
     */
    boolean pageLoading = false;
    /**
     * Flipped by NoticeWebViewClient on each load error, so the fallback error page is loaded at
     * most once in a row.
     */
    boolean httpError = false;

    /**
     * Constructor of NoticeDialog
     * 
     * @param context
     *            Context
     * @param callback
     *            callback
     * @param theme
     *            dialog theme
     * @param title
     *            dialog title
     * @param filePath
     *            content path
     */
    public NoticeDialog(Context context, NoticeDialogCallback callback, int theme, String title,
            String filePath) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        this.title = title;
        this.htmlPath = filePath;
    }

    /**
     * Marks the page loaded (ProgressBlockClient, at full progress).
     */
    static void onPageLoaded(NoticeDialog dialog) {
        dialog.pageLoading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog do not close the notice.
        setCanceledOnTouchOutside(false);
        // requestFeature must run before the setContentView calls below, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int layoutId = ResourceUtil.getLayoutId(context, "buoy_notice_dialog");
        // 限制公告对话框高度
        if (DisplayUtil.isLandscape(context) && NetworkUtil.isConnected(getContext())) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(layoutId, null);
            setContentView(view);
        } else {
            int height = DisplayUtil.getScreenHeight(context);
            ViewGroup.LayoutParams layoutParams = null;
            if (DisplayUtil.isLandscape(context)) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (height * 0.9));
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (height * 0.8));
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(layoutId, null);
            setContentView(view, layoutParams);
        }

        TextView titleView = (TextView) findViewById(ResourceUtil.getId(
                context, "buoy_notice_title"));
        // The layout must define the title and OK ids, since both views are used without a null
        // check.
        titleView.setText(title);
        Button okButton = (Button) findViewById(ResourceUtil.getId(context,
                "buoy_notice_ok"));
        okButton.setOnClickListener(new NoticeOkClickListener(this));

        webView = (WebView) findViewById(ResourceUtil.getId(context, "buoy_notice_content"));
        if (webView != null) {
            // 设置wedView支持缩放
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);

            webView.getSettings().setBuiltInZoomControls(true);
            // 隐藏缩放控件（android 3.0 及以上）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setDisplayZoomControls(false);
            }
            // 设置webview渲染时级优先级，提升渲染速度
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 阻止网络图片加载
            webView.getSettings().setBlockNetworkImage(true);
            // Marked as loading before the clients are attached and the file is loaded;
            // onPageLoaded clears it.
            pageLoading = true;

            webView.requestFocus();
            webView.setWebViewClient(new NoticeWebViewClient(this));
            // 移除可能存在的风险接口
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setWebChromeClient(new ProgressBlockClient(this));
        }
        webView.loadUrl("file://" + htmlPath);
    }
}
