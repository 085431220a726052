package com.huawei.gameservice.sdk.util;

import android.content.Context;
import android.os.Build;

/**
 * Device and host-app facts. init must run before getPackageName, which returns null until then.
 */
public final class DeviceUtil {
    private static String packageName;

    private DeviceUtil() {
    }

    /**
     * Remembers the package name of the game that hosts the SDK.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Device description sent with requests, e.g. "Pixel|15|35": model, Android release, SDK level.
     */
    public static String getDeviceInfo() {
        return getDeviceModel() + "|" + getSystemVersion() + "|" + getSdkVersion();
    }
}
