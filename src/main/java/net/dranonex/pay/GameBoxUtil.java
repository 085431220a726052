package net.dranonex.pay;

import android.app.Activity;
import android.util.Log;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.ConfigInfo;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.pay.PayApi;
import com.huawei.gameservice.sdk.session.GameSession;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts a pay through the game-service SDK with the game's signed pay parameters.
 */
public class GameBoxUtil
{
	/**
	 * Signs the required pay keys with the game's key and runs PayApi; the answer reaches
	 * handler. The ids come from the SDK's init (cpId as userID, appId as applicationID).
	 */
	public static void startPay(Activity activity, String price, String productName, String productDesc,
			String requestId, GameEventHandler handler)
	{
		// startPay must run after the SDK's init. Without a config, the next line throws.
		ConfigInfo config = GameSession.getInstance().getConfigInfo();
		Map<String, Object> payInfo = new HashMap<String, Object>();
		payInfo.put("userID", config.getCpId());
		payInfo.put("applicationID", config.getAppId());
		payInfo.put("amount", price);
		payInfo.put("productName", productName);
		payInfo.put("productDesc", productDesc);
		payInfo.put("requestId", requestId);
		try
		{
			// The signature covers every key put so far, but not sign or signType, which are added
			// afterwards.
			payInfo.put("sign", RSAUtil.sha256WithRsa(getSignData(payInfo).getBytes("UTF-8"), GlobalParam.BUOY_SECRET));
		} catch(Exception e)
		{
			Log.e("GameBoxUtil", "sign failed", e);
			// A sign failure reports rtnCode 4 with an empty map, and PayApi is never reached.
			handler.onResult(new PayResult(4, new HashMap<String, String>()));
			return;
		}
		payInfo.put("signType", "RSA256");
		PayApi.getPayInstance().setParams(activity, handler, payInfo);
		PayApi.getPayInstance().pay();
	}

	/**
	 * The text that is signed: "key=value" pairs sorted by key and joined by '&', null values
	 * left out.
	 */
	public static String getSignData(Map<String, ?> params)
	{
		StringBuilder content = new StringBuilder();
		// Keys sort in String order, so uppercase sorts before lowercase. For example, {userID=c,
		// amount=6, applicationID=a} gives "amount=6&applicationID=a&userID=c". Values are
		// appended raw, not URL-encoded.
		for(Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet())
		{
			if(entry.getValue() == null)
			{
				continue;
			}
			if(content.length() > 0)
			{
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return content.toString();
	}
}
