package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.PayServiceStandIn;
import com.huawei.gamebox.plugin.gameservice.service.GameBoxServiceStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;

/** Does the host's part of starting the game: the device, the GameBox app and its services. */
public final class GameHost {
    public static final String GAMEBOX = "com.huawei.gamebox";

    public final Application app = RuntimeEnvironment.getApplication();
    public final GameBoxServiceStandIn gameBox = new GameBoxServiceStandIn("player-1", "Player One");
    public final PayServiceStandIn payService = new PayServiceStandIn();

    /**
     * Grants the phone state, installs the GameBox (version 70203000) and hands its request and pay
     * services to bindService; imsi (null: no SIM) goes to the SIM.
     */
    public GameHost(String imsi, String simSerial) {
        // Reset before anything else, so no singleton from an earlier test keeps the old
        // application or bindings.
        resetSingletons();
        // Reading the subscriber id needs READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        installPackage(GAMEBOX, 70203000);
        bind(new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE"), gameBox);
        bind(new Intent(IHuaweiPayService.class.getName()), payService);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A null IMSI reads as a device without a SIM.
        shadowOf(tm).setSubscriberId(imsi);
        shadowOf(tm).setSimSerialNumber(simSerial);
    }

    /**
     * Robolectric keeps static state between tests of one sandbox: drops every SDK singleton (a
     * static field of the class's own type) so each test starts as a fresh process would.
     */
    public static void resetSingletons() {
        // Each root found must be a directory on the file system, because the walk below goes
        // through Paths and Files.
        try {
            // every root holding the package (test classes may share it), not only the first one
            for (java.net.URL url : java.util.Collections.list(
                    GameHost.class.getClassLoader().getResources("com/huawei/gameservice/sdk"))) {
                Path sdk = Paths.get(url.toURI());
                // Four levels up from com/huawei/gameservice/sdk is the class root, so relative
                // paths become binary class names.
                Path base = sdk.getParent().getParent().getParent().getParent();
                try (Stream<Path> files = Files.walk(sdk)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String name = base.relativize(p).toString().replace(File.separatorChar, '.');
                        // Drop ".class" (6 characters). initialize=false keeps static initializers
                        // from running. Nested classes come through as Outer$Inner, which forName
                        // accepts.
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6), false,
                                GameHost.class.getClassLoader());
                        for (Field f : c.getDeclaredFields()) {
                            // Only non-final fields whose type is exactly the declaring class are
                            // cleared; a field typed as a supertype or interface is left alone.
                            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                                    && f.getType() == c) {
                                f.setAccessible(true);
                                f.set(null, null);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure fails the test setup instead of leaving stale state behind.
            throw new IllegalStateException(e);
        }
    }

    public void installPackage(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void bind(Intent intent, android.os.IBinder binder) {
        // The shadow matches bind requests on the intent, so the package is part of the key. The
        // action doubles as the service class name.
        intent.setPackage(GAMEBOX);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(GAMEBOX, intent.getAction()), binder);
    }
}
