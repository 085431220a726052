package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the floating ball's position as ratios of the screen size; -1 means "not saved".
 */
public final class BuoyPositionStore {

    private static final String PREFS_NAME = "buoy_position";

    private static final String KEY_X = "xRatio";

    private static final String KEY_Y = "yRatio";

    private static BuoyPositionStore instance;

    private SharedPreferences prefs;

    /**
     * The preferences are taken from the given context on every call.
     * 
     * @param context context
     * @return the store
     */
    public static synchronized BuoyPositionStore getInstance(Context context) {
        if (instance == null) {
            instance = new BuoyPositionStore();
        }
        instance.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return instance;
    }

    public float getXRatio() {
        return prefs.getFloat(KEY_X, -1f);
    }

    public float getYRatio() {
        return prefs.getFloat(KEY_Y, -1f);
    }

    /**
     * @param xRatio x divided by the screen width
     * @param yRatio y divided by the screen height
     */
    public void savePosition(float xRatio, float yRatio) {
        prefs.edit().putFloat(KEY_X, xRatio).putFloat(KEY_Y, yRatio).commit();
    }
}
