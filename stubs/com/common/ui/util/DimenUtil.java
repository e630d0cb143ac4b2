// Stand-in for the in-house com.common.ui.util.DimenUtil helper (not served); members written from the app's callers.
package com.common.ui.util;

import android.content.Context;

/**
 * Dimension resource lookup.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /** The dimension resource in whole pixels (used as a divider size). */
    public static int getDimen(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
