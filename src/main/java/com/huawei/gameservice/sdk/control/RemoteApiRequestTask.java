/*
 * Task step that sends the stored request through the shared RemoteApiClient. It passes a
 * RequestResultWrapper around the task listener to receive the response. In NoticeClient's chains
 * it gets the same RequestInfo object that RemoteApiInitTask used one step earlier.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.util.LogUtil;

public class RemoteApiRequestTask
        extends ControlTask
{
    private static final String TAG = RemoteApiRequestTask.class.getSimpleName();
    protected RequestInfo requestInfo;
    
    public RemoteApiRequestTask(RequestInfo requestInfo)
    {
        this.requestInfo = requestInfo;
    }
    
    @Override
    public void execute(com.huawei.gameservice.sdk.control.task.ResultListener resultListener)
    {
        LogUtil.d(TAG, "start to run RemoteApiRequestTask");
        RemoteApiClient.getInstance().request(this.requestInfo, new RequestResultWrapper(resultListener));
    }
}
