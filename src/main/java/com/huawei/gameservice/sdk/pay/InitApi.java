/*
 * Validates the game's setup parameters, saves them into the shared session, obtains a signature
 * from the game and then runs the start-up checks whose outcome becomes the init result. setParams
 * must be called before init; init reports parameter errors as Result(4) and an empty signature as
 * Result(1) through notifyResult without starting any task. Otherwise a TaskRunner runs the
 * version check, user agreement and splash tasks with this object as callback, and onResult marks
 * the instance initialized and forwards the final code to the game's handler.
 */
package com.huawei.gameservice.sdk.pay;

import android.app.Activity;
import android.os.Build;

import com.huawei.gameservice.sdk.control.GameCenterVersionCheck;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.NoticeClient;
import com.huawei.gameservice.sdk.control.ResultCallback;
import com.huawei.gameservice.sdk.control.SplashCheckTask;
import com.huawei.gameservice.sdk.control.UserAgreementTask;
import com.huawei.gameservice.sdk.control.task.TaskRunner;
import com.huawei.gameservice.sdk.model.ConfigInfo;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.session.DeviceInfoManager;
import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.session.GameSession;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * InitApi
 */
public class InitApi implements ResultCallback {
    /**
     * TAG输出
     */
    private static final String TAG = InitApi.class.getSimpleName();
    /**
     * 单例
     */
    private static InitApi instance = null;

    /**
     * 获取InitApi实例
     *
     * @return 获取InitApi实例
     */
    public static synchronized InitApi getInitInstance() {
        if (instance == null) {
            instance = new InitApi();
        }
        return instance;
    }

    /**
     * activity
     */
    private Activity activity = null;
    /**
     * appId
     */
    private String appId = null;
    /**
     * cpId
     */
    private String cpId = null;
    /**
     * handler
     */
    private GameEventHandler handler = null;

    /**
     * 是否初始化
     */
    private boolean initialized = false;
    /**
     * Holds the message of the failed check and is sent inside the failure Result.
     */
    private String errorMessage;
    private String fileProviderName;

    /**
     * 得到通知结果
     *
     * @param result 结果
     */
    private void notifyResult(Result result) {
        // With no handler, as when init fails its own handler check, the result is only logged.
        if (handler == null) {
            LogUtil.e(TAG, "mHandler is null");
            return;
        }
        LogUtil.i(TAG, "[HuaweiGameService]"
                + "notify the result to the caller");
        handler.onResult(result);
    }

    @Override
    public final void onResult(int resultCode, String data) {
        LogUtil.i(TAG, "[HuaweiGameService]"
                + "<<--init api end, the result is " + resultCode);
        // Any code from the task run, success or not, marks the instance initialized.
        initialized = true;
        notifyResult(new Result(resultCode));
    }

    /**
     * 设置参数
     *
     * @param act          act
     * @param gameAppId    gameAppId
     * @param gameCpId     gameCpId
     * @param callback     callback
     * @param providerName providerName
     */
    public final void setParams(Activity act, String gameAppId, String gameCpId,
                                String providerName, GameEventHandler callback) {
        // setParams only stores values; validation happens in init.
        activity = act;
        appId = gameAppId;
        cpId = gameCpId;
        handler = callback;
        fileProviderName = providerName;
    }

    /**
     * 是否初始化
     *
     * @return true/false
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * 游戏初始化
     */
    public final void init() {
        boolean haveSetParams = false;
        // Cleared first so isInitialized reports false while a re-run is in progress or after it
        // fails validation.
        initialized = false;
        errorMessage = "";
        LogUtil.i(TAG, "[HuaweiGameService]-->>init api");
        // 验证入参不能为空
        /**
         * 1. activity不能为空
         * 2. appId不能为空
         * 3. cpId不能为空
         * 4. handler不能为空
         */
        if (activity == null) {
            errorMessage = "the param [Activity] is null";
            LogUtil.e(TAG, "checkParams: " + errorMessage);
        } else if (StringUtil.isNull(appId)) {
            errorMessage = "the param [AppId] is null";
            LogUtil.e(TAG, "checkParams: " + errorMessage);
        } else if (StringUtil.isNull(cpId)) {
            errorMessage = "the param [CpId] is null";
            LogUtil.e(TAG, "checkParams: " + errorMessage);
        } else if (handler == null) {
            errorMessage = "the param [Handler] is null";
            LogUtil.e(TAG, "checkParams: " + errorMessage);
        } else {
            // Runs before getSdkVersion is read, which the provider check below depends on.
            DeviceUtil.init(activity);
            // The provider name is required only on SDK level N (24) and above: at level 26 a null
            // name fails with Result(4), at level 23 it is not checked.
            if (DeviceUtil.getSdkVersion() >= Build.VERSION_CODES.N
                    && StringUtil.isNull(fileProviderName)) {
                errorMessage = "the param [FileProviderName] is null";
                LogUtil.e(TAG, "checkParams: " + errorMessage);
            } else {
                haveSetParams = true;
            }
        }

        // Checks stop at the first missing value, in the order activity, appId, cpId, handler,
        // provider name, and errorMessage holds that one message.
        if (!haveSetParams) {
            LogUtil.e(TAG, "check params error, result:4");
            notifyResult(new Result(4, errorMessage));
            return;
        }
        /**保存入参数*/
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setAppId(appId);
        configInfo.setCpId(cpId);
        configInfo.setProviderAuthority(fileProviderName);
        // Saved only after every parameter passed, so a failed init leaves the previous session
        // config in place.
        GameSession.getInstance().setConfigInfo(configInfo);
        GameSession.getInstance().setActivity(activity);

        LocalStorage.getInstance().init(activity);
        DeviceInfoManager.getInstance().init(activity);

        // The same ts string is passed to getGameSign and then to NoticeClient.initialize, so the
        // signature and the initialize call carry one timestamp.
        String ts = String.valueOf(System.currentTimeMillis());
        String gameSign = handler.getGameSign(appId, cpId, ts);
        if (StringUtil.isNull(gameSign)) {
            errorMessage = "the result of getGameSign() is empty";
            LogUtil.e(TAG, errorMessage);
            notifyResult(new Result(1, errorMessage));
            return;
        }
        NoticeClient.getInstance().initialize(activity, gameSign, ts);
        DeviceUtil.init(activity);
        EventReporter.getInstance().refreshExperienceSetting(activity);
        EventReporter.getInstance().resetSessionId();
        EventReporter.getInstance().onEvent(
                activity,
                "15060106",
                "01",
                EventReporter.getInstance().getSessionId(true));

        // The TaskRunner gets this object as callback, so a successful set-up reaches the game
        // only through onResult.
        TaskRunner tasks = new TaskRunner();
        tasks.addTask(new GameCenterVersionCheck(activity, 70101200L, true));
        tasks.addTask(new UserAgreementTask(activity));
        tasks.addTask(new SplashCheckTask(activity));
        LogUtil.d(TAG, "start to run the init tasks");
        tasks.runTasks(this);
    }
}
