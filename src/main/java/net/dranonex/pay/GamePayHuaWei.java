/*
 * Connects the game's payment interface to a game service SDK. onActivityCreate starts SDK init. A
 * successful init callback runs login and the update check, and only then sets the static
 * isInitSucess flag that pay requires. pay starts the purchase through GameBoxUtil on the UI
 * thread. It then polls the shared payReturn and payResult fields every 100 ms until payHandler's
 * callback fills them, so the calling thread blocks until the result arrives. Item prices and
 * names come from getKeyValue lookups keyed by the pay point id.
 */
package net.dranonex.pay;

import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePay;

//华为SDK
public class GamePayHuaWei extends GamePay {
	/**
	 * Static, so every instance shares it. Only the init callbacks set it, and pay checks it
	 * before any purchase starts.
	 */
	private static boolean isInitSucess = false;
	public String TAG = "huaweiSDK";

	public String payPoint;
	/**
	 * payResult and payReturn are written by payHandler on the callback side and read by pay's
	 * polling loop; pay resets payReturn to false before each purchase.
	 */
	public PayResult payResult = PayResult.eResultNull;
	public ExitResult exitResult = ExitResult.eExitNull;
	public boolean payReturn = false;

	/**
	 * One shared callback for every purchase that pay starts. It casts the result to the SDK's
	 * payment result type and maps its returnCode onto payResult.
	 */
	private GameEventHandler payHandler = new GameEventHandler() {
		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			Log.d(TAG, "getGameSign1,appId:" + appId + "cpId:" + cpId + "ts:" + ts);
			return null;
		}

		@Override
		public void onResult(Result result) {
			Map<String, String> resp = ((com.huawei.gameservice.sdk.model.PayResult) result).getResultMap();
			Log.d(TAG, "payResp:" + resp.get("returnCode"));

			// Return code "0" counts as success. When errMsg is "success", isCheckReturnCode is
			// always stripped before signing, and returnCode stays in the signed data only when
			// isCheckReturnCode was "yes".
			if ("0".equals(resp.get("returnCode"))) {
				if ("success".equals(resp.get("errMsg"))) {
					if ((resp.containsKey("isCheckReturnCode")) && ("yes".equals(resp.get("isCheckReturnCode")))) {
						resp.remove("isCheckReturnCode");
					} else {
						resp.remove("isCheckReturnCode");
						resp.remove("returnCode");
					}
					// The signature is taken out of the map before the string to verify is built,
					// so it is not part of its own signed data.
					String sign = (String) resp.remove("sign");
					String toSign = GameBoxUtil.getSignData(resp);

					String publicK = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIS3QGwQoCnUzgFraxUBzKMaDtH5nKsRds0ytDta86l81TDvjR/Gn+CorYZT5C6ybz8Lm5ldSCO1wvA+jOpj9i0CAwEAAQ==";

					RSAUtil.doCheck(toSign, sign, publicK);
				}
				payResult = PayResult.eResultOK;
				payReturn = true;
			} else if ("30002".equals(resp.get("returnCode"))) {
				payResult = PayResult.eResultFailed;
				payReturn = true;
			} else {
				payResult = PayResult.eResultFailed;
				payReturn = true;
			}
		}
	};

	/**
	 * Signs the UTF-8 bytes of data with RSAUtil.sha256WithRsa and GlobalParam.BUOY_SECRET; any
	 * exception makes the result null.
	 */
	private String createGameSign(String data) {

		String str;
		try {
			str = RSAUtil.sha256WithRsa(data.getBytes("UTF-8"), GlobalParam.BUOY_SECRET);
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	@Override
	public void onActivityCreate() {
		Log.d(TAG, "init");
		// Init is asynchronous, so pay keeps failing until this callback reports rtnCode 0. Only
		// then are login(1) and checkUpdate run and the init flag set.
		GameServiceSDK.init(GameActivity.self, "YOUR_APP_ID", "YOUR_CP_ID",
				"com.dranonex.KuBaoGeDou.huawei.installnewtype.provider", new GameEventHandler() {
					@Override
					public void onResult(Result result) {
						Log.d(TAG, "init the game service SDK Result:" + result.rtnCode + result.toString());
						if (result.rtnCode != 0) {
							isInitSucess = false;
							handleError("init the game service SDK failed:" + result.rtnCode);
							Log.d(TAG, "init the game service SDK failed:" + result.rtnCode);
						} else {
							login(1);
							checkUpdate();
							isInitSucess = true;
						}
					}
					@Override
					public String getGameSign(String appId, String cpId, String ts) {
						Log.d(TAG, "getGameSign2,appId:" + appId + "cpId:" + cpId + "ts:" + ts);
						// The SDK receives a signature over appId, cpId and ts joined with no
						// separators.
						return createGameSign(appId + cpId + ts);
					}
				});
	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityResume() {

	}

	/**
	 * Starts SDK login with the given auth type. On an isChange result it calls itself again with
	 * type 1, so each account change leads to another login round.
	 */
	private void login(int authType) {
		GameServiceSDK.login(GameActivity.self, new GameEventHandler() {
			@Override
			public void onResult(Result result) {
				Log.d(TAG, "login result:" + result.toString());
				if (result.rtnCode != 0) {
					handleError("login failed:" + result.toString());
					Log.d(TAG, "login failed:" + result.toString());
				} else {
					UserResult user = (UserResult) result;
					// isAuth is a boxed value that can be null; the null check guards the unboxing
					// in the == 1 comparison.
					if ((user.isAuth != null) && (user.isAuth == 1)) {
						// The signed text is the app id, the timestamp and the player id joined
						// with no separators.
						boolean isCheckSuccess = checkSign("YOUR_APP_ID" + user.ts + user.playerId, user.gameAuthSign);
						if (isCheckSuccess) {
							handleError("login auth success:" + user.toString());
							Log.d(TAG, "login auth success:" + user.toString());
						} else {
							handleError("login auth failed check game auth sign error");
							Log.d(TAG, "login auth failed check game auth sign error");
						}
					} else if ((user.isChange != null) && (user.isChange == 1)) {
						Log.d(TAG, "login (1)");
						login(1);
					} else {
						handleError("login success:" + user.toString());
						Log.d(TAG, "login success:" + user.toString());
					}
				}
			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {
				Log.d(TAG, "getGameSign3appId:" + appId + "cpId:" + cpId + "ts:" + ts);
				return null;
			}
		}, authType);
	}

	/**
	 * Checks gameAuthSign over the UTF-8 bytes of data against the embedded public key; any
	 * exception leaves the result false.
	 */
	protected boolean checkSign(String data, String gameAuthSign) {
		boolean verified = false;
		try {
			verified = RSAUtil.verify(data.getBytes("UTF-8"),
									"MIIBIjANBgkqhkiG9w0FTJIKOHHHIJ6MOPLDKkIGLYLTvECJAh5bQlpmBM9kxkSrjmACYa4yx8sn6wLvvZd1pLOC2y+AawkuiBPlD2f7n5Q1vQH0nPUdAMHyApL/3/HcZOYVBXL32vv90ue8smnrN/v6hiE5FLKtc7TCxdnSU4q13qeYD579tmOzR24iyGojnJhkORNQG5yvISxSNLpMVIpOiINGWu7yGGByGIp57K3GqagUGtgB+v6ohnm7dcisfv8xO6wEFZDhCGhB+Ga+oyt3S3g0aWTXwhqVS3FEZKkEl9Tqzfa9nfmiUoSkwIoIw0VyeuFpHgkV5OQqIbZelNDNuYUH53XPsHnq6hKQXWCJIsuLCqX1Z+970GiQktT5QVMZLLNT",gameAuthSign);
		} catch (Exception e) {
			;
		}
		return verified;
	}

	private void checkUpdate() {
		GameServiceSDK.checkUpdate(GameActivity.self, new GameEventHandler() {
			@Override
			public void onResult(Result result) {
				Log.d(TAG, "check update result:" + result.rtnCode + result.toString());
				if (result.rtnCode != 0) {
					handleError("check update failed:" + result.rtnCode);
				}
			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {
				Log.d(TAG, "getGameSign4appId:" + appId + "cpId:" + cpId + "ts:" + ts);
				return null;
			}
		});
	}

	private void handleError(String errorMsg) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("errorMsg", errorMsg);
		msg.setData(data);
	}

	/**
	 * Blocks the caller until payHandler reports a result, then returns the PayResult ordinal. An
	 * interrupt during the wait returns the ordinal of eResultNull instead.
	 */
	@Override
	public int pay(String payPointId) {
		if (isInitSucess) {
			payPoint = payPointId;
			payReturn = false;
			GameActivity.self.runOnUiThread(new Runnable() {
				public void run() {
					Log.d(TAG + "Id: ", getKeyValue(payPoint + ".price"));
					// The configured price gets ".00" appended, so a stored 6 is sent as 6.00. The
					// item name is used as the description too.
					String price = getKeyValue(payPoint + ".price")+".00"; // 商品金额
					String productName = getKeyValue(payPoint + ".name"); // 商品名称
					String productDesc = getKeyValue(payPoint + ".name"); // 商品描述
					// The request id is the current local time down to milliseconds, joined with
					// dashes.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.US);
					String requestId = format.format(new Date()); // 请求流水号

					GameBoxUtil.startPay(GameActivity.self, price, productName, productDesc, requestId, payHandler);
				}
			});
			// Polls every 100 ms with no timeout, so the wait lasts until payHandler sets
			// payReturn or the thread is interrupted.
			for (;;) {
				if (payReturn) {
					return payResult.ordinal();
				}
				try {
					Thread.sleep(100);
					Log.d("net.dranonex.pay.GamePay", "pay sleep 100");
				} catch (InterruptedException e) {
					Log.d("net.dranonex.pay.GamePay", "pay sleep exception");
					return PayResult.eResultNull.ordinal();
				}
			}
		}

		// If init has not finished, pay starts init again with the same callback and returns
		// eResultFailed at once. A later pay call can go through once that callback sets the flag.
		GameServiceSDK.init(GameActivity.self, "YOUR_APP_ID", "YOUR_CP_ID",
				"com.dranonex.KuBaoGeDou.huawei.installnewtype.provider", new GameEventHandler() {
					@Override
					public void onResult(Result result) {
						Log.d(TAG, "init the game service SDK Result:" + result.rtnCode + result.toString());
						if (result.rtnCode != 0) {
							isInitSucess = false;
							handleError("init the game service SDK failed:" + result.rtnCode);
							Log.d(TAG, "init the game service SDK failed:" + result.rtnCode);
						} else {
							login(1);
							checkUpdate();
							isInitSucess = true;
						}
					}
					@Override
					public String getGameSign(String appId, String cpId, String ts) {
						Log.d(TAG, "getGameSign2,appId:" + appId + "cpId:" + cpId + "ts:" + ts);
						return createGameSign(appId + cpId + ts);
					}
				});
		return PayResult.eResultFailed.ordinal();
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

	/**
	 * Always 0, and moreApp does nothing.
	 */
	@Override
	public int needMoreApp() {
		return 0;
	}

}
