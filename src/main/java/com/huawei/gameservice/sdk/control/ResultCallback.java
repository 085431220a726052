package com.huawei.gameservice.sdk.control;

/**
 * Receives the result of a remote call or a task run: a result code (0 = success) and the data.
 */
public interface ResultCallback {
    /**
     * @param code result code, 0 on success
     * @param data the answer, usually JSON; may be null
     */
    void onResult(int code, String data);
}
