package com.huawei.gameservice.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.gameservice.sdk.control.BuoyTest;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.NotificationInfo;
import com.huawei.gameservice.sdk.view.NotificationShower;
import com.huawei.gameservice.sdk.view.dialog.NoticeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    private GameHost host;
    private int finished;
    /**
     * Counts how often the manager reports the notice done; JUnit makes a new test object for each
     * method, so it starts at 0 in every test.
     */
    private final NoticeCallback callback = () -> finished++;

    @Before
    public void setUp() {
        // Drops the SDK singletons, so each test gets a fresh NoticeManager, and sets up the
        // device with no SIM because imsi is null.
        host = new GameHost(null, null);
    }

    /**
     * Builds the map showNotice reads, with the content Base64-encoded from UTF-8 bytes as the SDK
     * expects.
     */
    private Map<String, String> notice(String html) {
        Map<String, String> notice = new HashMap<>();
        notice.put("isShowNotice", "1");
        notice.put("isNeedUser", "1");
        notice.put("noticeTitle", "Patch notes");
        notice.put("noticeContent", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
        return notice;
    }

    @Test
    public void showNoticeWritesFileAndActivityShowsItUntilOk() throws Exception {
        // The umlaut checks that non-ASCII text survives the Base64 decode and the write to disk
        // byte for byte.
        NoticeManager.getInstance().showNotice(host.app, notice("<p>Hallo Ärger</p>"), callback);
        File file = new File(host.app.getFilesDir(), "gamebox/noticeFile.html");
        assertEquals("<p>Hallo Ärger</p>", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Robolectric only records the intent, so the test builds the activity itself from it
        // below.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Patch notes", ((TextView) dialog.findViewById(id("buoy_notice_title"))).getText().toString());
        WebView web = dialog.findViewById(id("buoy_notice_content"));
        assertEquals("file://" + file.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // While the dialog is up the callback has not run yet.
        assertEquals(0, finished);

        // Clicking OK must run the callback exactly once, close the dialog and finish the
        // activity.
        dialog.findViewById(id("buoy_notice_ok")).performClick();
        assertEquals(1, finished);
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void emptyNoticeEndsAtOnce() {
        // With empty content the callback runs synchronously and no activity is started.
        NoticeManager.getInstance().showNotice(host.app, notice(""), callback);
        assertEquals(1, finished);
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void userMessageOfType0PostsCouponNotification() {
        Activity activity = BuoyTest.startSdk(host);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        host.gameBox.postUserMsg(0, "A coupon for you");
        // Fully qualified because this test's own package has a different NoticeManager.
        com.huawei.gameservice.sdk.control.NoticeManager.getInstance().fetchNotices(activity);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // The title is fixed for type 0 and does not come from the message.
        assertEquals("游戏礼券", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("A coupon for you", shadowOf(posted.get(0)).getContentText());

        // Clears the posted list so the count below sees only what the next fetch posts.
        nm.cancelAll();
        host.gameBox.postUserMsg(1, "not for the bar");
        com.huawei.gameservice.sdk.control.NoticeManager.getInstance().fetchNotices(activity);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // The message was still requested from the GameBox, so the empty bar comes from the type
        // check, not from a missing fetch.
        assertEquals("getUserMsg", host.gameBox.getRequests().get(host.gameBox.getRequests().size() - 1).getMethod());

        // Even an empty NotificationInfo gets the small icon the SDK looks up by resource name.
        NotificationShower.show(host.app, new NotificationInfo());
        assertEquals(ResourceUtil.getDrawableId(host.app, "buoy_game_small_icon"),
                shadowOf(nm).getAllNotifications().get(0).getSmallIcon().getResId());
    }

    /**
     * Looks views up by resource name in the app package, since the test uses no generated R ids.
     */
    private int id(String name) {
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }
}
