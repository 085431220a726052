package com.huawei.gameservice.sdk.model;

/**
 * A message for the player; msgType 0 is a game coupon notification.
 */
public class MsgInfo extends JsonBean {
    /**
     * Maps to the key msgType; an absent key keeps 0.
     */
    public int msgType_;

    /**
     * Maps to the key msg.
     */
    public String msg_;
}
