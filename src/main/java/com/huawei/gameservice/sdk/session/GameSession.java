package com.huawei.gameservice.sdk.session;

import android.app.Activity;

import com.huawei.gameservice.sdk.model.ConfigInfo;
import com.huawei.gameservice.sdk.model.LoginState;

/**
 * Process-wide session state. Only getInstance is synchronized; the getters and setters are not.
 */
public final class GameSession {

	private static GameSession instance;

	private LoginState statistics;

	private boolean loggedIn = false;

	private Activity activity;

	private ConfigInfo payParams;

	private String userId = null;

	private String appId;

	public static synchronized GameSession getInstance() {
		if (instance == null) {
			instance = new GameSession();
		}

		return instance;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void setPayParams(ConfigInfo payParams) {
		this.payParams = payParams;
	}

	/**
	 * True whenever no user is stored yet, so the first login always counts as a change.
	 */
	public final boolean isUserChanged(String userId) {
		return this.userId == null || !this.userId.equals(userId);
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final boolean isLoggedIn() {
		return this.loggedIn;
	}

	public final void setLoggedIn() {
		this.loggedIn = true;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Clears only login state, user id and statistics. The activity, app id and pay params are
	 * kept.
	 */
	public final void reset() {
		this.loggedIn = false;
		this.userId = null;

		if (this.statistics != null) {
			this.statistics.reset();
		}
	}

	public final ConfigInfo getPayParams() {
		return this.payParams;
	}

	public final String getAppId() {
		return this.appId;
	}

	/**
	 * Created lazily and reset on first use, so callers never receive null.
	 */
	public final LoginState getStatistics() {
		if (statistics == null) {
			statistics = new LoginState();
			statistics.reset();
		}

		return statistics;
	}

	public final Activity getActivity() {
		return activity;
	}
	
}
