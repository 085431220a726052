package net.dranonex.game;

import android.content.Intent;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the pay object the game's native side holds and of every billing backend. The ints
 * returned to the game are the ordinals of PayResult and ExitResult; the base methods do nothing
 * and return the null results.
 */
public class GamePay
{
	/**
	 * Only the ordinals cross to native code, so reordering these constants changes the ints the
	 * game receives.
	 */
	public enum PayResult { eResultNull, eResultOK, eResultFailed }

	public enum ExitResult { eExitNull, eExitOK, eExitCancel }

	/**
	 * A Java entry the native side runs by name through call(name, params).
	 */
	public interface CallMethod
	{
		/**
		 * The returned int goes back to the native side unchanged.
		 */
		int call(TreeMap<String, String> callParam);
	}

	// Settings of the game; the pay object hands this same map to its backend.
	public TreeMap<String, String> keyValue = new TreeMap<String, String>();

	// Filled on the UI thread while the native pay thread may already call by name.
	public Map<String, CallMethod> callDict = new ConcurrentHashMap<String, CallMethod>();

	/**
	 * This is static, so a backend cannot override it, only hide it with its own static method.
	 */
	static public void onActivityStatic()
	{
	}

	/**
	 * The native side's entry to a registered call; an unregistered name returns the null
	 * result.
	 */
	public int call(String name, TreeMap<String, String> callParam)
	{
		CallMethod method = callDict.get(name);
		if(method == null)
		{
			Log.d("net.dranonex.game.GamePay", "no call registered for " + name);
			// This is the same int as an unhandled pay, so the native side cannot tell a missing
			// name from a null result.
			return PayResult.eResultNull.ordinal();
		}
		return method.call(callParam);
	}

	public void setKeyValue(String key, String value)
	{
		// TreeMap rejects a null key with NullPointerException. Values may be null.
		keyValue.put(key, value);
	}

	public String getKeyValue(String key)
	{
		// Returns null for a key that was never set.
		return keyValue.get(key);
	}

	public int pay(String point)
	{
		Log.d("net.dranonex.game.GamePay", "pay " + point);
		return PayResult.eResultNull.ordinal();
	}

	public int exitCheck()
	{
		return ExitResult.eExitNull.ordinal();
	}

	public void moreApp()
	{
	}

	public int needMoreApp()
	{
		return 0;
	}

	public void init()
	{
	}

	public void onActivityCreate()
	{
	}

	public void onActivityPause()
	{
	}

	public void onActivityResume()
	{
	}

	public void onActivityDestroy()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
