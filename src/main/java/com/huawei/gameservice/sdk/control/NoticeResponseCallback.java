/*
 * Handles the reply to a user-message request: the response string is parsed as JSON into a
 * UserMsg, and its message info, if present, is passed to NoticeManager.showNotice with the
 * context captured at construction.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gameservice.sdk.model.UserMsg;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeResponseCallback implements ResultCallback {
    private Context context;

    NoticeResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int rtnCode, String response) {
        // The return code is never consulted; only the response body decides the outcome.
        UserMsg userMsg;
        try {
            // Each of the five caught exception types from parsing or fromJson is logged and ends
            // the call, so a malformed reply shows nothing.
            JSONObject responseObj = new JSONObject(response);
            userMsg = new UserMsg();
            userMsg.fromJson(responseObj);
        } catch (JSONException e) {
            LogUtil.e(NoticeManager.TAG, "get the notice resp exception", e);
            return;
        } catch (IllegalArgumentException e) {
            LogUtil.e(NoticeManager.TAG, "get the notice resp exception", e);
            return;
        } catch (IllegalAccessException e) {
            LogUtil.e(NoticeManager.TAG, "get the notice resp exception", e);
            return;
        } catch (InstantiationException e) {
            LogUtil.e(NoticeManager.TAG, "get the notice resp exception", e);
            return;
        } catch (ClassNotFoundException e) {
            LogUtil.e(NoticeManager.TAG, "get the notice resp exception", e);
            return;
        }
        if (userMsg.getMsgInfo_() != null) {
            NoticeManager.showNotice(userMsg.getMsgInfo_(), context);
        }
    }
}
