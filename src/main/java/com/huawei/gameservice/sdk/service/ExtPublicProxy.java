package com.huawei.gameservice.sdk.service;

import android.content.Intent;

/**
 * Builds the intent that opens a page of the GameBox app.
 */
public final class ExtPublicProxy {

    static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";

    static final String ACTION_OPEN_PAGE = "com.huawei.gamebox.action.OPEN_PAGE";

    /**
     * GameBox pages; each carries the page name put in the intent.
     */
    public enum EXT_PUBLIC_OPEN_TYPE {
        OPEN_TYPE_MY("my");

        final String page;

        EXT_PUBLIC_OPEN_TYPE(String page) {
            this.page = page;
        }
    }

    private final EXT_PUBLIC_OPEN_TYPE openType;

    public ExtPublicProxy(EXT_PUBLIC_OPEN_TYPE openType) {
        this.openType = openType;
    }

    /**
     * @return an intent for the GameBox package naming the page in the "openPage" extra; it starts
     *         a new task, as it is fired from a notification
     */
    public Intent createIntent() {
        Intent intent = new Intent(ACTION_OPEN_PAGE);
        intent.setPackage(GAMEBOX_PACKAGE);
        intent.putExtra("openPage", openType.page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
