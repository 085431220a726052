/*
 * Handles the remote reply to a request to show the gamebox buoy window. For a zero result with
 * non-empty data, it parses retCode and reports it as an event together with the session id and
 * device model. It then sets buoyShown to true for retCode 0 or to false for retCode 2, and in
 * both cases posts message 1 so BuoyHandler redraws the small window on the main looper.
 */
package com.huawei.gameservice.sdk.control;

import android.os.Message;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * show buoy callback.
 */
final class ShowBuoyCallback implements ResultCallback {

    /**
     * buoy window manager.
     */
    private BuoyWindowManager buoy;

    /**
     * constructor.
     * 
     * @param pBuoy buoy window manager
     */
    ShowBuoyCallback(BuoyWindowManager pBuoy) {
        buoy = pBuoy;
    }

    @Override
    public final void onResult(int result, String data) {

        LogUtil.i(BuoyWindowManager.TAG, "showGameboxBuoyWindow onResult:" + result + ", data:" + data);

        // A failed call or an empty payload returns before any event is reported.
        if (0 != result || TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            int retCode = jsonObject.getInt("retCode");

            // The event is sent before the switch, so every parsed retCode is reported, including
            // codes the switch ignores; with retCode 2, the last field ends in "|2".
            EventReporter.getInstance()
                    .onEvent(buoy.context, "15150107", "01",
                            EventReporter.getInstance().getSessionId(false) + "|" + DeviceUtil.getDeviceModel() + "|"
                                    + retCode);

            switch (retCode) {
                case 0:
                    buoy.buoyShown = true;
                    Message msg = new Message();
                    msg.what = 1;
                    buoy.handler.sendMessage(msg);

                    break;

                case 2:
                    buoy.buoyShown = false;
                    Message msg2 = new Message();
                    msg2.what = 1;
                    buoy.handler.sendMessage(msg2);
                    break;
                // Other codes leave buoyShown and the window untouched.
                default:
                    break;
            }

        } catch (JSONException e) {
            LogUtil.e(BuoyWindowManager.TAG, "showGameboxBuoyWindow onResult JSONException:", e);
        }

    }

}
