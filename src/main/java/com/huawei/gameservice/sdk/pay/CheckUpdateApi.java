/*
 * Checks the service for a newer game version and decides whether to tell the game there is
 * nothing to do or to hand the update to the UI thread. init stores the activity and handler and
 * creates an UpdateHandler on the main looper; check stamps lastCheckTime and asks NoticeClient
 * for update info with this object as callback; onResult parses the reply, fills updateInfo and
 * either reports a Result to the handler or sends message 0 to uiHandler. init must run first,
 * since onResult uses handler and, on the update path, uiHandler.
 */
package com.huawei.gameservice.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.NoticeClient;
import com.huawei.gameservice.sdk.control.ResultCallback;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UpdateInfo;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CheckUpdateApi
 */
public final class CheckUpdateApi implements ResultCallback {
    /**
     * 单例
     */
    private static CheckUpdateApi instance = null;

    /**
     * 获取CheckUpdateApi实例
     *
     * @return 获取CheckUpdateApi实例
     */
    public static synchronized CheckUpdateApi getCheckUpdateInstance() {
        if (instance == null) {
            instance = new CheckUpdateApi();
        }
        return instance;
    }

    /**
     * activity
     */
    Activity activity = null;

    /**
     * handler
     */
    GameEventHandler handler = null;

    /**
     * 更新的配置信息
     */
    UpdateInfo updateInfo;

    /**
     * uiHandler
     */
    private Handler uiHandler = null;

    /**
     * 上一次检查的时间
     */
    private long lastCheckTime = 0;

    @Override
    public final void onResult(int resultCode, String data) {
        LogUtil.d("CheckUpdateApi", "check update resp:" + resultCode + ","
                + data);

        // Captured before parsing so the elapsed-time test compares the reply's arrival with the
        // moment check was called.
        long nowTime = System.currentTimeMillis();

        if (StringUtil.isNull(data)) {
            handler.onResult(new Result(2));
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            int returnCode = jsonObject.getInt("rtnCode");

            // rtnCode 7 is passed straight through as Result(7) and logged as a cancelled update.
            if (returnCode == 7) {
                handler.onResult(new Result(7));
                LogUtil.d("CheckUpdateApi", "User Cancel update");
                return;
            }

            // A reply without newVersion, or with a null one, means no update and yields
            // Result(0).
            if (!jsonObject.has("newVersion")) {
                handler.onResult(new Result(0));
                return;
            } else {
                JSONObject newVersion = (JSONObject) jsonObject.get("newVersion");
                if (newVersion == null) {
                    handler.onResult(new Result(0));
                    return;
                }

                updateInfo = new UpdateInfo();
                try {
                    updateInfo.fromJson(newVersion);
                    // The interval is multiplied by 1000, so an interval of 3600 becomes 3,600,000
                    // ms.
                    long duration =
                            LocalStorage.getInstance().getUpdateCheckInterval() * 1000L;
                    long durationFromLastCheck = nowTime - lastCheckTime;
                    // A non-forced update is answered with Result(0) only when the interval is
                    // non-negative and more time than it has passed since check; with an interval
                    // of 3600, 3,600,001 ms elapsed gives Result(0) while 3,600,000 does not. A
                    // forced update or a negative interval always goes on to the UI message.
                    if (updateInfo.getIsForceUpdate_() == 0
                            && duration >= 0
                            && durationFromLastCheck > duration) {
                        handler.onResult(new Result(0));
                        return;
                    }

                    // uiHandler exists only if init received a non-null activity.
                    Message msg = new Message();
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                    return;
                } catch (IllegalArgumentException iae) {
                    LogUtil.e("CheckUpdateApi", "parse the "
                            + "JSONObject to the UpdateInfo "
                            + "IllegalArgumentException", iae);
                } catch (IllegalAccessException iae) {
                    LogUtil.e("CheckUpdateApi", "parse the "
                            + "JSONObject to the UpdateInfo "
                            + "IllegalAccessException", iae);
                } catch (InstantiationException iae) {
                    LogUtil.e("CheckUpdateApi", "parse the "
                            + "JSONObject to the UpdateInfo "
                            + "InstantiationException", iae);
                } catch (ClassNotFoundException iae) {
                    LogUtil.e("CheckUpdateApi", "parse the "
                            + "JSONObject to the UpdateInfo "
                            + "ClassNotFoundException", iae);
                }
                // Any reflection failure while filling updateInfo falls through to Result(2); JSON
                // errors are caught below with the same result.
                handler.onResult(new Result(2));
            }
        } catch (JSONException e) {
            LogUtil.e("CheckUpdateApi", "parse the "
                    + "checkUpdate response exception", e);
            handler.onResult(new Result(2));
        }
    }

    /**
     * 游戏初始化
     *
     * @param gameActivity gameActivity
     * @param gameHandler  gameHandler
     */
    public final void init(Activity gameActivity, GameEventHandler gameHandler) {
        this.activity = gameActivity;
        this.handler = gameHandler;
        if (this.activity != null) {
            uiHandler =
                    new UpdateHandler(this, activity.getMainLooper());
        }
    }

    /**
     * 检查方法
     */
    public final void check() {
        lastCheckTime = System.currentTimeMillis();
        NoticeClient.getInstance().getGameUpdateInfo(this);
    }
}
