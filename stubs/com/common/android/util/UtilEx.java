// Stand-in for the in-house com.common.android.util.UtilEx helper (not served); members written from the app's callers.
package com.common.android.util;

import android.content.Context;

/**
 * Small Android helpers.
 */
public final class UtilEx {

    private UtilEx() {
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dpToPxInt(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
