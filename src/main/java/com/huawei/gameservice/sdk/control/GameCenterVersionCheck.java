/*
 * Task that runs GameBoxInstaller.check as one step of a task sequence and turns its
 * InstallCallback result into a task result. Result 0 completes the task. Any other code fails it
 * with that code and records an event.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.LogUtil;

public class GameCenterVersionCheck
        extends ControlTask
        implements InstallCallback
{
    private static final String TAG = GameCenterVersionCheck.class.getSimpleName();
    private com.huawei.gameservice.sdk.control.task.ResultListener taskListener;
    private boolean forceUpdate;
    private long gameCenterVersionCode;
    private Context context;
    
    public GameCenterVersionCheck(Context context, long gameCenterVersionCode, boolean forceUpdate)
    {
        this.context = context;
        this.gameCenterVersionCode = gameCenterVersionCode;
        this.forceUpdate = forceUpdate;
    }
    
    @Override
    public final void execute(com.huawei.gameservice.sdk.control.task.ResultListener resultListener)
    {
        LogUtil.i(TAG, "[HuaweiGameService]--->>check the game center version");
        this.taskListener = resultListener;
        // With a null listener the check never runs and nothing is reported. When check returns
        // false, completion waits for onDownloadResult.
        if (this.taskListener == null)
            LogUtil.e(TAG, "the param [SequentialTaskListener] is null");
        else if (GameBoxInstaller.getInstance().check(this.context, this, this.gameCenterVersionCode, this.forceUpdate))
        {
            LogUtil.i(TAG, "[HuaweiGameService]<<---check the game center version, the result is 0");
            this.taskListener.onComplete(0, null);
        }
    }
    
    @Override
    public final void onDownloadResult(int result)
    {
        LogUtil.i(TAG, "[HuaweiGameService]<<---check the game center version, the result is " + result);
        if (result != 0)
        {
            // taskListener is set here, because the installer gets this object as its listener
            // only after execute has passed the null check.
            this.taskListener.onFail(result, null);
            EventReporter.getInstance().onEvent(this.context, "15070106", "01",
                    EventReporter.buildEventValue("installHiGame", 0L, 0L, this.context) + "|110009");
        }
        else
        {
            this.taskListener.onComplete(0, null);
        }
    }
}
