/*
 * Tests the floating ball window that login puts on screen, under Robolectric with legacy graphics
 * so drawing on a canvas can be inspected. Each test calls startSdk, which prepares local storage
 * with the agreement check off, builds an activity, inits the SDK, logs in from the handler once
 * init reports success, and then drains the main looper. Helpers pick the ball out of the shadow
 * window manager's views, send synthetic touches straight to the ball, and read the last request
 * recorded by the host's game service. The BuoyWindowManager singleton is fetched in setUp, and
 * its smallWindow field is driven and inspected directly.
 */
package com.huawei.gameservice.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.util.DisplayUtil;

import java.util.List;
import java.util.stream.Collectors;

import launcher.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BuoyTest {
    private GameHost host;
    private Activity activity;
    private BuoyWindowManager buoy;

    @Before
    public void setUp() {
        // The host supplies both the application context (host.app) and the game service object
        // (host.gameBox) whose recorded requests and canned answers the tests use.
        host = new GameHost(null, null);
        buoy = BuoyWindowManager.getInstance();
    }

    private void start() {
        activity = startSdk(host);
    }

    /** Inits the SDK as the game does (agreement already accepted) on a new activity. */
    public static Activity startSdk(GameHost host) {
        LocalStorage.getInstance().init(host.app);
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(activity, "app-1", "cp-1", "provider", new GameEventHandler() {
            @Override
            public void onResult(Result result) {
                // Login is called only for a result that is not a UserResult and has code 0, so
                // login's own UserResult does not start another login, and a failed init never
                // logs in.
                if (!(result instanceof UserResult) && result.rtnCode == 0) {
                    GameServiceSDK.login(activity, this, 1);
                }
            }

            @Override
            public String getGameSign(String appId, String cpId, String ts) {
                return "sign";
            }
        });
        // Draining the looper runs the work the SDK posted to the main thread, so the caller can
        // assert on windows and requests at once.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE));
        // Only FloatWindowSmallView instances are kept, so other views held by the window manager
        // are not counted as balls.
        return wm.getViews().stream().filter(v -> v instanceof FloatWindowSmallView).collect(Collectors.toList());
    }

    private WindowManager.LayoutParams ballParams() {
        // Asserting exactly one ball window makes a missing or duplicated ball fail here, before
        // any position is read.
        assertEquals(1, windows().size());
        return (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view's onTouchEvent rather than through window dispatch,
        // and the looper is drained afterwards so that any request the touch posts has been sent.
        buoy.smallWindow.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private void tap() {
        // A down and an up at the same point with no move in between counts as a click; the drag
        // in dragSavesRatiosThatFreshShowRestores moves 200 px and sends no showBuoyDialog
        // request.
        touch(MotionEvent.ACTION_DOWN, 5, 300);
        touch(MotionEvent.ACTION_UP, 5, 300);
    }

    private RequestInfo lastRequest() {
        List<RequestInfo> requests = host.gameBox.getRequests();
        // This throws if nothing has been recorded, so callers use it only after an action that
        // sends a request.
        return requests.get(requests.size() - 1);
    }

    private boolean redPointDrawn() {
        Canvas canvas = new Canvas();
        buoy.smallWindow.draw(canvas);
        // The legacy graphics shadow records drawCircle calls, so drawing into a fresh canvas
        // shows whether the red point is painted.
        return shadowOf(canvas).hasDrawnCircle();
    }

    @Test
    public void loginShowsBallAtDefaultPosition() {
        start();
        assertTrue(windows().get(0) == buoy.smallWindow);
        assertEquals(0, ballParams().x);
        // The default spot is the left edge at a quarter of the screen height; for example, a 1600
        // px tall screen gives y = 400.
        assertEquals(DisplayUtil.getScreenHeight(activity) / 4, ballParams().y);
        assertTrue(buoy.isBuoyReady());
    }

    @Test
    public void failedLoginShowsNoBallButReports() {
        // With no player set the login fails, so no ball is added, and the final request the SDK
        // sends is "report".
        host.gameBox.setPlayer(null, null);
        start();
        assertEquals(0, windows().size());
        assertEquals("report", lastRequest().getMethod());
    }

    @Test
    public void tapAsksForBuoyDialogAndAnswerSetsShownState() throws Exception {
        start();
        tap();
        assertEquals("showBuoyDialog", lastRequest().getMethod());
        assertEquals(activity.getResources().getConfiguration().orientation,
                new JSONObject(lastRequest().getParams()).getInt("screentOrient"));
        assertTrue(buoy.isGameboxShown());
        // While the dialog is shown, the ball fades to alpha 0.3.
        assertEquals(0.3f, buoy.smallWindow.getAlpha(), 0.01f);

        // When the service answers showBuoyDialog with code 2, the next tap hides the dialog: the
        // shown flag clears and the alpha returns to 1.
        host.gameBox.setRtnCode("showBuoyDialog", 2);
        tap();
        assertFalse(buoy.isGameboxShown());
        assertEquals(1f, buoy.smallWindow.getAlpha(), 0.01f);
    }

    @Test
    public void dragSavesRatiosThatFreshShowRestores() {
        start();
        int y = ballParams().y;
        touch(MotionEvent.ACTION_DOWN, 0, y);
        // The drag goes from (0, y) to (200, y + 150), so the ball should end at x 200 and y +
        // 150.
        touch(MotionEvent.ACTION_MOVE, 200, y + 150);
        touch(MotionEvent.ACTION_UP, 200, y + 150);
        assertEquals(200, ballParams().x);
        assertTrue(host.gameBox.getRequests().stream().noneMatch(r -> "showBuoyDialog".equals(r.getMethod())));
        // Removing and showing the ball again rebuilds its layout from the saved position, which
        // must give back the dragged coordinates rather than the default ones.
        buoy.removeSmallWindow(activity);
        assertEquals(0, windows().size());
        buoy.showSmallWindow(activity);
        assertEquals(200, ballParams().x);
        assertEquals(y + 150, ballParams().y);

        // dragged past the top-left corner: held at 0,0 and restored there, not at the default
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        // Moving to (-500, -500) is clamped at the top-left corner, and a fresh show restores (0,
        // 0).
        touch(MotionEvent.ACTION_MOVE, -500, -500);
        touch(MotionEvent.ACTION_UP, -500, -500);
        buoy.removeSmallWindow(activity);
        buoy.showSmallWindow(activity);
        assertEquals(0, ballParams().x);
        assertEquals(0, ballParams().y);
    }

    @Test
    public void redPointShowsWhileUserMessageQueued() {
        start();
        assertFalse(redPointDrawn());
        // A queued user message makes the next buoy query draw the red point; after fetchNotices
        // takes the message, a second query removes the point.
        host.gameBox.postUserMsg(1, "news");
        buoy.queryGameboxBuoy(activity);
        idle();
        assertTrue(redPointDrawn());
        NoticeManager.getInstance().fetchNotices(activity);
        buoy.queryGameboxBuoy(activity);
        idle();
        assertFalse(redPointDrawn());
    }

    @Test
    public void finishBuoyDialogEventReachesBuoy() throws Exception {
        start();
        tap();
        assertTrue(buoy.isGameboxShown());
        // A finishBuoyDialog event with retCode 2 has the same effect as the service answering 2:
        // the shown flag clears and the alpha returns to 1.
        host.gameBox.sendEvent("finishBuoyDialog", "{\"retCode\":2}");
        idle();
        assertFalse(buoy.isGameboxShown());
        assertEquals(1f, buoy.smallWindow.getAlpha(), 0.01f);

        host.gameBox.sendEvent("finishBuoyDialog", "{\"retCode\":0}");
        // With retCode 0, exactly one service connection on the application is unbound.
        assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
    }
}
