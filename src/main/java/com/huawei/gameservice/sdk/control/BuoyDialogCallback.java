/*
 * Handles the reply to the finishBuoyDialog callback that BuoyWindowManager registers with
 * RemoteServiceConnector when it adds the small window. A non-zero result or empty data is
 * ignored. Otherwise the JSON retCode decides what happens: 0 unbinds the remote service, 2 marks
 * the gamebox buoy as hidden and posts message 1 so BuoyHandler redraws the small window, and any
 * other code changes nothing.
 */
package com.huawei.gameservice.sdk.control;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * finish buoy dialog callback.
 */
final class BuoyDialogCallback implements ResultCallback {

    /**
     * buoy window manager.
     */
    private BuoyWindowManager buoy;

    /**
     * constructor.
     * 
     * @param pBuoy buoy window manager
     */
    BuoyDialogCallback(BuoyWindowManager pBuoy) {
        buoy = pBuoy;
    }

    @Override
    public final void onResult(int result, String data) {

        LogUtil.i(BuoyWindowManager.TAG, "finishGameboxBuoy onResult " + "result:" + result + ", data:" + data);

        if (0 != result || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws JSONException when retCode is missing or not numeric; the catch below
            // only logs it.
            int retCode = jsonObject.getInt("retCode");

            switch (retCode) {
                case 0:

                    RemoteServiceConnector.getInstance().unbind();

                    break;

                case 2:
                    // The flag is cleared before the message is posted, so the redraw sees the
                    // hidden state.
                    buoy.buoyShown = false;
                    Message msg = new Message();
                    msg.what = 1;
                    buoy.handler.sendMessage(msg);
                    break;

                default:
                    break;
            }

        } catch (JSONException e) {
            LogUtil.e(BuoyWindowManager.TAG, "finishGameboxBuoy onResult JSONException:", e);
        }

    }
}
