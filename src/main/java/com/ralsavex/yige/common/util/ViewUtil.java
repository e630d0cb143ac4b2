package com.ralsavex.yige.common.util;

import android.view.View;

/**
 * View helpers for pages shown under the translucent status bar.
 */
public class ViewUtil {

    /**
     * Pads a page's root view below the status bar, since the main page draws behind it.
     */
    public static void setupRootView(View rootView) {
        // Delegates, so every page gets the same status bar padding.
        AppUtils.applyStatusBarPadding(rootView);
    }
}
