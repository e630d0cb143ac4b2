// Stand-in for the in-house com.common.ui.util.DimenUtils helper (not served); members written from the app's callers.
package com.common.ui.util;

import android.content.Context;

/**
 * Dimension helpers for views.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /** Converts dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The dimension resource in dp (callers feed it to dp based helpers). */
    public static float getDimen(Context context, int resId) {
        return context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density;
    }

    /** The dimension resource in whole pixels. */
    public static int getDimenPx(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /** The dimension resource in whole pixels. */
    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
