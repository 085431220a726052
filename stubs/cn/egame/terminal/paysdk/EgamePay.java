// Stand-in for the China Telecom egame pay SDK (cn.egame.terminal.paysdk.EgamePay): init only
// records the activity; paying goes through cn.play.egamemanager.GameManager.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

public class EgamePay {
    static Activity activity;

    public static void init(Activity act) {
        activity = act;
        Log.d("EgamePay", "init");
    }
}
