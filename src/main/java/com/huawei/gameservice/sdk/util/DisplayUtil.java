package com.huawei.gameservice.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversion. After init the screen size is the real display size of the
 * game's window (full-screen games cover the system bars too); before it, the resources' metrics.
 */
public final class DisplayUtil {
    private static int longSide = 0;

    private static int shortSide = 0;

    private DisplayUtil() {
    }

    /**
     * Records the real display size, kept as long and short side so either orientation can use it.
     */
    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        longSide = Math.max(dm.widthPixels, dm.heightPixels);
        shortSide = Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The floating ball starts at the left edge.
     */
    public static int getDefaultX(Context context) {
        return 0;
    }

    /**
     * The floating ball starts a quarter of the screen height down from the top.
     */
    public static int getDefaultY(Context context) {
        return getScreenHeight(context) / 4;
    }

    public static int getScreenWidth(Context context) {
        if (longSide == 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return isLandscape(context) ? longSide : shortSide;
    }

    public static int getScreenHeight(Context context) {
        if (longSide == 0) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return isLandscape(context) ? shortSide : longSide;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
