/*
 * Adds UMeng to the module base: the static hook loads its native library, and creation
 * initializes it with GameActivity.self, which must already be set.
 */
package net.dranonex.modules;

import android.util.Log;

import com.umeng.mobclickcpp.MobClickCppHelper;

import net.dranonex.game.GameActivity;

public class GameModuleUMeng extends GameModule
{
	static public void onActivityStatic()
	{
		GameModule.onActivityStatic();
		Log.d("GameModuleUMeng", "onActivityStatic Rowan");
		MobClickCppHelper.loadLibrary();
	}

	@Override
	public void onActivityCreate()
	{
		Log.d("GameModuleUMeng", "onActivityCreate Rowan");
		MobClickCppHelper.init(GameActivity.self);
	}
}
