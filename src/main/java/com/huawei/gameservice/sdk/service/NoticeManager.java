/*
 * Prepares and launches the notice screen. showNotice checks the notice map, decodes its Base64
 * noticeContent to UTF-8 HTML and writes it to a fixed file under the app's files directory. It
 * then records a display type and a few fields in the shared noticeParams map, reports an event,
 * and starts NoticeActivity with the title and the file path. The callback is handed to
 * NoticeActivity through a static setter before startActivity, so it is in place when the activity
 * begins.
 */
package com.huawei.gameservice.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.session.EventReporter;
import com.huawei.gameservice.sdk.util.Base64Decoder;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.dialog.NoticeActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告信息的管理类
 */
public class NoticeManager {
    private static final String TAG = NoticeManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; the constructor is public, so callers that use new get their
     * own noticeParams map.
     */
    private static NoticeManager instance;

    /**
     * 公告信息
     */
    private Map<String, String> noticeParams = null;


    /**
     * 公告信息管理类的构造函数
     */
    public NoticeManager() {
        noticeParams = new HashMap<String, String>();
    }

    /**
     * 获取公告的单例对象.
     * 
     * @return noticemanager单例实类
     */
    public static synchronized NoticeManager getInstance() {
        // Synchronized so two threads calling at once cannot both see null and build separate
        // instances.
        if (null == instance) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Returns false only when the UTF-8 conversion throws; otherwise the result is whatever
     * FileUtil.writeFile reports. Null content becomes an empty string, which decodes to an empty
     * array and writes an empty page.
     */
    private static boolean saveNoticeFile(Context context, String content) {
        if (null == content) {
            content = "";
        }

        String fileName = "noticeFile.html";
        String filePath =
                context.getFilesDir().getAbsolutePath() + File.separator + "gamebox" + File.separator;

        // Characters outside the Base64 alphabet, including '=' padding and line breaks, are
        // skipped by the decoder, so only alphabet characters contribute bytes.
        byte[] byteText = Base64Decoder.decode(content);

        String text;
        try {
            // If the charset name were rejected, the method reports failure and no file is
            // written.
            text = new String(byteText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "UnsupportedEncodingException", e);
            return false;
        }

        return FileUtil.writeFile(filePath, fileName, text);
    }

    /**
     * 显示公告.
     * @param context
     *            Context
     * @param userNotice
     *            公告参数
     * @param listener
     *            公告回调
     */
    public final void showNotice(Context context, Map<String, String> userNotice, NoticeCallback listener) {
        // A missing context, an empty map or blank noticeContent ends the flow at once through
        // onNoticeFinished, so no file is written and no activity starts.
        if (null == context || null == userNotice || userNotice.isEmpty()
                || StringUtil.isNull(userNotice.get("noticeContent"))) {
            listener.onNoticeFinished();
            return;
        }

        // 计算公告展示类型
        String showType = "3";
        if (null == userNotice) {
        } else {
            // Both flags at "1" give type 1 when the file saved and 2 when it did not. The other
            // combinations give 2, and the file is still written when isShowNotice is 1 and
            // isNeedUser is 0.
            if ("1".equals(userNotice.get("isShowNotice"))
                    && "1".equals(userNotice.get("isNeedUser"))) {
                if (saveNoticeFile(context, userNotice.get("noticeContent"))) {
                    showType = "1";
                } else {
                    showType = "2";
                }
            } else if ("1".equals(userNotice.get("isShowNotice"))
                    && "0".equals(userNotice.get("isNeedUser"))) {
                if (saveNoticeFile(context, userNotice.get("noticeContent"))) {
                    showType = "2";
                } else {
                    showType = "2";
                }
            } else {
                showType = "2";
            }
        }

        // 保存公告参数
        noticeParams.put("showType", showType);
        // noticeParams belongs to the instance and is overwritten on each call, so it reflects
        // only the latest notice; absent keys store null.
        noticeParams.put("noticeId", userNotice.get("noticeId"));
        noticeParams.put("noticeTitle", userNotice.get("noticeTitle"));
        noticeParams.put("noticeUrl", userNotice.get("noticeUrl"));

        // 上报公告展示事件
        EventReporter.getInstance().onEvent(context.getApplicationContext(),
                "15030112", "01", "");

        Intent intent = new Intent();
        intent.setClass(context, NoticeActivity.class);
        // 如果是非Activity对象采用 apllicationContext传递，需要加FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-Activity context without a new task
            // and throws instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // REORDER_TO_FRONT brings an existing NoticeActivity forward instead of stacking another
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // 组装公告标题
        intent.putExtra("notice_title", noticeParams.get("noticeTitle"));

        // 组装公告内容文件路径
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "gamebox"
                + File.separator + "noticeFile.html";
        // This string must match the path saveNoticeFile wrote, since the activity reads the page
        // from here.
        intent.putExtra("notice_file_path", filePath);
        // The callback is held statically by NoticeActivity, so a second showNotice before the
        // first finishes replaces it.
        NoticeActivity.setNoticeCallback(listener);
        context.startActivity(intent);
    }
}
