package com.huawei.gameservice.sdk.net.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store server answer to GetGameBoxReq: responseCode 0 with the download url, SHA-256 hash and
 * size; 1 bad request, 2 server exception, 3 no such package.
 */
public final class GetGameBoxResp {
    private int responseCode;
    private String downurl_;
    private String hash_;
    private long size_;

    /**
     * Reads the JSON body, e.g. {"responseCode":0,"downurl":"http://..","hash":"ab..","size":1024}.
     */
    public static GetGameBoxResp fromJson(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        GetGameBoxResp resp = new GetGameBoxResp();
        resp.responseCode = json.getInt("responseCode");
        resp.downurl_ = json.optString("downurl", null);
        resp.hash_ = json.optString("hash", null);
        resp.size_ = json.optLong("size", 0L);
        return resp;
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public final String getDownurl_() {
        return downurl_;
    }

    public final String getHash_() {
        return hash_;
    }

    public final long getSize_() {
        return size_;
    }
}
