// Stand-in for the in-house com.common.res.util.DimenUtil helper (not served); members written from the app's callers.
package com.common.res.util;

import android.content.Context;

/**
 * Dimension resource lookup.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /** The dimension resource in whole pixels. */
    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
