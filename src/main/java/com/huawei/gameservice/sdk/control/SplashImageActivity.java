/*
 * Builds its whole layout in code: a black FrameLayout holds a centred image decoded from the
 * SplashData's local file, with a close label in the top end corner. The intent extras carry the
 * data and the orientation as a string. The timeout runnable is posted on a main-looper handler
 * and receives this activity. Both click paths end through finish, which cancels the pending
 * timeout and tells SplashManager that the splash closed.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * Full-screen splash image (the portrait or landscape one of the SplashData). It closes on its
 * close button, a tap on the image when the data has a link (which it opens) or after a short timeout
 * (SplashTimeoutRunnable); closing completes the splash task.
 */
public class SplashImageActivity extends Activity {
    private static final String TAG = SplashImageActivity.class.getSimpleName();

    /**
     * Delay in milliseconds before the timeout runnable runs, which is three seconds after
     * onCreate.
     */
    private static final long TIMEOUT = 3000L;

    /** Set once the user acted, so the timeout does nothing. */
    boolean handled = false;

    /**
     * Set to this in onCreate so the anonymous click listeners, where this means the listener, can
     * pass the activity to SplashManager.startTransferActivity.
     */
    Context context;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Null when the extra is missing; the screen then stays black with only the close label,
        // and the timeout is still posted.
        SplashData data = (SplashData) getIntent().getSerializableExtra("SPLASH_DATA_PARAM");
        // The orientation arrives as the decimal text of the Configuration constant, so only an
        // exact match picks the landscape path; any other or missing value falls back to the
        // portrait path.
        boolean landscape = String.valueOf(Configuration.ORIENTATION_LANDSCAPE)
                .equals(getIntent().getStringExtra("SPLASH_ORIENTATION_PARAM"));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (data != null) {
            String path = landscape ? data.getLocalHPath_() : data.getLocalPath_();
            LogUtil.d(TAG, "show the splash " + path);
            // decodeFile returns null for a missing or unreadable file, which leaves the image
            // empty instead of throwing.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            final String link = data.getLinkUrl_();
            // Without a link the image takes no clicks, so only the close label or the timeout can
            // end the splash.
            if (!StringUtil.isNull(link)) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the link opens, so the timeout runnable can see that the user
                        // has already acted.
                        handled = true;
                        SplashManager.startTransferActivity(context, link);
                        finish();
                    }
                });
            }
        }
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(this);
        close.setText(ResourceUtil.getString(this, "buoy_splash_close"));
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handled = true;
                finish();
            }
        });
        // Added after the image, so it is drawn on top of it in the top end corner.
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // Bound to the main looper so the timeout runs on the UI thread, where finishing the
        // activity is allowed.
        handler = new Handler(getMainLooper());
        handler.postDelayed(new SplashTimeoutRunnable(this), TIMEOUT);
    }

    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            // A null token removes every pending message and runnable, which cancels the timeout
            // if it has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        // Both click listeners reach this through finish, so neither of them needs to notify
        // SplashManager on its own.
        SplashManager.getInstance().onSplashClosed();
    }
}
