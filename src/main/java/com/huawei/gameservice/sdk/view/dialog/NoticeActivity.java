package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.gameservice.sdk.service.NoticeCallback;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * Shows the notice board: NoticeDialog with the title and the local html file from the extras
 * "notice_title" and "notice_file_path". OK tells the callback and finishes.
 */
public class NoticeActivity extends Activity {

    private static final String TAG = NoticeActivity.class.getSimpleName();

    /**
     * set by NoticeManager before the activity starts; told once.
     */
    static NoticeCallback noticeCallback;

    /**
     * This field is static. It must be set before the activity starts, and it outlives the
     * activity until OK clears it.
     */
    public static void setNoticeCallback(NoticeCallback callback) {
        noticeCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing. If so, null is passed to NoticeDialog unchecked.
        String title = getIntent().getStringExtra("notice_title");
        String filePath = getIntent().getStringExtra("notice_file_path");
        LogUtil.d(TAG, "show notice:" + filePath);
        // getStyleId returns 0 when buoyDialog is missing from the host app's resources.
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialogCallback(this),
                ResourceUtil.getStyleId(this, "buoyDialog"), title, filePath);
        // OK is the only way out, so the callback is always told.
        dialog.setCancelable(false);
        dialog.show();
    }
}
