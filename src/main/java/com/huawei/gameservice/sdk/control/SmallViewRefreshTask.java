package com.huawei.gameservice.sdk.control;

/**
 * Buoy draw task.
 */
final class SmallViewRefreshTask implements Runnable {

    /**
     * Hover ball view.
     */
    private FloatWindowSmallView view;

    /**
     * constructor.
     * 
     * @param pView view
     */
    SmallViewRefreshTask(FloatWindowSmallView pView) {
        this.view = pView;
    }

    /**
     * This is posted to defer the view's refresh; the view must be non-null when the task is
     * built.
     */
    @Override
    public void run() {
        view.onDelayedRefresh();
    }

}
