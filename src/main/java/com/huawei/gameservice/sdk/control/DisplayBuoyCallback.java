package com.huawei.gameservice.sdk.control;

import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of showGameboxBuoy: on retCode 0 the buoy is ready, the small window is shown on the
 * launcher's activity, its state is queried and the notices are fetched.
 */
final class DisplayBuoyCallback implements ResultCallback {

    /**
     * launcher that asked for the buoy.
     */
    private BuoyLauncher launcher;

    /**
     * constructor.
     * 
     * @param pLauncher buoy launcher
     */
    DisplayBuoyCallback(BuoyLauncher pLauncher) {
        launcher = pLauncher;
    }

    @Override
    public final void onResult(int result, String data) {
        LogUtil.i(BuoyLauncher.TAG, "showGameboxBuoy onResult:" + result + ", data:" + data);
        // On failure or an empty reply the buoy is not marked ready and no window is created.
        if (0 != result || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            int retCode = new JSONObject(data).getInt("retCode");
            if (retCode != 0) {
                LogUtil.e(BuoyLauncher.TAG, "showGameboxBuoy retCode:" + retCode);
                return;
            }
        } catch (JSONException e) {
            LogUtil.e(BuoyLauncher.TAG, "showGameboxBuoy onResult JSONException:", e);
            return;
        }
        // Marked ready before the window is requested, so the new ball's refresh draws it with the
        // active look instead of the hidden one.
        BuoyWindowManager.getInstance().setBuoyReady(true);
        // The window itself is created by the launcher's handler, on the UI thread.
        launcher.handler.sendEmptyMessage(1);
        // The state query and the notice fetch go out after the window request; a query answer
        // arriving before the window exists is drawn when the window is made.
        BuoyWindowManager.getInstance().queryGameboxBuoy(launcher.activity);
        NoticeManager.getInstance().fetchNotices(launcher.activity);
    }
}
