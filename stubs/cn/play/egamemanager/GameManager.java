// Stand-in for the egame manager SDK (cn.play.egamemanager.GameManager): keeps the pay channel
// setting and the pay-limit bookkeeping (a cap in yuan against the sum of recorded payments);
// EGamePay answers unpaid unless a test's own call set it paid.
package cn.play.egamemanager;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;

public class GameManager {
    private static final String TAG = "GameManager";
    /** payFailed's error code when the stand-in answers unpaid. */
    private static final int ERROR_NOT_PAID = -1;
    private static GameManager instance;

    public final GameConfig gameConfig = new GameConfig();
    private int payLimit = 300;
    private int paidTotal = 0;
    private boolean paid = false;

    /** The SDK's settings; pay channel 0 keeps the game's default billing, 1 moves it to egame. */
    public static class GameConfig {
        private int payChannel = 0;

        public int getPayChannel() {
            return payChannel;
        }

        /** Test-facing: the channel the SDK's settings would deliver. */
        public void setPayChannel(int channel) {
            payChannel = channel;
        }
    }

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void init(Activity activity, SDKInitCallback callback) {
        Log.d(TAG, "init");
        callback.InitSucceed();
    }

    /** True once the recorded payments reach the limit. */
    public boolean IsPayOverLimit() {
        return paidTotal >= payLimit;
    }

    public void AddPayRecord(int price) {
        paidTotal += price;
        Log.d(TAG, "pay record " + price + ", total " + paidTotal + " of " + payLimit);
    }

    public void EGamePay(HashMap<String, String> params, EgamePayListener listener) {
        Log.d(TAG, "EGamePay " + params + (paid ? " paid" : " unpaid"));
        if (paid) {
            listener.paySuccess(params);
        } else {
            listener.payFailed(params, ERROR_NOT_PAID);
        }
    }

    /** Test-facing: the limit in yuan. */
    public void setPayLimit(int yuan) {
        payLimit = yuan;
    }

    /** Test-facing: whether EGamePay answers paid. */
    public void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
