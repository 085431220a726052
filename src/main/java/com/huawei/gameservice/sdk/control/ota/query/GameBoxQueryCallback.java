package com.huawei.gameservice.sdk.control.ota.query;

import android.content.Context;

import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;
import com.huawei.gameservice.sdk.net.listener.IGetGameBoxCallBack;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * game box download url query callback.
 */
public class GameBoxQueryCallback implements IGetGameBoxCallBack {

    /**
     * target name.
     */
    @SuppressWarnings("unused")
    private static final String TAG = GameBoxQueryCallback.class.getSimpleName();

    /**
     * game box download callback.
     */
    private UpdateCheckListener callback;

    /**
     * constructor.
     * 
     * @param callback game box download callback
     */
    public GameBoxQueryCallback(UpdateCheckListener callback) {
        this.callback = callback;
    }

    @Override
    public void notifyResult(GetGameBoxReq req, GetGameBoxResp resp, Context context) {
        // The null check comes first so that the getResponseCode calls below never run on null; a
        // null response and code 1 both show 110002.
        if (resp == null || resp.getResponseCode() == 1) {
            ErrorMsg.show(null, 110002);

            // The listener may be null, but the error message is still shown.
            if (callback != null) {
                callback.onCheckUpdateResult(false, "", "", 0L);
            }
            return;
        }

        // Code 3 shows 110001 and code 2 shows 110000; both report failure with empty strings and
        // size 0.
        if (resp.getResponseCode() == 3) {
            ErrorMsg.show(null, 110001);

            if (callback != null) {
                callback.onCheckUpdateResult(false, "", "", 0L);
            }
        } else if (resp.getResponseCode() == 2) {

            ErrorMsg.show(null, 110000);

            if (callback != null) {
                callback.onCheckUpdateResult(false, "", "", 0L);
            }
        } else if (resp.getResponseCode() == 0 && !StringUtil.isNull(resp.getDownurl_())) {

            // This is the only success path: code 0 and a non-null download url, passed on with
            // the hash and size.
            if (callback != null) {
                callback.onCheckUpdateResult(true, resp.getDownurl_(), resp.getHash_(), resp.getSize_());
            }
        } else {
            // Code 0 without a url, or any code not listed above, ends here; for example, code 5
            // shows 110002 and reports false.
            ErrorMsg.show(null, 110002);

            if (callback != null) {
                callback.onCheckUpdateResult(false, "", "", 0L);
            }
        }

    }

}
