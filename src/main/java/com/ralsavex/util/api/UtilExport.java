package com.ralsavex.util.api;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.AppInfoProvider;
import com.ralsavex.util.interf.PreferenceStore;
import com.ralsavex.util.interf.ZZTextChecker;

/**
 * Export of {@link AppUtils} under the names the A/B-test code uses.
 */
public class UtilExport extends AppUtils {

    /**
     * This only forwards on each call and keeps nothing of its own.
     */
    public static AppInfoProvider getApp() {
        return getApplicationProvider();
    }

    /**
     * The persistent store, kept across logouts and cache clears.
     */
    public static PreferenceStore getPreferences() {
        return getPersistentPreferences();
    }

    /**
     * It is named getStringUtil for callers, but it returns the ZZTextChecker from
     * getCommonHelper.
     */
    public static ZZTextChecker getStringUtil() {
        return getCommonHelper();
    }
}
