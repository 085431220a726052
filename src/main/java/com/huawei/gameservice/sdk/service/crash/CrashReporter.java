/*
 * Offers crash and error reporting through a lazily created singleton. init installs a
 * CrashHandler once, so uncaught exceptions reach the given callback. reportError sends a fixed
 * event code through EventReporter and logs the error text. prepare makes sure EventReporter has a
 * session id before reports go out.
 */
package com.huawei.gameservice.sdk.service.crash;

import android.content.Context;

import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * 汇报Crash和Error的实现类.
 */
public class CrashReporter {
    private static final String TAG = CrashReporter.class.getSimpleName();

    private static CrashReporter instance;
    private CrashHandler crashHandler;

    /**
     * 获取CrashReporter的单例对象.
     * 
     * @return CrashReporter单例实类
     */
    public synchronized static CrashReporter getInstance() {
        if (null == instance) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * Runs before each report: makes sure events carry a session id.
     */
    public static void prepare() {
        // An existing session id is kept; resetSessionId runs only when StringUtil.isNull reports
        // the current one missing.
        if (StringUtil.isNull(EventReporter.getInstance().getSessionId(false))) {
            EventReporter.getInstance().resetSessionId();
        }
    }

    /**
     * 上报错误.
     * 
     * @param context
     *            Context
     * @param errorContent
     *            String
     */
    public static void reportError(Context context, String errorContent) {
        // Without a context the event is skipped and only logged, but the error text below is
        // still logged.
        if (null == context) {
            LogUtil.e(TAG, "the context is null");
        } else {
            EventReporter.getInstance().onEvent(
                    context,
                    "15130106",
                    "01",
                    "110082");
        }

        if (!StringUtil.isNull(errorContent)) {
            LogUtil.e(TAG, errorContent);
        }
    }

    /**
     * initialize the crash reporter.
     * 
     * @param callback
     *            the callback with caught exception.
     */
    public final void init(CrashCallback callback) {
        // Only the first init installs a handler and later calls, even with another callback, are
        // ignored, which keeps the handler from recording itself as the previous default.
        if (null == this.crashHandler) {
            this.crashHandler = new CrashHandler();
            this.crashHandler.setCallback(callback);
        }
    }
}
