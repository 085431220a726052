/*
 * Pay application whose create and attach hooks both do nothing.
 */
package net.dranonex.pay;

public class GamePayApplication extends net.dranonex.game.GamePayApplication
{
	@Override
	public void onApplicationCreate()
	{

	}

	@Override
	public void onApplicationAttachBaseContext()
	{
		
	}
	
}
