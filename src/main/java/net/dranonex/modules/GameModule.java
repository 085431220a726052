package net.dranonex.modules;

import android.content.Intent;

/**
 * Base of the game's add-on modules (analytics); every hook does nothing unless a module
 * overrides it.
 */
public class GameModule
{
	/**
	 * This is static, so a module cannot override it. A same-named static method in the module
	 * only hides it.
	 */
	static public void onActivityStatic()
	{
	}

	public void onActivityCreate()
	{
	}

	public void onActivityStart()
	{
	}

	public void onActivityDestroy()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
