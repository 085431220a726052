/*
 * Runs the base application's create step, then loads the native library megjb.
 */
package com.dranonex.KuBaoGeDou;

public class GamePayApplication extends net.dranonex.game.GamePayApplication
{
	@Override
	public void onApplicationCreate()
	{
		super.onApplicationCreate();
		System.loadLibrary("megjb");
	}
	
}
