package com.huawei.gameservice.sdk.model;

import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * 配置信息类
 *
 */
public final class ConfigInfo {
    /**
     * Either field may be null; the getters below return it unchanged.
     */
    private String downloadUrl = null;
    private String savePath = null;
    private String providerAuthority;

    /**
     * 获取下载地址
     * 
     * @return 下载地址
     */
    public final String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Set download url.
     * 
     * @param url String
     */
    public final void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    /**
     * Get save path.
     * 
     * @return Path used for saving
     */
    public final String getSavePath() {
        return savePath;
    }

    /**
     * Set the path used to save.
     * 
     * @param savePath the path used to save
     */
    public final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * get provider authority, falls back to a default one when not set.
     * 
     * @return provider authority
     */
    public final String getProviderAuthority() {
        return StringUtil.isNull(this.providerAuthority) ? DeviceUtil.getPackageName() + ".installnewtype.provider"
                : this.providerAuthority;
    }

    /**
     * Set provider authority.
     * 
     * @param provider provider authority.
     */
    public final void setProviderAuthority(String provider) {
        this.providerAuthority = provider;
    }
}
