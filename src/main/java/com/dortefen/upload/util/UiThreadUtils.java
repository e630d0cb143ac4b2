/*
 * Posts the runnable to the main looper, so it runs later on the UI thread.
 */
package com.dortefen.upload.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtils {
    public static void runOnUiThread(Runnable action) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(action);
    }
}
