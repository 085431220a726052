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
    private String appId = null;
    private String cpId = null;
    private String providerAuthority;

    /**
     * 获取应用ID
     * 
     * @return 应用ID
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * Set app id.
     * 
     * @param appId String
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Get cp id.
     * 
     * @return the cp id
     */
    public final String getCpId() {
        return cpId;
    }

    /**
     * Set the cp id.
     * 
     * @param cpId the cp id
     */
    public final void setCpId(String cpId) {
        this.cpId = cpId;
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
