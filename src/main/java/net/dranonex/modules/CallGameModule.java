/*
 * Forwards activity lifecycle and result events to one UMeng module per instance, while pause and
 * resume do nothing. The static hook loads UMeng's native library and is run from GameActivity's
 * static block.
 */
package net.dranonex.modules;

import android.content.Intent;

public class CallGameModule
{
	GameModuleUMeng instanceUMeng = new GameModuleUMeng();
	static public void onActivityStatic()
	{
		GameModuleUMeng.onActivityStatic();
	}

	public void onActivityCreate()
	{
		instanceUMeng.onActivityCreate();
	}

	public void onActivityStart()
	{
		instanceUMeng.onActivityStart();
	}
	
	public void onActivityPause()
	{
	}

	public void onActivityResume()
	{
	}

	public void onActivityDestroy()
	{
		instanceUMeng.onActivityDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		instanceUMeng.onActivityResult(requestCode, resultCode, data);
	}
}
