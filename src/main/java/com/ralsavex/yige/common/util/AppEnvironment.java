package com.ralsavex.yige.common.util;

import android.content.Context;

/**
 * The app context and version for pages that read them under this name; same values as {@link AppUtils}.
 */
public class AppEnvironment {

    public static Context getContext() {
        // Delegates, so it always agrees with AppUtils.
        return AppUtils.getContext();
    }

    public static String getAppVersion() {
        return AppUtils.getAppVersion();
    }
}
