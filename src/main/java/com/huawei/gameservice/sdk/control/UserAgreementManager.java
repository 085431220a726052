/*
 * Runs the user-agreement check: showUserAgreement stores the activity and listener and starts
 * DummyActivity with the check action, and onAgreementResult later settles the stored listener. A
 * result of 1 records the agreement in LocalStorage and completes with 0; any other result reports
 * an event and fails with 7.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.session.LocalStorage;
import com.huawei.gameservice.sdk.control.task.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

public class UserAgreementManager {
    private static final String TAG = UserAgreementManager.class.getSimpleName();

    private static UserAgreementManager instance = null;

    private ResultListener resultListener;

    private Activity activity;

    public synchronized static UserAgreementManager getInstance() {
        if (null == instance) {
            instance = new UserAgreementManager();
        }
        return instance;
    }

    public final void onAgreementResult(int result) {
        LogUtil.i(TAG, "[HuaweiGameService]<<---check the user agreement, the result is " + result);
        // With no stored listener the result is only logged, and the agreement flag stays
        // unchanged.
        if (resultListener == null) {
            LogUtil.e(TAG, "[HuaweiGameService]the listener is null");
        } else if (result == 1) {
            // 设置用户已经签署协议标记
            LocalStorage.getInstance().setNeedCheckAgreement(false);
            resultListener.onComplete(0, "");
        } else {
            EventReporter.getInstance().onEvent(this.activity, "15070106", "01",
                    EventReporter.buildEventValue("checkUserAgreement", 0L, 0L, this.activity) + "|110010");
            // The listener is kept after either outcome, so a repeated result notifies it again.
            resultListener.onFail(7, "");
        }
    }

    public final void showUserAgreement(Activity activity, ResultListener listener) {
        // Null arguments return without starting the activity or notifying the listener.
        if ((activity == null) || (listener == null)) {
            return;
        }

        this.activity = activity;
        resultListener = listener;

        try {
            Intent intent = new Intent(activity, DummyActivity.class);
            intent.setAction(DummyActivity.ACTION_CHECK_USER_AGREEMENT);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start dummy activity exception", e);
        }
    }
}
