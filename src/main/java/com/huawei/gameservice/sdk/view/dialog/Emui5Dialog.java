/*
 * Shows the dialog with a custom layout instead of the builder's default body. show creates the
 * dialog from a themed builder, swaps the window content for the buoy_download_dialog layout,
 * sizes it and fills in title and message. It then finds the confirm and cancel buttons and wires
 * them to the Emui5 click listeners. Because the buttons are looked up only in show, the button
 * overrides do nothing before show. The create factory returns a FinishingActivityDialog instead
 * when the activity is finishing.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.NetworkUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * Dialog with EMUI5 style layout
 *
 */
public class Emui5Dialog extends BaseDialog {
    /**
     * Set in show from the inflated layout and null until then.
     */
    private Button confirmButton;
    private Button cancelButton;
    private TextView contentView;
    private TextView titleView;

    protected Emui5Dialog(Context context, String title, CharSequence content) {
        super(context, title, content);

    }

    /**
     * create Emui5Dialog.
     * 
     * @param context
     *            Context
     * @param title
     *            String
     * @param content
     *            String
     * @return Emui5Dialog
     */
    public static Emui5Dialog create(Context context, String title, CharSequence content) {
        // A finishing Activity gets FinishingActivityDialog; a non-Activity context always takes
        // the normal path.
        if (context instanceof Activity && ((Activity) context).isFinishing()) { // for activity finished.
            return new FinishingActivityDialog(context, title, content);
        } else {
            return new Emui5Dialog(context, title, content);
        }
    }

    @Override
    public final void hideTitle() {
        // Only the fields change, and show reads them later: the old title becomes the body text,
        // and the header is hidden because title is null.
        message = title;
        title = null;
    }

    @Override
    public final void setButtonTextColor(int btnTag, int color) {
        Button btn = null;
        if (null == dialog) {
            return;
        }

        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = confirmButton;
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = cancelButton;
        }

        if (null == btn) {
            return;
        }
        btn.setTextColor(color);
    }

    @Override
    public final void setButtonText(int btnTag, String text) {
        Button btn = null;
        if (null == dialog) {
            return;
        }

        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = confirmButton;
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = cancelButton;
        }

        if (null == btn) {
            return;
        }
        btn.setText(text);
        btn.setAllCaps(true);
    }

    @Override
    public final void hideButton(int btnTag) {
        Button btn = null;
        if (null == builder) {
            // The builder is set by the constructor; what matters is the button, which is null
            // before show, so calling this earlier does nothing.
            return;
        }

        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = confirmButton;
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = cancelButton;
        }

        if (null == btn) {
            return;
        }
        // GONE hides the button and frees its space in the layout.
        btn.setVisibility(View.GONE);
    }

    @Override
    public final void setButtonBackground(int btnTag, int bgResId) {
        Button btn = null;
        if (null == dialog) {
            return;
        }

        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = confirmButton;
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = cancelButton;
        }

        if (null == btn) {
            return;
        }
        btn.setBackgroundResource(bgResId);
    }

    @Override
    public void show() {
        // A new themed builder replaces the constructor's one, so its title, message, buttons and
        // any setContentView view do not reach this dialog; the title and message fields are used
        // instead.
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, ResourceUtil.getStyleId(context,
                "buoyDialog")));
        dialog = builder.create();
        try {
            // The dialog is shown first because an AlertDialog installs its own content when
            // shown, which would overwrite a layout set earlier.
            dialog.show();

            Window window = dialog.getWindow();
            window.setContentView(ResourceUtil.getLayoutId(context, "buoy_download_dialog"));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 横屏时加宽对话框
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the width is 1.085 times the base from NetworkUtil.getDialogWidth;
                // for example, a base of 800 px gives 868 px.
                attributes.width = (int) (1.085 * NetworkUtil.getDialogWidth(context));
            } else {
                attributes.width = NetworkUtil.getDialogWidth(context);
            }
            window.setAttributes(attributes);

            if (null != title) {
                titleView = findTitleView(window);
                titleView.setText(title);
            } else {
                // Without a title, both the header block and its divider are hidden.
                window.findViewById(ResourceUtil.getId(context, "head_layout")).setVisibility(View.GONE);
                window.findViewById(ResourceUtil.getId(context, "head_devider")).setVisibility(View.GONE);
            }
            contentView = findContentView(window);
            contentView.setText(message);
            confirmButton = findConfirmButton(window);
            cancelButton = findCancelButton(window);
            // These are plain view listeners, so a click does not close the dialog automatically
            // as builder buttons do.
            confirmButton.setOnClickListener(new Emui5ConfirmClickListener(this));
            cancelButton.setOnClickListener(new Emui5CancelClickListener(this));
        } catch (Exception e) {
            // Any failure during setup, such as a view id the layout lacks, stops the remaining
            // steps and is only logged.
            LogUtil.e("Emui5Dialog", "setContent", e);
        }
    }

    /**
     * Each lookup finds a view in the window by a resource id resolved from its name; findViewById
     * returns null if the id is absent.
     */
    private Button findConfirmButton(Window window) {
        return (Button) window.findViewById(ResourceUtil.getId(context, "dialog_confirm"));
    }

    private Button findCancelButton(Window window) {
        return (Button) window.findViewById(ResourceUtil.getId(context, "dialog_cancel"));
    }

    private TextView findContentView(Window window) {
        return (TextView) window.findViewById(ResourceUtil.getId(context, "content_id"));
    }

    private TextView findTitleView(Window window) {
        return (TextView) window.findViewById(ResourceUtil.getId(context, "title_id"));
    }

}
