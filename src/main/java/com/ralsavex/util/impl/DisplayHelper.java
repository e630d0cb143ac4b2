/*
 * Produces a random integer between two bounds and converts dp to pixels using the display density
 * of the application context.
 */
package com.ralsavex.util.impl;

import android.content.Context;

import com.ralsavex.util.interf.DensityUtils;

final class DisplayHelper implements DensityUtils {
    @Override
    public int clamp(final int minRange, final int maxRange) {
        // Adding 0.5 before truncating rounds to the nearest integer. With min 1 and max 3, values
        // in [1.5, 3.5) give 1, 2 or 3, and each end is half as likely as 2.
        return (int) (Math.random() * (maxRange - minRange) + minRange + 0.5);
    }

    @Override
    public int dpToPx(final float dp) {
        Context context = AppUtils.getApplicationProvider().getApplicationContext();
        float density = context.getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
