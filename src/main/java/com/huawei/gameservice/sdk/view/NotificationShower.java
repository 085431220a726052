/*
 * Builds and posts a single system notification from a NotificationInfo. show fills a
 * NotificationCompat builder with title, text and flags, scales the large icon (the supplied one
 * or a cached default) to 48dp square, picks a small icon, attaches a launch intent if given, and
 * posts it. Nothing is posted when the context or config is null, yet the holder is still
 * returned. Every call posts under id 0, so a new notification replaces the previous one.
 */
package com.huawei.gameservice.sdk.view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.NotificationCompat;

import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 控制通知显示的类
 * 
 */
public final class NotificationShower {
    private NotificationInfo config;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Shared across calls and loaded once, from the resources of the first non-null context passed
     * in.
     */
    private static Bitmap defaultIcon = null;

    private NotificationShower(Context context, NotificationInfo config) {
        this.context = context;
        this.config = config;
    }


    /**
     * Synchronized so concurrent first calls decode the resource once; with a null context and
     * nothing cached it returns null.
     */
    private static synchronized Bitmap loadDefaultIcon(Context context) {
        if (null == defaultIcon && null != context) {
            int iconId = ResourceUtil.getDrawableId(context, "buoy_game_icon");
            defaultIcon = BitmapFactory.decodeResource(context.getResources(), iconId);
        }
        return defaultIcon;
    }


    /**
     * 创建并显示通知.
     * 
     * @param context
     *            上下文对象
     * @param config
     *            通知的配置信息
     * @return 需要通知的类
     */
    public static NotificationShower show(Context context, NotificationInfo config) {
        NotificationShower instance = new NotificationShower(context, config);
        NotificationCompat.Builder notification = null; // 通知
        if (null != instance.config && null != instance.context) {
            instance.notificationManager =
                    (NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new NotificationCompat.Builder(instance.context);

            notification.setContentTitle(instance.config.getTitle());
            notification.setContentText(instance.config.getContent());
            notification.setAutoCancel(instance.config.isAutoCancel());
            notification.setOngoing(false);
            notification.setTicker(instance.config.getTitle());
            notification.setContentInfo(instance.config.getContentInfo());

            // 处理largeIcon
            Bitmap icon;
            if (null == instance.config.getLargeIcon()) {
                icon = loadDefaultIcon(instance.context);
            } else {
                icon = instance.config.getLargeIcon();
            }
            if (null != icon) {
                // Width and height are scaled separately, so a non-square icon is stretched to
                // square. Where 48dp is 144 px, a 72x72 bitmap gets a factor of 2.0 each way.
                int finalIconWidth = DisplayUtil.dipToPx(instance.context, 48);
                int finalIconHeight = DisplayUtil.dipToPx(instance.context, 48);
                float bitmapW = icon.getWidth();
                float bitmapH = icon.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(finalIconWidth / bitmapW, finalIconHeight / bitmapH);
                // Only the local variable is reassigned, so the cached default bitmap keeps its
                // original size; the filter flag smooths the scaled result.
                icon = Bitmap.createBitmap(icon, 0, 0, (int) bitmapW, (int) bitmapH, matrix, true);
            }
            // A null icon here leaves the notification with no large icon, only the small one.
            notification.setLargeIcon(icon);

            // 处理smallIcon: without one the SDK's small icon is used, as a notification needs one
            if (0 != instance.config.getSmallIcon()) {
                notification.setSmallIcon(instance.config.getSmallIcon());
            } else {
                notification.setSmallIcon(ResourceUtil.getDrawableId(instance.context, "buoy_game_small_icon"));
            }

            if (null != instance.config.getIntent()) {
                Intent intent = instance.config.getIntent();
                PendingIntent contentIntent =
                        PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setContentIntent(contentIntent);
            }
        }
        if (null != notification) {
            // 显示通知
            instance.notificationManager.notify(0, notification.getNotification());
        }
        return instance;
    }
}
