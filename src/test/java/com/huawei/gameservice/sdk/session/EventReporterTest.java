/*
 * Tests EventReporter in two parts. buildEventValue turns pipes in the value into underscores and
 * appends the two numbers, the device model, "1.0" and the lower-cased network type. onEvent logs
 * under the HiAnalytics tag only after refreshExperienceSetting has read user_experience_involved
 * as 1.
 */
package com.huawei.gameservice.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.huawei.gameservice.sdk.model.ConfigInfo;

import launcher.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private GameHost host;
    private EventReporter reporter;

    @Before
    public void setUp() {
        host = new GameHost(null, null);
        // Taken after GameHost has dropped the singletons, so no setting cached by an earlier test
        // carries over.
        reporter = EventReporter.getInstance();
    }

    @Test
    public void eventValueReplacesPipesAndAddsModelVersionNetwork() {
        // A connected Wi-Fi network becomes the active one, so the value ends in its type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set as "WIFI", and the expected "wifi" shows the reporter lower-cases
        // it.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // Traced: "a|b|c" becomes "a_b_c", so its pipes cannot be read as field separators, then
        // 10, 20, the Robolectric model, "1.0" and "wifi" follow, joined by pipes.
        assertEquals("a_b_c|10|20|robolectric|1.0|wifi",
                EventReporter.buildEventValue("a|b|c", 10, 20, host.app));
    }

    @Test
    public void onEventSendsOnlyWhenTheExperienceSettingIsOne() {
        // The player id and app id set here appear as the second and fourth fields of the logged
        // value.
        GameSession.getInstance().setPlayerId("game-7");
        ConfigInfo params = new ConfigInfo();
        params.setAppId("app-9");
        GameSession.getInstance().setConfigInfo(params);

        // A value of 2 must suppress the event; refreshExperienceSetting has to run after each
        // change, because onEvent uses the value read then.
        Settings.Secure.putInt(host.app.getContentResolver(), "user_experience_involved", 2);
        reporter.refreshExperienceSetting(host.app);
        reporter.onEvent(host.app, "15100106", "01", "v");
        assertEquals(0, ShadowLog.getLogsForTag("HiAnalytics").size());

        Settings.Secure.putInt(host.app.getContentResolver(), "user_experience_involved", 1);
        reporter.refreshExperienceSetting(host.app);
        reporter.onEvent(host.app, "15100106", "01", "v");
        // Fields in order: the passed "01", the player id, the package name, the app id, a fixed
        // number and the passed "v".
        assertEquals("event 15100106 from " + host.app.getPackageName() + ": 01|game-7|"
                + host.app.getPackageName() + "|app-9|70203300|v",
                ShadowLog.getLogsForTag("HiAnalytics").get(0).msg);
    }
}
