/*
 * Process-wide holder of session state: the current activity, config info, user and player ids,
 * the logged-in flag, and a lazily created LoginState. Only getInstance is synchronized; the
 * getters and setters are not.
 */
package com.huawei.gameservice.sdk.session;

import android.app.Activity;

import com.huawei.gameservice.sdk.model.ConfigInfo;
import com.huawei.gameservice.sdk.model.LoginState;

public final class GameSession {

	private static GameSession instance;

	private LoginState loginState;

	private boolean loggedIn = false;

	private Activity activity;

	private ConfigInfo configInfo;

	/**
	 * Null means no user is recorded yet.
	 */
	private String userId = null;

	private String playerId;

	public static synchronized GameSession getInstance() {
		if (instance == null) {
			instance = new GameSession();
		}

		return instance;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final void setConfigInfo(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	public final boolean isUserChanged(String userId) {
		// If the stored id is "u1", then "u1" gives false while "u2" or null gives true; with no
		// stored id, every argument gives true.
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

	public final void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	/**
	 * Clears only the logged-in flag, user id and login state. The activity, player id and config info
	 * are kept.
	 */
	public final void reset() {
		this.loggedIn = false;
		this.userId = null;

		// Does not create a LoginState if none was ever requested.
		if (this.loginState != null) {
			this.loginState.reset();
		}
	}

	public final ConfigInfo getConfigInfo() {
		return this.configInfo;
	}

	public final String getPlayerId() {
		return this.playerId;
	}

	public final LoginState getLoginState() {
		// Created and reset on first access, so callers never get null.
		if (loginState == null) {
			loginState = new LoginState();
			loginState.reset();
		}

		return loginState;
	}

	public final Activity getActivity() {
		return activity;
	}
	
}
