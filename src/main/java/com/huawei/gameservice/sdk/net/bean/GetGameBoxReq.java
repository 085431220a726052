package com.huawei.gameservice.sdk.net.bean;

import android.net.Uri;

/**
 * Asks the store server where to download a package at a minimum version.
 */
public final class GetGameBoxReq {
    /** Path of the query on the store server. */
    public static final String METHOD = "gamebox/query";

    private String packageName_;
    private long versionCode_;

    public GetGameBoxReq(String packageName, long versionCode) {
        this.packageName_ = packageName;
        this.versionCode_ = versionCode;
    }

    /**
     * The query text sent to the server, e.g. "pkg=com.huawei.gamebox&versionCode=70203000".
     */
    public final String toQuery() {
        return "pkg=" + Uri.encode(packageName_) + "&versionCode=" + versionCode_;
    }
}
