/*
 * Control task that completes at once with 0 when LocalStorage says no agreement check is needed;
 * otherwise it hands its listener to UserAgreementManager, whose onAgreementResult completes or
 * fails it later.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;

import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.control.task.ControlTask;
import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

public final class UserAgreementTask extends ControlTask {
    private Activity activity;

    public UserAgreementTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(ResultListener listener) {
        LogUtil.i("UserAgreementTask", "[HuaweiGameService]--->>check the user agreement");
        if (LocalStorage.getInstance().isNeedCheckAgreement()) {
            // Nothing is reported in this branch; the listener waits for the user's choice in the
            // started activity.
            LogUtil.d("UserAgreementTask", "start to check the user agreement");
            // 展示用户协议
            UserAgreementManager.getInstance().showUserAgreement(activity, listener);
        }
        // 用户已经签署过协议，直接返回
        else {
            LogUtil.i("UserAgreementTask",
                    "[HuaweiGameService]<<---check the user agreement, the user has agreed the protocol");
            listener.onComplete(0, "");
        }
    }
}
