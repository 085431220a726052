package com.huawei.gameservice.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.huawei.gameservice.sdk.model.ConfigInfo;
import com.huawei.gameservice.sdk.session.GameSession;

/**
 * Resources looked up by name in the host app's package (the SDK never uses R), installed package
 * checks, and the tips text shown while GameBox downloads.
 */
public final class ResourceUtil {
    private static final String TAG = "ResourceUtil";

    private static ResourceUtil instance;

    private String tips;

    /**
     * Synchronized so two threads cannot each create an instance, which would leave each one
     * holding its own tips.
     */
    public static synchronized ResourceUtil getInstance() {
        if (instance == null) {
            instance = new ResourceUtil();
        }
        return instance;
    }

    /**
     * This replaces any earlier text. Passing null or "" makes showTips do nothing.
     */
    public final void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Toasts the last tips text; nothing when none was set.
     */
    public final void showTips(Context context) {
        if (!StringUtil.isNull(tips)) {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Names are looked up in the host app's own package. A resource must be merged into that
     * package under exactly this name and type.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The ids below are 0 when no resource has that name.
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * The string resource of that name, or null when there is none.
     */
    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        // Resource id 0 is never valid, so it marks a missing name here. Calling getString(0)
        // would throw instead of returning null.
        return id == 0 ? null : context.getString(id);
    }

    /**
     * True when pkg is installed with a versionCode of at least minVersion.
     */
    public static boolean isAppInstalled(Context context, String pkg, long minVersion) {
        // A null context counts as not installed instead of throwing.
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // versionCode is an int, so a minVersion above Integer.MAX_VALUE can never be met.
            return info.versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, pkg + " is not installed");
            return false;
        }
    }

    /**
     * Package info read from an apk file, or null when it is not a readable package.
     */
    public static PackageInfo getArchiveInfo(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    /**
     * The game's appId as InitApi stored it, or null before init.
     */
    public static String getAppId(Context context) {
        ConfigInfo params = GameSession.getInstance().getConfigInfo();
        return params == null ? null : params.getAppId();
    }

    /**
     * The host app's versionName, or "" when it can not be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The manifest may leave versionName unset, which is why null is checked here.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The active network's type name in lower case ("wifi", "mobile", ...), "unknown" when it has
     * no type name, or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkUtil.getActiveInfo(context);
        // A network that exists but is not connected also counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        String name = info.getTypeName();
        // Locale.US keeps this independent of the device language. Under a Turkish locale, "WIFI"
        // would lower-case to a dotless i.
        return name == null ? "unknown" : name.toLowerCase(java.util.Locale.US);
    }
}
