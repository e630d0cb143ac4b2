// Stand-in for the Tencent YouTu face-liveness SDK, which is not served. Called members only.
// Its native face detector and model files are not part of this build, so loading a model always
// fails and the face screens end with their "model init failed" result.
package com.tencent.youtufacelive.tools;

import android.content.Context;

import com.webank.normal.tools.WLogger;

/**
 * Loads the face detection model.
 */
public class YTUtils {

    /** Loads the model bundled in the app's assets. */
    public static boolean initModel(Context context) {
        return initModel(context, null);
    }

    /** Loads the model from a directory; fails, as no native detector is present. */
    public static boolean initModel(Context context, String modelDir) {
        WLogger.w("YTUtils", "no YouTu detector in this build, model not loaded: " + (modelDir == null ? "assets" : modelDir));
        return false;
    }
}
