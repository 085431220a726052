package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the game: `mvn -q -B test-compile exec:java [-Dexec.args="IMSI [ICCID]"]`. */
public class GameLauncher {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launcher.imsi", args[0]);
        }
        if (args.length > 1) {
            System.setProperty("launcher.iccid", args[1]);
        }
        Result r = JUnitCore.runClasses(GameRun.class);
        for (Failure f : r.getFailures()) {
            System.out.println("[game] FAILED: " + f.getTrace());
        }
        System.out.println("[game] ok=" + r.wasSuccessful());
        // Robolectric leaves a non-daemon main thread; exit, or exec:java never returns.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
