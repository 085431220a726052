package com.huawei.gameservice.sdk.view.dialog;

import android.content.Context;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Emui5Dialog made for an Activity that is already finishing: a window cannot be added there,
 * so show() only logs.
 */
final class FinishingActivityDialog extends Emui5Dialog {
    FinishingActivityDialog(Context context, String title, CharSequence content) {
        super(context, title, content);
    }

    @Override
    public void show() {
        // No window is added, so no button can be tapped. The listener is never told, and callers
        // waiting on it get no answer.
        LogUtil.w("FinishingActivityDialog", "the activity is finishing, the dialog is not shown: " + message);
    }
}
