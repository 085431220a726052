/*
 * Fetches pending user messages and shows them in the notification bar. fetchNotices asks
 * NoticeClient for messages and passes the reply to a NoticeResponseCallback, which parses it and
 * calls showNotice. showNotice turns a type 0 message into a system notification through
 * NotificationShower.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.huawei.gameservice.sdk.model.MsgInfo;
import com.huawei.gameservice.sdk.service.ExtPublicProxy;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.NotificationInfo;
import com.huawei.gameservice.sdk.view.NotificationShower;

public class NoticeManager {
    static final String TAG = NoticeManager.class.getSimpleName();

    private static NoticeManager instance = null;

    public synchronized static NoticeManager getInstance() {
        if (null == instance) {
            instance = new NoticeManager();
        }
        return instance;
    }

    // 展示通知栏消息
    static void showNotice(MsgInfo msgInfo, Context context) {
        // Only message type 0 is handled, with a resource string as the title and the message text
        // as the content; any other type is logged and dropped.
        LogUtil.d(TAG, "msgType:" + msgInfo.msgType_);
        if (msgInfo.msgType_ == 0) {
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setTitle(context.getString(ResourceUtil.getStringId(context,
                    "buoy_notification_title_game_coupon")));
            notificationInfo.setContent(msgInfo.msg_);
            Intent intent = null;
            // The tap intent is built only when ResourceUtil.isAppInstalled accepts the checked
            // package and version value; otherwise the notification carries a null intent.
            if (ResourceUtil.isAppInstalled(context, "com.huawei.gamebox", 70101200L)) {
                LogUtil.d(TAG, "get gamebox my intent");
                ExtPublicProxy publicProxy = new ExtPublicProxy(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY);
                intent = publicProxy.createIntent();
            }
            notificationInfo.setIntent(intent);
            notificationInfo.setSmallIcon(ResourceUtil.getDrawableId(context, "buoy_game_small_icon"));
            notificationInfo.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    ResourceUtil.getDrawableId(context, "buoy_game_icon")));
            NotificationShower.show(context, notificationInfo);
        } else {
            LogUtil.e(TAG, "msgType not exists:" + msgInfo.msgType_);
        }
    }

    // 请求通知栏消息
    public final void fetchNotices(final Context context) {
        // The callback holds the context because the reply arrives later, when showNotice needs it
        // to resolve resources and post the notification.
        NoticeClient.getInstance().getUserMsg("", new NoticeResponseCallback(context));
    }
}
