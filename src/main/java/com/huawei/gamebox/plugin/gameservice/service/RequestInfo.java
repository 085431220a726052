package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request to the GameBox request service: the game's app info, the method and its arguments.
 */
public class RequestInfo implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both, or every later field is read into the wrong member.
     */
    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel in) {
            RequestInfo info = new RequestInfo();
            // Java evaluates arguments left to right, so the four reads land in cpId, appId, sign
            // and ts, the order in which they are written.
            info.setAppInfo(in.readString(), in.readString(), in.readString(), in.readString());
            info.method = in.readString();
            // needAuth and gameType travel as ints between method and params; reading either as a
            // string would shift params and deviceInfo.
            info.needAuth = in.readInt();
            info.gameType = in.readInt();
            info.params = in.readString();
            info.deviceInfo = in.readString();
            return info;
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };

    private String cpId;
    private String appId;
    private String sign;
    private String ts;
    private String method;
    private int needAuth;
    private int gameType;
    private String params;
    private String deviceInfo;

    /**
     * @param cpId  the game's cp id
     * @param appId the game's app id
     * @param sign  the game's sign over appId + cpId + ts
     * @param ts    the timestamp that was signed
     */
    public void setAppInfo(String cpId, String appId, String sign, String ts) {
        this.cpId = cpId;
        this.appId = appId;
        this.sign = sign;
        this.ts = ts;
    }

    public String getCpId() {
        return cpId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSign() {
        return sign;
    }

    public String getTs() {
        return ts;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
     * @param needAuth 1 asks the login for the authorised user (name, ts, sign), 0 for the id only
     */
    public void setNeedAuth(int needAuth) {
        this.needAuth = needAuth;
    }

    public int getNeedAuth() {
        return needAuth;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public int describeContents() {
        // 0, since the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with CREATOR: same fields, same order, same types.
        dest.writeString(cpId);
        dest.writeString(appId);
        dest.writeString(sign);
        dest.writeString(ts);
        dest.writeString(method);
        dest.writeInt(needAuth);
        dest.writeInt(gameType);
        dest.writeString(params);
        dest.writeString(deviceInfo);
    }

    /**
     * Leaves the sign out, since this text goes to the log.
     */
    @Override
    public String toString() {
        return "RequestInfo{method=" + method + ", appId=" + appId + ", cpId=" + cpId + ", ts=" + ts
                + ", needAuth=" + needAuth + ", gameType=" + gameType + ", params=" + params
                + ", deviceInfo=" + deviceInfo + "}";
    }
}
