// Stand-in for part of the WeBank WeCamera library (com.webank.mbank.wecamera), which is not served; the first commit holds only some of its files. Called members only.
package com.webank.mbank.wecamera.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers callbacks on the main thread.
 */
public class CallbackPoster {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
