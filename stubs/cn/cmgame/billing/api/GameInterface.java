// Stand-in for the China Mobile game billing SDK (cn.cmgame.billing.api.GameInterface): doBilling
// answers unpaid (code 2) unless a test's own call set it paid (code 1 with the consumed id the
// test chose); exit shows a confirm/cancel dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
    private static final String TAG = "GameInterface";
    private static Activity activity;
    private static String paidConsumedId = null;
    private static String lastBillingIndex;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object consumedId);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity act) {
        activity = act;
        Log.d(TAG, "initializeApp");
    }

    /** The stand-in has no sound setting of its own, so music stays on. */
    public static boolean isMusicEnabled() {
        return true;
    }

    /** Answers at once on the calling thread: 1 with the consumed id when set paid, else 2. */
    public static void doBilling(Activity act, boolean useSms, boolean isRepeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.d(TAG, "doBilling " + billingIndex + " repeated " + isRepeated);
        lastBillingIndex = billingIndex;
        String consumedId = paidConsumedId;
        if (consumedId != null) {
            callback.onResult(1, billingIndex, consumedId);
        } else {
            callback.onResult(2, billingIndex, "");
        }
    }

    public static void exit(Activity act, final GameExitCallback callback) {
        new AlertDialog.Builder(act)
                .setCancelable(false)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }

    /** Test-facing: null answers unpaid; otherwise paid with this consumed id ("10" counts as failed). */
    public static void setPaid(String consumedId) {
        paidConsumedId = consumedId;
    }

    /** Test-facing: the billing index the last doBilling received. */
    public static String getLastBillingIndex() {
        return lastBillingIndex;
    }
}
