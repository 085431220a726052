/*
 * Shows an AlertDialog whose body is the inflated buoy_progress_dialog layout: a progress bar and
 * a tips line that updateMessage changes. show requires an Activity context that is not finishing.
 * Any exception from the framework's show or dismiss is logged instead of thrown.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * An alert dialog with progress bar
 */
public final class ProgressDialog extends AlertDialog {
    private Context context = null;
    private ProgressBar progressBar = null;
    private TextView tips = null;
    private String tipsText = "";

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated with the dialog's own context from getContext, while resource ids
        // are resolved with the context passed in.
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "buoy_progress_dialog"), null);
        this.setView(view);

        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getId(context, "loading_light"));
        tips = (TextView) view.findViewById(ResourceUtil.getId(context, "loading_tips_text"));
        // tips is used without a null check, so the layout must define loading_tips_text.
        tips.setText(tipsText);
    }

    /**
     * update the tips text
     * 
     * @param message
     *            text
     */
    public void updateMessage(String message) {
        this.tipsText = message;
        tips.setText(tipsText);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtil.e("CustomProgressDialog", "dismiss Exception:" + e.getMessage());
        }
    }

    @Override
    public void show() {
        // The context is cast to Activity, so callers must pass one; a finishing activity is only
        // logged.
        if (null == context ||
            ((Activity) context).isFinishing()) {
            LogUtil.e(
                    "CustomProgressDialog",
                    "show dlg error, context = " + context + ", mContext.isFinishing is "
                            + (context == null ? "context == null" : ((Activity) context).isFinishing()));
            return;
        }

        try {
            super.show();
        } catch (Exception e) {
            LogUtil.e("CustomProgressDialog", "show dlg error, e: ", e);
        }

        // Runs after the show attempt whether it succeeded or was logged.
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
