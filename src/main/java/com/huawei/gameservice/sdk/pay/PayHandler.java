/*
 * Turns payment outcomes that arrive as messages into PayResult objects for the game's event
 * handler. MSG_BIND_SERVICE_SUCCESS just calls PayManager.startPay again. The three result
 * messages each parse a JSON reply string with PayManager.parseResult, map its returnCode to a
 * PayResult status, call manager.eventHandler.onResult, and then clear manager.errorMessage so a
 * validation message is not carried into the next payment. As a Handler created in PayManager's
 * field initializer, it runs on the looper of the thread that first built the PayManager.
 */
package com.huawei.gameservice.sdk.pay;

import android.os.Handler;
import android.os.Message;

import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PayHandler extends Handler {

	/**
	 * Shared with PayManager: this class reads eventHandler and errorMessage from it and clears
	 * errorMessage.
	 */
	private PayManager manager;

	PayHandler(PayManager manager) {
		this.manager = manager;
	}

	static final int MSG_BIND_SERVICE_SUCCESS = 2;

	static final int MSG_PAY_RETURN = 3;

	static final int MSG_ERROR_PARAM = 4;

	static final int MSG_PAY_CALLBACK = 5;

	@Override
	public final void handleMessage(Message msg) {
		LogUtil.i(PayManager.TAG, "handleMessage  handleMessage:" + msg.what);
		switch (msg.what) {

		case MSG_BIND_SERVICE_SUCCESS:
			manager.startPay();
			break;

		case MSG_PAY_RETURN:
			Object payData = msg.obj;
			String pay = "";
			// A null payload becomes a JSON reply with returnCode 2, which falls to the last
			// branch below and gives status 2.
			if (payData == null) {
				pay = "{\"returnCode\":\"" + 2
						+ "\",\"errMsg\":\" unknow reason.\"}";
			} else {
				pay = (String) payData;
				// A reply starting with "10000" is not JSON, so the whole string is wrapped as the
				// returnCode; for example "10000" becomes {"returnCode":"10000",...}, which maps
				// to status 2.
				if (pay.startsWith("10000")) {
					pay = new StringBuffer()
							.append("{\"returnCode\":\"" + pay + "\",\"errMsg\":\" not install huaweipay plugin.\"}")
							.toString();
				}
			}
			// With no event handler the result is dropped and errorMessage is left set.
			if (manager.eventHandler != null) {

				Map<String, String> resultMap = PayManager.parseResult(pay);

				PayResult payResult = null;
				// Mapping: "0" gives status 0, "200102" gives 6, "30001" gives 4 with the
				// validation message, and anything else, including the "-1" that parseResult
				// returns for unparsable input, gives 2.
				if ("0".equals(resultMap.get("returnCode"))) {
					payResult = new PayResult(0, resultMap);
				} else if ("200102".equals(resultMap.get("returnCode"))) {
					payResult = new PayResult(6, resultMap);
				} else if ("30001".equals(
						resultMap.get("returnCode"))) {
					payResult = new PayResult(4,
							manager.errorMessage, resultMap);
				} else {
					payResult = new PayResult(2, resultMap);
				}
				manager.eventHandler.onResult(payResult);
				manager.errorMessage = null;
			}
			break;

		case MSG_ERROR_PARAM:
			JSONObject result = new JSONObject();
			try {
				// Always 30001, so the status-4 branch below is the one taken, and it carries the
				// errorMessage that pay() set.
				result.put("returnCode", "30001");
			} catch (JSONException e) {
				LogUtil.e(PayManager.TAG, "JsonException:", e);
			}
			if (manager.eventHandler != null) {

				Map<String, String> resultMap = PayManager.parseResult(result.toString());

				PayResult payResult = null;
				if ("0".equals(resultMap.get("returnCode"))) {
					payResult = new PayResult(0, resultMap);
				} else if ("200102".equals(resultMap.get("returnCode"))) {
					payResult = new PayResult(6, resultMap);
				} else if ("30001".equals(
						resultMap.get("returnCode"))) {
					payResult = new PayResult(4,
							manager.errorMessage, resultMap);
				} else {
					payResult = new PayResult(2, resultMap);
				}
				manager.eventHandler.onResult(payResult);
				manager.errorMessage = null;
			}
			break;

		case MSG_PAY_CALLBACK:
			Object data = msg.obj;
			// Unlike MSG_PAY_RETURN, a null payload here produces no callback at all.
			if (data != null) {
				String returnValue = (String) data;

				if (manager.eventHandler != null) {

					Map<String, String> resultMap = PayManager.parseResult(returnValue);

					PayResult payResult = null;
					if ("0".equals(resultMap.get("returnCode"))) {
						payResult = new PayResult(0, resultMap);
					} else if ("200102".equals(resultMap.get("returnCode"))) {
						payResult = new PayResult(6, resultMap);
					} else if ("30001".equals(
							resultMap.get("returnCode"))) {
						payResult = new PayResult(4,
								manager.errorMessage, resultMap);
					} else {
						payResult = new PayResult(2, resultMap);
					}
					manager.eventHandler.onResult(payResult);
					manager.errorMessage = null;
				}
			}
			break;
		default:
			break;
		}
	}
}
