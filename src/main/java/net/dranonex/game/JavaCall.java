package net.dranonex.game;

import java.util.TreeMap;

/**
 * Registers the activity's entries that the native side runs by name through the pay object.
 */
public class JavaCall
{
	// Shows the exit dialog; safe from the native pay thread because it posts to the UI thread.
	public class ShowExitDialog implements GamePay.CallMethod
	{
		@Override
		public int call(TreeMap<String, String> callParam)
		{
			GameActivity.self.backgroundThreadProcessing();
			// 0 is the ordinal of PayResult.eResultNull.
			return 0;
		}
	}

	public void callInsert()
	{
		// The key must match, character for character, the name the native side passes to call().
		GameActivity.payInstance.callDict.put("GameActivity::backgroundThreadProcessing", new ShowExitDialog());
	}
}
