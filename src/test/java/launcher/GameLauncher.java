package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the game: `mvn -q -B test-compile exec:java [-Dimsi=IMSI [-Diccid=ICCID]]`. */
public class GameLauncher {
    public static void main(String[] args) {
        // Runs GameRun through JUnit, because Robolectric supplies the Android environment only
        // through its runner.
        Result r = JUnitCore.runClasses(GameRun.class);
        for (Failure f : r.getFailures()) {
            System.out.println("[game] FAILED: " + f.getTrace());
        }
        System.out.println("[game] ok=" + r.wasSuccessful());
        // Robolectric leaves a non-daemon main thread; exit, or exec:java never returns.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
