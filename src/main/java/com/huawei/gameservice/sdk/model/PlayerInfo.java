package com.huawei.gameservice.sdk.model;

/**
 * Player data the game submits: role, level, zone (area) and guild.
 */
public class PlayerInfo extends JsonBean {
    private String roleName_;

    private String roleLevel_;

    private String zone_;

    private String sociatyName_;

    public String getRoleName_() {
        return roleName_;
    }

    public void setRoleName_(String roleName) {
        this.roleName_ = roleName;
    }

    public String getRoleLevel_() {
        return roleLevel_;
    }

    public void setRoleLevel_(String roleLevel) {
        this.roleLevel_ = roleLevel;
    }

    public String getZone_() {
        return zone_;
    }

    public void setZone_(String zone) {
        this.zone_ = zone;
    }

    public void setSociatyName_(String sociatyName) {
        this.sociatyName_ = sociatyName;
    }
}
