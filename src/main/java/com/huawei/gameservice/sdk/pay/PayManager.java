/*
 * Singleton that checks a payment request, binds to the pay service in package com.huawei.gamebox,
 * and runs the blocking pay call on a worker thread. pay() stores the activity, event handler and
 * request map in shared fields, checks the required keys and signType, and then either posts
 * MSG_ERROR_PARAM or calls startPay. startPay binds only when no service is held and no bind is
 * pending, adds player details to the map, and starts a PayTask that waits on lock until the
 * connection sets payService. Every outcome returns through PayHandler to eventHandler.
 */
package com.huawei.gameservice.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.GameInfoManager;
import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.session.RequiredParams;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayManager {

	static final String TAG = PayManager.class.getSimpleName();

	private static PayManager instance;

	/**
	 * Set by pay() and used by startPay for the application context; PayTask sets it to null after
	 * the pay call.
	 */
	Activity activity = null;

	/**
	 * This is the caller's own map, changed in place by pay() and startPay().
	 */
	Map<String, Object> payInfo;

	GameEventHandler eventHandler;

	/**
	 * Guards payService: PayTask waits on it, and PayServiceConnection notifies it after setting
	 * or clearing the service.
	 */
	final Object lock = new Object();
	
	/**
	 * True from bindService until a disconnect or until PayTask unbinds; it prevents a second bind
	 * while the first is pending.
	 */
	boolean serviceBound = false;
    /**
     * Time of the last accepted startPay. It starts at 0, so the first call always passes the
     * one-second check.
     */
    private long lastClickTime = 0;

	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}

		return instance;
	}

	final Handler handler = new PayHandler(this);

	IHuaweiPayService payService;
	
	ServiceConnection serviceConnection = new PayServiceConnection(this);

	IRemoteServiceCallback serviceCallback = new PayRemoteCallback(this);
	
	/**
	 * Set by pay() when validation fails, read by PayHandler for status 4, and cleared after each
	 * result is delivered.
	 */
	String errorMessage;

	/**
	 * returnCode is read first with getString, so missing returnCode or non-JSON input throws, and
	 * the result is just {"returnCode":"-1"}. Optional keys that are absent or JSON null map to
	 * null, and numbers come back as strings, for example "amount":1.5 gives "1.5".
	 */
	static Map<String, String> parseResult(String result) {

		Map<String, String> returnMap = new HashMap<String, String>();
		try {
			JSONObject resultJson = new JSONObject(result);

			returnMap.put("returnCode", resultJson.getString("returnCode"));
			returnMap.put("userName", resultJson.isNull("userName") ? null
					: resultJson.getString("userName"));
			returnMap.put("errMsg", resultJson.isNull("errMsg") ? null
					: resultJson.getString("errMsg"));
			returnMap.put("amount", resultJson.isNull("amount") ? null
					: resultJson.getString("amount"));
			returnMap.put("sign", resultJson.isNull("sign") ? null : resultJson
					.getString("sign"));
			returnMap.put("orderID", resultJson.isNull("orderID") ? null
					: resultJson.getString("orderID"));
			returnMap.put("requestId", resultJson.isNull("requestId") ? null
					: resultJson.getString("requestId"));
			returnMap.put("time", resultJson.isNull("time") ? null : resultJson
					.getString("time"));
			returnMap
					.put("isCheckReturnCode",
							resultJson.isNull("isCheckReturnCode") ? null
									: resultJson
											.getString("isCheckReturnCode"));
		} catch (Exception e) {
			LogUtil.e(TAG, "parseResultString:", e);
			returnMap.put("returnCode", String.valueOf(-1));
		}

		return returnMap;
	}

	final boolean startPay() {

		boolean success = true;

		long clickTime = System.currentTimeMillis();
		// A call within 1000 ms of the last accepted one, on either side, is rejected with no
		// thread and no result message. For example, a call 400 ms later returns false.
		// lastClickTime is not updated on rejection, so the window is measured from the last
		// accepted call.
		if (Math.abs(clickTime - lastClickTime) < 1000L) {
			LogUtil.i(TAG, "the second click time is less than DOUBLE_CLICK_TIME_LAST");
			success = false;
		} else {
			LogUtil.i(TAG, "start to pay, creat a new thread");
			lastClickTime = clickTime;
			
			if (payService == null && !serviceBound) {
				// Set before bindService, so a later call while the bind is pending does not bind
				// again. The PayTask started below simply waits for onServiceConnected.
				serviceBound = true;
				Intent intent = new Intent(
						IHuaweiPayService.class.getName());
				intent.setPackage("com.huawei.gamebox");
				activity.getApplicationContext().bindService(intent,
						serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				LogUtil.i(TAG, "isServiceConnected is::" + serviceBound);
			}
			// Only non-empty role, level and zone values are added; other keys stay as the caller
			// set them.
			PlayerInfo playerInfo = GameInfoManager.getInstance().getPlayerInfo();
			if (playerInfo != null) {
				if (!StringUtil.isNull(playerInfo.getRoleName_())) {
					payInfo.put("gameRole", playerInfo.getRoleName_());
				}
				if (!StringUtil.isNull(playerInfo.getRoleLevel_())) {
					payInfo.put("gameRank", playerInfo.getRoleLevel_());
				}
				if (!StringUtil.isNull(playerInfo.getZone_())) {
					payInfo.put("gameArea", playerInfo.getZone_());
				}
			}
			Thread payThread = new Thread(new PayTask(this));
			payThread.start();
		}
		return success;
	}

	public final boolean pay(Activity activity, Map<String, Object> payInfo,
			GameEventHandler eventHandler) {

		this.activity = activity;
		this.eventHandler = eventHandler;
		this.payInfo = payInfo;
		// Mutates the caller's map before validation, so the map must accept an Integer value.
		this.payInfo.put("payPluginVersion", 3);

		errorMessage = null;

		boolean valid = true;
		// Stops at the first required key whose value is null or an empty String; both cases give
		// the same "is null" message naming that key. Each value is cast to String.
		for (String key : RequiredParams.requiredKeys) {
			Object val = this.payInfo.get(key);
			if (val == null) {
				valid = false;
				errorMessage = "the param [" + key + "] is null";
				break;
			} else {
				String tmp = (String) val;
				if ("".equals(tmp)) {
					valid = false;
					errorMessage = "the param [" + key + "] is null";
					break;
				}
			}
		}

		// signType
		if (valid) {
			Object signType = this.payInfo.get("signType");
			// signType is optional, but if it is present it must equal "RSA256".
			if (signType != null && !"RSA256".equals(signType)) {
				valid = false;
				errorMessage = "the param [signType] is wrong";
			}
		}

		if (!valid) {
			// Failure is reported asynchronously: onResult runs later on the handler's thread with
			// returnCode 30001 and this errorMessage, after pay() has already returned false.
			Message message = handler.obtainMessage(PayHandler.MSG_ERROR_PARAM);
			handler.sendMessage(message);
			return false;
		} else {

			LogUtil.i(TAG, "enter startPay() payInfo.requestId = "
					+ this.payInfo.get("requestId") + " huaweiPayService " + payService);

			// This returns false only when the debounce check rejects the call.
			return startPay();
		}
	}
}
