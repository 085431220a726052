/*
 * Tests init when the companion package is not installed: the SDK queries the store server, asks
 * the user to confirm the download, saves download.apk with a progress dialog, and then hands the
 * file to the system installer through a DummyActivity. setUp removes the package from the shadow
 * package manager, serves 100000 seeded random bytes as the apk from a local store server, and
 * points StoreClient at that server; tearDown stops the server and resets the URL. Downloads run
 * off the main thread, so waitFor polls a condition for up to ten seconds while draining the main
 * looper. Every result code the SDK gives the game is appended to results by SdkDialogsTest's
 * handler.
 */
package com.huawei.gameservice.sdk.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.huawei.appmarket.server.StoreServerStandIn;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.net.StoreClient;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import launcher.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameBoxInstallTest {
    private GameHost host;
    private StoreServerStandIn store;
    private Activity game;
    private File apk;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new GameHost(null, null);
        // Removing the package makes init take the download path rather than using an installed
        // copy.
        shadowOf(host.app.getPackageManager()).removePackage(GameHost.GAMEBOX);
        LocalStorage.getInstance().init(host.app);
        LocalStorage.getInstance().setNeedCheckAgreement(false);
        store = new StoreServerStandIn();
        // serverUrl is static, which is why tearDown sets it back to null after each test.
        StoreClient.serverUrl = store.getBaseUrl();
        byte[] bytes = new byte[100000];
        // Seed 7 gives the same apk bytes on every run.
        new Random(7).nextBytes(bytes);
        apk = File.createTempFile("gamebox", ".apk");
        Files.write(apk.toPath(), bytes);
        store.serve(GameHost.GAMEBOX, apk);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        store.stop();
        StoreClient.serverUrl = null;
        apk.delete();
    }

    @Test
    public void absentGameBoxIsQueriedDownloadedAndInstalled() throws Exception {
        ActivityController<DummyActivity> dummy = downloadToInstaller();
        File saved = new File(host.app.getFilesDir(), "download.apk");
        // The file saved as download.apk in the app's files directory must match the served apk
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
        boolean progressShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(id("progress_text"));
            // A dialog counts only if its progress text reads 100% and it is no longer showing,
            // meaning the download ran to the end and the dialog was dismissed.
            progressShown |= text != null && "100%".equals(text.getText().toString()) && !d.isShowing();
        }
        assertTrue(progressShown);
        Intent install = shadowOf(dummy.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        // The package is installed on the host before the installer returns RESULT_OK, so the SDK
        // finds it present and reports 0.
        host.installPackage(GameHost.GAMEBOX, 70203000);
        shadowOf(dummy.get()).receiveResult(install, Activity.RESULT_OK, null);
        idle();
        assertEquals(List.of(0), results);
    }

    @Test
    public void earlierDownloadWithMatchingHashIsInstalledWithoutQuery() throws Exception {
        ActivityController<DummyActivity> dummy = downloadToInstaller();
        Intent install = shadowOf(dummy.get()).getNextStartedActivityForResult().intent;
        // A cancelled install reports 3, and download.apk stays on disk for the second init.
        shadowOf(dummy.get()).receiveResult(install, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of(3), results);
        PackageInfo archive = new PackageInfo();
        archive.packageName = GameHost.GAMEBOX;
        archive.versionCode = 70203000;
        // Giving the saved file archive info with the expected package name lets the second init
        // reuse it: it starts INSTALL_PACKAGE with the file path, and the store query count stays
        // at 1.
        shadowOf(host.app.getPackageManager()).setPackageArchiveInfo(install.getData().getPath(), archive);
        init();
        Intent again = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.huawei.gamebox.INSTALL_PACKAGE", again.getAction());
        assertEquals(install.getData().getPath(), again.getStringExtra("filePath"));
        assertEquals(1, store.getQueryCount());
    }

    @Test
    public void wrongHashIsNotInstalledAndServerErrorEndsInitWith3() throws Exception {
        // Rewriting the served file with three bytes makes the download fail its check, so the
        // damaged-file dialog with a retry option appears.
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        confirmDownload();
        String damaged = ResourceUtil.getString(game, "buoy_file_damaged_retry");
        waitFor(() -> damaged.equals(dialogText("content_id")));
        Dialog retry = ShadowAlertDialog.getLatestAlertDialog();
        retry.findViewById(id("dialog_confirm")).performClick();
        // The retry must show a new dialog object with the same text, which together with a
        // download count of 2 proves that a second download ran.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != retry && damaged.equals(dialogText("content_id")));
        assertEquals(2, store.getDownloadCount());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id("dialog_cancel")).performClick();
        idle();
        // Cancelling the retry dialog ends init with 3 and starts no installer.
        assertEquals(List.of(3), results);
        assertNull(shadowOf(host.app).getNextStartedActivity());

        results.clear();
        // When the server answers the query with response code 2, init ends with 3 and shows the
        // server-exception message.
        store.setResponseCode(2);
        startQuery();
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(3), results);
        assertEquals(ResourceUtil.getString(game, "buoy_server_exception"), dialogText("content_id"));
    }

    @Test
    public void appMarketDownloadsSilentlyAndReportsBack() {
        host.installPackage("com.huawei.appmarket", 70203000);
        // With the market package installed, init uses silent download: a download status of 7
        // ends in 3, and an installer status of 0 ends in 0.
        assertEquals(3, silentDownload("com.huawei.appmarket.service.downloadservice.Receiver", 7));
        assertEquals(0, silentDownload("com.huawei.appmarket.service.installerservice.Receiver", 0));
        results.clear();
        // A download status of 3 reports nothing and instead starts
        // DownloadProgressDialogActivity.
        silentDownload("com.huawei.appmarket.service.downloadservice.Receiver", 3);
        assertEquals(DownloadProgressDialogActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    private int silentDownload(String action, int status) {
        init();
        Intent start = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.huawei.gamebox.ACTION_SILENT_DOWNLOAD", start.getAction());
        // Building the DummyActivity from the started intent is what sends the silent-download
        // broadcast checked below.
        ActivityController<DummyActivity> dummy = Robolectric.buildActivity(DummyActivity.class, start).setup();
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        Intent request = sent.get(sent.size() - 1);
        assertEquals("com.huawei.appmarket.intent.action.SILENT_DOWNLOAD", request.getAction());
        assertEquals(70101200L, request.getLongExtra("minHiGameVersionCode", 0));
        host.app.sendBroadcast(new Intent(action).putExtra("status", status));
        idle();
        assertTrue(dummy.get().isFinishing());
        dummy.destroy();
        // Returns the newest result code, or -1 if none arrived.
        return results.isEmpty() ? -1 : results.get(results.size() - 1);
    }

    /** Runs init with GameBox absent until the installer is asked to install download.apk. */
    private ActivityController<DummyActivity> downloadToInstaller() throws Exception {
        confirmDownload();
        // peekNextStartedActivity leaves the intent in the queue so that getNextStartedActivity
        // can take it on the next line.
        waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent start = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.huawei.gamebox.INSTALL_PACKAGE", start.getAction());
        return Robolectric.buildActivity(DummyActivity.class, start).setup();
    }

    private void confirmDownload() throws Exception {
        startQuery();
        waitFor(() -> dialogText("content_id") != null);
        assertEquals(1, store.getQueryCount());
        // The confirmation text includes the apk size formatted for the device, for example 100000
        // bytes as shown by Formatter.
        assertTrue(dialogText("content_id").contains(Formatter.formatFileSize(game, apk.length())));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id("dialog_confirm")).performClick();
    }

    private void startQuery() {
        init();
        Intent start = shadowOf(host.app).getNextStartedActivity();
        assertEquals(DownloadProgressDialogActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(DownloadProgressDialogActivity.class, start).setup();
    }

    private void init() {
        GameServiceSDK.init(game, "10086", "900086", "com.dranonex.files", SdkDialogsTest.handler(results));
        idle();
    }

    private String dialogText(String name) {
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog is showing, so a waitFor on the text keeps polling
        // until a new dialog is visible.
        TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(id(name));
        return text == null ? null : text.getText().toString();
    }

    private int id(String name) {
        return ResourceUtil.getId(host.app, name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass checks the condition, fails once ten seconds have passed, drains the looper so
        // callbacks posted by background threads run, and sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }
}
