/*
 * Builds the game's pay application in the constructor, so it exists before any lifecycle
 * callback. attachBaseContext and onCreate are then forwarded to it after the parent wrapper's own
 * steps. Android calls attachBaseContext first, so the attach hook runs before the create hook.
 */
package net.dranonex.game;

import android.content.Context;
import android.util.Log;

import com.unicom.shield.UnicomApplicationWrapper;

public class GameApplication extends UnicomApplicationWrapper
{
	public static GamePayApplication gamePayApplication = null;
	public static GameApplication self = null;
	
	public GameApplication()
	{
		self = this;
		gamePayApplication = new com.dranonex.KuBaoGeDou.GamePayApplication();
	}
	
	@Override
    public void onCreate()
	{
        super.onCreate();
        gamePayApplication.onApplicationCreate();
    }

    @Override
    public void onTerminate()
    {
    	Log.d("GameApplication", "onTerminate");
        // 程序终止的时候执行
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base)
    {
    	Log.d("GameApplication", "attachBaseContext");
    	super.attachBaseContext(base);

        gamePayApplication.onApplicationAttachBaseContext();
    }
}
