/*
 * A mutable holder for the parts of a notification. Title, content text, tap Intent, small icon id
 * and large Bitmap are set through setters. The content-info and auto-cancel values are fixed
 * finals that can only be read.
 */
package com.huawei.gameservice.sdk.view;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What a notification shows (see NotificationShower). It has no content info and is dismissed by
 * a tap.
 */
public final class NotificationInfo {
    private String title;
    private String content;
    private final String contentInfo = null;
    /**
     * Null until setIntent is called; nothing here checks it.
     */
    private Intent intent;
    /**
     * A drawable resource id, 0 until setSmallIcon is called.
     */
    private int smallIcon;
    /**
     * Null until setLargeIcon is called.
     */
    private Bitmap largeIcon;
    /**
     * No setter exists, so every instance reports true from isAutoCancel.
     */
    private final boolean autoCancel = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }
}
