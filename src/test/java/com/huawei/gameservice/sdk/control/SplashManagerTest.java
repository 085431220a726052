/*
 * Checks when SplashManager counts saved splash data as valid: the current time is within its
 * window, its local image exists, and it has not yet been shown in this process. setUp creates an
 * empty splash.jpg in the files directory to act as the image. data builds SplashData with start
 * and end times relative to now, and savedThenValid stores it through LocalStorage before asking
 * isSplashValid. Invalid data is either kept or cleared from storage depending on the reason,
 * which the tests check through getSplashData.
 */
package com.huawei.gameservice.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.session.LocalStorage;

import java.io.File;

import launcher.GameHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    private static final String URL = "http://127.0.0.1/s.jpg";
    private GameHost host;
    private String image;

    @Before
    public void setUp() throws Exception {
        host = new GameHost(null, null);
        LocalStorage.getInstance().init(host.app);
        File file = new File(host.app.getFilesDir(), "splash.jpg");
        file.createNewFile();
        image = file.getPath();
    }

    /** Splash data for the portrait image, shown from start to end (ms from now). */
    private static SplashData data(String url, String localPath, long start, long end) throws Exception {
        long now = System.currentTimeMillis();
        SplashData data = new SplashData();
        // putOpt skips a null value, so a null localPath leaves the key out entirely.
        data.fromJson(new JSONObject().put("url", url).put("hash", "h1").putOpt("localPath", localPath)
                .put("startTime", now + start).put("endTime", now + end));
        return data;
    }

    private static boolean savedThenValid(SplashData data) {
        LocalStorage.getInstance().saveSplashData(data);
        return SplashManager.getInstance().isSplashValid();
    }

    @Test
    public void notStartedYetIsInvalidButKept() throws Exception {
        // A window that starts in 60 s is not valid yet, but the data is kept for later.
        assertFalse(savedThenValid(data(URL, image, 60000, 120000)));
        assertNotNull(LocalStorage.getInstance().getSplashData());
    }

    @Test
    public void expiredOrImageMissingIsInvalidAndCleared() throws Exception {
        assertFalse(savedThenValid(data(URL, image, -120000, -1)));
        assertNull(LocalStorage.getInstance().getSplashData());
        // Singletons are reset and storage is initialized again so that the second case starts
        // from a clean state.
        GameHost.resetSingletons();
        LocalStorage.getInstance().init(host.app);
        // Adding ".gone" gives a path with no file behind it, so the splash is invalid and its
        // data is cleared.
        assertFalse(savedThenValid(data(URL, image + ".gone", -1000, 60000)));
        assertNull(LocalStorage.getInstance().getSplashData());
    }

    @Test
    public void validSplashShowsOnceAProcess() throws Exception {
        assertTrue(savedThenValid(data(URL, image, -1000, 60000)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The started SplashImageActivity receives the data under SPLASH_DATA_PARAM, including its
        // local image path.
        SplashManager.getInstance().showSplashImage(activity, null);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(image, ((SplashData) shown.getSerializableExtra("SPLASH_DATA_PARAM")).getLocalPath_());
        // Once shown, the splash is no longer valid, which keeps it to one showing per process.
        assertFalse(SplashManager.getInstance().isSplashValid());
    }

    @Test
    public void updateWithoutUrlsClearsTheSplash() throws Exception {
        assertTrue(savedThenValid(data(URL, image, -1000, 60000)));
        // Update data with an empty url and no local path clears the stored splash.
        SplashManager.getInstance().updateSplashData(host.app, data("", null, -1000, 60000));
        assertNull(LocalStorage.getInstance().getSplashData());
        assertFalse(SplashManager.getInstance().isSplashValid());
    }
}
