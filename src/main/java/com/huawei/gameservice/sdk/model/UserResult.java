package com.huawei.gameservice.sdk.model;

/**
 * Login result: the plain login sets isAuth 0, the auth login isAuth 1 with ts and gameAuthSign.
 */
public class UserResult extends Result {
    public String playerId;

    public String displayName;

    public Integer isAuth;

    public Integer isChange;

    public String ts;

    public String gameAuthSign;

    public UserResult(int rtnCode) {
        super(rtnCode);
    }

    public UserResult(int rtnCode, String description) {
        super(rtnCode, description);
    }

    /**
     * Maps an internal login code to the code the game sees: 0 success, 1 bad game sign,
     * 4 parameter error, 7 cancelled by the user and 9 (no usable GameBox account) pass through;
     * 3, the service's raw "no account" code, becomes 9; anything else is 2, a general failure.
     */
    public static int transferErrorCode(int code) {
        switch (code) {
            case 0:
            case 1:
            case 4:
            case 7:
            case 9:
                return code;
            case 3:
                return 9;
            default:
                return 2;
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", playerId:" + playerId + ", displayName:" + displayName
                + ", isAuth:" + isAuth + ", isChange:" + isChange + ", ts:" + ts
                + ", gameAuthSign:" + gameAuthSign;
    }
}
