package com.huawei.gameservice.sdk.control.ota.query;

/**
 * Receives the answer of the GameBox download query.
 */
public interface UpdateCheckListener {
    /**
     * @param success whether a download address was found
     * @param url     download address
     * @param hash    SHA-256 of the file (hex)
     * @param size    file size in bytes
     */
    void onCheckUpdateResult(boolean success, String url, String hash, long size);
}
