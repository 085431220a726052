/*
 * Wraps an AlertDialog that is built lazily. The constructor fills an AlertDialog.Builder with
 * title, message and confirm and cancel buttons whose handlers forward to the listener field;
 * methods that shape content or hide buttons edit that builder, and show creates the dialog from
 * it. Methods that act on the created dialog (button text, colour, background, dismiss listener,
 * cancel settings) do nothing until show has run. Builder changes must therefore come before show
 * and dialog changes after it.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 对话框基本类
 *
 */
public class BaseDialog {
    protected Context context;
    protected String title;
    protected CharSequence message;
    protected AlertDialog dialog;
    protected AlertDialog.Builder builder;
    /**
     * Read by ConfirmClickListener and DialogCancelClickListener at click time, so it may be set
     * after construction; when null, a click only closes the dialog.
     */
    protected DialogListener listener;


    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     * @param title
     *            标题
     * @param content
     *            content
     */
    protected BaseDialog(Context context, String title, CharSequence content) {
        this.context = context;
        this.title = title;
        this.message = content;
        builder = new AlertDialog.Builder(context);
        builder.setTitle(this.title);
        // Button labels are string resources resolved by name through ResourceUtil; each handler
        // keeps a reference to this dialog rather than to the listener.
        builder.setPositiveButton(ResourceUtil.getStringId(this.context, "buoy_confirm"),
                new ConfirmClickListener(this));
        builder.setNegativeButton(ResourceUtil.getStringId(this.context, "buoy_cancel"),
                new DialogCancelClickListener(this));
        builder.setMessage(this.message);
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        // The title text moves into the message slot and replaces the original message, so the
        // dialog shows only the former title.
        builder.setTitle(null);
        builder.setMessage(title);
    }

    /**
     * 设置按钮文本颜色
     * 
     * @param btnTag
     *            按钮ID
     * @param color
     *            按钮颜色
     */
    public void setButtonTextColor(int btnTag, int color) {
        Button btn = null;
        if (null == dialog) {
            return;
        }

        // Only the positive and negative tags are handled; any other tag leaves btn null and the
        // method returns.
        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        }

        if (null == btn) {
            return;
        }

        btn.setTextColor(color);
    }

    /**
     * 设置按钮文字.
     * 
     * @param btnTag
     *            DialogIds
     * @param text
     *            String
     */
    public void setButtonText(int btnTag, String text) {
        Button btn = null;
        if (null == dialog) {
            return;
        }

        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        } else if (btnTag == DialogIds.BUTTON_NEUTRAL) {
            btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        }

        if (null == btn) {
            return;
        }

        btn.setText(text);
        // Labels are forced to upper case on display.
        btn.setAllCaps(true);
    }

    /**
     * 设置dismissListener
     * 
     * @param dismissListener
     *            监听器
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Has an effect only after show; a listener passed earlier is dropped.
        if (null != dialog) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    /**
     * 设置content View.
     * 
     * @param view
     *            view
     */
    public final void setContentView(View view) {
        if (null == builder) {
            return;
        }
        // The message is cleared so the custom view takes the body; only the next builder.create,
        // in show, picks this up.
        builder.setMessage(null);
        builder.setView(view);
    }

    /**
     * 设置监听器
     * 
     * @param listener
     *            监听器
     */
    public final void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 设置点击外部区域是否取消dialog.
     * 
     * @param on
     *            是否取消
     */
    public final void setCanceledOnTouchOutside(boolean on) {
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(on);
        }
    }

    /**
     * Dismiss dialog.
     */
    public final void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 隐藏按钮
     * 
     * @param btnTag
     *            按钮ID
     */
    public void hideButton(int btnTag) {
        if (null == builder) {
            return;
        }
        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            // Null text removes the button from dialogs created after this call; an already shown
            // dialog keeps it.
            builder.setPositiveButton(null, null);
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            builder.setNegativeButton(null, null);
        }
    }

    /**
     * 设置按钮的背景
     * 
     * @param btnTag
     *            按钮ID
     * @param bgResId
     *            按钮的背景ID
     */
    public void setButtonBackground(int btnTag, int bgResId) {
        Button btn = null;
        if (null == dialog) {
            return;
        }

        if (btnTag == DialogIds.BUTTON_POSITIVE) {
            btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        } else if (btnTag == DialogIds.BUTTON_NEGATIVE) {
            btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        }

        if (null == btn) {
            return;
        }
        btn.setBackgroundResource(bgResId);
    }

    /**
     * 设置Dialog是否可取消.
     * 
     * @param cancelable
     *            boolean
     */
    public final void setCancelable(boolean cancelable) {
        if (null != dialog) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 显示Dialog.
     */
    public void show() {
        // The context must be an Activity, because it is cast to check isFinishing. Showing over a
        // finishing activity is skipped and logged, as is a second show while the dialog is
        // visible.
        if (null == context ||
            ((Activity) context).isFinishing()
                || null != dialog && dialog.isShowing()) {
            LogUtil.e(
                    "BaseDialog",
                    "show dlg error, mContext = " + context + ", isShowing() = "
                            + (null != dialog && dialog.isShowing())
                            + ", mContext.isFinishing is "
                            + (null == context ? "mContext == null" : ((Activity) context).isFinishing()));
            return;
        }

        try {
            // A fresh dialog is created from the builder on each show, so builder edits made
            // earlier apply and the dialog-level setters act on this new instance.
            dialog = builder.create();
            dialog.setOnShowListener(null);
            dialog.show();

        } catch (Exception e) {
            // Exceptions from create or show are logged, not thrown, so dialog may be set without
            // being visible.
            LogUtil.e("BaseDialog", "show dlg error, e: ", e);
        }
    }
}
