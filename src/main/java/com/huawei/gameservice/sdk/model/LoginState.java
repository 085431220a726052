package com.huawei.gameservice.sdk.model;

/**
 * State of the login in this session: whether one runs, when the last one started and succeeded,
 * and how many were started since the last reset (reported with the login success event).
 */
public final class LoginState {
    private boolean loginRunning;

    private long loginStartTime;

    private long loginSuccessTime;

    private int loginCount;

    public synchronized boolean isLoginRunning() {
        return loginRunning;
    }

    /**
     * Starting a login records its start time and counts it.
     */
    public synchronized void setLoginRunning(boolean running) {
        // Only a change from false to true counts; setting true again while running keeps the
        // start time and the count.
        if (running && !loginRunning) {
            loginStartTime = System.currentTimeMillis();
            loginCount++;
        }
        loginRunning = running;
    }

    public synchronized long getLoginStartTime() {
        return loginStartTime;
    }

    public synchronized long getLoginSuccessTime() {
        return loginSuccessTime;
    }

    public synchronized void setLoginSuccessTime(long time) {
        loginSuccessTime = time;
    }

    /**
     * Number of logins started since the last reset.
     */
    public synchronized int getLoginCount() {
        return loginCount;
    }

    /**
     * Clears everything; the count restarts at 0.
     */
    public synchronized void reset() {
        loginRunning = false;
        loginStartTime = 0;
        loginSuccessTime = 0;
        loginCount = 0;
    }
}
