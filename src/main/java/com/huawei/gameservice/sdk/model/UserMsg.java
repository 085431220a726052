package com.huawei.gameservice.sdk.model;

/**
 * Reply of getUserMsg; msgInfo is absent when there is no message.
 */
public class UserMsg extends JsonBean {
    private MsgInfo msgInfo_;

    public MsgInfo getMsgInfo_() {
        return msgInfo_;
    }
}
