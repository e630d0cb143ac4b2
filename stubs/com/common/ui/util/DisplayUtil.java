// Stand-in for the in-house com.common.ui.util.DisplayUtil helper (not served); members written from the app's callers.
package com.common.ui.util;

import android.content.Context;

/**
 * Display conversions.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
