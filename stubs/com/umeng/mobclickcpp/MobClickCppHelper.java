// Stand-in for the UMeng analytics C++ bridge (com.umeng.mobclickcpp.MobClickCppHelper): no native
// library and no upload, it logs the calls and keeps the context it was given.
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {
    private static final String TAG = "MobClickCppHelper";
    private static Context context;

    public static void loadLibrary() {
        Log.d(TAG, "loadLibrary (stand-in: no native library)");
    }

    public static void init(Context ctx) {
        context = ctx;
        Log.d(TAG, "init " + (ctx == null ? "null" : ctx.getPackageName()));
    }
}
