package com.huawei.gameservice.sdk.control.ota.service;

/**
 * download listener interface.
 */
public interface DownloadListener {

    /**
     * call when successful.
     * 
     * @param downloadPath local path of the file
     */
    void onSuccess(String downloadPath);

    /**
     * call when failed.
     * 
     * @param error error code
     */
    void onError(int error);

    /**
     * call when process.
     * 
     * @param progress progress of the download
     * @param total total size of the file
     */
    void onProgress(long progress, long total);

}
