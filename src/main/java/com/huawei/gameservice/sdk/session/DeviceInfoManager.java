package com.huawei.gameservice.sdk.session;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Device facts sent with the plain login ("sys|ram"). They only need to reach GameBox once per
 * process: after a successful login both getters return "", so later logins send no device info.
 */
public final class DeviceInfoManager {

	private static DeviceInfoManager instance;

	private String sysVersion = "";

	private String ramVersion = "";

	private boolean reported = false;

	public static synchronized DeviceInfoManager getInstance() {
		if (instance == null) {
			instance = new DeviceInfoManager();
		}
		return instance;
	}

	/**
	 * Reads the Android release and the total RAM in MB, e.g. "15" and "3814".
	 */
	public final synchronized void init(Context context) {
		sysVersion = Build.VERSION.RELEASE;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			ramVersion = String.valueOf(info.totalMem / (1024L * 1024L));
		}
	}

	public final synchronized String getSysVersion() {
		return reported ? "" : sysVersion;
	}

	public final synchronized String getRamVersion() {
		return reported ? "" : ramVersion;
	}

	/**
	 * Marks the device info as delivered with this login.
	 */
	public final synchronized void onLoginSuccess() {
		reported = true;
	}
}
