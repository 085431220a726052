package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.service.BuoyPositionStore;
import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * Buoy window display manager class.
 */
public class BuoyWindowManager {

    /**
     * target name.
     */
    static final String TAG = BuoyWindowManager.class.getSimpleName();

    /**
     * single instance.
     */
    private static BuoyWindowManager instance;

    /**
     * Buoy small window.
     */
    FloatWindowSmallView smallWindow;

    /**
     * callback handler.
     */
    Handler handler;

    /**
     * current context.
     */
    Context context;

    /**
     * Small window data.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * whether should request shown the hover ball.
     */
    private boolean requestShow = false;

    /**
     * whether the hover ball show.
     */
    boolean buoyShown = false;

    /**
     * buoy ball state.
     */
    int buoyState = -1;

    /**
     * buoy ready.
     */
    private boolean buoyReady = false;

    /**
     * according singleton mode to get entity.
     * 
     * @return BuoyWindowManager
     */
    public static synchronized BuoyWindowManager getInstance() {
        // Lazily created under the class lock, so concurrent callers always share one manager.
        if (instance == null) {
            instance = new BuoyWindowManager();
        }

        return instance;
    }

    private static WindowManager getWindowManager(Context pContext) {
        return (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
    }

    final void refreshSmallWindow() {
        if (smallWindow != null) {
            // The red point shows only while buoyState is 0; -1, the reset value, hides it.
            boolean showRedPoint = (buoyState == 0);
            smallWindow.updateRedPoint(showRedPoint);
        }
    }

    /**
     * create hover ball.
     * 
     * @param pContext context
     */
    public final void showSmallWindow(Context pContext) {

        if (pContext == null) {
            LogUtil.e(TAG, "context is null");
            return;
        }
        // The context is kept even when creation is skipped below, so later callbacks report
        // against the latest caller.
        context = pContext;
        // Only one small window exists at a time; removeSmallWindow clears this field so it can be
        // created again.
        if (smallWindow != null) {
            LogUtil.d(TAG, "smallWindow has exits");
            return;
        }

        // No hover ball is created while the splash is showing; the caller must call again
        // afterwards.
        if (SplashManager.getInstance().isShowSplash()) {
            LogUtil.d(TAG, "is show splash");
            return;
        }

        LogUtil.d(TAG, "createSmallWindow");

        if (pContext instanceof Activity) {
            DisplayUtil.init((Activity) pContext);
        }

        // Messages are handled on the main looper, because the window view must be touched from
        // the UI thread.
        handler = new BuoyHandler(this, pContext.getMainLooper());

        // The layout params survive repeated show calls and are dropped only in removeSmallWindow,
        // so a re-shown ball comes back where it was.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = DisplayUtil.getDefaultX(pContext);
            layoutParams.y = DisplayUtil.getDefaultY(pContext);

            // restore the saved position, stored as ratios of the screen size
            BuoyPositionStore settings = BuoyPositionStore.getInstance(pContext);
            float xRatio = settings.getXRatio();
            // An x ratio of exactly 0 counts as "not saved" and keeps the default x, while a y
            // ratio of 0 is applied. For example, an x ratio of 0.5 on a 1080-wide screen gives x
            // = 540.
            if (xRatio > 0f) {
                layoutParams.x = (int) (xRatio * DisplayUtil.getScreenWidth(pContext));
            }
            float yRatio = settings.getYRatio();
            if (yRatio >= 0f) {
                layoutParams.y = (int) (yRatio * DisplayUtil.getScreenHeight(pContext));
            }

        }

        WindowManager windowManager = getWindowManager(pContext);
        smallWindow = new FloatWindowSmallView(pContext);
        smallWindow.setWindowParams(layoutParams);
        smallWindow.refresh();

        LogUtil.d(TAG, "add small window:" + layoutParams.x + "," + layoutParams.y);

        // A failed add clears smallWindow, so a later show call tries again.
        try {
            windowManager.addView(smallWindow, layoutParams);
        } catch (Exception e) {
            LogUtil.e(TAG, "add small window exception", e);
            smallWindow = null;
        }

        RemoteServiceConnector.getInstance().putCallback(
                "finishBuoyDialog",
                new BuoyDialogCallback(this));
    }

    /**
     * set whether should request show hover ball.
     * 
     * @param pRequestShow request show hover ball
     */
    public final void setRequestShow(boolean pRequestShow) {

        // This logs the previous value, before the assignment.
        LogUtil.d(TAG, "setRequestShow:" + this.requestShow);

        this.requestShow = pRequestShow;
    }

    /**
     * remove hover ball.
     * 
     * @param pContext context
     */
    public final void removeSmallWindow(Context pContext) {
        // Removing the window also withdraws any pending show request.
        setRequestShow(false);

        if (smallWindow != null) {
            try {
                LogUtil.d(TAG, "removeSmallWindow");
                WindowManager windowManager = getWindowManager(pContext);
                windowManager.removeView(smallWindow);
            } catch (Exception e) {
                LogUtil.e(TAG, "removeSmallWindow exception:", e);
            }
            // Both fields are cleared even if removeView threw, so the next show builds fresh
            // params from the saved ratios.
            smallWindow = null;
            layoutParams = null;

        }
    }

    /**
     * set buoy can start show.
     * 
     * @param pBuoyReady buoy can show
     */
    public final void setBuoyReady(boolean pBuoyReady) {
        this.buoyReady = pBuoyReady;
    }

    /**
     * query could be show hover ball.
     * 
     * @return whether should request show hover ball
     */
    public final boolean isRequestShow() {
        LogUtil.d(TAG, "isRequestShow:" + requestShow);
        return requestShow;
    }

    /**
     * mark the buoy state as ready and refresh the small window.
     */
    public final void onGameboxBuoyReady() {
        buoyState = 0;
        refreshSmallWindow();

    }

    /**
     * query the game box buoy state.
     * 
     * @param context context
     */
    public final void queryGameboxBuoy(Context context) {

        // A missing gamebox, or one older than 70203000, marks the buoy ready locally instead of
        // querying.
        boolean isGameboxExists = ResourceUtil.isAppInstalled(context, "com.huawei.gamebox",
                70203000L);

        if (!isGameboxExists) {
            BuoyWindowManager.getInstance().onGameboxBuoyReady();
            return;
        }

        NoticeClient.getInstance().queryGameboxBuoy(new BuoyQueryCallback(this));
    }

    /**
     * whether the hover ball is shown.
     * 
     * @return whether the hover ball is shown
     */
    public final boolean isGameboxShown() {
        return buoyShown;
    }

    /**
     * query whether buoy ready.
     * 
     * @return buoy ready
     */
    public final boolean isBuoyReady() {
        return buoyReady;
    }

    /**
     * reset buoy show state and refresh the small window.
     */
    public final void restartBuoy() {
        resetState();

        // Precondition: showSmallWindow must have run first, since handler is created only there.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * reset buoy state value.
     */
    public final void resetState() {
        buoyShown = false;
        buoyState = -1;
        buoyReady = false;
    }

}
