/*
 * Drives the game-service SDK under Robolectric against a GameHost. Its gameBox keeps each
 * request, whose method names the tests read, and lets a test set return codes and update info.
 * Recorder stands in for the game and keeps every Result and crash message. Results are compared
 * through their toString text. Most tests call initSdk first, which stores the agreement flag as
 * false, inits the SDK and runs the main looper so queued callbacks land before the asserts.
 */
package com.huawei.gameservice.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.session.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import launcher.GameHost;
import net.dranonex.game.GameActivity;
import net.dranonex.pay.GamePayHuaWei;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameServiceSDKTest {
    /** The game's handler: keeps every result and crash, signs with {@code sign}. */
    public static class Recorder implements GameEventHandler, GameCrashHandler {
        /**
         * Every Result in arrival order; last() reads the newest one.
         */
        public final List<Result> results = new ArrayList<>();
        final List<String> crashes = new ArrayList<>();
        /**
         * Returned by getGameSign; initReportsParamAndSignErrors sets it to "" to make init fail
         * with rtnCode 1.
         */
        String sign = "sign";

        @Override
        public void onResult(Result result) {
            results.add(result);
        }

        @Override
        public String getGameSign(String appId, String cpId, String ts) {
            return sign;
        }

        @Override
        public void onCrash(String crashMessage) {
            crashes.add(crashMessage);
        }

        public String last() {
            // String.valueOf turns a null result into "null" rather than throwing; an empty list
            // still throws IndexOutOfBoundsException.
            return String.valueOf(results.get(results.size() - 1));
        }
    }

    private GameHost host;
    private Activity activity;
    private final Recorder game = new Recorder();
    /**
     * Saved at construction, before a test or init can replace it, so tearDown can put it back for
     * later tests.
     */
    private final Thread.UncaughtExceptionHandler oldDefault = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() {
        host = new GameHost(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(oldDefault);
    }

    /** Inits the SDK with the agreement already agreed; asserts the init chain's Result(0). */
    public static void initSdk(Context app, Activity activity, Recorder handler) {
        LocalStorage.getInstance().init(app);
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        GameServiceSDK.init(activity, "app1", "cp1", "provider", handler);
        // A successful init reports only after the main looper runs, while the parameter errors in
        // initReportsParamAndSignErrors arrive without it.
        idle();
        assertEquals("rtnCode:0", handler.last());
    }

    static void idle() {
        // Runs the tasks already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> methods() {
        List<String> list = new ArrayList<>();
        // The method name of each request gameBox holds, in request order.
        for (RequestInfo info : host.gameBox.getRequests()) {
            list.add(info.getMethod());
        }
        return list;
    }

    @Test
    public void gameStartInitsLogsInAndChecksUpdate() {
        LocalStorage.getInstance().init(host.app);
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        // Starting GameActivity must leave a GamePayHuaWei as the pay object's backend.
        assertTrue(GameActivity.payInstance.instance instanceof GamePayHuaWei);
        assertTrue(methods().toString(), methods().contains("login") && methods().contains("getGameUpdateInfo"));
    }

    @Test
    public void initReportsParamAndSignErrors() {
        GameServiceSDK.init(null, "a", "c", "p", game);
        assertEquals("rtnCode:4, description:the param [Activity] is null", game.last());
        GameServiceSDK.init(activity, "", "c", "p", game);
        assertEquals("rtnCode:4, description:the param [AppId] is null", game.last());
        GameServiceSDK.init(activity, "a", null, "p", game);
        assertEquals("rtnCode:4, description:the param [CpId] is null", game.last());
        GameServiceSDK.init(activity, "a", "c", "", game);
        assertEquals("rtnCode:4, description:the param [FileProviderName] is null", game.last());
        // A null handler leaves nothing to report to, so the test checks the InitApi log instead
        // of a result.
        GameServiceSDK.init(activity, "a", "c", "p", null);
        assertTrue(ShadowLog.getLogsForTag("InitApi").stream()
                .anyMatch(l -> l.msg.equals("checkParams: the param [Handler] is null")));
        game.sign = "";
        GameServiceSDK.init(activity, "a", "c", "p", game);
        assertEquals("rtnCode:1, description:the result of getGameSign() is empty", game.last());
        // Six init calls give five results, because the null-handler call produces none.
        assertEquals(5, game.results.size());
    }

    @Test
    public void loginDispatchesUserThenAuthAndGuardsRunningLogin() {
        initSdk(host.app, activity, game);
        Recorder login = new Recorder();
        GameServiceSDK.login(activity, login, 1);
        // The repeat is made while the first login is still queued, yet only two results arrive: a
        // user result with isAuth 0, then the auth result with isAuth 1.
        GameServiceSDK.login(activity, login, 1);
        idle();
        assertEquals(2, login.results.size());
        UserResult first = (UserResult) login.results.get(0);
        UserResult auth = (UserResult) login.results.get(1);
        assertEquals(0, first.rtnCode);
        assertEquals("player-1", first.playerId);
        assertEquals(Integer.valueOf(0), first.isAuth);
        assertEquals(0, auth.rtnCode);
        assertEquals(Integer.valueOf(1), auth.isAuth);
        assertEquals("Player One", auth.displayName);
        // Once the first login is done, a new one goes through and adds its own two results, four
        // in all.
        GameServiceSDK.login(activity, login, 1);
        idle();
        assertEquals(4, login.results.size());

        // With gameBox answering login with 3, the game gets a single result with rtnCode 9, and a
        // report request is sent.
        host.gameBox.setRtnCode("login", 3);
        // Requests made before this point are left out of the check below.
        int before = host.gameBox.getRequests().size();
        GameServiceSDK.login(activity, login, 1);
        idle();
        assertEquals(5, login.results.size());
        assertEquals(9, login.results.get(4).rtnCode);
        List<String> after = methods().subList(before, methods().size());
        assertTrue(after.toString(), after.contains("report"));
    }

    @Test
    public void checkUpdateResults() throws Exception {
        initSdk(host.app, activity, game);
        // An interval of 0 stored before these checks lets each checkUpdate below query gameBox
        // again, as the rtnCode 7 result shows.
        host.app.getSharedPreferences(LocalStorage.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(LocalStorage.KEY_UPDATE_CHECK_INTERVAL, 0L).commit();
        host.gameBox.setNewVersion("{\"isForceUpdate\":0,\"versionCode\":2}");
        Recorder update = new Recorder();
        GameServiceSDK.checkUpdate(activity, update);
        // Only this first check waits for the looper; the two checks after it report without
        // idle().
        Thread.sleep(5);
        idle();
        assertEquals("[rtnCode:0]", update.results.toString());
        host.gameBox.setNewVersion(null);
        GameServiceSDK.checkUpdate(activity, update);
        assertEquals("[rtnCode:0, rtnCode:0]", update.results.toString());
        host.gameBox.setRtnCode("getGameUpdateInfo", 7);
        GameServiceSDK.checkUpdate(activity, update);
        assertEquals("rtnCode:7", update.last());
        assertEquals(3, update.results.size());
    }

    @Test
    public void uncaughtExceptionIsReportedThenChained() throws Exception {
        List<Throwable> chained = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e));
        // Set before init, so the crash is also logged under the HiAnalytics tag asserted below.
        Settings.Secure.putInt(host.app.getContentResolver(), "user_experience_involved", 1);
        initSdk(host.app, activity, game);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        // join waits for the thread to end, and the uncaught-exception handler runs on that thread
        // before it ends, so its effects are visible here.
        crash.join();
        assertEquals(1, game.crashes.size());
        assertTrue(game.crashes.get(0).contains("IllegalStateException: boom"));
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").stream().anyMatch(l -> l.msg.startsWith("event 15130106")));
        // The SDK's handler hands the throwable on to the default handler that was installed
        // before init.
        assertEquals("boom", chained.get(0).getMessage());
    }
}
