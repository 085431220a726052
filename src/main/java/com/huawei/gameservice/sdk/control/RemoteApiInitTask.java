/*
 * Task step that initialises the shared RemoteApiClient with the stored context and request. It
 * wraps the task listener in InitResultWrapper, which receives the client's init result and
 * reports to the listener.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.util.LogUtil;

public class RemoteApiInitTask
        extends ControlTask
{
    static final String TAG = RemoteApiInitTask.class.getSimpleName();
    protected Context context;
    protected RequestInfo requestInfo;
    
    public RemoteApiInitTask(Context context, RequestInfo requestInfo)
    {
        this.context = context;
        this.requestInfo = requestInfo;
    }
    
    @Override
    public void execute(com.huawei.gameservice.sdk.control.task.ResultListener resultListener)
    {
        LogUtil.d(TAG, "start to run RemoteApiInitTask");
        // The same RequestInfo is later passed to RemoteApiRequestTask in NoticeClient's chains.
        RemoteApiClient.getInstance().init(this.context, this.requestInfo, new InitResultWrapper(resultListener));
    }
}
