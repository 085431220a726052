/*
 * Each public method names one remote method, sets its parameters on the request and passes it to
 * one of two task chains, which report the final result to the ResultCallback. Both chains begin
 * with a version check of the installed game center, but only when the stored context is an
 * Activity. The RemoteApiInitTask plus RemoteApiRequestTask chain requires a lower minimum than
 * the InitParams plus BuoyRequestTask chain. pay and connect build their own shorter chains. All
 * requests use the singleton's shared context, sign and ts.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.control.task.TaskRunner;
import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a RequestInfo for each remote method and runs it as a task sequence. Call initialize
 * first, because createRequest reads the stored sign and ts.
 */
public final class NoticeClient
{
    private static NoticeClient instance;
    private Context context;
    private String sign;
    private String ts;
    
    public static synchronized NoticeClient getInstance()
    {
        if (instance == null) {
            instance = new NoticeClient();
        }
        return instance;
    }
    
    /**
     * Replaces all three values. Requests built afterwards use the new sign and ts, while requests
     * already built keep the values passed to setAppInfo.
     */
    public final void initialize(Context context, String sign, String ts)
    {
        this.context = context;
        this.sign = sign;
        this.ts = ts;
    }
    
    /**
     * The cpId and appId come from GameSession's config info, so it must be set before any request
     * is built.
     */
    private RequestInfo createRequest(String methodName)
    {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAppInfo(GameSession.getInstance().getConfigInfo().getCpId(),
                GameSession.getInstance().getConfigInfo().getAppId(),
                this.sign,
                this.ts);
        requestInfo.setMethod(methodName);
        return requestInfo;
    }
    
    /**
     * Requires version 70101200. The check is skipped, not failed, for a context that is not an
     * Activity, so such a chain starts directly at init.
     */
    private void runRequestWithGameCenterCheck(RequestInfo requestInfo, ResultCallback resultCallback)
    {
        TaskRunner taskRunner = new TaskRunner();
        if (this.context instanceof Activity)
        {
            taskRunner.addTask(new GameCenterVersionCheck((Activity)this.context, 70101200L, false));
        }
        taskRunner.addTask(new RemoteApiInitTask(this.context, requestInfo));
        taskRunner.addTask(new RemoteApiRequestTask(requestInfo));
        taskRunner.runTasks(resultCallback);
    }
    
    /**
     * Same shape as the chain above, but it requires 70203000 and uses the buoy init and request
     * tasks.
     */
    private void runRequestWithAppCheck(RequestInfo requestInfo, ResultCallback resultCallback)
    {
        TaskRunner taskRunner = new TaskRunner();
        if (this.context instanceof Activity) {
            taskRunner.addTask(new GameCenterVersionCheck((Activity)this.context, 70203000L, false));
        }
        taskRunner.addTask(new InitParams(this.context, requestInfo));
        taskRunner.addTask(new BuoyRequestTask(requestInfo));
        taskRunner.runTasks(resultCallback);
    }
    
    /**
     * gameType and needAuth are set on the request as given. params is the value the log labels as
     * the last login user id.
     */
    public final void login(int gameType, int needAuth, String params, ResultCallback resultCallback)
    {
        LogUtil.d("RemoteApiManager", "login gameType:" + gameType + ", needAuth:" + needAuth + ", lastLoginUserId:" + params);
        RequestInfo requestInfo = createRequest("login");
        requestInfo.setNeedAuth(needAuth);
        requestInfo.setGameType(gameType);
        requestInfo.setParams(params);
        runRequestWithGameCenterCheck(requestInfo, resultCallback);
    }
    
    public final void addPlayerInfo(PlayerInfo playerInfo, ResultCallback resultCallback)
    {
        // A null playerInfo is only logged, and resultCallback is never called.
        if (playerInfo == null) {
            LogUtil.e("RemoteApiManager", "playInfo is null");
        } else {
            // toJson declares the two exceptions caught below. Either one aborts before any task
            // runs, again without calling resultCallback.
            try
            {
                String json = playerInfo.toJson();
                RequestInfo requestInfo = createRequest("addPlayerInfo");
                requestInfo.setParams(json);
                runRequestWithGameCenterCheck(requestInfo, resultCallback);
            }
            catch (IllegalArgumentException e)
            {
                LogUtil.e("RemoteApiManager", "addPlayerInfo IllegalArgumentException", e);
            }catch (IllegalAccessException e)
            {
                LogUtil.e("RemoteApiManager", "addPlayerInfo IllegalAccessException", e);
            }
        }
    }
    
    public final void getUserMsg(String readRed, ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("getUserMsg");
        JSONObject jsonObject = new JSONObject();
        // If building the JSON fails, an empty params string is sent rather than aborting.
        // Normally readRed "1" gives an object with readRed "1" and isReadMsg 0.
        String json = "";
        try
        {
            jsonObject.put("readRed", readRed);
            jsonObject.put("isReadMsg", 0);
            json = jsonObject.toString();
        }catch (JSONException e)
        {
            LogUtil.e("RemoteApiManager", "getUserMsg json exception", e);
        }
        requestInfo.setParams(json);
        runRequestWithGameCenterCheck(requestInfo, resultCallback);
    }
    
    public final void getGameUpdateInfo(ResultCallback resultCallback)
    {
        LogUtil.d("RemoteApiManager", "call the remote api: getGameUpdateInfo");
        RequestInfo requestInfo = createRequest("getGameUpdateInfo");
        requestInfo.setDeviceInfo(DeviceUtil.getDeviceInfo());
        runRequestWithGameCenterCheck(requestInfo, resultCallback);
    }
    
    public final void showBuoyDialog(ResultCallback resultCallback, int orientation)
    {
        RequestInfo requestInfo = createRequest("showBuoyDialog");
        JSONObject json = new JSONObject();
        try{
            // The key is sent as screentOrient, spelled as it stands. On a JSONException, params
            // is the empty object {}.
            json.put("screentOrient", orientation);
        }catch (JSONException e){
            LogUtil.e("RemoteApiManager", "showBuoyDialog param exception:", e);
        }
        requestInfo.setParams(json.toString());
        runRequestWithAppCheck(requestInfo, resultCallback);
    }
    
    public final void pay(ResultCallback resultCallback, Activity activity)
    {
        LogUtil.d("RemoteApiManager", "call the remote api: pay");
        RequestInfo requestInfo = createRequest("pay");
        TaskRunner taskRunner = new TaskRunner();
        // Unlike the shared chains, the version check here always runs, using the given activity.
        // Init uses the stored context, and no request task follows.
        taskRunner.addTask(new GameCenterVersionCheck(activity, 70101200L, false));
        taskRunner.addTask(new RemoteApiInitTask(this.context, requestInfo));
        taskRunner.runTasks(resultCallback);
    }
    
    public final void getGameNotice(ResultCallback resultCallback)
    {
        runRequestWithGameCenterCheck(createRequest("getGameNotice"), resultCallback);
    }
    
    public final void getPlayerInfo(ResultCallback resultCallback)
    {
        // The catch only covers IllegalArgumentException thrown while building or running the
        // request, and in that case the callback is not called.
        try
        {
            RequestInfo requestInfo = createRequest("getPlayerInfo");
            runRequestWithGameCenterCheck(requestInfo, resultCallback);
        }catch (IllegalArgumentException e){
            LogUtil.e("RemoteApiManager", "addPlayerInfo IllegalArgumentException", e);
        }
    }
    public final void getPlayerLevel(ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("getPlayerLevel");
        runRequestWithGameCenterCheck(requestInfo, resultCallback);
    }
    
    public final void finishBuoyDialog(ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("finishBuoyDialog");
        runRequestWithAppCheck(requestInfo, resultCallback);
    }
    
    public final void getGameBuoyEntryInfo(ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("getGameBuoyEntryInfo");
        runRequestWithAppCheck(requestInfo, resultCallback);
    }
    
    public final void getBuoyRedInfo(ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("getBuoyRedInfo");
        runRequestWithAppCheck(requestInfo, resultCallback);
    }
    
    /**
     * Only the version check and InitParams (init, then the buoy service connect); no request
     * follows. Like pay, it needs the base GameBox version: BuoyLauncher handles an older buoy.
     */
    public final void connect(ResultCallback resultCallback)
    {
        LogUtil.d("RemoteApiManager", "call the remote api: connect");
        // Built with method init so that InitParams has the app info and sign for the connect
        // step.
        RequestInfo requestInfo = createRequest("init");
        TaskRunner taskRunner = new TaskRunner();
        if (this.context instanceof Activity) {
            taskRunner.addTask(new GameCenterVersionCheck((Activity)this.context, 70101200L, false));
        }
        taskRunner.addTask(new InitParams(this.context, requestInfo));
        taskRunner.runTasks(resultCallback);
    }
    
    public final void showGameboxBuoy(ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("showGameboxBuoy");
        runRequestWithAppCheck(requestInfo, resultCallback);
    }
    
    public final void queryGameboxBuoy(ResultCallback resultCallback)
    {
        RequestInfo requestInfo = createRequest("queryGameboxBuoy");
        runRequestWithAppCheck(requestInfo, resultCallback);
    }
    
    public final void requestReport(ResultCallback resultCallback)
    {
        // The remote method name is report, not the Java method's name.
        RequestInfo requestInfo = createRequest("report");
        runRequestWithGameCenterCheck(requestInfo, resultCallback);
    }
}
