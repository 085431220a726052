package com.huawei.gameservice.sdk.service;

/**
 * Told when the notice board is done (closed, or nothing to show).
 */
public interface NoticeCallback {

    void onNoticeFinished();
}
