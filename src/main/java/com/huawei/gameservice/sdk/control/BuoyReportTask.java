/*
 * Turns one report request's answer into a single BuoyReporter.report call; the reply is only read
 * for its retCode, so no answer is dropped.
 */
package com.huawei.gameservice.sdk.control;

import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of requestReport: hands the code and the reply's retCode (-1 when there is none) to the
 * reporter.
 */
final class BuoyReportTask implements ResultCallback {

    private BuoyReporter reporter;

    BuoyReportTask(BuoyReporter pReporter) {
        reporter = pReporter;
    }

    @Override
    public final void onResult(int code, String data) {
        LogUtil.d(BuoyLauncher.TAG, "report onResult:" + code + ", data:" + data);
        int retCode = -1;
        if (!TextUtils.isEmpty(data)) {
            try {
                // A reply such as {} has no retCode, so it throws here and keeps -1, and the
                // report still goes out.
                retCode = new JSONObject(data).getInt("retCode");
            } catch (JSONException e) {
                LogUtil.e(BuoyLauncher.TAG, "report onResult JSONException:", e);
            }
        }
        reporter.report(code, retCode);
    }
}
