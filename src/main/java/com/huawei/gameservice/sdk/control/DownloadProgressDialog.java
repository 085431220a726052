/*
 * Shows a dialog with a title, a progress bar and a percentage label, built from a layout looked
 * up by resource name, with both standard buttons hidden. Callers get it through create, then
 * supply either a ready percentage through setProgress or byte counts through updateProgress. Both
 * setters fix the bar maximum at 100.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.BaseDialog;
import com.huawei.gameservice.sdk.view.dialog.DialogIds;

public final class DownloadProgressDialog extends BaseDialog {
    private TextView titleText;

    private Context context;

    private LayoutInflater inflater;

    private ProgressBar progressBar;

    private TextView progressText;

    private DownloadProgressDialog(Context context) {
        super(context, null, null);
        this.context = context;
        progressBar = null;
        progressText = null;
        inflater = LayoutInflater.from(this.context);
        // Views are found by resource name at runtime; if findViewById finds no view, the field
        // stays null and the progress setters do nothing.
        RelativeLayout root = (RelativeLayout) inflater.inflate(
                ResourceUtil.getLayoutId(this.context, "buoy_download_progress_dialog"), null);
        setContentView(root);
        titleText = (TextView) root.findViewById(ResourceUtil.getId(this.context, "uniform_dialog_title"));
        progressText = (TextView) root.findViewById(ResourceUtil.getId(this.context, "progress_text"));
        progressBar = (ProgressBar) root.findViewById(ResourceUtil.getId(this.context, "download_info_progress"));
        hideButton(DialogIds.BUTTON_POSITIVE);
        hideButton(DialogIds.BUTTON_NEGATIVE);
    }

    public static DownloadProgressDialog create(Context context) {
        return new DownloadProgressDialog(context);
    }

    public void setProgress(int progress) {
        if ((progressBar != null) && (progressText != null)) {
            // Values outside 0 to 100 are ignored, so 150 or -1 leaves the bar and the label
            // unchanged.
            if ((progress <= 100) && (progress >= 0)) {
                progressBar.setMax(100);
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            }
        }
    }

    public final void updateProgress(long loadedSize, long fileSize) {
        if ((progressBar != null) && (progressText != null)) {
            int max = 100;
            progressBar.setMax(max);
            // Scales the loaded fraction to 0..100 as a double and then truncates; for example,
            // 512 of 2048 bytes gives 0.25 * 100 = 25.
            int value = (int) ((double) loadedSize / fileSize * max);
            progressBar.setProgress(value);
            progressText.setText(value + "%");
        }
    }

    public final void setTitle(String titleString) {
        titleText.setText(titleString);
    }
}
