package com.huawei.gameservice.sdk.model;

/**
 * Result handed to the game's GameEventHandler: rtnCode 0 is success, with an optional
 * description of a failure.
 */
public class Result {
    public int rtnCode;

    protected String description;

    public Result(int rtnCode) {
        this(rtnCode, null);
    }

    public Result(int rtnCode, String description) {
        this.rtnCode = rtnCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "rtnCode:" + rtnCode + (description == null ? "" : ", description:" + description);
    }
}
