/*
 * Builds pipe-separated analytics values and sends them through HiAnalytics only while the device
 * setting user_experience_involved is 1. A per-session id from resetSessionId is attached to
 * status values together with a timestamp. getSessionId and resetSessionId are synchronized with
 * each other, so a reader never sees a half-written id.
 */
package com.huawei.gameservice.sdk.session;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.util.UUID;

public class EventReporter {

	private static final String TAG = "HianalyticService";
	
	private static EventReporter instance;
	
	public static EventReporter getInstance() {
		synchronized (EventReporter.class) {
			if (instance == null) {
				instance = new EventReporter();
			}
		}
		
		return instance;
	}
	
	/**
	 * Empty until resetSessionId runs, so buildStatusValue(true) before that gives "|<millis>|0".
	 */
	private String sessionId = "";
	
	/**
	 * Stays false unless refreshExperienceSetting reads exactly 1; a read that throws leaves the
	 * setting at 0, which disables sending.
	 */
	private boolean experienceEnabled = false;
	
	public static String buildEventValue(String eventId, long startCost, long endCost, Context context) {
		// Only eventId is cleaned of "|" to keep the field count fixed. For example, "a|b" with
		// costs 10 and 20 gives "a_b|10|20|model|version|network".
		return eventId.replace("|", "_")
				  + "|" + startCost
				  + "|" + endCost
				  + "|" + DeviceUtil.getDeviceModel()
				  + "|" + ResourceUtil.getVersionName(context)
				  + "|" + ResourceUtil.getNetworkType(context);
	}
	
	/**
	 * sessionId with a timestamp, then 0 for success or 1 for failure.
	 */
	public final String buildStatusValue(boolean success) {
		return getSessionId(true) + "|" + (success ? 0 : 1);
	}
	
	public final synchronized String getSessionId(boolean needTimestamp) {
		return needTimestamp ? sessionId + "|" + System.currentTimeMillis() : sessionId; 
	}
	
	public final void refreshExperienceSetting(Context context) {
		int setting = 0;
		try {
			 // Defaults to 0 when the setting is absent.
			 setting = Settings.Secure.getInt(context.getContentResolver(), "user_experience_involved", 0);
		} catch (Exception e) {
			LogUtil.e(TAG, "setOpenUserExperienceInvolved exception", e);
		}
		LogUtil.d(TAG, "experience = " + setting);
		if (setting == 1) {
			experienceEnabled = true;
		} else {
			experienceEnabled = false;
		}
	}
	
	/**
	 * Sends nothing until refreshExperienceSetting has seen 1. When enabled, GameSession's config
	 * info must already be set, or getAppId throws NullPointerException.
	 */
	public final void onEvent(Context context, String eventId, String actionName, String eventValue) {
		if (experienceEnabled) {
			// Fields are actionName, player id, package, app id, the fixed constant and
			// eventValue. A null player id is concatenated as the text "null".
			String value = actionName
			+ "|" + GameSession.getInstance().getPlayerId()
			+ "|" + context.getPackageName()
			+ "|" + GameSession.getInstance().getConfigInfo().getAppId()
			+ "|" + "70203300"
			+ "|" + eventValue;
			
			LogUtil.d(TAG, "onEvent key= " + eventId + " value=" + value);
			
			HiAnalytics.onEvent(context, eventId, value);
		}
	}
	
	public final synchronized void resetSessionId() {
		// Removing the four dashes leaves a 32-character hex string.
		this.sessionId = UUID.randomUUID().toString().replaceAll("-",  "");
	}
}
