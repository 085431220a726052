package com.huawei.gameservice.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;
import com.huawei.gameservice.sdk.net.listener.IGetGameBoxCallBack;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends queries to the app store server. Its base address is the string resource
 * buoy_store_server_url unless serverUrl is set (runs and tests point it at a local server).
 */
public final class StoreClient {
    private static final String TAG = StoreClient.class.getSimpleName();

    private static final int TIMEOUT = 15000;

    /** Base address of the store server ending in "/"; null means the resource value. */
    public static volatile String serverUrl = null;

    private StoreClient() {
    }

    private static String getServerUrl(Context context) {
        return (serverUrl != null) ? serverUrl : ResourceUtil.getString(context, "buoy_store_server_url");
    }

    /**
     * Runs the GET on a background thread; the callback gets the answer (null on any failure) on
     * the main thread.
     */
    public static void send(final Context context, final GetGameBoxReq req, final IGetGameBoxCallBack callback) {
        final String address = getServerUrl(context) + GetGameBoxReq.METHOD + "?" + req.toQuery();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("StoreClient") {
            @Override
            public void run() {
                final GetGameBoxResp resp = query(address);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.notifyResult(req, resp, context);
                    }
                });
            }
        }.start();
    }

    private static GetGameBoxResp query(String address) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "store server answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return GetGameBoxResp.fromJson(body.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(TAG, "store query failed: " + address, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
