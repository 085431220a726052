/*
 * Sends the game's purchases through the egame payment SDK. A GameManager handles the charge and
 * keeps a pay-limit check and a pay record. pay builds the charge on the UI thread, then polls
 * payReturn every 100 ms. The caller therefore blocks until the over-limit check or one of the
 * listener callbacks records a result in payResult.
 */
package net.dranonex.pay;

import android.os.Process;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.egamemanager.GameManager;
import cn.play.egamemanager.SDKInitCallback;

import java.util.HashMap;
import java.util.Map;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay;

public class GamePayIGame extends GamePay {
	public String TAG = "GamePayIGame";

	public String payPoint;
	public PayResult payResult = PayResult.eResultNull;
	public ExitResult exitResult = ExitResult.eExitNull;
	public boolean payReturn = false;
	//游戏管理器
	public GameManager    gameManager = GameManager.getInstance();

	@Override
	public void onActivityCreate() {
		Log.d(TAG, "init");
		// Both the pay SDK and the game manager are initialized here. The manager's init outcome
		// is only logged, and pay does not check it.
		EgamePay.init(GameActivity.self);
		gameManager.init(GameActivity.self, new SDKInitCallback(){
			@Override
			public void InitSucceed() {
				Log.d(TAG, "init success");
			}
			@Override
			public void InitFailed(int errorCode) {
				Log.d(TAG, "init failed");
			}});
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {

	}

	/**
	 * Returns the PayResult ordinal once a result is set, or the ordinal of eResultNull if the
	 * waiting thread is interrupted.
	 */
	public int pay(String paypoint) {
		payPoint = paypoint;
		payReturn = false;
		GameActivity.self.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG + "Id: ", getKeyValue(payPoint + ".igameId"));
				final HashMap<String, String> infomap = new HashMap<String, String>();
				// The SDK identifies the item by the pay point's igameId setting, not by its
				// price.
				infomap.put("toolsAlias",getKeyValue(payPoint + ".igameId"));// 商品计费器标识
				//先检查支付是否限额
				if ( gameManager.IsPayOverLimit() ) {
					// Over the limit, the purchase fails without calling the SDK at all.
					payResult = PayResult.eResultFailed;
					payReturn = true;
				} else {
					gameManager.EGamePay(infomap,new EgamePayListener(){
						// Only a success adds to the manager's pay record, using the pay point's
						// price setting parsed as an int.
						@Override
						public void paySuccess(Map<String, String> params) {
							//增加支付记录
							gameManager.AddPayRecord(Integer.parseInt(GameActivity.payInstance.getKeyValue(payPoint + ".price")));

							payResult = PayResult.eResultOK;
							payReturn = true;
						}
						@Override
						public void payFailed(Map<String, String> params,int errorInt) {
							Log.d(TAG, "errorCode:" + errorInt);
							payResult = PayResult.eResultFailed;
							payReturn = true;
						}

						@Override
						public void payCancel(Map<String, String> params) {
							// A cancel is reported the same way as a failure.
							payResult = PayResult.eResultFailed;
							payReturn = true;
						}
					});
				}
			}
		});
		for(;;) {
			if(payReturn)
				return payResult.ordinal();
			try {
				Thread.sleep(100);
				Log.d("net.dranonex.pay.GamePay", "pay sleep 100");
			} catch (InterruptedException e) {
				Log.d("net.dranonex.pay.GamePay", "pay sleep exception");
				return PayResult.eResultNull.ordinal();
			}
		}
	}

	/**
	 * Exits without asking: it finishes the activity and kills the current process.
	 */
	@Override
	public int exitCheck() {
		GameActivity.self.finish();
		Process.killProcess(Process.myPid());
		exitResult = ExitResult.eExitOK;
		return exitResult.ordinal();
	}

	@Override
	public void moreApp() {

	}

	@Override
	public int needMoreApp() {

		return 0;
	}

}
