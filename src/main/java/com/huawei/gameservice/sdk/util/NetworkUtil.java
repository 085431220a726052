package com.huawei.gameservice.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and the dialog width the SDK's dialogs use.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * The shorter screen side less a 16 dp margin on each side, so a dialog fits either
     * orientation.
     */
    public static int getDialogWidth(Context context) {
        // For example, if dipToPx returns 48 for 16 dp, a 1080x1920 screen gives 1080 - 2 * 48 =
        // 984.
        int side = Math.min(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context));
        return side - 2 * DisplayUtil.dipToPx(context, 16);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Available does not mean connected. A network can be available before a connection is set up.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * This is null when there is no connectivity service or no active network. Both checks above
     * then return false.
     */
    static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
