package com.huawei.gameservice.sdk.control;

import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of queryGameboxBuoy: stores the reply's buoyState and refreshes the red point.
 */
final class BuoyQueryCallback implements ResultCallback {

    private BuoyWindowManager buoy;

    /**
     * constructor.
     * 
     * @param pBuoy buoy window manager
     */
    BuoyQueryCallback(BuoyWindowManager pBuoy) {
        buoy = pBuoy;
    }

    @Override
    public final void onResult(int result, String data) {
        LogUtil.i(BuoyWindowManager.TAG, "queryGameboxBuoy onResult:" + result + ", data:" + data);
        // A failed call or an empty reply leaves buoyState unchanged and sends no refresh.
        if (0 != result || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing retCode or buoyState throws JSONException, which is logged and ends
            // without a refresh.
            if (json.getInt("retCode") != 0) {
                return;
            }
            buoy.buoyState = json.getInt("buoyState");
        } catch (JSONException e) {
            LogUtil.e(BuoyWindowManager.TAG, "queryGameboxBuoy onResult JSONException:", e);
            return;
        }
        // Without a window yet, the state is drawn when showSmallWindow creates it.
        if (buoy.handler != null) {
            // Message 2 makes the window's handler redraw with the stored state.
            buoy.handler.sendEmptyMessage(2);
        }
    }
}
