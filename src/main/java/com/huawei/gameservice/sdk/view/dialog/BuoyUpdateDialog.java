/*
 * Shows an untitled update prompt that outside taps cannot close. Its layout, buttons and text are
 * looked up by resource name when the dialog is first created. The caller sets mode and content,
 * and the two callbacks fire from CancelClickListener and UpdateClickListener, each of which
 * dismisses the dialog first. In landscape with a network, the inflated layout keeps its own size.
 * Otherwise it fills the width at a fraction of the screen height. Mode 1 hides the cancel button
 * and gives the update button a right margin.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.NetworkUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

public final class BuoyUpdateDialog extends Dialog {
    /**
     * Read only in onCreate, which runs on first show, so setMode and setContent must be called
     * before that to take effect; 0 shows both buttons.
     */
    private int mode = 0;
    private String content = null;
    private Context context;
    /**
     * Package-private so the click listeners can call them; neither is checked for null.
     */
    DialogCallback cancelCallback = null;
    DialogCallback updateCallback = null;

    public BuoyUpdateDialog(Context context, DialogCallback cancelCallback,
                            DialogCallback updateCallback, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.updateCallback = updateCallback;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(false);
        // The feature has to be requested before setContentView or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int layoutId = ResourceUtil.getLayoutId(context, "buoy_update_dialog");
        if (DisplayUtil.isLandscape(context) && NetworkUtil.isNetworkAvailable(getContext())) {
            setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        } else {
            // Example: a screen height of 1000 px gives a 900 px tall dialog in landscape without
            // a network, and 600 px in portrait.
            int screenHeight = DisplayUtil.getScreenHeight(context);
            ViewGroup.LayoutParams layoutParams;
            if (DisplayUtil.isLandscape(context)) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.9d));
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.6d));
            }
            setContentView(LayoutInflater.from(context).inflate(layoutId, null), layoutParams);
        }
        Button cancelButton = (Button) findViewById(ResourceUtil.getId(context, "buoy_cancel"));
        // Mode 1 leaves only the update button
        if (1 == mode) {
            // Gone, the cancel button takes no space, and no listener is attached to it.
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
        Button button = (Button) findViewById(ResourceUtil.getId(context, "buoy_update"));
        if (1 == mode) {
            // The cast needs the update button's parent to be a LinearLayout.
            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            buttonParams.rightMargin = DisplayUtil.dipToPx(context, 20.0f);
            button.setLayoutParams(buttonParams);
        }
        button.setOnClickListener(new UpdateClickListener(this));
        ((TextView) findViewById(ResourceUtil.getId(context, "buoy_content"))).setText(content);
    }
}
