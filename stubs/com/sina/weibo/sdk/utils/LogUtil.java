// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which is not served: only the members the app calls.
package com.sina.weibo.sdk.utils;

import android.util.Log;

/**
 * Debug log of the SDK.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
