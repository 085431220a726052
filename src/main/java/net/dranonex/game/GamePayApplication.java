package net.dranonex.game;

/**
 * Application hooks of the pay side, called by GameApplication; the defaults do nothing.
 */
public class GamePayApplication
{
	/**
	 * The hooks are empty so that a backend with no application work needs no override.
	 */
	public void onApplicationCreate()
	{
	}

	public void onApplicationAttachBaseContext()
	{
	}
}
