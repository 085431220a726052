package com.huawei.gameservice.sdk.model;

/**
 * Game notice kept by the buoy launcher; carries no fields yet.
 */
public class NoticeData extends JsonBean {
}
