package com.huawei.gameservice.sdk.control.ota.service;

import android.content.Context;

import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * download the game box apk.
 */
public class ApkDownloader {

    /**
     * target name.
     */
    @SuppressWarnings("unused")
    private static final String TAG = ApkDownloader.class.getSimpleName();

    /**
     * download dir.
     */
    String downloadDir = null;

    /**
     * file name.
     */
    String fileName = "download.apk";

    /**
     * context.
     */
    Context context = null;

    /**
     * downloader.
     */
    DownloadHttpAgent httpAgent = null;

    /**
     * thread.
     */
    private Thread downloadThread;

    /**
     * constructor.
     * 
     * @param context application context.
     */
    public ApkDownloader(Context context) {
        this.context = context;
        // Files go to app-private internal storage.
        this.downloadDir = context.getFilesDir().getAbsolutePath();
        this.downloadThread = null;
    }

    /**
     * download a file.
     * 
     * @param url file path to download
     * @param listener download listener
     */
    public final void startDownload(String url, DownloadListener listener) {
        // Each call starts a new thread; earlier ones are not stopped, and they share the fileName
        // and httpAgent fields.
        downloadThread = new DownloadThread(this, url, listener);
        downloadThread.start();
    }

    /**
     * download a file.
     * 
     * @param url file path to download
     * @param name file name
     * @param listener download listener
     */
    public final void startDownloadWithName(String url, String name, DownloadListener listener) {
        // A null or empty name keeps the previous fileName, which starts as "download.apk".
        if (!StringUtil.isNull(name))
            this.fileName = name;

        startDownload(url, listener);
    }

}
