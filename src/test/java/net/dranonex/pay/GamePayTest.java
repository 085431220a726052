/*
 * Tests the GamePay shell the game activity creates: the backend chosen from the SIM's IMSI,
 * operator and province settings, key-values shared with the backend, calls by registered name,
 * pay results and the exit dialogs. start() builds a fresh host and activity and sets pay point
 * p1. Pay and exit checks run on their own threads while the test thread pumps the main looper.
 * nextDialog and click then drive the dialogs in order.
 */
package net.dranonex.pay;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;
import cn.play.egamemanager.GameManager;

import java.lang.reflect.Field;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import launcher.GameHost;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay.ExitResult;
import net.dranonex.game.GamePay.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The game shell started as the launcher starts it: backend choice, settings, calls by name, pay, exit. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
    /**
     * By the cases below, IMSIs starting 46000, 46002 and 46007 give the China Mobile backend
     * GamePayGBox.
     */
    private static final String MOBILE = "460001234567890";
    /** China Mobile ICCID with province code 19 (guangdong). */
    private static final String MOBILE_ICCID = "89860000190000000000";
    /**
     * pay() returns a PayResult ordinal, so results compare as ints.
     */
    private static final int OK = PayResult.eResultOK.ordinal();
    private static final int FAILED = PayResult.eResultFailed.ordinal();

    @Before
    public void resetStandIns() throws Exception {
        // The paid state of GameInterface and the GameManager singleton are outside the SDK
        // package GameHost resets, so they are cleared here before each test.
        GameInterface.setPaid(null);
        Field manager = GameManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Test
    public void startChoosesBackendBySimOperatorAndStoresProvinceAndOperator() {
        // Each row is the IMSI, ICCID, expected backend class, operator spelling and province
        // spelling; a province is read only for China Mobile, since the liantong row with the same
        // code 19 still gets unknownProvinces.
        Object[][] cases = {
            {MOBILE, MOBILE_ICCID, GamePayGBox.class, "yidong", "guangdong"},
            {"460021234567890", null, GamePayGBox.class, "yidong", "unknownProvinces"},
            {"460071234567890", null, GamePayGBox.class, "yidong", "unknownProvinces"},
            {"460011234567890", "89860100190000000000", GamePayIGame.class, "liantong", "unknownProvinces"},
            {"460031234567890", null, GamePayIGame.class, "dianxin", "unknownProvinces"},
            {null, null, GamePayHuaWei.class, "unknownOperator", "unknownProvinces"},
            {"310260000000000", null, GamePayHuaWei.class, "unknownOperator", "unknownProvinces"}};
        for (Object[] c : cases) {
            // Each start makes a new GameHost, which drops the singletons, so one row cannot leak
            // into the next.
            start((String) c[0], (String) c[1]);
            GamePay pay = GameActivity.payInstance;
            // The IMSI is the message, naming the failing row.
            assertEquals(String.valueOf(c[0]), c[2], pay.instance.getClass());
            if (c[2] == GamePayGBox.class) {
                // On China Mobile, slot 0 holds the active GBox backend and slot 1 an IGame
                // backend kept ready for a switch.
                assertSame(pay.payInstance[0], pay.instance);
                assertTrue(pay.payInstance[1] instanceof GamePayIGame);
            }
            assertEquals(c[3], pay.getKeyValue("config.operatorCNSpelling"));
            assertEquals(c[4], pay.getKeyValue("config.provincesCNSpelling"));
        }
    }

    @Test
    public void settingsAreSharedByThePayObjectAndItsBackendBeforeAndAfterTheChoice() {
        start(MOBILE, MOBILE_ICCID);
        GamePay pay = GameActivity.payInstance;
        // MusicEnabled is "true" without being set, and p1.price set on the pay object is read
        // back from the backend.
        assertEquals("true", pay.getKeyValue("pay.MusicEnabled"));
        assertEquals("6", pay.instance.getKeyValue("p1.price"));

        // A GamePay made without an activity: a value set before onActivityCreate still reaches
        // the backend chosen there.
        GamePay early = new GamePay();
        early.setKeyValue("@pay.provincesUseMM", "beijing");
        early.onActivityCreate();
        assertEquals("beijing", early.instance.getKeyValue("@pay.provincesUseMM"));
        assertEquals("true", early.getKeyValue("pay.MusicEnabled"));
    }

    @Test
    public void registeredCallRunsByNameAndUsesMmOnlyInListedProvinces() {
        // Each row is a province list and whether MM pay is expected; the SIM's province is
        // guangdong.
        for (String[] c : new String[][] {{"beijing guangdong", "true"}, {"beijing shanghai", "false"}}) {
            start(MOBILE, MOBILE_ICCID);
            GamePay pay = GameActivity.payInstance;
            pay.setKeyValue("@pay.provincesUseMM", c[0]);
            // The registered call returns 0 and sets useMMPay from whether the list contains the
            // device's province.
            assertEquals(0, pay.call("GamePay::checkProvincesCNSpelling", new TreeMap<String, String>()));
            assertEquals(c[0], Boolean.parseBoolean(c[1]), pay.useMMPay);
        }
    }

    @Test
    public void chinaMobilePayBillsTheLastThreeCharactersAndFailsUnpaidOrConsumed10() throws Exception {
        start(MOBILE, MOBILE_ICCID);
        // Unpaid fails, and the billing index "007" is the last three characters of the hepayId
        // "30000912345678007".
        assertEquals(FAILED, pay());
        assertEquals("007", GameInterface.getLastBillingIndex());
        GameInterface.setPaid("7");
        assertEquals(OK, pay());
        GameInterface.setPaid("10");
        assertEquals(FAILED, pay());
    }

    @Test
    public void payChannelOneMovesChinaMobileToIGameForGood() throws Exception {
        start(MOBILE, MOBILE_ICCID);
        GamePay pay = GameActivity.payInstance;
        GameInterface.setPaid("7");
        // Pay channel 1 makes the GBox payment fail and switches the active backend to slot 1,
        // which keeps p1.igameId.
        GameManager.getInstance().gameConfig.setPayChannel(1);
        assertEquals(FAILED, pay());
        assertSame(pay.payInstance[1], pay.instance);
        assertEquals("TOOL7", pay.payInstance[1].getKeyValue("p1.igameId"));
        // After the switch, setKeyValue still reaches slot 0, so settings stay shared with both
        // backends.
        pay.setKeyValue("after.switch", "x");
        assertEquals("x", pay.payInstance[0].getKeyValue("after.switch"));

        // Setting channel 0 again does not switch back: the IGame backend stays active.
        GameManager.getInstance().gameConfig.setPayChannel(0);
        assertEquals(FAILED, pay());
        assertSame(pay.payInstance[1], pay.instance);
    }

    @Test
    public void iGamePayAnswersUnpaidPaidAndStopsOverTheLimit() throws Exception {
        // 46003 is dianxin, which uses the IGame backend.
        start("460031234567890", null);
        assertEquals(FAILED, pay());
        GameManager manager = GameManager.getInstance();
        // A limit of 6 equals the price, so one paid purchase reaches it and the next is refused.
        manager.setPaid(true);
        manager.setPayLimit(6);
        assertEquals(OK, pay());
        assertTrue(manager.IsPayOverLimit());
        assertEquals(FAILED, pay());
    }

    @Test
    public void exitConfirmOnChinaMobileAsksGameInterfaceWhichGivesOkOrCancel() throws Exception {
        // ShadowProcess keeps its killed list across tests, so it is cleared before checking for a
        // kill.
        ShadowProcess.clearKilledProcesses();
        GameActivity activity = start(MOBILE, MOBILE_ICCID);
        GamePay pay = GameActivity.payInstance;
        // The registered call shows the game's ask dialog; positive there opens GameInterface's
        // exit dialog, whose negative button leaves exitCancel and keeps the game running.
        assertEquals(0, pay.call("GameActivity::backgroundThreadProcessing", new TreeMap<String, String>()));
        AlertDialog ask = nextDialog(null);
        click(ask, BUTTON_POSITIVE);
        AlertDialog exit = nextDialog(ask);
        click(exit, BUTTON_NEGATIVE);
        assertEquals(ExitResult.eExitCancel, ((GamePayGBox) pay.instance).exitResult);
        assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

        // A second round with positive on both dialogs kills the process and finishes the
        // activity; the kill happens after later looper work, hence idleUntil.
        activity.Dialog_Show();
        ask = nextDialog(exit);
        click(ask, BUTTON_POSITIVE);
        exit = nextDialog(ask);
        click(exit, BUTTON_POSITIVE);
        idleUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());

        // exitCheck blocks on its own thread until the dialog is answered, then returns the
        // eExitCancel ordinal for a negative click.
        FutureTask<Integer> check = inBackground(pay::exitCheck);
        click(nextDialog(exit), BUTTON_NEGATIVE);
        assertEquals(ExitResult.eExitCancel.ordinal(), (int) await(check));
    }

    @Test
    public void exitConfirmOnOtherOperatorsFinishesTheGame() {
        // Rows for liantong and for no SIM: a single ask dialog, where negative does nothing and
        // positive finishes the game.
        for (String imsi : new String[] {"460011234567890", null}) {
            ShadowProcess.clearKilledProcesses();
            GameActivity activity = start(imsi, null);
            activity.Dialog_Show();
            AlertDialog ask = nextDialog(null);
            click(ask, BUTTON_NEGATIVE);
            assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

            activity.Dialog_Show();
            click(nextDialog(ask), BUTTON_POSITIVE);
            idleUntil(() -> ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Point p1 is set after setup, so every pay() and call in the tests sees it.
     */
    private static GameActivity start(String imsi, String iccid) {
        new GameHost(imsi, iccid);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        GamePay pay = GameActivity.payInstance;
        pay.setKeyValue("p1.hepayId", "30000912345678007");
        pay.setKeyValue("p1.igameId", "TOOL7");
        pay.setKeyValue("p1.price", "6");
        pay.setKeyValue("p1.name", "Gems");
        return activity;
    }

    /** Pays point p1 from a background thread as the game does, running the UI thread's work meanwhile. */
    private static int pay() throws Exception {
        // pay runs on its own thread while the test thread, which is Robolectric's main looper
        // thread, runs the UI work the payment posts, such as its dialogs.
        return await(inBackground(() -> GameActivity.payInstance.pay("p1")));
    }

    private static FutureTask<Integer> inBackground(Callable<Integer> call) {
        FutureTask<Integer> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    private static int await(FutureTask<Integer> task) throws Exception {
        // Once isDone is true, get returns at once or rethrows the task's exception.
        idleUntil(task::isDone);
        return task.get();
    }

    private static void idleUntil(BooleanSupplier done) {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 s, before the test fails with
        // "timed out".
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * getLatestAlertDialog still returns the last dialog after it closes, so this waits for a
     * different one that is showing.
     */
    private static AlertDialog nextDialog(AlertDialog previous) {
        idleUntil(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != previous && latest.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling after the click runs the work the button's handler posted before the test reads
        // the result.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
