package com.huawei.gameservice.sdk.view.dialog;

/**
 * Button tags used by the dialogs (same values as DialogInterface's buttons).
 */
public final class DialogIds {
    /**
     * These must stay equal to DialogInterface's values so tags and click "which" codes compare
     * directly.
     */
    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NEGATIVE = -2;
    public static final int BUTTON_NEUTRAL = -3;

    private DialogIds() {
    }
}
