/*
 * Tests PayManager's parameter checks, the drop of repeated calls, how its handler maps service
 * codes, and the game's pay wrapper on top of it. Results go to the Recorder from
 * GameServiceSDKTest. order fills every required key with "v", or "6.00" for amount, before
 * overriding one key. await runs a call on a worker thread while draining the main looper, so
 * main-thread work posted by the call can finish.
 */
package com.huawei.gameservice.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.GameServiceSDKTest;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.session.RequiredParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import launcher.GameHost;
import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay;
import net.dranonex.pay.GamePayHuaWei;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private GameHost host;
    private Activity activity;
    private final GameServiceSDKTest.Recorder game = new GameServiceSDKTest.Recorder();

    @Before
    public void setUp() {
        host = new GameHost(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs work (may be null) on a worker, idling the main looper until it ends and n results arrived. */
    private <T> T await(Callable<T> work, int n) throws Exception {
        FutureTask<T> task = new FutureTask<>(work == null ? () -> null : work);
        new Thread(task).start();
        // The loop runs up to 500 rounds of about 10 ms each, roughly 5 s, and stops once the work
        // is done and at least n results have arrived.
        for (int i = 0; i < 500 && (!task.isDone() || game.results.size() < n); i++) {
            idle();
            Thread.sleep(10);
        }
        // A 1 s get returns the value or rethrows the worker's exception.
        return task.get(1, TimeUnit.SECONDS);
    }

    private static Map<String, Object> order(String key, Object value) {
        Map<String, Object> order = new HashMap<>();
        for (String k : RequiredParams.requiredKeys) {
            order.put(k, "amount".equals(k) ? "6.00" : "v");
        }
        order.put(key, value);
        return order;
    }

    @Test
    public void huaweiBackendPaysOnlyAfterInitAndWhenPaid() throws Exception {
        // The pay wrapper's static init flag is reset by reflection so that its first pay sees an
        // uninitialized state.
        Field initDone = GamePayHuaWei.class.getDeclaredField("isInitSucess");
        initDone.setAccessible(true);
        initDone.set(null, false);
        Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        GameActivity.payInstance.setKeyValue("p1.price", "6");
        GameActivity.payInstance.setKeyValue("p1.name", "Gem");
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        int failed = GamePay.PayResult.eResultFailed.ordinal();
        // The first pay fails and causes a login request to be sent.
        assertEquals(failed, GameActivity.payInstance.pay("p1"));
        idle();
        assertTrue(host.gameBox.getRequests().stream().anyMatch(r -> "login".equals(r.getMethod())));

        // Pay still fails while the service reports unpaid. The 1 s sleep keeps the next call
        // outside the one-second window in which
        // secondPayWithinASecondIsDroppedAndServiceErrorFails shows that a repeat pay is dropped.
        assertEquals(Integer.valueOf(failed), await(() -> GameActivity.payInstance.pay("p1"), 0));
        Thread.sleep(1000);
        host.payService.setPaid(true);
        assertEquals(Integer.valueOf(GamePay.PayResult.eResultOK.ordinal()),
                await(() -> GameActivity.payInstance.pay("p1"), 0));
        // The price "6" is sent as amount "6.00", and the name goes out as productName.
        assertEquals("6.00", host.payService.getLastPayInfo().get("amount"));
        assertEquals("Gem", host.payService.getLastPayInfo().get("productName"));
    }

    @Test
    public void payRejectsMissingKeysAndWrongSignType() {
        // Each case gives pay a null value, an empty value, or the signType "RSA". pay must return
        // false and report code 4 with the matching description.
        Object[][] cases = {{"amount", null, "the param [amount] is null"},
            {"productDesc", "", "the param [productDesc] is null"}, {"signType", "RSA", "the param [signType] is wrong"}};
        for (Object[] c : cases) {
            assertFalse(PayManager.getInstance().pay(activity, order((String) c[0], c[1]), game));
            idle();
            assertTrue(game.last(), game.last().startsWith("rtnCode:4, description:" + c[2]));
        }
        // Exactly one result per case means that no check reported twice.
        assertEquals(3, game.results.size());
    }

    @Test
    public void secondPayWithinASecondIsDroppedAndServiceErrorFails() throws Exception {
        host.payService.setFailing(true);
        PayManager manager = PayManager.getInstance();
        // A second pay within a second returns false and reports nothing, so the only result is
        // the failing service's code 2 with returnCode 30099.
        assertTrue(manager.pay(activity, order("signType", "RSA256"), game));
        assertFalse(manager.pay(activity, order("signType", "RSA256"), game));
        await(null, 1);
        Thread.sleep(100);
        idle();
        assertEquals(1, game.results.size());
        assertEquals(2, game.results.get(0).rtnCode);
        assertEquals("30099", ((PayResult) game.results.get(0)).getResultMap().get("returnCode"));
    }

    @Test
    public void payHandlerMapsServiceCodes() {
        PayManager manager = PayManager.getInstance();
        manager.eventHandler = game;
        // The service code 200102 maps to result 6; 30001 maps to 4 and uses the manager's
        // errorMessage as its description.
        manager.handler.dispatchMessage(Message.obtain(manager.handler, PayHandler.MSG_PAY_RETURN, "{\"returnCode\":\"200102\"}"));
        manager.errorMessage = "bad order";
        manager.handler.dispatchMessage(Message.obtain(manager.handler, PayHandler.MSG_PAY_RETURN, "{\"returnCode\":\"30001\"}"));
        assertEquals(6, game.results.get(0).rtnCode);
        assertTrue(game.results.get(1).toString().startsWith("rtnCode:4, description:bad order"));
    }

    @Test
    public void addedPlayerInfoIsStoredAndSentWithPay() throws Exception {
        GameServiceSDKTest.initSdk(host.app, activity, game);
        HashMap<String, String> player = new HashMap<>();
        player.put("gameRole", "Hero");
        player.put("gameRank", "12");
        player.put("gameArea", "North");
        AddPlayerInfoApi api = AddPlayerInfoApi.getAddPlayerInfoInstance();
        api.setup(player, game);
        api.submit();
        idle();
        assertEquals("rtnCode:0", game.last());
        assertTrue(PayManager.getInstance().pay(activity, order("signType", "RSA256"), game));
        // The null work only makes await wait until the recorder holds three results.
        await(null, 3);
        Map<String, Object> sent = host.payService.getLastPayInfo();
        assertEquals("Hero/12/North", sent.get("gameRole") + "/" + sent.get("gameRank") + "/" + sent.get("gameArea"));

        // A service code of 5 for addPlayerInfo makes submit report rtnCode 2, and a malformed
        // JSON answer to onResult also gives 2.
        host.gameBox.setRtnCode("addPlayerInfo", 5);
        api.submit();
        idle();
        assertEquals("rtnCode:2", game.last());
        api.onResult(0, "{bad json");
        assertEquals("rtnCode:2", game.last());
    }
}
