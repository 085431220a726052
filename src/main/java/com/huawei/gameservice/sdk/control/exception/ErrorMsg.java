package com.huawei.gameservice.sdk.control.exception;

import android.app.Activity;

import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.Emui5Dialog;
import com.huawei.gameservice.sdk.view.dialog.DialogListener;

/**
 * Shows the message of an error code (see ErrorMessageMap) in a dialog over the game.
 */
public final class ErrorMsg {
    private static final String TAG = ErrorMsg.class.getSimpleName();

    private static final ErrorMessageMap MESSAGES = new ErrorMessageMap();

    private ErrorMsg() {
    }

    public static void show(Activity activity, int code) {
        show(activity, code, null);
    }

    /**
     * A null activity means the game's activity from the session. Callers may be on any thread, so
     * the dialog is built on the UI thread.
     */
    public static void show(Activity activity, int code, final DialogListener listener) {
        final String name = MESSAGES.get(code);
        final Activity target = (activity != null) ? activity : GameSession.getInstance().getActivity();
        // An unmapped code or no activity shows nothing; only a warning is logged.
        if (name == null || target == null) {
            LogUtil.w(TAG, "no message shown for the error " + code);
            return;
        }
        target.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No title; the text is the string resource whose name the map gives.
                Emui5Dialog dialog = Emui5Dialog.create(target, null, ResourceUtil.getString(target, name));
                dialog.setListener(listener);
                dialog.show();
                // Not cancelable, so back does not dismiss it.
                dialog.setCancelable(false);
            }
        });
    }
}
