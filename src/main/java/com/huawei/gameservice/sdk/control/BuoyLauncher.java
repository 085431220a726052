/*
 * Starts the buoy for an activity. requestBuoy records whether the ball should show. If
 * NetworkMonitor reports the network available, it calls displayBuoy directly; otherwise it first
 * connects NoticeClient with a RequestBuoyTask that carries the start time. When showing is
 * pending, displayBuoy asks an installed gamebox to show its buoy; without one, it readies the
 * local buoy, posts message 1 to LauncherHandler and fetches notices.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.gameservice.sdk.model.NoticeData;
import com.huawei.gameservice.sdk.report.NetworkMonitor;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * buoy launcher.
 */
public class BuoyLauncher {

    /**
     * target name.
     */
    static final String TAG = BuoyLauncher.class.getSimpleName();

    /**
     * callback handler.
     */
    Handler handler;

    /**
     * application.
     */
    Activity activity;

    /**
     * which notice should show.
     */
    NoticeData notice = null;

    /**
     * pending show buoy.
     */
    private boolean pendingShow = false;

    /**
     * constructor.
     * 
     * @param pActivity activity
     */
    public BuoyLauncher(Activity pActivity) {

        this.activity = pActivity;
        this.handler = new LauncherHandler(this, this.activity.getMainLooper());

    }

    final void displayBuoy() {

        // With pendingShow false, only the report request at the end runs.
        if (pendingShow) {

            boolean isGameboxExists = ResourceUtil.isAppInstalled(activity,
                    "com.huawei.gamebox", 70203000L);

            if (isGameboxExists) {
                NoticeClient.getInstance().showGameboxBuoy(new DisplayBuoyCallback(this));
            } else {
                // Without the gamebox, the local buoy is ready at once: buoyReady becomes true and
                // buoyState becomes 0, so the refresh shows the red point.
                BuoyWindowManager.getInstance().setBuoyReady(true);
                BuoyWindowManager.getInstance().onGameboxBuoyReady();

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

                NoticeManager.getInstance().fetchNotices(activity);
            }
        }

        BuoyReporter reporter = BuoyReporter.getInstance();

        // The report request runs on every call, whether or not the buoy was shown.
        NoticeClient.getInstance().requestReport(new BuoyReportTask(reporter));

    }

    /**
     * create the buoy.
     * 
     * @param pShow whether the hover ball show
     */
    public final void requestBuoy(boolean pShow) {
        // Stored before the network check so that displayBuoy, which may run later through
        // RequestBuoyTask, sees the requested value.
        this.pendingShow = pShow;

        boolean available = NetworkMonitor.getInstance().isAvailable();

        if (available) {
            displayBuoy();
        } else {
            // The start time travels with the task to the connect callback.
            long start = System.currentTimeMillis();
            NoticeClient.getInstance().connect(new RequestBuoyTask(this, start));
        }

    }

}
