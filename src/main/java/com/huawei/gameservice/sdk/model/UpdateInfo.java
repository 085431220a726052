package com.huawei.gameservice.sdk.model;

/**
 * The game's new version from the check-update reply ("newVersion"). isForceUpdate 1 means the
 * player may not skip it.
 */
public class UpdateInfo extends JsonBean {
    private int isForceUpdate_;

    private String packageName_;

    private String versionName_;

    private int versionCode_;

    private long size_;

    private String newFeatures_;

    public int getIsForceUpdate_() {
        return isForceUpdate_;
    }

    public String getVersionName_() {
        return versionName_;
    }

    public long getSize_() {
        return size_;
    }

    public String getNewFeatures_() {
        return newFeatures_;
    }
}
