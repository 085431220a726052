/*
 * Runs GameServiceSDK.init through its agreement and splash steps, and runs checkUpdate, against a
 * GameHost application and a fresh activity. The shared handler records every result code in
 * order, so each test can assert the exact sequence the SDK reported. Dialogs are found with
 * ShadowAlertDialog or ShadowDialog, and their views are looked up by resource name through
 * ResourceUtil. GameBoxInstallTest reuses handler for its own result list.
 */
package com.huawei.gameservice.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.BuoyUpdateDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import launcher.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The user agreement and splash steps of init, and check update's dialog. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    private GameHost host;
    private Activity game;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        host = new GameHost(null, null);
        // setUp leaves the agreement flag as stored, so init begins with the agreement step; tests
        // that skip that step turn the flag off first.
        LocalStorage.getInstance().init(host.app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void agreementRefusedEndsInitWith7AndAgreedGoesOn() {
        agreement("dialog_cancel");
        // Refusing reports 7 and keeps the check pending; agreeing afterwards reports 0 and clears
        // the flag.
        assertEquals(List.of(7), results);
        assertTrue(LocalStorage.getInstance().isNeedCheckAgreement());
        agreement("dialog_confirm");
        assertEquals(List.of(7, 0), results);
        assertFalse(LocalStorage.getInstance().isNeedCheckAgreement());
    }

    @Test
    public void splashClosesOnTimeout() throws Exception {
        Activity splash = showSplash();
        // After 3 s of looper time the splash finishes on its own and reports 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertEquals(List.of(0), results);
    }

    @Test
    public void splashClosesOnCloseButton() throws Exception {
        Activity splash = showSplash();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the splash root is the close control; child 0 is the image checked in
        // showSplash. Draining 5 s more leaves a single 0, so the close and a pending timeout do
        // not both report.
        root.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertEquals(List.of(0), results);
    }

    @Test
    public void forcedUpdateOpensStoreAndOptionalCancelGives7() {
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        init();
        host.gameBox.setNewVersion("{\"isForceUpdate\":1,\"versionName\":\"2.0\",\"size\":2048}");
        Dialog forced = checkUpdate();
        assertTrue(((TextView) forced.findViewById(id("buoy_content"))).getText().toString().contains("2.0"));
        assertEquals(View.GONE, forced.findViewById(id("buoy_cancel")).getVisibility());
        forced.findViewById(id("buoy_update")).performClick();
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + host.app.getPackageName()), store.getData());
        assertEquals(List.of(0), results);

        host.gameBox.setNewVersion("{\"isForceUpdate\":0,\"versionName\":\"2.1\",\"size\":2048}");
        // Cancelling an optional update reports 7 after the earlier 0.
        checkUpdate().findViewById(id("buoy_cancel")).performClick();
        assertEquals(List.of(0, 7), results);
    }

    private Dialog checkUpdate() {
        GameServiceSDK.checkUpdate(game, handler(results));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be a BuoyUpdateDialog that is showing.
        assertTrue(dialog instanceof BuoyUpdateDialog && dialog.isShowing());
        return dialog;
    }

    private void agreement(String button) {
        init();
        Intent start = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT", start.getAction());
        // Building the activity from the agreement intent shows the agreement alert, and clicking
        // either button must finish that activity.
        Activity dummy = Robolectric.buildActivity(DummyActivity.class, start).setup().get();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ResourceUtil.getString(game, "buoy_agreement_title"),
                ((TextView) dialog.findViewById(id("title_id"))).getText().toString());
        dialog.findViewById(id(button)).performClick();
        assertTrue(dummy.isFinishing());
    }

    /** Saves a running splash with both images on disk, runs init and builds the splash it starts. */
    private Activity showSplash() throws Exception {
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        File portrait = new File(host.app.getFilesDir(), "splash.jpg");
        File landscape = new File(host.app.getFilesDir(), "splash_landscape.jpg");
        portrait.getParentFile().mkdirs();
        // A 20x30 portrait image and a 30x20 landscape image are written; the check that the shown
        // bitmap is taller than wide confirms that the portrait one was chosen.
        ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", portrait);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", landscape);
        long now = System.currentTimeMillis();
        SplashData data = new SplashData();
        // A window from one minute ago to one minute ahead makes the saved splash active now.
        data.fromJson(new JSONObject().put("url", "http://127.0.0.1/p.png").put("hImgUrl", "http://127.0.0.1/l.png")
                .put("localPath", portrait.getPath()).put("localHPath", landscape.getPath())
                .put("startTime", now - 60000).put("endTime", now + 60000));
        LocalStorage.getInstance().saveSplashData(data);
        init();
        Intent start = shadowOf(host.app).getNextStartedActivity();
        assertEquals(SplashImageActivity.class.getName(), start.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashImageActivity.class, start).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable();
        assertTrue(image.getBitmap().getHeight() > image.getBitmap().getWidth());
        // No result is reported while the splash is still open.
        assertTrue(results.isEmpty());
        return splash;
    }

    private void init() {
        GameServiceSDK.init(game, "10086", "900086", "com.dranonex.files", handler(results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the code of each result the SDK gives the game. */
    static GameEventHandler handler(final List<Integer> results) {
        return new GameEventHandler() {
            @Override
            public void onResult(Result result) {
                // Only the return code is kept, so the tests compare plain lists of integers.
                results.add(result.rtnCode);
            }

            @Override
            public String getGameSign(String appId, String cpId, String ts) {
                return "sign";
            }
        };
    }

    private int id(String name) {
        return ResourceUtil.getId(host.app, name);
    }
}
