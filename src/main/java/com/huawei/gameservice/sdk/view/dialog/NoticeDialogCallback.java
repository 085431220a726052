package com.huawei.gameservice.sdk.view.dialog;

import com.huawei.gameservice.sdk.service.NoticeCallback;

/**
 * OK of the notice dialog: tells the notice callback once and finishes the notice activity.
 */
final class NoticeDialogCallback {

    private NoticeActivity activity;

    NoticeDialogCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    void onConfirm() {
        NoticeCallback callback = NoticeActivity.noticeCallback;
        // The field is cleared before the call, so a second OK or a re-entrant call cannot tell
        // the callback twice.
        NoticeActivity.noticeCallback = null;
        if (callback != null) {
            callback.onNoticeFinished();
        }
        // The activity finishes even when there is no callback, so it never stays open behind a
        // closed dialog.
        activity.finish();
    }
}
