// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its com.webank.normal helpers), which is not served. Called members only.
package com.webank.normal.tools;

import android.util.Log;

/**
 * Logcat output of the face SDK.
 */
public class WLogger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs under the SDK's own tag. */
    public static void i(String msg) {
        Log.i("WbCloudFaceVerify", msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
