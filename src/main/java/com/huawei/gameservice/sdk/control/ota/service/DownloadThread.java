package com.huawei.gameservice.sdk.control.ota.service;

/**
 * download thread.
 */
final class DownloadThread extends Thread {

    /**
     * download url.
     */
    private String url;

    /**
     * download callback.
     */
    private DownloadListener listener;

    /**
     * downloader.
     */
    private ApkDownloader downloader;

    /**
     * constructor.
     * 
     * @param downloader downloader
     * @param url download url
     * @param listener download callback
     */
    DownloadThread(ApkDownloader downloader, String url, DownloadListener listener) {

        super();

        this.downloader = downloader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The agent is created on this thread and stored on the downloader, so concurrent
        // downloads overwrite each other's reference.
        this.downloader.httpAgent = new DownloadHttpAgent(downloader.context);

        // The file name is read when the thread runs, not when it is created, so a later rename
        // applies.
        this.downloader.httpAgent
                .downloadFile(url, downloader.downloadDir, downloader.fileName, listener);
    }

}
