package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.gameservice.sdk.service.BuoyPositionStore;
import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * The floating ball: the game icon with a red point. A tap opens the GameBox buoy dialog; a drag
 * moves the ball and keeps its place as ratios of the screen size.
 */
public class FloatWindowSmallView extends ImageView {

    /**
     * target name.
     */
    static final String TAG = FloatWindowSmallView.class.getSimpleName();

    /**
     * look of a ready ball.
     */
    private static final float ALPHA_ACTIVE = 1f;

    /**
     * look of a ball left alone for a while.
     */
    private static final float ALPHA_REST = 0.6f;

    /**
     * look while the GameBox buoy dialog is shown or the buoy is not ready.
     */
    private static final float ALPHA_HIDDEN = 0.3f;

    /**
     * idle time before the ball takes its resting look.
     */
    private static final long REST_DELAY = 3000L;

    private final WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    /**
     * One runnable instance, so removeCallbacks can cancel the pending resting look.
     */
    private final Runnable refreshTask = new SmallViewRefreshTask(this);

    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Movement below this many pixels on both axes still counts as a tap.
     */
    private final int touchSlop;

    private boolean redPoint = false;

    private boolean dragging = false;

    private float downX;

    private float downY;

    private int startX;

    private int startY;

    /**
     * constructor.
     * 
     * @param context context
     */
    public FloatWindowSmallView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        redPaint.setColor(Color.RED);
        setImageResource(ResourceUtil.getDrawableId(context, "buoy_game_icon"));
    }

    /**
     * set the window params the ball was added with; a drag moves them.
     * 
     * @param params window params
     */
    public final void setWindowParams(WindowManager.LayoutParams params) {
        // Must be set before the first touch; ACTION_DOWN reads it.
        this.windowParams = params;
    }

    /**
     * Draws the state held by BuoyWindowManager, then posts the resting look.
     */
    public final void refresh() {
        BuoyWindowManager buoy = BuoyWindowManager.getInstance();
        // The ball is dim while the GameBox dialog is up or before showGameboxBuoy has succeeded.
        boolean hidden = buoy.isGameboxShown() || !buoy.isBuoyReady();
        setAlpha(hidden ? ALPHA_HIDDEN : ALPHA_ACTIVE);
        buoy.refreshSmallWindow();
        // Removing first restarts the 3 s idle timer instead of stacking runnables.
        removeCallbacks(refreshTask);
        postDelayed(refreshTask, REST_DELAY);
    }

    /**
     * show or hide the red point.
     * 
     * @param show whether the red point shows
     */
    public final void updateRedPoint(boolean show) {
        this.redPoint = show;
        invalidate();
    }

    /**
     * Run by SmallViewRefreshTask: an untouched ready ball fades to its resting look.
     */
    final void onDelayedRefresh() {
        // Only a brighter ball fades: 1.0 drops to 0.6, while a hidden 0.3 ball stays at 0.3.
        if (!dragging && getAlpha() > ALPHA_REST) {
            setAlpha(ALPHA_REST);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redPoint) {
            // The point's diameter is a quarter of the width, in the top-right corner: width 96
            // gives radius 12 centred at (84, 12).
            float radius = getWidth() / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, redPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because the window moves under the finger and
                // view-relative values would move with it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = windowParams.x;
                startY = windowParams.y;
                dragging = false;
                // A touch cancels the pending fade.
                removeCallbacks(refreshTask);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // Until the finger leaves the slop square the gesture may still be a tap. Once
                // dragging, even small moves follow the finger.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                dragging = true;
                // Clamped so the whole ball stays on screen: a 1080 px screen with a 96 px ball
                // allows x from 0 to 984.
                windowParams.x = Math.max(0, Math.min(startX + dx,
                        DisplayUtil.getScreenWidth(getContext()) - getWidth()));
                windowParams.y = Math.max(0, Math.min(startY + dy,
                        DisplayUtil.getScreenHeight(getContext()) - getHeight()));
                windowManager.updateViewLayout(this, windowParams);
                break;
            case MotionEvent.ACTION_UP:
                // A drag is saved and never also counts as a tap.
                if (dragging) {
                    savePosition();
                } else {
                    performClick();
                }
                dragging = false;
                // Every release restores the look and restarts the idle timer.
                refresh();
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view.
        return true;
    }

    /**
     * A tap asks the GameBox to show its buoy dialog in the current screen orientation.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        // The Configuration orientation value is passed on unchanged.
        int orientation = getResources().getConfiguration().orientation;
        LogUtil.d(TAG, "showBuoyDialog orientation:" + orientation);
        NoticeClient.getInstance().showBuoyDialog(new ShowBuoyCallback(BuoyWindowManager.getInstance()),
                orientation);
        return true;
    }

    /**
     * The ratio of the pixel's centre is kept, so the truncating restore in BuoyWindowManager gives
     * back the same pixel (and x 0 is not taken for "not saved").
     */
    private void savePosition() {
        // A ball at x 539 on a 1080 px screen saves 539.5 / 1080; times 1080 that is 539.5, which
        // truncates back to 539.
        float xRatio = (windowParams.x + 0.5f) / DisplayUtil.getScreenWidth(getContext());
        float yRatio = (windowParams.y + 0.5f) / DisplayUtil.getScreenHeight(getContext());
        LogUtil.d(TAG, "save position:" + windowParams.x + "," + windowParams.y);
        BuoyPositionStore.getInstance(getContext()).savePosition(xRatio, yRatio);
    }
}
