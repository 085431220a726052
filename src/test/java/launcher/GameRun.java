/*
 * Starts GameActivity as a launcher would, with the SIM taken from the imsi and iccid system
 * properties. It then waits for the activity's pay thread and prints the chosen pay backend and
 * the stored province and operator. Robolectric only records started intents, so each recorded
 * activity from the game's own package is then built here, and the title of any alert dialog it
 * shows is printed.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dranonex.KuBaoGeDou.huawei.R;

import java.lang.reflect.Field;

import net.dranonex.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the game as the launcher would and prints what started. */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void start() throws Exception {
        // Without -Dimsi this is null, which GameHost passes on as no SIM.
        String imsi = System.getProperty("imsi");
        GameHost host = new GameHost(imsi, System.getProperty("iccid"));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs the work onCreate posted to the main looper before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        // payThread is private, so it is read by reflection; waiting up to 5 s lets the backend
        // choice finish, and the line below still reports whether the thread ended.
        Field payThreadField = GameActivity.class.getDeclaredField("payThread");
        payThreadField.setAccessible(true);
        ((Thread) payThreadField.get(activity)).join(5000);
        System.out.println("[game] SIM IMSI: " + (imsi == null ? "none" : imsi));
        System.out.println("[game] application: " + host.app.getClass().getName());
        // payInstance.instance holds the backend picked for this SIM.
        System.out.println("[game] pay backend: " + GameActivity.payInstance.instance.getClass().getName());
        System.out.println("[game] config.provincesCNSpelling = "
                + GameActivity.payInstance.getKeyValue("config.provincesCNSpelling"));
        System.out.println("[game] config.operatorCNSpelling = "
                + GameActivity.payInstance.getKeyValue("config.operatorCNSpelling"));
        System.out.println("[game] pay thread ended: " + !((Thread) payThreadField.get(activity)).isAlive());
        // Robolectric only records the activities the code asks for: start them as Android would.
        for (Intent i; (i = shadowOf(host.app).getNextStartedActivity()) != null;) {
            System.out.println("[game] started activity: " + i);
            // Only classes from the game's own package can be built here, so intents for other
            // packages are just printed.
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(host.app.getPackageName())) {
                Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
                        .setup();
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog != null && dialog.isShowing()) {
                    // The title comes from the custom layout's title view if there is one, else
                    // from the dialog's own title.
                    TextView title = dialog.getWindow().findViewById(R.id.title_id);
                    System.out.println("[game]   it shows: " + (title != null ? title.getText() : shadowOf(dialog).getTitle()));
                }
            }
        }
        System.out.println("[game] GameBox requests: " + host.gameBox.getRequests().size());
    }
}
