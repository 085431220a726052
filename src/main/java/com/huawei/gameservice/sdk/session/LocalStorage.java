package com.huawei.gameservice.sdk.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's persistent settings in SharedPreferences PREFS_NAME. Before init nothing is stored
 * and the getters give their defaults: the agreement must be checked (true) until the user agrees,
 * the update check interval is -1 s (never skip an update), and there is no splash data.
 */
public final class LocalStorage {

	private static final String TAG = "LocalStorage";

	public static final String PREFS_NAME = "HuaweiGameServiceSDK";

	public static final String KEY_NEED_CHECK_AGREEMENT = "needCheckAgreement";

	public static final String KEY_UPDATE_CHECK_INTERVAL = "updateCheckInterval";

	public static final String KEY_SPLASH_DATA = "splashData";

	private static LocalStorage instance;

	private Context context;

	public static synchronized LocalStorage getInstance() {
		if (instance == null) {
			instance = new LocalStorage();
		}
		return instance;
	}

	/**
	 * Keeps the application context, so a finished activity is not held.
	 */
	public final void init(Context context) {
		this.context = context.getApplicationContext();
	}

	private SharedPreferences prefs() {
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * True on a fresh install: the agreement is asked for until the user accepts it.
	 */
	public final boolean isNeedCheckAgreement() {
		SharedPreferences sp = prefs();
		return sp == null || sp.getBoolean(KEY_NEED_CHECK_AGREEMENT, true);
	}

	public final void setNeedCheckAgreement(Boolean need) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putBoolean(KEY_NEED_CHECK_AGREEMENT, need.booleanValue()).apply();
		}
	}

	/**
	 * Interval in seconds used by CheckUpdateApi; negative (the default -1) never skips an update.
	 */
	public final long getUpdateCheckInterval() {
		SharedPreferences sp = prefs();
		return sp == null ? -1L : sp.getLong(KEY_UPDATE_CHECK_INTERVAL, -1L);
	}

	/**
	 * The saved splash data, or null when none is saved or it can not be read.
	 */
	public final SplashData getSplashData() {
		SharedPreferences sp = prefs();
		String json = sp == null ? null : sp.getString(KEY_SPLASH_DATA, null);
		if (json == null) {
			return null;
		}
		try {
			SplashData data = new SplashData();
			data.fromJson(new JSONObject(json));
			return data;
		} catch (JSONException | ReflectiveOperationException | IllegalArgumentException e) {
			LogUtil.e(TAG, "read splash data failed", e);
			return null;
		}
	}

	public final void saveSplashData(SplashData data) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return;
		}
		try {
			sp.edit().putString(KEY_SPLASH_DATA, data.toJson()).apply();
		} catch (IllegalArgumentException | IllegalAccessException e) {
			LogUtil.e(TAG, "save splash data failed", e);
		}
	}

	public final void clearSplashData() {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().remove(KEY_SPLASH_DATA).apply();
		}
	}
}
