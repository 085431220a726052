package com.huawei.gameservice.sdk.control.ota.service;

import android.content.Context;

import com.huawei.gameservice.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into a directory, on the calling thread. Errors: 1 network (a retry
 * may help), 3 server answered with an error status, 4 the file could not be written.
 */
public final class DownloadHttpAgent {
    private static final String TAG = DownloadHttpAgent.class.getSimpleName();

    static final int ERROR_NETWORK = 1;
    static final int ERROR_SERVER = 3;
    static final int ERROR_STORAGE = 4;

    /**
     * 30000 ms = 30 s, used both for connecting and for each read.
     */
    private static final int TIMEOUT = 30000;

    @SuppressWarnings("unused")
    private Context context;

    public DownloadHttpAgent(Context context) {
        this.context = context;
    }

    /**
     * Reports onProgress at each whole percent (when the size is known), then onSuccess with the
     * file's path, or onError once. A failed download leaves no partial file.
     */
    public final void downloadFile(String url, String dir, String name, DownloadListener listener) {
        File folder = new File(dir);
        File file = new File(folder, name);
        int error = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Only 200 is accepted; any other status the connection returns is a server error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "server answered " + conn.getResponseCode() + " for " + url);
                error = ERROR_SERVER;
            } else {
                // getContentLength gives -1 when the size is unknown; copy then reports no
                // progress.
                error = copy(conn.getInputStream(), folder, file, conn.getContentLength(), listener);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "download failed: " + url, e);
            error = ERROR_NETWORK;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (error != 0) {
            // Removes any partial file on every error; deleting a missing file does nothing.
            file.delete();
            listener.onError(error);
        } else {
            listener.onSuccess(file.getAbsolutePath());
        }
    }

    /**
     * Copies the body into the file; read failures are network errors, write failures storage ones.
     */
    private int copy(InputStream in, File folder, File file, long total, DownloadListener listener)
            throws IOException {
        OutputStream out;
        try {
            folder.mkdirs();
            // A folder that could not be made shows up as FileOutputStream failing, a storage
            // error.
            out = new FileOutputStream(file);
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot write " + file, e);
            // Closed here because the finally below is not reached on this path.
            in.close();
            return ERROR_STORAGE;
        }
        try {
            byte[] buffer = new byte[8192];
            long loaded = 0;
            long lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    LogUtil.e(TAG, "cannot write " + file, e);
                    // Returning inside the try still runs the finally, which closes both streams.
                    return ERROR_STORAGE;
                }
                loaded += n;
                // Reports only when the size is known and the whole percent changed. E.g. total
                // 100000: 8192 loaded gives 8, 16384 gives 16; the percents in between are
                // skipped.
                if (total > 0 && loaded * 100 / total != lastPercent) {
                    lastPercent = loaded * 100 / total;
                    listener.onProgress(loaded, total);
                }
            }
        } finally {
            in.close();
            try {
                out.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close failed", e);
            }
        }
        return 0;
    }
}
