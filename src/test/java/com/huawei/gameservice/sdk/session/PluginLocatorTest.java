/*
 * Tests PluginLocator. It returns a file path only when the PackageManager's archive info for that
 * file has the wanted package name and versionCode; -1 accepts any version. findInstalled looks
 * for the name in the files dir, and copyFromAssets first copies the asset there. A missing asset
 * or file, an unreadable archive or any mismatch gives null.
 */
package com.huawei.gameservice.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;

import launcher.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginLocatorTest {
    private GameHost host;
    private PluginLocator locator;

    @Before
    public void setUp() {
        host = new GameHost(null, null);
        locator = new PluginLocator(host.app);
    }

    /** Makes the file at path read as an archive of pkg with that versionCode. */
    private String archive(String path, String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The shadow returns this info for getPackageArchiveInfo on that path, so the file needs
        // no real APK content.
        shadowOf(host.app.getPackageManager()).setPackageArchiveInfo(path, info);
        return path;
    }

    @Test
    public void missingOrUnreadableFilesGiveNull() throws Exception {
        // There is no such asset, so nothing can be copied.
        assertNull(locator.copyFromAssets("HiGame.apk", GameHost.GAMEBOX, 1));
        assertNull(locator.findInstalled("download.apk", GameHost.GAMEBOX, -1));
        // Three bytes make no archive Robolectric knows, so the file exists but still gives null.
        Files.write(new File(host.app.getFilesDir(), "download.apk").toPath(), new byte[] {1, 2, 3});
        assertNull(locator.findInstalled("download.apk", GameHost.GAMEBOX, -1));
    }

    @Test
    public void findInstalledChecksPackageNameAndVersion() {
        String path = archive(host.app.getFilesDir() + "/download.apk", GameHost.GAMEBOX, 70203000);
        // An exact versionCode matches, one higher does not, -1 skips the version check, and a
        // different package name always fails.
        assertEquals(path, locator.findInstalled("download.apk", GameHost.GAMEBOX, 70203000));
        assertNull(locator.findInstalled("download.apk", GameHost.GAMEBOX, 70203001));
        assertEquals(path, locator.findInstalled("download.apk", GameHost.GAMEBOX, -1));
        assertNull(locator.findInstalled("download.apk", "com.other.app", -1));
    }

    @Test
    public void copyFromAssetsCopiesThenChecksTheArchive() {
        String path = archive(host.app.getFilesDir() + "/html/httperror.html", GameHost.GAMEBOX, 5);
        // A version mismatch returns null, yet the copy is left in place, which shows the copy
        // happens before the check.
        assertNull(locator.copyFromAssets("html/httperror.html", GameHost.GAMEBOX, 6));
        assertTrue(new File(path).isFile());
        assertNull(locator.copyFromAssets("html/httperror.html", "com.other.app", 5));
        // The returned path keeps the asset's html/ subfolder under the files dir.
        assertEquals(path, locator.copyFromAssets("html/httperror.html", GameHost.GAMEBOX, 5));
    }
}
